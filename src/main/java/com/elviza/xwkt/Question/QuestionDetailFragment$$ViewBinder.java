/*
 * Connects the inflated question-detail layout to the fragment's fields. bind finds each view by
 * resource id in the source, casts it to the field's type and stores it on the target. For eight
 * of those views it also installs a click listener that forwards to the target's single onClick
 * method. unbind sets the same 29 fields back to null. bind must run after the layout is inflated
 * and before any field is read.
 */
package com.elviza.xwkt.Question;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

/**
 * Generic over T so the binder serves QuestionDetailFragment and any subclass of it. It writes the
 * fields directly, so they must stay non-private and in this package.
 */
public class QuestionDetailFragment$$ViewBinder<T extends QuestionDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup, and each click listener below attaches to
    // the view found just before it. The lookup, cast and listener for one id must therefore stay
    // together in this order.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    // Ids that also appear in onClick's annotation get a description naming both the field and the
    // method, so a missing view reports both bindings.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one. A quick double tap therefore reaches onClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onClick, which tells them apart by comparing
        // the passed view with its bound fields.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
    target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = finder.castView(view, R.id.iv_play_animation, "field 'ivPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener; the fragment keeps this scroll view hidden until detail data
    // arrives.
    view = finder.findRequiredView(source, R.id.sv_question_detail, "field 'svQuestionDetail'");
    target.svQuestionDetail = finder.castView(view, R.id.sv_question_detail, "field 'svQuestionDetail'");
    view = finder.findRequiredView(source, R.id.iv_question_people_avatar, "field 'ivPeopleAvatar'");
    target.ivPeopleAvatar = finder.castView(view, R.id.iv_question_people_avatar, "field 'ivPeopleAvatar'");
    view = finder.findRequiredView(source, R.id.tv_question_people_name, "field 'tvPeopleName'");
    target.tvPeopleName = finder.castView(view, R.id.tv_question_people_name, "field 'tvPeopleName'");
    view = finder.findRequiredView(source, R.id.tv_question_money, "field 'tvQuestionMoney'");
    target.tvQuestionMoney = finder.castView(view, R.id.tv_question_money, "field 'tvQuestionMoney'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_content, "field 'tvQuestionContent'");
    target.tvQuestionContent = finder.castView(view, R.id.tv_question_detail_content, "field 'tvQuestionContent'");
    view = finder.findRequiredView(source, R.id.iv_question_detail_teacher_avatar, "field 'ivQuestionTeacherAvatar'");
    target.ivQuestionTeacherAvatar = finder.castView(view, R.id.iv_question_detail_teacher_avatar, "field 'ivQuestionTeacherAvatar'");
    // The voice row has a click binding like the icons above, although its field type is a
    // RelativeLayout despite the ll prefix.
    view = finder.findRequiredView(source, R.id.ll_voice, "field 'llQuestionDetailVoice' and method 'onClick'");
    target.llQuestionDetailVoice = finder.castView(view, R.id.ll_voice, "field 'llQuestionDetailVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voice_anim, "field 'ivDetailVoiceAnim'");
    target.ivDetailVoiceAnim = finder.castView(view, R.id.iv_voice_anim, "field 'ivDetailVoiceAnim'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_reply_time, "field 'tvReplyTime'");
    target.tvReplyTime = finder.castView(view, R.id.tv_reply_time, "field 'tvReplyTime'");
    view = finder.findRequiredView(source, R.id.tv_question_ask_time, "field 'tvQuestionAskTime'");
    target.tvQuestionAskTime = finder.castView(view, R.id.tv_question_ask_time, "field 'tvQuestionAskTime'");
    view = finder.findRequiredView(source, R.id.tv_listen_number, "field 'tvListenNumber'");
    target.tvListenNumber = finder.castView(view, R.id.tv_listen_number, "field 'tvListenNumber'");
    view = finder.findRequiredView(source, R.id.ll_laud, "field 'llLaud' and method 'onClick'");
    target.llLaud = finder.castView(view, R.id.ll_laud, "field 'llLaud'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_laud, "field 'ivLaud'");
    target.ivLaud = finder.castView(view, R.id.iv_laud, "field 'ivLaud'");
    view = finder.findRequiredView(source, R.id.tv_laud_number, "field 'tvLaudNumber'");
    target.tvLaudNumber = finder.castView(view, R.id.tv_laud_number, "field 'tvLaudNumber'");
    view = finder.findRequiredView(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
    target.ivTeacherAvatar = finder.castView(view, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_teacher_honor, "field 'tvTeacherHonor'");
    target.tvTeacherHonor = finder.castView(view, R.id.tv_teacher_honor, "field 'tvTeacherHonor'");
    view = finder.findRequiredView(source, R.id.tv_brief, "field 'tvTeacherBrief'");
    target.tvTeacherBrief = finder.castView(view, R.id.tv_brief, "field 'tvTeacherBrief'");
    view = finder.findRequiredView(source, R.id.ll_ask_question_detail, "field 'llAskQuestionDetail' and method 'onClick'");
    target.llAskQuestionDetail = finder.castView(view, R.id.ll_ask_question_detail, "field 'llAskQuestionDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both list views are bound without click methods; the fragment sets their item-click
    // listeners itself right after bind returns.
    view = finder.findRequiredView(source, R.id.lv_question_detail, "field 'lvQuestionDetail'");
    target.lvQuestionDetail = finder.castView(view, R.id.lv_question_detail, "field 'lvQuestionDetail'");
    view = finder.findRequiredView(source, R.id.lv_course_detail, "field 'lvCourseDetail'");
    target.lvCourseDetail = finder.castView(view, R.id.lv_course_detail, "field 'lvCourseDetail'");
    // The two radio buttons switch which list is visible, so they carry click bindings too.
    view = finder.findRequiredView(source, R.id.rb_question_new, "field 'rbQuestionNew' and method 'onClick'");
    target.rbQuestionNew = finder.castView(view, R.id.rb_question_new, "field 'rbQuestionNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_question_mine, "field 'rbQuestionMine' and method 'onClick'");
    target.rbQuestionMine = finder.castView(view, R.id.rb_question_mine, "field 'rbQuestionMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last binding. Adding a new @Bind field requires both a lookup here and a matching null
    // assignment in unbind.
    view = finder.findRequiredView(source, R.id.iv_two_play_animation, "field 'ivTwoPlayAnimation'");
    target.ivTwoPlayAnimation = finder.castView(view, R.id.iv_two_play_animation, "field 'ivTwoPlayAnimation'");
  }

  /**
   * Clears every field in the same order as bind. Listeners are not removed from the views; only
   * the target's references to them are dropped.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.llShare = null;
    target.ivPlay = null;
    target.svQuestionDetail = null;
    target.ivPeopleAvatar = null;
    target.tvPeopleName = null;
    target.tvQuestionMoney = null;
    target.tvQuestionContent = null;
    target.ivQuestionTeacherAvatar = null;
    target.llQuestionDetailVoice = null;
    target.ivDetailVoiceAnim = null;
    target.tvPrice = null;
    target.tvReplyTime = null;
    target.tvQuestionAskTime = null;
    target.tvListenNumber = null;
    target.llLaud = null;
    target.ivLaud = null;
    target.tvLaudNumber = null;
    target.ivTeacherAvatar = null;
    target.tvTeacherName = null;
    target.tvTeacherHonor = null;
    target.tvTeacherBrief = null;
    target.llAskQuestionDetail = null;
    target.lvQuestionDetail = null;
    target.lvCourseDetail = null;
    target.rbQuestionNew = null;
    target.rbQuestionMine = null;
    target.ivTwoPlayAnimation = null;
  }
}
