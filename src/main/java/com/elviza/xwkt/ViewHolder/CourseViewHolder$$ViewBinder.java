/*
 * Connects each widget field of a CourseViewHolder to its view in an inflated course row, and
 * later clears those references. bind looks up every view by resource id through the Finder, casts
 * it to the field's declared type and stores it on the target. Four of the views, the teacher name
 * and the three tag containers, also get a debouncing click listener that forwards to the holder's
 * OnClick. unbind nulls the same eighteen fields, so the holder stops referencing the views; it
 * does not touch the click listeners on the views.
 */
package com.elviza.xwkt.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class CourseViewHolder$$ViewBinder<T extends CourseViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds a view and then casts it,
        // so a listener set below goes on the view found just before it.
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is absent
        // from the row layout, so every id here must exist in that layout; the string is used only
        // in that message.
        view = finder.findRequiredView(source, R.id.iv_course_item_picture, "field 'ivPicture'");
        // castView checks the found view against the field's type, here ImageView, and reports the
        // same description on a mismatch.
        target.ivPicture = finder.castView(view, R.id.iv_course_item_picture, "field 'ivPicture'");
        view = finder.findRequiredView(source, R.id.tv_course_time, "field 'tvCourseTime'");
        target.tvCourseTime = finder.castView(view, R.id.tv_course_time, "field 'tvCourseTime'");
        view = finder.findRequiredView(source, R.id.tv_course_item_title, "field 'tvCourseItemTitle'");
        target.tvCourseItemTitle = finder.castView(view, R.id.tv_course_item_title, "field 'tvCourseItemTitle'");
        // The description names both the field and the method because this view is also wired to
        // OnClick just below.
        view = finder.findRequiredView(source, R.id.tv_course_teacher_name, "field 'tvCourseTeacherName' and method 'OnClick'");
        target.tvCourseTeacherName = finder.castView(view, R.id.tv_course_teacher_name, "field 'tvCourseTeacherName'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handed on, so a fast double tap does not call OnClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        // The clicked view is passed through so OnClick can tell the four wired
                        // views apart by identity.
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_teacher_honor, "field 'tvTeacherHoner'");
        target.tvTeacherHoner = finder.castView(view, R.id.tv_teacher_honor, "field 'tvTeacherHoner'");
        // Only the LinearLayout containers of the tags are clickable; the icon and text inside
        // each one are bound without listeners.
        view = finder.findRequiredView(source, R.id.ll_tag_one, "field 'llTagOne' and method 'OnClick'");
        target.llTagOne = finder.castView(view, R.id.ll_tag_one, "field 'llTagOne'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_course_tag_one, "field 'ivCourseTagOne'");
        target.ivCourseTagOne = finder.castView(view, R.id.iv_course_tag_one, "field 'ivCourseTagOne'");
        view = finder.findRequiredView(source, R.id.tv_course_tag_one, "field 'tvCourseTagOne'");
        target.tvCourseTagOne = finder.castView(view, R.id.tv_course_tag_one, "field 'tvCourseTagOne'");
        view = finder.findRequiredView(source, R.id.ll_tag_two, "field 'llTagTwo' and method 'OnClick'");
        target.llTagTwo = finder.castView(view, R.id.ll_tag_two, "field 'llTagTwo'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_course_tag_two, "field 'ivCourseTagTwo'");
        target.ivCourseTagTwo = finder.castView(view, R.id.iv_course_tag_two, "field 'ivCourseTagTwo'");
        view = finder.findRequiredView(source, R.id.tv_course_tag_two, "field 'tvCourseTagTwo'");
        target.tvCourseTagTwo = finder.castView(view, R.id.tv_course_tag_two, "field 'tvCourseTagTwo'");
        // Same wiring as the first two tag containers, for the third tag slot.
        view = finder.findRequiredView(source, R.id.ll_tag_three, "field 'llTarThree' and method 'OnClick'");
        target.llTarThree = finder.castView(view, R.id.ll_tag_three, "field 'llTarThree'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_course_tag_three, "field 'ivCourseTagThree'");
        target.ivCourseTagThree = finder.castView(view, R.id.iv_course_tag_three, "field 'ivCourseTagThree'");
        view = finder.findRequiredView(source, R.id.tv_course_tag_three, "field 'tvCourseTagThree'");
        target.tvCourseTagThree = finder.castView(view, R.id.tv_course_tag_three, "field 'tvCourseTagThree'");
        view = finder.findRequiredView(source, R.id.tv_keep_number, "field 'tvKeepNumber'");
        target.tvKeepNumber = finder.castView(view, R.id.tv_keep_number, "field 'tvKeepNumber'");
        view = finder.findRequiredView(source, R.id.tv_look_number, "field 'tvLookNumber'");
        target.tvLookNumber = finder.castView(view, R.id.tv_look_number, "field 'tvLookNumber'");
        view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
        target.ivAlbum = finder.castView(view, R.id.iv_album, "field 'ivAlbum'");
        // llTeacherHonor is bound like the other containers but gets no click listener.
        view = finder.findRequiredView(source, R.id.ll_teacher_honor, "field 'llTeacherHonor'");
        target.llTeacherHonor = finder.castView(view, R.id.ll_teacher_honor, "field 'llTeacherHonor'");
    }

    /**
     * Nulls exactly the fields assigned in bind; any use of them after this throws a
     * NullPointerException until bind runs again.
     */
    @Override public void unbind(T target) {
        target.ivPicture = null;
        target.tvCourseTime = null;
        target.tvCourseItemTitle = null;
        target.tvCourseTeacherName = null;
        target.tvTeacherHoner = null;
        target.llTagOne = null;
        target.ivCourseTagOne = null;
        target.tvCourseTagOne = null;
        target.llTagTwo = null;
        target.ivCourseTagTwo = null;
        target.tvCourseTagTwo = null;
        target.llTarThree = null;
        target.ivCourseTagThree = null;
        target.tvCourseTagThree = null;
        target.tvKeepNumber = null;
        target.tvLookNumber = null;
        target.ivAlbum = null;
        target.llTeacherHonor = null;
    }
}
