/*
 * Connects an ASKFragment to the views of its inflated layout. bind looks up each required view by
 * resource id in the source and casts it into the matching field of the target. For the back,
 * play-animation, pay and two radio-button views it also installs a click listener that forwards
 * to the target's single onClick. unbind clears the same fifteen fields, so bind must run before
 * the fragment touches any of them.
 */
package com.elviza.xwkt.Question;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

/**
 * Generic on T, so one binder serves ASKFragment or any subclass and writes straight into its
 * package-visible fields.
 */
public class ASKFragment$$ViewBinder<T extends com.elviza.xwkt.Question.ASKFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error, so a layout missing any of these ids fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener ignores clicks that arrive before the main thread has finished with
    // the previous one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_ask, "field 'svASK'");
    target.svASK = finder.castView(view, R.id.sv_ask, "field 'svASK'");
    view = finder.findRequiredView(source, R.id.iv_ask_teacher_avatar, "field 'ivTeacherAvatar'");
    target.ivTeacherAvatar = finder.castView(view, R.id.iv_ask_teacher_avatar, "field 'ivTeacherAvatar'");
    view = finder.findRequiredView(source, R.id.tv_ask_teacher_name, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tv_ask_teacher_name, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_ask_teacher_honor, "field 'tvTeacherHonor'");
    target.tvTeacherHonor = finder.castView(view, R.id.tv_ask_teacher_honor, "field 'tvTeacherHonor'");
    view = finder.findRequiredView(source, R.id.et_ask, "field 'etAsk'");
    target.etAsk = finder.castView(view, R.id.et_ask, "field 'etAsk'");
    view = finder.findRequiredView(source, R.id.tv_text_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_text_number, "field 'tvNumber'");
    // The pay button is both a field and a click source; onClick tells the five clickable views
    // apart by comparing the clicked view with the fields set here.
    view = finder.findRequiredView(source, R.id.bt_pay_ask, "field 'btPay' and method 'onClick'");
    target.btPay = finder.castView(view, R.id.bt_pay_ask, "field 'btPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_question_new, "field 'rbQuestionNew' and method 'onClick'");
    target.rbQuestionNew = finder.castView(view, R.id.rb_question_new, "field 'rbQuestionNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_question_mine, "field 'rbMine' and method 'onClick'");
    target.rbMine = finder.castView(view, R.id.rb_question_mine, "field 'rbMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_two_play_animation, "field 'ivAnimation'");
    target.ivAnimation = finder.castView(view, R.id.iv_two_play_animation, "field 'ivAnimation'");
    // The two lists are bound last; the fragment adds footers, adapters and item listeners to them
    // only after bind returns.
    view = finder.findRequiredView(source, R.id.lv_question_detail_ask, "field 'lvMoreQuestion'");
    target.lvMoreQuestion = finder.castView(view, R.id.lv_question_detail_ask, "field 'lvMoreQuestion'");
    view = finder.findRequiredView(source, R.id.lv_course_detail_ask, "field 'lvMoreCourse'");
    target.lvMoreCourse = finder.castView(view, R.id.lv_course_detail_ask, "field 'lvMoreCourse'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in the same order bind set them; the click listeners stay on the views
    // themselves.
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
    target.svASK = null;
    target.ivTeacherAvatar = null;
    target.tvTeacherName = null;
    target.tvTeacherHonor = null;
    target.etAsk = null;
    target.tvNumber = null;
    target.btPay = null;
    target.rbQuestionNew = null;
    target.rbMine = null;
    target.ivAnimation = null;
    target.lvMoreQuestion = null;
    target.lvMoreCourse = null;
  }
}
