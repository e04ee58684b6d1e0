/*
 * Shows a pull-to-refresh list of listened questions on top of the base list fragment, from which
 * listView, adapter, refreshData and getCacheData are inherited. The base class gets its list
 * model and row holders through requireListModel and requireViewHolder, and a row tap opens the
 * question detail. A play indicator in the title bar mirrors the shared voice player. initTitle
 * sets it from the player's current state, and later MEDIA_PLAYER_CHANGE_STATUS notifications
 * start or stop its animation.
 */
package com.elviza.xwkt.Mine;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAModel.HAModel;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.MineListenModel;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.Question.QuestionDetailFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.QuestionViewHolder;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

/**
 * description：我的收听
 */
public class MineListenFragment
        extends BaseListViewFragment<MineListenModel, QuestionViewHolder>
        implements QuestionViewHolderListener, HAHttpTaskExecutor.HAHttpTaskCompletedListener {

    @Bind(R.id.tx_title)
    TextView tvTitle;           //标题
    @Bind(R.id.iv_back)
    ImageView ivBack;           //返回
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;  //播放
    /**
     * Current frame animation of ivPlayAnimation. It is fetched again each time the image resource
     * is set, because setImageResource installs a new drawable.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Shared player from getInstance. A courseId of 0 leaves the indicator untouched in initTitle.
     */
    private VoiceMediaPlayer voiceMediaPlayer;

    public static MineListenFragment newInstance() {
        Bundle args = new Bundle();
        MineListenFragment fragment = new MineListenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_ask, container, false);
        ButterKnife.bind(this, rootView);

        emptyIndicator = (LinearLayout) rootView.findViewById(R.id.empty_indicator);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // When the adapter already holds items, the list is only redrawn. Otherwise the refresh
        // spinner is shown and a full refresh starts.
        if (adapter.listModel.modelItems.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }
        initTitle();
        getCacheData(this);
        return rootView;
    }

    public void initTitle() {

        // Resets the animation to frame 0 and stops it before checking the player, so a paused
        // player shows a still first frame. The animation runs only while mediaPlayer reports
        // playing, and mediaPlayer must be non-null whenever courseId is non-zero.
        if(voiceMediaPlayer.courseId !=0)
        {
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()) {
                animationDrawable.start();
            }
        }

        tvTitle.setText("收听");
        ivBack.setImageResource(R.mipmap.back);
    }

    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {

    }

    /**
     * Both filter callbacks only defer to the base class implementation.
     */
    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskSucceededFilterExecute(task);
    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskFailedFilterExecute(task);
    }

    @OnClick({R.id.iv_back, R.id.iv_play_animation})
    public void onClick(View view) {
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(ivPlayAnimation)) {
            // Opens the detail of whichever course the shared player currently holds.
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));

        }

    }

    /**
     * Factory hooks the base class calls to create the list model and each row holder. Every
     * holder reports its taps back to this fragment.
     */
    @Override
    public MineListenModel requireListModel() {
        return new MineListenModel();
    }

    @Override
    public QuestionViewHolder requireViewHolder() {
        QuestionViewHolder viewholder = new QuestionViewHolder();
        viewholder.setListener(this);
        return viewholder;
    }

    @Override
    public void onClickSummary(QuestionModelItem modelItem) {

    }

    @Override
    public void onClickListItem(HAModel model) {

        // The cast assumes each row model is a QuestionModelItem; the detail screen is opened by
        // that item's id.
        QuestionModelItem modelItem = (QuestionModelItem) model;
        pushFragment(QuestionDetailFragment.newInstance(modelItem.id));

    }

    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {

            // params is read through toString. "play" shows the indicator and starts it. "pause"
            // rewinds it to frame 0 and stops it without changing visibility. Any other value is
            // ignored. The AnimationDrawable cast relies on anim_play being a frame animation.
            String status = params.toString();

            if (status.equals("play")) {
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            } else if (status.equals("pause")) {
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };
}
