/*
 * Binds one course review row from item_comment: the reviewer's avatar, nickname, star rating,
 * time and text from a CommentItemModel. init runs once for each inflated row to find the views
 * and build the image options, and onModelToUI runs on every bind and copies the model's fields
 * into those views.
 */
package com.elviza.xwkt.ViewHolder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midera.HAListView.HAListItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elviza.xwkt.Model.CommentItemModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;

/*
* 课程点评
* */
public class CommentViewHolder extends HAListItemViewHolder<CommentItemModel, CoureViewHolderListener> {
    private ImageView ivAvatar;
    private TextView tvName;
    private RatingBar rbRating;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * Built once per holder in init and reused for every avatar this row shows.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    public int getResId() {
        return R.layout.item_comment;
    }

    @Override
    public void init(View itemView) {
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_comment_avatar);
        tvName = (TextView) itemView.findViewById(R.id.tv_comment_name);
        rbRating = (RatingBar) itemView.findViewById(R.id.rb_comment_rating);
        tvTime = (TextView) itemView.findViewById(R.id.tv_comment_time);
        tvContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
        // Missing or failed avatars fall back to the small default avatar; RGB_565 uses two bytes
        // per pixel instead of ARGB_8888's four, and loaded images are cached in memory and on
        // disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void onModelToUI() {
        // model is set by the adapter before this runs, so it always holds the current row's data.
        ImageLoader.getInstance().displayImage(model.avatar, ivAvatar, displayImageOptions);
        tvName.setText(model.nick_name);
        rbRating.setRating(model.score);
        tvTime.setText(model.time);
        tvContent.setText(model.content);
    }
}
