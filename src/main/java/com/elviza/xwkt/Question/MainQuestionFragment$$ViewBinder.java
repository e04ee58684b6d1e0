/*
 * Connects MainQuestionFragment to its layout by resource id. The two tab radio buttons, the
 * play-animation image and the view pager are looked up in the source and stored on the target's
 * fields. The first three also get a click listener that forwards to the target's onClick. unbind
 * nulls all four fields so the fragment keeps no references to views once its layout is gone.
 */
package com.elviza.xwkt.Question;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.NoScrollViewPager;

public class MainQuestionFragment$$ViewBinder<T extends MainQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method if the id is not in the
    // inflated layout, so each of these ids must exist in it.
    view = finder.findRequiredView(source, R.id.rb_question_new, "field 'rbQuestionNew' and method 'onClick'");
    target.rbQuestionNew = finder.castView(view, R.id.rb_question_new, "field 'rbQuestionNew'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so rapid taps reach onClick once.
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
    view = finder.findRequiredView(source, R.id.iv_two_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_two_play_animation, "field 'ivPlayAnimation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is only assigned to its field. It gets no click listener.
    view = finder.findRequiredView(source, R.id.no_vp, "field 'noVP'");
    target.noVP = finder.castView(view, R.id.no_vp, "field 'noVP'");
  }

  @Override public void unbind(T target) {
    target.rbQuestionNew = null;
    target.rbQuestionMine = null;
    target.ivPlayAnimation = null;
    target.noVP = null;
  }
}
