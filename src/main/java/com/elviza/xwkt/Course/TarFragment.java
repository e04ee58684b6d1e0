/*
 * Shows one tag's course list, with a title bar, a now-playing indicator and rows for buying the
 * album or a membership. newInstance stores the tag id, name and status as arguments. onCreate
 * reads them back and subscribes to player-status and payment-success notifications. onCreateView
 * binds the views, hooks the pull-to-refresh list to the adapter and either shows loaded items or
 * requests the first page. The HTTP success callback stores the prices that later clicks send to
 * the payment screen and decides whether the purchase rows stay visible. Clicks on list items,
 * tags or the indicator push further fragments, including nested instances of this one.
 */
package com.elviza.xwkt.Course;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseListViewFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAModel;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseDetailPayMemberModel;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.TarModel;
import com.elviza.xwkt.Question.ASKFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.CourseViewHolder;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;
import com.elviza.xwkt.wxapi.WXPayFragment;

public class TarFragment extends BaseListViewFragment<TarModel, CourseViewHolder> implements CoureViewHolderListener {
    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;
    @Bind(R.id.ll_tag)
    LinearLayout llTag;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.ll_tar_buy_course_member)
    LinearLayout llTarCourseMember;
    @Bind(R.id.ll_tar_buy_course)
    LinearLayout llTarBuyCourse;
    @Bind(R.id.tv_tar_buy_course)
    TextView tvTarBuyCourse;
    @Bind(R.id.tv_tar_buy_course_price)
    TextView tvTarBuyCoursePrice;
    @Bind(R.id.ll_tar_buy_member)
    LinearLayout llTarBuyMember;
    @Bind(R.id.tv_tar_buy_member)
    TextView tvTarBuyMember;
    @Bind(R.id.tv_tar_buy_member_price)
    TextView tvTarBuyMemberPrice;

    /**
     * Read from arguments. Used to build TarModel and passed as the item id for the album payment.
     */
    private int tar_id;
    private String tar_name;
    /**
     * Read from arguments and only forwarded to TarModel.
     */
    private int status;
    private VoiceMediaPlayer voiceMediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * These four strings are set only by a successful response whose code is 0. vip_price and
     * album_price become the amounts sent to WXPayFragment, and course_status decides whether the
     * purchase rows are shown.
     */
    String vip_id;
    String vip_price;
    String album_price;
    String course_status;
    //设置监听器
    private HANotificationCenter.HANotificationListener wechatPayAlbumListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {

            if ("1".equals(params.toString())){
                llTarCourseMember.setVisibility(View.GONE);
            }
            Log.e("购买专辑支付成功的之后","输出购买专辑的回调"+params.toString());
        }
    };
    private HANotificationCenter.HANotificationListener wechatPayMemberListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {

            // The membership notification carries a CourseDetailPayMemberModel rather than a plain
            // string, so the success flag is read from is_success instead of from params itself.
            CourseDetailPayMemberModel Model = (CourseDetailPayMemberModel) params;
            if ("1".equals(Model.is_success)){
                llTarCourseMember.setVisibility(View.GONE);
            }
            Log.e("会员充值","会员充值的回调显示"+params.toString());
        }
    };
    //监听小图标的变化
    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status = params.toString();
            if (status.equals("play")){
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }else if (status.equals("pause")){
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };

    /**
     * Values go into the arguments Bundle so they survive the system recreating the fragment.
     * onCreate reads them back, which means a fragment built without this method has no arguments
     * to read.
     */
    public static TarFragment newInstance(int tar_id, String Tar_name, int status) {
        TarFragment fragment = new TarFragment();
        Bundle args = new Bundle();
        args.putInt("tar_id", tar_id);
        args.putString("tar_name", Tar_name);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    //创建时需要传递的三个参数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys here must match those written in newInstance. An unmatched int key yields 0 and
        // an unmatched string key yields null.
        tar_id = getArguments().getInt("tar_id");
        tar_name = getArguments().getString("tar_name");
        status = getArguments().getInt("status");
        //方便监听播放器状况
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        // Observers are registered with this as the owner. The notification names must match the
        // strings the player and the payment flow post.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_PAY_SUCCESS_ALBUM", wechatPayAlbumListener, "");
        HANotificationCenter.getInstance().addNotificationObserver(this,"WECHAT_PAY_SUCCESS_MEMBER",wechatPayMemberListener,"");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tar, container, false);
        ButterKnife.bind(this, view);
        //对listview的应用需要在此添加
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // If the freshly built model already holds items, the adapter is just refreshed. Otherwise
        // the pull-to-refresh spinner is shown and the first load is started.
        adapter.listModel = requireListModel();
        if (adapter.listModel.modelItems.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }
        // initTitle runs after ButterKnife.bind because it writes to bound views.
        initTitle();
        return view;
    }

    public void initTitle() {
        tvTitle.setText(tar_name);
        ivBack.setImageResource(R.mipmap.back);
        llTag.setVisibility(View.GONE);
        // A non-zero courseId on the shared player means some course is loaded. The indicator is
        // then shown parked at frame 0 and only animates if playback is running. For example,
        // courseId 12 while paused shows a still first frame.
        if (voiceMediaPlayer.courseId != 0){
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_tar_buy_course, R.id.ll_tar_buy_member, R.id.iv_play_animation})
    public void onClick(View view) {
        // View does not override equals, so this compares identity against the bound fields. That
        // is how one handler serves all four clickable views.
        if (view.equals(ivBack)) {
            popFragment();
        }else if (view.equals(llTarBuyCourse)){
            // Album purchase passes 5, the tag id and album_price. Membership below passes 3 and
            // the logged-in user id, where parseInt throws NumberFormatException if user_id is not
            // numeric.
            pushFragment(WXPayFragment.newInstance(5,tar_name,"购买专辑支付",tar_id,album_price));
        } else if (view.equals(llTarBuyMember)){
            pushFragment(WXPayFragment.newInstance(3,"会员购买","购买会员支付",Integer.parseInt(LoginAccountInfo.getInstance().user_id),vip_price));
        } else if (view.equals(ivPlayAnimation)){
            // Opens the detail page of whatever course the shared player currently holds.
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }

    }

    //listview 的应用模型
    @Override
    public TarModel requireListModel() {
        // Each call builds a new model keyed by this tag's id and status.
        return new TarModel(tar_id, status);
    }

    //listview 的绑定视图模型
    @Override
    public CourseViewHolder requireViewHolder() {
        CourseViewHolder viewHolder = new CourseViewHolder();
        // Registering this fragment routes the holder's tag and teacher-name taps to the callbacks
        // at the end of this class.
        viewHolder.setListener(this);
        return viewHolder;
    }

    //点击item的应用方法
    @Override
    public void onClickListItem(HAModel model) {
        CourseModelItem modelItem = (CourseModelItem) model;
        // An id of 0 is treated as a failed load, so a toast is shown instead of opening a detail
        // page.
        if (modelItem.id == 0) {
            Util.showToast(getContext(), "获取数据失败", true);
        } else {
            pushFragment(CourseDetailFragment.newInstance(modelItem.id));
        }
    }

    //创建回调方法
    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskSucceededFilterExecute(task);
        HttpResult result = (HttpResult) task.result;
        // The tag bar is shown on any successful task, but prices and row visibility change only
        // when code is 0. For example, album_price "9.9" shows "(¥9.9元/节)". A course_status other
        // than "0" or "1" leaves the rows unchanged.
        llTag.setVisibility(View.VISIBLE);
        if (result.code == 0){
            vip_id = result.data.optString("vip_id");
            vip_price = result.data.optString("vip_price");
            album_price = result.data.optString("album_price");
            course_status = result.data.optString("status");
            tvTarBuyCoursePrice.setText("(¥" + album_price + "元/节)");
            tvTarBuyMemberPrice.setText("(¥" + vip_price + "元/年)");
            if ("1".equals(course_status)){
                llTarCourseMember.setVisibility(View.GONE);
            }else if ("0".equals(course_status)){
                llTarCourseMember.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        // After the base failure handling, the user only gets a toast. The prices and the
        // visibility of the purchase rows stay unchanged.
        super.onHAHttpTaskFailedFilterExecute(task);
        Util.showToast(getContext(), "网络请求失败", true);
    }



    /**
     * All three tag levels push another TarFragment, so tapping tags stacks new list screens on
     * top of this one.
     */
    @Override
    public void onClickOneTar(int id, String name, int status) {
        pushFragment(TarFragment.newInstance(id, name, status));
    }

    @Override
    public void onClickTwoTar(int id, String name, int status) {
        pushFragment(TarFragment.newInstance(id, name, status));
    }

    @Override
    public void onClickTreeTar(int id, String name, int status) {
        pushFragment(TarFragment.newInstance(id, name, status));
    }

    /**
     * @param name       老师的名字
     * @param teacher_id 老师的id
     *                   此处的问老师即跳转ASK界面
     */
    @Override
    public void onTeacherName(String name, int teacher_id) {
        // Only teacher_id is used to open the question screen; name is ignored.
        pushFragment(ASKFragment.newInstance(teacher_id));
    }

}
