/*
 * Butter Knife binder that fills CourseFragment's view fields from the inflated layout and routes
 * taps on the play-animation icon to the fragment's onClick. bind runs the base-class binder first
 * and then looks up four views by id. unbind clears the same four fields after the base unbind, so
 * the fragment drops its view references.
 */
package com.elviza.xwkt.Course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.R;

// Generated code from Butter Knife. Do not modify!
public class CourseFragment$$ViewBinder<T extends CourseFragment> extends BaseListViewFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in BaseListViewFragment are filled before
    // this class's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an error that includes the quoted description if the id is not
    // present in the layout.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    // The debouncing listener ignores a repeat tap that arrives while an earlier tap is still
    // being handled, so a double tap opens one detail page, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_refresh_indicator, "field 'loadingRefreshIndicator'");
    target.loadingRefreshIndicator = finder.castView(view, R.id.loading_refresh_indicator, "field 'loadingRefreshIndicator'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields keeps the fragment from holding views that belong to a destroyed layout.
    target.tvTitle = null;
    target.refreshIndicator = null;
    target.ivPlayAnimation = null;
    target.loadingRefreshIndicator = null;
  }
}
