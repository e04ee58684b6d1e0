/*
 * Binds the discussion fragment's title text, play-animation image, right-hand image and refresh
 * indicator from its inflated layout into the fragment's fields, and routes clicks on both images
 * to the fragment's onClick. bind lets the base list binder fill the inherited views first, and
 * unbind clears those before nulling these four.
 */
package com.elviza.xwkt.Discuss;

import android.view.View;

import butterknife.ButterKnife;

import com.elviza.xwkt.R;

public class DiscussFragment$$ViewBinder<T extends com.elviza.xwkt.Discuss.DiscussFragment> extends com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a layout missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    // Both image clicks go to the fragment's single onClick, which tells them apart by view.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvTitle = null;
    target.ivPlayAnimation = null;
    target.ivRight = null;
    target.refreshIndicator = null;
  }
}
