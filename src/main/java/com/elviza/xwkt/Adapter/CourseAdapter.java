/*
 * Renders course list rows by filling a recycled ViewHolder with cover image, duration, title,
 * score, play count, teacher name and honor, up to three tag chips and an album marker. Tag clicks
 * go to the Callback given at construction. The cover is loaded through the shared ImageLoader
 * instance, and the duration text comes from Unit.secToTime. Tag visibility and click listeners
 * are set again on each bind, so a reused row does not keep another course's tags.
 */
package com.elviza.xwkt.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.Unit;

import java.util.List;

public class CourseAdapter extends BaseMyAdapter<CourseModelItem> {
    /**
     * Both are reassigned on every getView call rather than set up once.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    /**
     * Must be non-null, because the tag click handlers call it directly.
     */
    private Callback callback;

    /**
     * Each method gets the clicked tag's id and name plus an el_type, which this adapter always
     * passes as 2. Which method runs depends on which of the three slots was tapped.
     */
    public interface Callback {
        void oneTagClick(int tag_id, String tag_name, int el_type);

        void twoTagClick(int tag_id, String tag_name, int el_type);

        void threeTagClick(int tag_id, String tag_name, int el_type);
    }

    public CourseAdapter(Context con, List<CourseModelItem> list, Callback callback) {
        super(con, list);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates item_course and looks up its views once when no row is recycled; a recycled row
        // brings its holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_course, null);
            viewHolder.ivPicture = (ImageView) convertView
                    .findViewById(R.id.iv_course_item_picture);// 封面
            viewHolder.tvCourseTime = (TextView) convertView
                    .findViewById(R.id.tv_course_time);// 课时
            viewHolder.tvCourseItemTitle = (TextView) convertView
                    .findViewById(R.id.tv_course_item_title);// 标题
            viewHolder.llTagOne = (LinearLayout) convertView
                    .findViewById(R.id.ll_tag_one);
            viewHolder.ivTagOne = (ImageView) convertView
                    .findViewById(R.id.iv_course_tag_one);// 标签1 图片
            viewHolder.tvCourseTagOne = (TextView) convertView
                    .findViewById(R.id.tv_course_tag_one);// 标签1文字
            viewHolder.llTagTwo = (LinearLayout) convertView
                    .findViewById(R.id.ll_tag_two);
            viewHolder.ivTagTwo = (ImageView) convertView
                    .findViewById(R.id.iv_course_tag_two);// 标签2 图片
            viewHolder.tvCourseTagTwo = (TextView) convertView
                    .findViewById(R.id.tv_course_tag_two);// 标签2 文字
            viewHolder.llTarThree = (LinearLayout) convertView
                    .findViewById(R.id.ll_tag_three);
            viewHolder.ivTagThree = (ImageView) convertView
                    .findViewById(R.id.iv_course_tag_three);// 标签3 图片
            viewHolder.tvCourseTagThree = (TextView) convertView
                    .findViewById(R.id.tv_course_tag_three);// 标签3 文字
            viewHolder.tvKeepNumber = (TextView) convertView
                    .findViewById(R.id.tv_keep_number);// 评分
            viewHolder.tvLookNumber = (TextView) convertView
                    .findViewById(R.id.tv_look_number);// 学习人数
            viewHolder.tvTeacherName = (TextView) convertView
                    .findViewById(R.id.tv_course_teacher_name);// 老师姓名
            viewHolder.tvhonor = (TextView) convertView
                    .findViewById(R.id.tv_teacher_honor);// 老师头衔
            viewHolder.ivAlbum = (ImageView) convertView
                    .findViewById(R.id.iv_album);//是否专辑

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CourseModelItem courseModelItem = mList.get(position);
        // Falls back to R.mipmap.picture for an empty or failing URI, caches in memory and on
        // disc, and decodes as RGB_565, which uses two bytes per pixel instead of the four of
        // ARGB_8888.
        displayImageOptions = new DisplayImageOptions.Builder()
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.picture)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.picture)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在sd卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // 获取到ImageLoader的实例
        imageLoader = ImageLoader.getInstance();
        // The loader fetches and decodes in the background and sets the bitmap on ivPicture when
        // done, so the row is returned before the cover appears.
        imageLoader.displayImage(courseModelItem.pic_url,
                viewHolder.ivPicture, displayImageOptions);
        Unit unit = new Unit();
        // duration is formatted by Unit.secToTime before display.
        viewHolder.tvCourseTime.setText(unit.secToTime(courseModelItem.duration));
        viewHolder.tvCourseItemTitle.setText(courseModelItem.title);
        // A score of exactly 0.0 is shown as 5; any other value is printed as it is, so 4.5 shows
        // 4.5.
        if (0.0 == courseModelItem.comment_score) {
            viewHolder.tvKeepNumber.setText("5");
        } else {
            viewHolder.tvKeepNumber.setText(String
                    .valueOf(courseModelItem.comment_score));
        }

        viewHolder.tvLookNumber.setText(String
                .valueOf(courseModelItem.play_counts));
        viewHolder.tvTeacherName.setText(courseModelItem.teacher_name);
        viewHolder.tvhonor.setText(courseModelItem.honor);
        // Slots one to three show tags 0, 1 and 2 only when the list is longer than that index.
        // With two tags, slots one and two are visible and slot three is GONE. Tags past the third
        // are not shown, and the list must not be null.
        if (courseModelItem.tarItemModelArrayList.size() > 0) {

            viewHolder.llTagOne.setVisibility(View.VISIBLE);
            viewHolder.ivTagOne.setVisibility(View.VISIBLE);
            viewHolder.tvCourseTagOne
                    .setText(courseModelItem.tarItemModelArrayList.get(0).tag_name);
            viewHolder.ivTagOne.setImageResource(R.mipmap.course_tag);
        } else {
            // Hiding in the else branch matters because a recycled row may still show a tag from a
            // course bound earlier.
            viewHolder.llTagOne.setVisibility(View.GONE);
            viewHolder.ivTagOne.setVisibility(View.GONE);
        }
        if (courseModelItem.tarItemModelArrayList.size() > 1) {
            viewHolder.llTagTwo.setVisibility(View.VISIBLE);
            viewHolder.ivTagTwo.setVisibility(View.VISIBLE);
            viewHolder.tvCourseTagTwo
                    .setText(courseModelItem.tarItemModelArrayList.get(1).tag_name);
            viewHolder.ivTagTwo.setImageResource(R.mipmap.course_tag);
        } else {
            viewHolder.llTagTwo.setVisibility(View.GONE);
            viewHolder.ivTagTwo.setVisibility(View.GONE);
        }
        if (courseModelItem.tarItemModelArrayList.size() > 2) {
            viewHolder.llTarThree.setVisibility(View.VISIBLE);
            viewHolder.ivTagThree.setVisibility(View.VISIBLE);
            viewHolder.tvCourseTagThree
                    .setText(courseModelItem.tarItemModelArrayList.get(2).tag_name);
            viewHolder.ivTagThree.setImageResource(R.mipmap.course_tag);
        } else {
            viewHolder.llTarThree.setVisibility(View.GONE);
            viewHolder.ivTagThree.setVisibility(View.GONE);
        }

        // is_album 1 shows the album icon and 0 hides it; any other value leaves the icon as the
        // recycled row had it.
        if (courseModelItem.is_album == 1) {
            viewHolder.ivAlbum.setVisibility(View.VISIBLE);
            } else if (courseModelItem.is_album == 0) {
             viewHolder.ivAlbum.setVisibility(View.GONE);

        }

        // tag点击
        viewHolder.llTagOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on each bind and capture the final courseModelItem, so a
                // tap reports the course now in this row. get(0) is reached only when the slot is
                // visible, which needs at least one tag.
                callback.oneTagClick(courseModelItem.tarItemModelArrayList.get(0).tag_id, courseModelItem.tarItemModelArrayList.get(0).tag_name, 2);
            }
        });// 标签1
        viewHolder.llTagTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as slot one but for index 1; the slot is visible only with two or more
                // tags.
                callback.twoTagClick(courseModelItem.tarItemModelArrayList.get(1).tag_id, courseModelItem.tarItemModelArrayList.get(1).tag_name, 2);
            }
        });// 标签2
        viewHolder.llTarThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is read at click time, and the slot is shown only when there are at
                // least three tags.
                callback.threeTagClick(courseModelItem.tarItemModelArrayList.get(2).tag_id, courseModelItem.tarItemModelArrayList.get(2).tag_name, 2);
            }
        });// 标签3
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        private ImageView ivPicture, ivTagOne, ivTagTwo, ivTagThree, ivAlbum;
        private TextView tvCourseTime, tvCourseItemTitle, tvCourseTagOne,
                tvCourseTagTwo, tvCourseTagThree, tvKeepNumber, tvLookNumber,
                tvTeacherName, tvhonor;
        private LinearLayout llTagOne, llTagTwo, llTarThree;
    }
}
