/*
 * Shows a teacher entry in a question list: avatar, name, honor, brief text and answer count from
 * a QuestionModelItem. init binds the widget fields. onModelToUI needs them bound, then builds the
 * image options, starts the avatar load and sets the texts.
 */
package com.elviza.xwkt.ViewHolder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midera.HAListView.HAListItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

/**
 * Desciption:教师问答ViewHolder
 */
public class PutQuestionViewHolder extends HAListItemViewHolder<QuestionModelItem, QuestionViewHolderListener> {

    @Bind(R.id.iv_teacher_avatar) ImageView ivTeacherAvatar;

    @Bind(R.id.tv_teacher_name) TextView tvTeacherName;

    @Bind(R.id.tv_teacher_honor) TextView tvTeacherHonor;

    @Bind(R.id.tv_brief) TextView tvBrief;

    @Bind(R.id.tv_answer_count) TextView tvAnswerCount;

    /**
     * Set in onModelToUI rather than init, so both stay null until the first model is shown.
     */
    private ImageLoader imageLoader;

    private DisplayImageOptions displayImageOptions;

    @Override
    public int getResId() {
        return R.layout.item_put_question;
    }

    @Override
    public void init(View convertView) {
        ButterKnife.bind(this, convertView);
    }

    @Override
    protected void onModelToUI() {
        // A new options object is created on every call. Empty or failing avatar URLs show the
        // small default avatar.
        displayImageOptions=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader=ImageLoader.getInstance();
        imageLoader.displayImage(model.avatar,ivTeacherAvatar,displayImageOptions);
        tvTeacherName.setText(model.name);
        tvTeacherHonor.setText(model.honor);
        tvBrief.setText(model.brief);
        // The count is followed by a fixed suffix; for example, an answer_count of 3 gives "3"
        // followed by that suffix.
        tvAnswerCount.setText(String.valueOf(model.answer_count)+"个回答");
    }

}
