/*
 * Builds and fills one page of the home carousel. createView inflates the page layout, prepares
 * the image options and loader, and keeps the picture, title and album-badge views in fields.
 * UpdateUI then shows a GeneralizeListModelItem in those views. UpdateUI depends on createView
 * having already run on the same instance, because until then every field is null.
 */
package com.elviza.xwkt.ViewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elviza.xwkt.Model.GeneralizeListModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.convenientbanner.holder.Holder;

/**
 * 首页轮播图的Holder
 */
public class ShufflingFigureImageHolderView implements Holder<GeneralizeListModelItem> {
    private ImageView ivPicture, ivAlbum;
    private TextView tvTitle;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.list_item_shuffling_figure, null);
        // An empty or failing pic_url shows the error placeholder, and bitmaps are decoded at
        // RGB_565 and cached both in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.image_holder_error)
                .showImageOnFail(R.mipmap.image_holder_error)
                .cacheInMemory(true)//强制在缓存中
                .cacheOnDisc(true)//强制在sd卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//使用RGB565去显示
                .build();//构建完成
        imageLoader = ImageLoader.getInstance();
        ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivAlbum = (ImageView) view.findViewById(R.id.iv_album_banner);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, GeneralizeListModelItem data) {
        // is_album 0 shows only the picture and the title, and 1 also makes the album badge
        // visible. Any other value updates nothing, so the page keeps whatever it showed before.
        if(data.is_album==0){
            imageLoader.displayImage(data.pic_url, ivPicture, displayImageOptions);
            tvTitle.setText(data.title);
        }else if(data.is_album==1){
            ivAlbum.setVisibility(View.VISIBLE);
            imageLoader.displayImage(data.pic_url, ivPicture, displayImageOptions);
            tvTitle.setText(data.title);
        }
    }
}
