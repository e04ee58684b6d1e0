/*
 * Lists a teacher's past questions in a pull-to-refresh list, with a title bar, a back button and
 * a play-status indicator. newInstance stores teacher_id, and onCreate reads it back, takes the
 * VoiceMediaPlayer instance and subscribes to "QUESTION_PLAYER_CHANGE_STATUS". onCreateView binds
 * the views and connects the list to the adapter. It gives the adapter a HistoryQuestionsModel
 * built from teacher_id and starts a refresh when that model has no items. Rows come from
 * requireViewHolder with this fragment as their listener: tapping a row opens
 * QuestionDetailFragment, and tapping the indicator opens CourseDetailFragment.
 */
package com.elviza.xwkt.Course;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseListViewFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAModel.HAModel;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.HistoryQuestionsModel;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.Question.QuestionDetailFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.QuestionViewHolder;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

public class MoreQuestionFragment extends BaseListViewFragment<HistoryQuestionsModel, QuestionViewHolder> implements QuestionViewHolderListener {

    /**
     * Set in onCreate and read by requireListModel, which therefore only gives the right model
     * once onCreate has run.
     */
    private int teacher_id;

    @Bind(R.id.refresh_indicator) RefreshIndicator refreshIndicator;
    @Bind(R.id.tx_title) TextView tvTitle;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.iv_play_animation) ImageView ivPlayAnimation;
    private VoiceMediaPlayer voiceMediaPlayer;
    private AnimationDrawable animationDrawable ;

    public static MoreQuestionFragment newInstance(int teacher_id) {
        MoreQuestionFragment fragment = new MoreQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("teacher_id",teacher_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacher_id = getArguments().getInt("teacher_id");
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        HANotificationCenter.getInstance().addNotificationObserver(this, "QUESTION_PLAYER_CHANGE_STATUS", playerAnimationListener, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_question, container, false);
        ButterKnife.bind(this, view);
        // listView and adapter come from the base class; this fragment itself serves as the
        // refresh listener.
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Only pulling down from the top triggers a refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // requireListModel builds a new model on each call, so every onCreateView replaces the
        // adapter's model.
        adapter.listModel = requireListModel();

        if (adapter.listModel.modelItems.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // With no items yet, the spinner is shown first and refreshData(true, null) starts
            // loading.
            listView.setRefreshing(true);
            refreshData(true, null);
        }

        initTitle();
        return view;
    }

    public void initTitle(){
        tvTitle.setText("更多问题");
        ivBack.setImageResource(R.mipmap.back);
        // Same rule as elsewhere: a courseId of 0 leaves the indicator as laid out. Otherwise it
        // shows a still first frame, animating only while the player is playing.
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

    @Override
    public HistoryQuestionsModel requireListModel() {
        // Each call returns a fresh model scoped to this fragment's teacher_id.
        return new HistoryQuestionsModel(teacher_id);
    }

    @Override
    public QuestionViewHolder requireViewHolder() {
        QuestionViewHolder viewholder = new QuestionViewHolder();
        // Registering this fragment lets row events such as onClickSummary reach it.
        viewholder.setListener(this);
        return viewholder;
    }


    /**
     * Taps on a row's summary have no effect.
     */
    @Override
    public void onClickSummary(QuestionModelItem modelItem) {

    }

    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // Only the exact strings "play" and "pause" change the indicator. Pause rewinds to
            // frame 0 and stops but keeps the visibility.
            String status = params.toString();
            if (status.equals("play")){
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }
            else if (status.equals("pause")){
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };
    @OnClick({R.id.iv_back,R.id.iv_play_animation})
    public void onClick(View view){
        // Both bound views are routed here, so the tapped view is matched against the two fields.
        if (view.equals(ivBack)){
            popFragment();
        }else if (view.equals(ivPlayAnimation)){
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }
    }

    @Override
    public void onClickListItem(HAModel model) {
        // The cast requires the list's items to be QuestionModelItem; any other HAModel would
        // throw ClassCastException.
        QuestionModelItem questionModelItem = (QuestionModelItem)model;
        pushFragment(QuestionDetailFragment.newInstance(questionModelItem.id));
    }
}
