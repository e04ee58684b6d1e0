/*
 * Shows the user's questions as a pull-to-refresh list and keeps a title-bar play icon in step
 * with the shared voice player. onCreate takes the player singleton and subscribes to its status
 * broadcasts, and onCreateView binds the views, wires the list, and loads data. The play icon's
 * animation is set in initTitle when the view is built, and changed later by
 * playerAnimationListener on each "play" or "pause" broadcast. Tapping a row opens that question's
 * detail. Tapping the play icon opens the course that is playing.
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
import com.elviza.xwkt.Model.MineQuestionModel;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.Question.QuestionDetailFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.QuestionViewHolder;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

public class MineAskFragment extends BaseListViewFragment<MineQuestionModel, QuestionViewHolder>
                             implements QuestionViewHolderListener, HAHttpTaskExecutor.HAHttpTaskCompletedListener{

    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;

    /**
     * Holds the frame animation taken from ivPlayAnimation. It is fetched again after every
     * setImageResource call, because that call replaces the drawable.
     */
    private AnimationDrawable animationDrawable;
    private VoiceMediaPlayer voiceMediaPlayer;

    public static MineAskFragment newInstance()
    {
        Bundle args = new Bundle();
        MineAskFragment fragment = new MineAskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This must run before onCreateView, because initTitle reads voiceMediaPlayer and the
     * broadcasts can touch the icon.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        voiceMediaPlayer=VoiceMediaPlayer.getInstance();
        // The listener field is set when the object is built, so it is already non-null when it is
        // registered here.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);
    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task)
    {
        super.onHAHttpTaskFailedFilterExecute(task);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_ask, container, false);
        // Binding has to come before the listView and adapter calls below, which use the bound
        // views.
        ButterKnife.bind(this, view);

        emptyIndicator = (LinearLayout) view.findViewById(R.id.empty_indicator);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // If the adapter already holds rows, for example when the view is rebuilt after coming
        // back to this screen, it only redraws. With zero rows it shows the spinner and starts a
        // fresh load.
        if (adapter.listModel.modelItems.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }
        initTitle();
        // The cached data is asked for after the live refresh has started, with this fragment as
        // its callback.
        getCacheData(this);
        return view;
    }
    public void initTitle(){
        // A courseId of 0 means nothing is loaded in the player. The icon then keeps whatever
        // visibility the layout gives it.
        if (voiceMediaPlayer.courseId!=0){
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable=(AnimationDrawable) ivPlayAnimation.getDrawable();
            // It is reset to frame 0 and stopped first, so a paused player shows a still icon. It
            // is restarted only if the media player reports it is playing.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
        tvTitle.setText("提问");
        ivBack.setImageResource(R.mipmap.back);
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task)
    {
        super.onHAHttpTaskSucceededFilterExecute(task);

    }
    @OnClick({R.id.iv_back,R.id.iv_play_animation})
    public void onClick(View view) {
        // equals on views compares identity, so the two bound instances are what decide the
        // branch.
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(ivPlayAnimation)) {
            // This opens the player's current courseId at the moment of the tap.
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }

    }
    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {

    }
    @Override
    public MineQuestionModel requireListModel() {
        return new MineQuestionModel();
    }

    @Override
    public QuestionViewHolder requireViewHolder()
    {
        QuestionViewHolder viewholder = new QuestionViewHolder();
        viewholder.setListener(this);
        return viewholder;
    }

    @Override
    public void onClickSummary(QuestionModelItem modelItem)
    {

    }
    @Override
    public void onClickListItem(HAModel model)
    {
        // Rows in this list must be QuestionModelItem. Any other HAModel would fail the cast.
        QuestionModelItem questionModelItem = (QuestionModelItem)model;
        pushFragment(QuestionDetailFragment.newInstance(questionModelItem.id));
    }

    /**
     * This runs for each "MEDIA_PLAYER_CHANGE_STATUS" broadcast. params must be non-null because
     * toString is called on it.
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status=params.toString();
            // "play" makes the icon visible and starts the animation from its current frame.
            if (status.equals("play")){
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable=(AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }else if (status.equals("pause")){
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable=(AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };
}
