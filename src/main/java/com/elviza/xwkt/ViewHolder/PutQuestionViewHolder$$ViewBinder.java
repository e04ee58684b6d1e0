/*
 * Binds the five widget fields of a PutQuestionViewHolder to the views of a teacher question row
 * by resource id. A view that is missing or of the wrong type fails with the quoted field name.
 * unbind nulls the same fields again, and no click handling is attached.
 */
package com.elviza.xwkt.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elviza.xwkt.R;

public class PutQuestionViewHolder$$ViewBinder<T extends PutQuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
        target.ivTeacherAvatar = finder.castView(view, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
        view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
        target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
        view = finder.findRequiredView(source, R.id.tv_teacher_honor, "field 'tvTeacherHonor'");
        target.tvTeacherHonor = finder.castView(view, R.id.tv_teacher_honor, "field 'tvTeacherHonor'");
        view = finder.findRequiredView(source, R.id.tv_brief, "field 'tvBrief'");
        target.tvBrief = finder.castView(view, R.id.tv_brief, "field 'tvBrief'");
        view = finder.findRequiredView(source, R.id.tv_answer_count, "field 'tvAnswerCount'");
        target.tvAnswerCount = finder.castView(view, R.id.tv_answer_count, "field 'tvAnswerCount'");
    }

    /**
     * Clears exactly the fields set in bind, so the holder keeps no references to the row's views.
     */
    @Override public void unbind(T target) {
        target.ivTeacherAvatar = null;
        target.tvTeacherName = null;
        target.tvTeacherHonor = null;
        target.tvBrief = null;
        target.tvAnswerCount = null;
    }
}
