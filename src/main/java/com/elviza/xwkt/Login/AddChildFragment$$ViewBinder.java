/*
 * Binds the views of AddChildFragment's layout to that fragment's fields and routes clicks on some
 * of them to its onClick. bind finds each required view by id in the source, casts it to the
 * field's type, and stores it in the target. Four of those views (back icon, right-hand text,
 * year-month row, submit text) also get a debouncing listener that forwards the clicked view to
 * target.onClick. unbind clears the same ten fields, so the fragment must not touch them again
 * until bind runs.
 */
package com.elviza.xwkt.Login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class AddChildFragment$$ViewBinder<T extends AddChildFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The views are resolved in a fixed order and each is cast to the declared type of its field. A
   * missing id or a mismatched widget type stops binding with an error that carries the quoted
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field, and also the method when a listener is attached, so a
    // failure shows which binding broke.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Debouncing lets a quick double tap reach onClick only once. The handler receives the clicked
    // view, which onClick compares against the bound fields to choose its branch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_year_month, "field 'llChooseYearMonth' and method 'onClick'");
    target.llChooseYearMonth = finder.castView(view, R.id.ll_choose_year_month, "field 'llChooseYearMonth'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_submit_childinfo, "field 'tvSubmitChild' and method 'onClick'");
    target.tvSubmitChild = finder.castView(view, R.id.tv_submit_childinfo, "field 'tvSubmitChild'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_choose_birthday, "field 'tvChooseBirthday'");
    target.tvChooseBirthday = finder.castView(view, R.id.tv_choose_birthday, "field 'tvChooseBirthday'");
    view = finder.findRequiredView(source, R.id.rb_choose_boy, "field 'rbChooseBoy'");
    target.rbChooseBoy = finder.castView(view, R.id.rb_choose_boy, "field 'rbChooseBoy'");
    view = finder.findRequiredView(source, R.id.rb_choose_girl, "field 'rbChooseGirl'");
    target.rbChooseGirl = finder.castView(view, R.id.rb_choose_girl, "field 'rbChooseGirl'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
  }

  /**
   * Only the field references are nulled. The click listeners stay on the views themselves, which
   * the fragment no longer reaches through these fields.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
    target.tvRight = null;
    target.llChooseYearMonth = null;
    target.tvSubmitChild = null;
    target.tvChooseBirthday = null;
    target.rbChooseBoy = null;
    target.rbChooseGirl = null;
    target.rgSex = null;
  }
}
