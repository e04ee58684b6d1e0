/*
 * Binds a LoginFragment layout: the rl_login view goes into btLogin and forwards debounced clicks
 * to target.onClick, the refresh indicator goes into refreshIndicator, and unbind nulls both
 * fields.
 */
package com.elviza.xwkt.Login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class LoginFragment$$ViewBinder<T extends com.elviza.xwkt.Login.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = finder.castView(view, R.id.rl_login, "field 'btLogin'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.btLogin = null;
    target.refreshIndicator = null;
  }
}
