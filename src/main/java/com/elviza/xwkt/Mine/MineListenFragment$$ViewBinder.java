/*
 * Binds the listen fragment's title, back and play-indicator views on top of the bindings its base
 * list fragment already makes. Taps on back and on the play indicator are sent to the fragment's
 * onClick.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class MineListenFragment$$ViewBinder<T extends com.elviza.xwkt.Mine.MineListenFragment> extends com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the base-class bindings are set before this fragment's own.
    // unbind likewise clears the base fields first.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    // Both listeners call the same onClick, which tells the views apart by comparing them with
    // these fields, so the fields must be set before any tap arrives.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
  }
}
