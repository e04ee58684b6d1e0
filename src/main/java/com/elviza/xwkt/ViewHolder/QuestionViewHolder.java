/*
 * Renders one row of the question list. getResId supplies the row layout, init binds its views,
 * and onModelToUI copies the current model into them: avatar image, question text, teacher name
 * and honor, price, reply time and listener count. init must run before onModelToUI, because the
 * view fields stay null until ButterKnife.bind fills them. The listener type ties the row to
 * QuestionViewHolderListener.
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
import com.elviza.xwkt.Unit.Unit;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

/*
* 问答中心
* */
public class QuestionViewHolder extends HAListItemViewHolder<QuestionModelItem, QuestionViewHolderListener> {
    /**
     * The fields are package-private, not private, so that the binder class in this package can
     * assign and clear them directly.
     */
    @Bind(R.id.tv_question_content)
    TextView tvContent;
    @Bind(R.id.tv_question_teacher_name)
    TextView tvTeacherName;
    @Bind(R.id.tv_question_honor)
    TextView tvTeacherHonor;
    @Bind(R.id.iv_question_teacher_avatar)
    ImageView ivTeacherAvatar;
    @Bind(R.id.iv_voice_anim)
    ImageView ivVoiceAnim;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_reply_time)
    TextView tvReplyTime;
    @Bind(R.id.tv_listen_times)
    TextView tvListenTime;
    /**
     * Both fields are rebuilt or fetched again on every onModelToUI call rather than once in init.
     */
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;

    @Override
    public int getResId() {
        return R.layout.item_question;
    }

    @Override
    public void init(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each call builds fresh image options: the small avatar is shown when the avatar URL is empty
     * or fails to load, and bitmaps are cached in memory and on disk at RGB_565, two bytes per
     * pixel.
     */
    @Override
    protected void onModelToUI() {
        //头像
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)//强制在缓存中
                .cacheOnDisc(true)//强制在sd卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//使用RGB565去显示
                .build();//构建完成

        imageLoader = ImageLoader.getInstance();
        // The avatar loads asynchronously, so the text fields below are filled before the image
        // appears.
        imageLoader.displayImage(model.avatar, ivTeacherAvatar, displayImageOptions);
        //问题内容
        tvContent.setText(model.question);
        //老师姓名
        tvTeacherName.setText(model.teacher_name);
        //老师寄语
        tvTeacherHonor.setText(model.honor);
        //旁听价格
        tvPrice.setText(String.valueOf(model.listen_price) + "元旁听");
        //回复时间
        Unit unit = new Unit();
        // The reply time is model.duration formatted by Unit.secToTime, and the price above is
        // String.valueOf(listen_price) followed by a fixed suffix; listener_count on the next line
        // is shown as a bare number.
        tvReplyTime.setText(unit.secToTime(model.duration));
        //听过几次
        tvListenTime.setText(String.valueOf(model.listener_count));
    }
}
