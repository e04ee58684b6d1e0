/*
 * ButterKnife view binder for MainFragmentRB: bind looks up the radio group and the four tab
 * buttons by id in the inflated view and assigns them to the fragment's fields, and unbind clears
 * those fields again.
 */
package com.elviza.xwkt;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

public class MainFragmentRB$$ViewBinder<T extends MainFragmentRB> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, so every id must exist in the
   * fragment's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tabs_rg, "field 'rgs'");
    target.rgs = (RadioGroup) finder.castView(view, R.id.tabs_rg, "field 'rgs'");
    view = (View) finder.findRequiredView(source, R.id.tab_rb_course, "field 'tabCourse'");
    target.tabCourse = (RadioButton) finder.castView(view, R.id.tab_rb_course, "field 'tabCourse'");
    view = (View) finder.findRequiredView(source, R.id.tab_rb_discuss, "field 'tabDiscuss'");
    target.tabDiscuss = (RadioButton) finder.castView(view, R.id.tab_rb_discuss, "field 'tabDiscuss'");
    view = (View) finder.findRequiredView(source, R.id.tab_rb_question, "field 'tabQuestion'");
    target.tabQuestion = (RadioButton) finder.castView(view, R.id.tab_rb_question, "field 'tabQuestion'");
    view = (View) finder.findRequiredView(source, R.id.tab_rb_mine, "field 'tabMine'");
    target.tabMine = (RadioButton) finder.castView(view, R.id.tab_rb_mine, "field 'tabMine'");
  }

  /**
   * Nulls each bound field so the fragment no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rgs = null;
    target.tabCourse = null;
    target.tabDiscuss = null;
    target.tabQuestion = null;
    target.tabMine = null;
  }
}
