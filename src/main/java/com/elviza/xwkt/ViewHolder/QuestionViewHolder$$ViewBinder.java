/*
 * Copies eight views from a layout into the matching package-private fields of a
 * QuestionViewHolder, and clears them again. bind looks up each id in source through the Finder
 * and casts the view to the field's type, while unbind sets every one of those fields back to
 * null. The ids used here are the same ids that QuestionViewHolder declares in its @Bind
 * annotations, so the two files must change together.
 */
package com.elviza.xwkt.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elviza.xwkt.R;

public class QuestionViewHolder$$ViewBinder<T extends QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted text names the
        // field in that failure; castView then checks the view against the field's type.
        view = finder.findRequiredView(source, R.id.tv_question_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_question_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_question_teacher_name, "field 'tvTeacherName'");
        target.tvTeacherName = finder.castView(view, R.id.tv_question_teacher_name, "field 'tvTeacherName'");
        view = finder.findRequiredView(source, R.id.tv_question_honor, "field 'tvTeacherHonor'");
        target.tvTeacherHonor = finder.castView(view, R.id.tv_question_honor, "field 'tvTeacherHonor'");
        view = finder.findRequiredView(source, R.id.iv_question_teacher_avatar, "field 'ivTeacherAvatar'");
        target.ivTeacherAvatar = finder.castView(view, R.id.iv_question_teacher_avatar, "field 'ivTeacherAvatar'");
        view = finder.findRequiredView(source, R.id.iv_voice_anim, "field 'ivVoiceAnim'");
        target.ivVoiceAnim = finder.castView(view, R.id.iv_voice_anim, "field 'ivVoiceAnim'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_reply_time, "field 'tvReplyTime'");
        target.tvReplyTime = finder.castView(view, R.id.tv_reply_time, "field 'tvReplyTime'");
        view = finder.findRequiredView(source, R.id.tv_listen_times, "field 'tvListenTime'");
        target.tvListenTime = finder.castView(view, R.id.tv_listen_times, "field 'tvListenTime'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the eight fields that bind assigned, so any field added to bind has to be
        // cleared here as well.
        target.tvContent = null;
        target.tvTeacherName = null;
        target.tvTeacherHonor = null;
        target.ivTeacherAvatar = null;
        target.ivVoiceAnim = null;
        target.tvPrice = null;
        target.tvReplyTime = null;
        target.tvListenTime = null;
    }
}
