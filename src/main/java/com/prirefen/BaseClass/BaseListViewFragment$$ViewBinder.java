/*
 * ButterKnife binder for BaseListViewFragment: bind finds the required view with id listview in
 * the source, casts it and stores it in the fragment's listView field, and unbind clears that
 * field.
 */
package com.prirefen.BaseClass;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elviza.xwkt.R;

public class BaseListViewFragment$$ViewBinder<T extends BaseListViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
