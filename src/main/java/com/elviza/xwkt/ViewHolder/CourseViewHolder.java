/*
 * Shows one course in a list row and reports taps on its tags or on the teacher name to a
 * listener. getResId names the row layout, init binds the widget fields to the inflated row, and
 * onModelToUI copies the current CourseModelItem in model into those widgets. OnClick turns a tap
 * on one of up to three tag containers, or on the teacher name, into the matching listener
 * callback, using the same model that was last shown.
 */
package com.elviza.xwkt.ViewHolder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midera.HAListView.HAListItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.Unit;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;

/**
 * Desciption: 课程
 */
public class CourseViewHolder extends HAListItemViewHolder<CourseModelItem, CoureViewHolderListener> {

    /**
     * Marks a course that is an album; onModelToUI shows or hides it from is_album.
     */
    @Bind(R.id.iv_album) ImageView ivAlbum;

    @Bind(R.id.iv_course_item_picture) ImageView ivPicture;

    @Bind(R.id.tv_course_time)TextView tvCourseTime;

    @Bind(R.id.tv_course_item_title) TextView tvCourseItemTitle;

    @Bind(R.id.tv_course_teacher_name) TextView tvCourseTeacherName;

    @Bind(R.id.tv_teacher_honor) TextView tvTeacherHoner;

    @Bind(R.id.iv_course_tag_one)ImageView ivCourseTagOne;

    @Bind(R.id.tv_course_tag_one) TextView tvCourseTagOne;

    @Bind(R.id.iv_course_tag_two) ImageView ivCourseTagTwo;

    @Bind(R.id.tv_course_tag_two) TextView tvCourseTagTwo;

    @Bind(R.id.iv_course_tag_three) ImageView ivCourseTagThree;

    @Bind(R.id.tv_course_tag_three) TextView tvCourseTagThree;

    @Bind(R.id.tv_keep_number) TextView tvKeepNumber;

    @Bind(R.id.tv_look_number) TextView tvLookNumber;

    @Bind(R.id.ll_tag_one) LinearLayout llTagOne;

    @Bind(R.id.ll_tag_two) LinearLayout llTagTwo;

    @Bind(R.id.ll_tag_three) LinearLayout llTarThree;

    @Bind(R.id.ll_teacher_honor) LinearLayout llTeacherHonor;

    /**
     * Rebuilt on every onModelToUI call rather than once in init.
     */
    private DisplayImageOptions displayImageOptions;

    private ImageLoader imageLoader;

    @Override
    public int getResId() {
        return R.layout.item_course;
    }

    @Override
    public void init(View convertView) {
        // Must run before onModelToUI, since every widget field stays null until this bind assigns
        // it.
        ButterKnife.bind(this, convertView);

    }

    @Override
    protected void onModelToUI() {
        // A missing picture URL and a failed load both show the same placeholder. RGB_565 stores
        // each pixel in two bytes instead of four, which halves the bitmap memory.
        displayImageOptions=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.picture)
                .showImageOnFail(R.mipmap.picture)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader=ImageLoader.getInstance();
        imageLoader.displayImage(model.pic_url, ivPicture, displayImageOptions);
        Unit unit = new Unit();
        // A duration of 0 clears the text and uses INVISIBLE rather than GONE, so the label keeps
        // its space and the row does not shift. The else branch sets VISIBLE again because a
        // reused row may have been hidden for an earlier course.
        if (model.duration == 0) {
            tvCourseTime.setText("");
            tvCourseTime.setVisibility(View.INVISIBLE);
        } else {
            tvCourseTime.setText(unit.secToTime(model.duration));
            tvCourseTime.setVisibility(View.VISIBLE);
        }
        tvCourseItemTitle.setText(model.title);
        tvCourseTeacherName.setText(model.teacher_name);
        tvTeacherHoner.setText(model.honor);

        // an unrated course shows the full score
        String score;
        // Only a score of exactly 0.0 counts as unrated. For example, 0.0 shows "5.0" and 4.5
        // shows "4.5" through String.valueOf.
        if (model.comment_score ==0.0) {
            score="5.0";
        } else {
            score=String.valueOf(model.comment_score);
        }

        tvKeepNumber.setText(score);
        tvLookNumber.setText(String.valueOf(model.play_counts));

        // Up to three tags are shown, one per slot; a list of size 2 fills slots one and two and
        // hides slot three with GONE. Each branch sets visibility both ways so a reused row keeps
        // no tags from a previous course. The list must be non-null, or size() throws.
        if (model.tarItemModelArrayList.size() > 0) {
            llTagOne.setVisibility(View.VISIBLE);
            ivCourseTagOne.setVisibility(View.VISIBLE);
            tvCourseTagOne.setText(model.tarItemModelArrayList.get(0).tag_name);
            ivCourseTagOne.setImageResource(R.mipmap.course_tag);
        } else {
            llTagOne.setVisibility(View.GONE);
            ivCourseTagOne.setVisibility(View.GONE);
        }

        if (model.tarItemModelArrayList.size() > 1) {
            llTagTwo.setVisibility(View.VISIBLE);
            ivCourseTagTwo.setVisibility(View.VISIBLE);
            tvCourseTagTwo.setText(model.tarItemModelArrayList.get(1).tag_name);
            ivCourseTagTwo.setImageResource(R.mipmap.course_tag);
        } else {
            llTagTwo.setVisibility(View.GONE);
            ivCourseTagTwo.setVisibility(View.GONE);
        }

        if (model.tarItemModelArrayList.size() > 2) {
            llTarThree.setVisibility(View.VISIBLE);
            ivCourseTagThree.setVisibility(View.VISIBLE);
            tvCourseTagThree.setText(model.tarItemModelArrayList.get(2).tag_name);
            ivCourseTagThree.setImageResource(R.mipmap.course_tag);
        } else {
            llTarThree.setVisibility(View.GONE);
            ivCourseTagThree.setVisibility(View.GONE);
        }

        // Only 0 and 1 are handled; any other value leaves ivAlbum as it was after the previous
        // bind.
        if (model.is_album == 0) {
            ivAlbum.setVisibility(View.GONE);
        } else if (model.is_album == 1) {
            ivAlbum.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_tag_one, R.id.ll_tag_two, R.id.ll_tag_three,R.id.tv_course_teacher_name})
    public void OnClick(View view) {
        if (view.equals(llTagOne)) {
            listener.onClickOneTar(model.tarItemModelArrayList.get(0).tag_id,
                    model.tarItemModelArrayList.get(0).tag_name,2);
        } else if (view.equals(llTagTwo)) {
            listener.onClickTwoTar(model.tarItemModelArrayList.get(1).tag_id,
                    model.tarItemModelArrayList.get(1).tag_name,2);
        } else if (view.equals(llTarThree)){
            listener.onClickTreeTar(model.tarItemModelArrayList.get(2).tag_id,
                    model.tarItemModelArrayList.get(2).tag_name,2);
        }else if (view.equals(tvCourseTeacherName)){
            // The teacher name comes before the teacher id in this call.
            listener.onTeacherName(model.teacher_name,model.teacher_id);
        }
    }

}
