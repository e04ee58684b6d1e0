/*
 * Fills one discussion row from a DiscussListModelItem: author name, avatar, date line, subject,
 * summary, and the like and reply counts. init binds the widgets and prepares the avatar image
 * options and loader. onModelToUI depends on that setup and writes the current model into the
 * widgets.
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
import com.elviza.xwkt.Model.DiscussListModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolderListener.DiscussListViewHolderListener;

public class DiscussListViewHolder extends HAListItemViewHolder<DiscussListModel.DiscussListModelItem, DiscussListViewHolderListener> {

    private ImageLoader imageLoader;

    private DisplayImageOptions displayImageOptions;

    @Bind(R.id.tv_name) TextView tvName;

    /**
     * Display name worked out in onModelToUI; it is kept as a field but read only within that
     * method.
     */
    String name;

    @Bind(R.id.iv_avatar) ImageView ivAvatar;

    @Bind(R.id.tv_position_time) TextView tvPositionAndTime;

    @Bind(R.id.tv_title) TextView tvTitle;

    @Bind(R.id.tv_content) TextView tvContent;

    @Bind(R.id.tv_praise_number) TextView tvPraiseNumber;

    @Bind(R.id.tv_comment_number) TextView tvCommentNumber;

    @Bind(R.id.tv_rl_share_number) TextView tvShareNumber;

    @Override
    public int getResId() {
        return R.layout.list_item_discuss;
    }

    @Override
    public void init(View convertView) {
        ButterKnife.bind(this, convertView);
        // The options are built once per holder here and reused for every model it shows. A
        // missing or failed avatar falls back to the small default avatar.
        displayImageOptions=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader=ImageLoader.getInstance();

    }

    @Override
    protected void onModelToUI() {
        // An empty author string is replaced by a fixed member label. The author must be non-null,
        // because equals is called on it.
        if (model.author.equals("")){
            name="洗碗课堂会员";
        }else {
            name=model.author;
        }

        imageLoader.displayImage(model.avatar,ivAvatar,displayImageOptions);
        tvName.setText(name);
        tvPositionAndTime.setText(model.dateline);
        tvTitle.setText(model.subject);
        tvContent.setText(model.summary);
        tvPraiseNumber.setText(String.valueOf(model.likes));
        tvCommentNumber.setText(String.valueOf(model.replies));
        // The share count is a fixed "0" and is not read from the model.
        tvShareNumber.setText("0");
    }

}
