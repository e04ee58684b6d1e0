/*
 * Attaches the views of a MoreQuestionFragment's layout to its fields on top of what the
 * BaseListViewFragment binder already attaches. bind calls the parent first, then looks up and
 * casts four views by id. It gives the back and play-animation views listeners that forward clicks
 * to target.onClick. unbind likewise calls the parent first and then clears the four fields this
 * binder set.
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

public class MoreQuestionFragment$$ViewBinder<T extends MoreQuestionFragment> extends BaseListViewFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields declared by the base fragment are bound before this subclass's own.
    super.bind(finder, target, source);

    View view;
    // refreshIndicator is bound as a field only; no click handler is attached to it.
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Debounced so quick repeated taps on back do not pop more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    // The play indicator shares the same onClick as back; the fragment tells the two apart by
    // comparing the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The parent clears the base fragment's fields as well, keeping unbind symmetric with bind.
    super.unbind(target);

    target.refreshIndicator = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
  }
}
