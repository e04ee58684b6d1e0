/*
 * Butter Knife binder for CreateDiscussFragment. bind looks up each required view by id in the
 * source, casts it into the matching fragment field, and gives the back, right-hand and picture
 * views debouncing click listeners that forward to the fragment's onClick. unbind clears the same
 * eleven fields to null, so bind has to run before the fragment touches any of them.
 */
package com.elviza.xwkt.Discuss;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class CreateDiscussFragment$$ViewBinder<T extends com.elviza.xwkt.Discuss.CreateDiscussFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id listed
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // llParent is bound without a listener here; the fragment itself registers the keyboard-state
    // listener on it.
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_text_number, "field 'tvTextNumber'");
    target.tvTextNumber = finder.castView(view, R.id.tv_text_number, "field 'tvTextNumber'");
    view = finder.findRequiredView(source, R.id.et_discuss_content, "field 'etDiscussContent'");
    target.etDiscussContent = finder.castView(view, R.id.et_discuss_content, "field 'etDiscussContent'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture' and method 'onClick'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.hsv_picture, "field 'hsvPicture'");
    target.hsvPicture = finder.castView(view, R.id.hsv_picture, "field 'hsvPicture'");
    view = finder.findRequiredView(source, R.id.ll_picture_container, "field 'llPictureContainer'");
    target.llPictureContainer = finder.castView(view, R.id.ll_picture_container, "field 'llPictureContainer'");
  }

  /**
   * Only the fields set in bind are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.refreshIndicator = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRight = null;
    target.llParent = null;
    target.etTitle = null;
    target.tvTextNumber = null;
    target.etDiscussContent = null;
    target.ivPicture = null;
    target.hsvPicture = null;
    target.llPictureContainer = null;
  }
}
