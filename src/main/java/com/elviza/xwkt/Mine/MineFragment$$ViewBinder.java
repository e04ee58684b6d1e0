/*
 * Wires the views of the MineFragment layout into the fragment's fields and sends taps on ten of
 * them to its single onClick method. bind looks up each id under source through the finder, casts
 * the view and stores it on target. Where a click is also wanted, it attaches a listener to that
 * same view. unbind nulls the same fourteen fields. ButterKnife runs bind when the fragment calls
 * ButterKnife.bind on its inflated view, so every field is null before that call.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The quoted text names the field and method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The view is stored first and then given a listener. The local view still refers to it when
    // setOnClickListener runs.
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    // A debouncing listener ignores repeated clicks in quick succession, so a double tap pushes
    // one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All ten listeners forward the clicked view to the same onClick. MineFragment tells the
        // taps apart by comparing that view with its bound fields.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onClick'");
    target.rlMine = finder.castView(view, R.id.rl_mine, "field 'rlMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for display only; the avatar gets no click listener.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName' and method 'onClick'");
    target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_child, "field 'tvMineChild' and method 'onClick'");
    target.tvMineChild = finder.castView(view, R.id.tv_mine_child, "field 'tvMineChild'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_course, "field 'rlCourse' and method 'onClick'");
    target.rlCourse = finder.castView(view, R.id.rl_course, "field 'rlCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_question, "field 'rlQuestion' and method 'onClick'");
    target.rlQuestion = finder.castView(view, R.id.rl_question, "field 'rlQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_song, "field 'rlSong' and method 'onClick'");
    target.rlSong = finder.castView(view, R.id.rl_song, "field 'rlSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_member, "field 'rlMember' and method 'onClick'");
    target.rlMember = finder.castView(view, R.id.rl_member, "field 'rlMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_information, "field 'rlInformation' and method 'onClick'");
    target.rlInformation = finder.castView(view, R.id.rl_information, "field 'rlInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last and given no listener; the fragment only toggles its visibility.
    view = finder.findRequiredView(source, R.id.sv_mine, "field 'svMine'");
    target.svMine = finder.castView(view, R.id.sv_mine, "field 'svMine'");
  }

  /**
   * Clears the field references only. The click listeners stay on the views, and each of them
   * still captures target.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
    target.rlMine = null;
    target.ivAvatar = null;
    target.tvMineName = null;
    target.tvMineChild = null;
    target.rlCourse = null;
    target.rlQuestion = null;
    target.rlSong = null;
    target.rlMember = null;
    target.rlInformation = null;
    target.rlSetting = null;
    target.svMine = null;
  }
}
