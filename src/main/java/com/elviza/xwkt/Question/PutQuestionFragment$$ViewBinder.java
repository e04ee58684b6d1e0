/*
 * Binds PutQuestionFragment's refresh indicator by id after the base list binder has bound the
 * inherited views, and nulls it after the base unbind.
 */
package com.elviza.xwkt.Question;

import android.view.View;

import butterknife.ButterKnife;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.R;

public class PutQuestionFragment$$ViewBinder<T extends PutQuestionFragment> extends BaseListViewFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The base binding runs first, so inherited views are in place before this subclass's own
    // field is set.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.refreshIndicator = null;
  }
}
