/*
 * Connects EditChildFragment's layout views to its fields and routes clicks to its onClick, in the
 * shape ButterKnife's ViewBinder takes. bind looks up each of nine views and casts it into its
 * field. It also gives the back, birthday, submit and delete views debounced click listeners.
 * unbind sets the same nine fields back to null.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class EditChildFragment$$ViewBinder<T extends com.elviza.xwkt.Mine.EditChildFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated view the fragment passes to ButterKnife.bind. Each findRequiredView
   * throws if the id is absent, and the error message names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    // The description names both the field and onClick, so an error for a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only; it gets no click listener.
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view = finder.findRequiredView(source, R.id.tv_choose_birthday, "field 'tvChooseBirthday' and method 'onClick'");
    target.tvChooseBirthday = finder.castView(view, R.id.tv_choose_birthday, "field 'tvChooseBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.rb_choose_boy, "field 'rbChooseBoy'");
    target.rbChooseBoy = finder.castView(view, R.id.rb_choose_boy, "field 'rbChooseBoy'");
    view = finder.findRequiredView(source, R.id.rb_choose_girl, "field 'rbChooseGirl'");
    target.rbChooseGirl = finder.castView(view, R.id.rb_choose_girl, "field 'rbChooseGirl'");
    view = finder.findRequiredView(source, R.id.tv_submit_childinfo, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit_childinfo, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete_childinfo, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete_childinfo, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
    target.tvChooseBirthday = null;
    target.rgSex = null;
    target.rbChooseBoy = null;
    target.rbChooseGirl = null;
    target.tvSubmit = null;
    target.tvDelete = null;
  }
}
