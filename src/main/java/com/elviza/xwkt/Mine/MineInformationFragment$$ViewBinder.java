/*
 * Wires the views of the child-list fragment's layout into its fields and sends taps on the back
 * and right-hand views to the fragment's onClick. bind must run after the layout is inflated and
 * before any of these fields are used. unbind clears every field that bind set.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class MineInformationFragment$$ViewBinder<T extends com.elviza.xwkt.Mine.MineInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description in its message, when the id is missing
    // from the source. The layout must therefore contain all five of these ids.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so one tap leads to a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view = finder.findRequiredView(source, R.id.lv_mine_child, "field 'lvChild'");
    target.lvChild = finder.castView(view, R.id.lv_mine_child, "field 'lvChild'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRight = null;
    target.ivPlayAnimation = null;
    target.lvChild = null;
  }
}
