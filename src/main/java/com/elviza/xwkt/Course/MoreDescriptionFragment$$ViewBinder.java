/*
 * Attaches the views of a MoreDescriptionFragment's layout to its fields and sends its clicks to
 * the fragment's onClick. bind looks up each required view by id in the source and casts it into
 * the matching field of the target. For the play-animation and back views it also installs a
 * listener that forwards clicks to target.onClick. unbind nulls the same four fields, so bind must
 * run before the fragment reads them, which happens through ButterKnife.bind in onCreateView.
 */
package com.elviza.xwkt.Course;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class MoreDescriptionFragment$$ViewBinder<T extends MoreDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // view shows up at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onClick, which
    // for this view pushes a fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wb_course_detail, "field 'wbCourseDetail'");
    target.wbCourseDetail = finder.castView(view, R.id.wb_course_detail, "field 'wbCourseDetail'");
  }

  @Override
  public void unbind(T target) {
    target.ivPlayAnimation = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.wbCourseDetail = null;
  }
}
