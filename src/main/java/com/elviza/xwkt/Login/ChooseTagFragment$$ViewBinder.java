/*
 * Binds a ChooseTagFragment layout to the fragment's fields. bind looks up each of the five views
 * by id and casts it into the matching field. Clicks on the back icon and on the right-hand text
 * are routed through a debouncing listener to target.onClick. unbind nulls the same five fields so
 * the fragment stops holding the views.
 */
package com.elviza.xwkt.Login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class ChooseTagFragment$$ViewBinder<T extends com.elviza.xwkt.Login.ChooseTagFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this description when the id is absent from
    // source, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view = finder.findRequiredView(source, R.id.flow_tag_layout, "field 'flowTagLayout'");
    target.flowTagLayout = finder.castView(view, R.id.flow_tag_layout, "field 'flowTagLayout'");
    // tv_right shares the same onClick as iv_back; the fragment tells the two apart by comparing
    // the view with its bound fields.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Must mirror the fields assigned in bind; a field missed here would keep its view alive after
    // unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivPlayAnimation = null;
    target.flowTagLayout = null;
    target.tvRight = null;
  }
}
