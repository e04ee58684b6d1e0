/*
 * Butter Knife binder for MoreCourseFragment that fills its play icon, title and back button from
 * the layout, then routes back-button taps to the fragment's onClick. unbind clears those three
 * fields after the base class unbinds its own.
 */
package com.elviza.xwkt.Course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.R;

// Generated code from Butter Knife. Do not modify!
public class MoreCourseFragment$$ViewBinder<T extends MoreCourseFragment> extends BaseListViewFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Unlike the course list binder, the play icon here gets no click listener; only the back
    // button is wired.
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Debouncing drops a second tap that arrives while the first is being handled, so one quick
    // double tap pops only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared after the base unbind so no view of the destroyed layout stays
    // referenced.
    super.unbind(target);

    target.ivPlayAnimation = null;
    target.tvTitle = null;
    target.ivBack = null;
  }
}
