/*
 * Wires the course detail fragment's view fields to the views of an inflated layout, and later
 * releases them. bind looks up each view by resource id with findRequiredView, casts it into the
 * matching field of target with castView, and for the views that also carry a click binding
 * installs a DebouncingOnClickListener that forwards the click to target.onClick. Every clickable
 * view therefore reaches the same handler, which tells them apart by comparing the view against
 * these fields. unbind sets back to null every field that bind assigned, so the fragment holds no
 * views after its view hierarchy is gone.
 */
package com.elviza.xwkt.Course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pili.pldroid.player.widget.PLVideoView;
import com.elviza.xwkt.R;

/**
 * Generic over T so that a subclass of CourseDetailFragment can reuse the same binder; all the
 * fields it writes must be visible from this package, because they are assigned directly rather
 * than through setters.
 */
public class CourseDetailFragment$$ViewBinder<T extends CourseDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view of the inflated layout. finder decides how to search it, and bind must
   * run after inflation and before any field is read. A required view that is missing makes
   * findRequiredView fail with the quoted description, so a layout without one of these ids fails
   * at bind time rather than later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each castView and setOnClickListener must come
    // before the next findRequiredView overwrites it.
    View view;
    // The scroll view that wraps the whole detail body. The fragment hides it until course data
    // arrives and scrolls it back to the top after filling it.
    view = finder.findRequiredView(source, R.id.sv_course_detail, "field 'svCourseDetail'");
    target.svCourseDetail = finder.castView(view, R.id.sv_course_detail, "field 'svCourseDetail'");
    // The description string names both the field and the click method, so a failure message
    // points at both bindings.
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = finder.castView(view, R.id.iv_play_animation, "field 'ivPlay'");
    // ButterKnife's debouncing listener drops a second click that comes before the first click has
    // been handled on the main thread. Fast double taps on this header icon therefore call onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured as final by the anonymous listener, so clicks reach the fragment
        // instance that was bound, through the same onClick that every other clickable view in
        // this method uses.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    // The back icon. Its click leads the fragment to pause video and pop itself.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share row. The fragment keeps it hidden until a course response has been applied.
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
    target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_course_detail_title, "field 'tvCourseTitle'");
    target.tvCourseTitle = finder.castView(view, R.id.tv_course_detail_title, "field 'tvCourseTitle'");
    // The comment row. It is bound as both a field and a click source so the fragment can compare
    // identities in onClick.
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onClick'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tag containers are bound without click handlers. Only the text views inside them react
    // to clicks, and the containers exist to be hidden when fewer tags come back.
    view = finder.findRequiredView(source, R.id.ll_tag_one, "field 'llTagOne'");
    target.llTagOne = finder.castView(view, R.id.ll_tag_one, "field 'llTagOne'");
    // Each of the three tag texts forwards its click. The fragment maps the first, second and
    // third of them to list positions 0, 1 and 2 of its tag list.
    view = finder.findRequiredView(source, R.id.tv_course_tag_one, "field 'tvTagOne' and method 'onClick'");
    target.tvTagOne = finder.castView(view, R.id.tv_course_tag_one, "field 'tvTagOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tag_two, "field 'llTagTwo'");
    target.llTagTwo = finder.castView(view, R.id.ll_tag_two, "field 'llTagTwo'");
    view = finder.findRequiredView(source, R.id.tv_course_tag_two, "field 'tvTagTwo' and method 'onClick'");
    target.tvTagTwo = finder.castView(view, R.id.tv_course_tag_two, "field 'tvTagTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tag_three, "field 'llTagThree'");
    target.llTagThree = finder.castView(view, R.id.ll_tag_three, "field 'llTagThree'");
    view = finder.findRequiredView(source, R.id.tv_course_tag_three, "field 'tvTagThree' and method 'onClick'");
    target.tvTagThree = finder.castView(view, R.id.tv_course_tag_three, "field 'tvTagThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_keep_number, "field 'tvKeepNumber'");
    target.tvKeepNumber = finder.castView(view, R.id.tv_keep_number, "field 'tvKeepNumber'");
    view = finder.findRequiredView(source, R.id.tv_look_number, "field 'tvLookNumber'");
    target.tvLookNumber = finder.castView(view, R.id.tv_look_number, "field 'tvLookNumber'");
    view = finder.findRequiredView(source, R.id.tv_course_detail_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_course_detail_description, "field 'tvDescription'");
    // The "more description" text is clickable and leads to a screen that shows the full course
    // description.
    view = finder.findRequiredView(source, R.id.tv_more_description, "field 'tvLookMoreDescription' and method 'onClick'");
    target.tvLookMoreDescription = finder.castView(view, R.id.tv_more_description, "field 'tvLookMoreDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
    target.ivTeacherAvatar = finder.castView(view, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_teacher_honor, "field 'tvTeacherHonnor'");
    target.tvTeacherHonnor = finder.castView(view, R.id.tv_teacher_honor, "field 'tvTeacherHonnor'");
    // The ask-question row and the ask-question button below both forward to onClick, and the
    // fragment treats the two the same way.
    view = finder.findRequiredView(source, R.id.ll_ask_question, "field 'llAskQuestion' and method 'onClick'");
    target.llAskQuestion = finder.castView(view, R.id.ll_ask_question, "field 'llAskQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_ask_question, "field 'btAskQuestion' and method 'onClick'");
    target.btAskQuestion = finder.castView(view, R.id.bt_ask_question, "field 'btAskQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_brief, "field 'tvTeacherBrief'");
    target.tvTeacherBrief = finder.castView(view, R.id.tv_brief, "field 'tvTeacherBrief'");
    // The two radio buttons switch which list is visible. Both go through onClick instead of a
    // checked-change listener.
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
    // A second play-animation icon that is bound only so the fragment can hide it. No click
    // handler is attached.
    view = finder.findRequiredView(source, R.id.iv_two_play_animation, "field 'ivTwoPlayAnimation'");
    target.ivTwoPlayAnimation = finder.castView(view, R.id.iv_two_play_animation, "field 'ivTwoPlayAnimation'");
    // The question list and the course list are plain fields. Item clicks on them are set up by
    // the fragment itself, not by this binder.
    view = finder.findRequiredView(source, R.id.lv_course_detail_question, "field 'lvQuestionDetail'");
    target.lvQuestionDetail = finder.castView(view, R.id.lv_course_detail_question, "field 'lvQuestionDetail'");
    view = finder.findRequiredView(source, R.id.lv_course_detail_course, "field 'lvCourseDetail'");
    target.lvCourseDetail = finder.castView(view, R.id.lv_course_detail_course, "field 'lvCourseDetail'");
    view = finder.findRequiredView(source, R.id.ll_buy_course_member, "field 'llBuyCourseMember'");
    target.llBuyCourseMember = finder.castView(view, R.id.ll_buy_course_member, "field 'llBuyCourseMember'");
    // The buy-course row is clickable, while the buy-member row has a separate binding further
    // down. The text views that show their prices are bound only as fields.
    view = finder.findRequiredView(source, R.id.ll_buy_course, "field 'llBuyCourse' and method 'onClick'");
    target.llBuyCourse = finder.castView(view, R.id.ll_buy_course, "field 'llBuyCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_course, "field 'tvBuyCourse'");
    target.tvBuyCourse = finder.castView(view, R.id.tv_buy_course, "field 'tvBuyCourse'");
    view = finder.findRequiredView(source, R.id.tv_buy_course_price, "field 'tvBuyCoursePrice'");
    target.tvBuyCoursePrice = finder.castView(view, R.id.tv_buy_course_price, "field 'tvBuyCoursePrice'");
    view = finder.findRequiredView(source, R.id.ll_buy_member, "field 'llBuyMember' and method 'onClick'");
    target.llBuyMember = finder.castView(view, R.id.ll_buy_member, "field 'llBuyMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_member, "field 'tvBuyMember'");
    target.tvBuyMember = finder.castView(view, R.id.tv_buy_member, "field 'tvBuyMember'");
    view = finder.findRequiredView(source, R.id.tv_buy_member_price, "field 'tvBuymemberPrice'");
    target.tvBuymemberPrice = finder.castView(view, R.id.tv_buy_member_price, "field 'tvBuymemberPrice'");
    // The formation-class row and its texts are bound as fields only, so this binder sends no
    // click from them to onClick.
    view = finder.findRequiredView(source, R.id.ll_formation_class, "field 'llFormationClass'");
    target.llFormationClass = finder.castView(view, R.id.ll_formation_class, "field 'llFormationClass'");
    view = finder.findRequiredView(source, R.id.tv_formation_class, "field 'tvFormationClass'");
    target.tvFormationClass = finder.castView(view, R.id.tv_formation_class, "field 'tvFormationClass'");
    view = finder.findRequiredView(source, R.id.tv_formation_class_price, "field 'tvFormationClassPrice'");
    target.tvFormationClassPrice = finder.castView(view, R.id.tv_formation_class_price, "field 'tvFormationClassPrice'");
    // The audio player panel holds the play button, the time texts and the seek bar bound next.
    view = finder.findRequiredView(source, R.id.rl_mediaPlayer, "field 'rlMediaPlayer'");
    target.rlMediaPlayer = finder.castView(view, R.id.rl_mediaPlayer, "field 'rlMediaPlayer'");
    view = finder.findRequiredView(source, R.id.iv_course_detail_play, "field 'ivCourseDetailPlay' and method 'onClick'");
    target.ivCourseDetailPlay = finder.castView(view, R.id.iv_course_detail_play, "field 'ivCourseDetailPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_star_time, "field 'tvStarTime'");
    target.tvStarTime = finder.castView(view, R.id.tv_star_time, "field 'tvStarTime'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tvTotalTime'");
    target.tvTotalTime = finder.castView(view, R.id.tv_total_time, "field 'tvTotalTime'");
    // The seek bar is bound here, but its change listener is the fragment itself and is set in
    // onCreateView.
    view = finder.findRequiredView(source, R.id.skb_Progress, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.skb_Progress, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.rl_VideoView_play, "field 'rlVideoViewPlay'");
    target.rlVideoViewPlay = finder.castView(view, R.id.rl_VideoView_play, "field 'rlVideoViewPlay'");
    // The video surface is a PLVideoView from the player library imported above. The cast works
    // only if the layout declares that widget type at this id.
    view = finder.findRequiredView(source, R.id.VideoView, "field 'mVideoView' and method 'onClick'");
    target.mVideoView = finder.castView(view, R.id.VideoView, "field 'mVideoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_play_VideoView, "field 'rlVideoView'");
    target.rlVideoView = finder.castView(view, R.id.rl_play_VideoView, "field 'rlVideoView'");
    view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen'");
    target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
    // The loading view is later passed to the video view as its buffering indicator.
    view = finder.findRequiredView(source, R.id.LoadingView, "field 'llLoadingView'");
    target.llLoadingView = finder.castView(view, R.id.LoadingView, "field 'llLoadingView'");
  }

  /**
   * Must be called when the fragment's view is destroyed. It clears the same fields that bind set,
   * and listeners already attached to the old views are left on those views.
   */
  @Override
  public void unbind(T target) {
    // Nulling releases the references to the old view tree. Any fragment code that runs after
    // unbind and touches these fields gets a NullPointerException.
    target.svCourseDetail = null;
    target.ivPlay = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.llShare = null;
    target.tvCourseTitle = null;
    target.llComment = null;
    target.llTagOne = null;
    target.tvTagOne = null;
    target.llTagTwo = null;
    target.tvTagTwo = null;
    target.llTagThree = null;
    target.tvTagThree = null;
    target.tvKeepNumber = null;
    target.tvLookNumber = null;
    target.tvDescription = null;
    target.tvLookMoreDescription = null;
    target.ivTeacherAvatar = null;
    target.tvTeacherName = null;
    target.tvTeacherHonnor = null;
    target.llAskQuestion = null;
    target.btAskQuestion = null;
    target.tvTeacherBrief = null;
    target.rbQuestionNew = null;
    target.rbQuestionMine = null;
    target.ivTwoPlayAnimation = null;
    target.lvQuestionDetail = null;
    target.lvCourseDetail = null;
    target.llBuyCourseMember = null;
    target.llBuyCourse = null;
    target.tvBuyCourse = null;
    target.tvBuyCoursePrice = null;
    target.llBuyMember = null;
    target.tvBuyMember = null;
    target.tvBuymemberPrice = null;
    target.llFormationClass = null;
    target.tvFormationClass = null;
    target.tvFormationClassPrice = null;
    target.rlMediaPlayer = null;
    target.ivCourseDetailPlay = null;
    target.tvStarTime = null;
    target.tvTotalTime = null;
    target.seekBar = null;
    target.ivTitle = null;
    target.rlVideoViewPlay = null;
    target.mVideoView = null;
    target.rlVideoView = null;
    target.ivFullScreen = null;
    target.llLoadingView = null;
  }
}
