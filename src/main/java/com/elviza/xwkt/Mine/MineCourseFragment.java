/*
 * Lists the user's courses in a pull-to-refresh view, with a title-bar play icon tied to the
 * shared voice player. onCreate takes the player singleton and subscribes to its status
 * broadcasts. onCreateView binds the views, fills the list from rows already held or from a new
 * request, and then sets up the title. Tapping a row opens either a single course or an album,
 * chosen by its is_album flag. Tapping the play icon opens the current course, or shows a toast if
 * none is loaded.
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
import android.widget.Toast;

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
import com.elviza.xwkt.Course.TarFragment;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.MineCourseModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.CourseViewHolder;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;

public class MineCourseFragment extends BaseListViewFragment<MineCourseModel, CourseViewHolder>
                               implements CoureViewHolderListener,HAHttpTaskExecutor.HAHttpTaskCompletedListener{
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;

    /**
     * Refreshed after every setImageResource call, since each call installs a new drawable
     * instance.
     */
    private AnimationDrawable animationDrawable;
    private VoiceMediaPlayer voiceMediaPlayer;

    public static MineCourseFragment newInstance()
    {
        Bundle args = new Bundle();
        MineCourseFragment fragment = new MineCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        voiceMediaPlayer=VoiceMediaPlayer.getInstance();
        // The listener is a field initialised when the object is built, so it exists before this
        // registration.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_course, container, false);
        ButterKnife.bind(this, view);

        emptyIndicator = (LinearLayout) view.findViewById(R.id.empty_indicator);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Rows kept from an earlier view only need redrawing. An empty adapter triggers the
        // spinner and a forced refresh.
        if (adapter.listModel.modelItems.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }
        initTitle();
        // Cached data is requested after the network refresh has begun, with this fragment passed
        // as the receiver.
        getCacheData(this);
        return view;
    }
    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {

    }
    public void initTitle(){
        // The icon is set up only when the player has a course (courseId not 0). It is frozen on
        // frame 0 and animates only while audio is actually playing.
        if (voiceMediaPlayer.courseId!=0){
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable=(AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
        // The title text and back image are set on every view build, whether or not the player
        // branch ran.
        tvTitle.setText("课程");
        ivBack.setImageResource(R.mipmap.back);
    }

    @OnClick({R.id.iv_back,R.id.iv_play_animation})
    public void onClick(View view) {
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(ivPlayAnimation)) {
            // courseId 0 means no course is loaded, so a short toast is shown instead of opening
            // an empty detail page.
            if (VoiceMediaPlayer.getInstance().courseId==0){
                Toast.makeText(getContext(),"没有课程播放",Toast.LENGTH_SHORT).show();
            }else {
                pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
            }

        }

    }

    @Override
    public MineCourseModel requireListModel() {
        return new MineCourseModel();
    }

    @Override
    public CourseViewHolder requireViewHolder()
    {
        CourseViewHolder viewHolder = new CourseViewHolder();
        viewHolder.setListener(this);
        return viewHolder;
    }
    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task)
    {
        super.onHAHttpTaskFailedFilterExecute(task);

    }

    @Override
    public void onClickListItem(HAModel model)
    {
        // Rows must be CourseModelItem or the cast throws.
        CourseModelItem modelItem = (CourseModelItem)model;
        // is_album 0 opens one course and 1 opens the album list, passing its title and the fixed
        // value 1. Any other value does nothing.
        if (modelItem.is_album == 0)
        {
            pushFragment(CourseDetailFragment.newInstance(modelItem.id));
        }else if (modelItem.is_album == 1)
            pushFragment(TarFragment.newInstance(modelItem.id, modelItem.title, 1));
    }
    /**
     * This callback and the other tag and teacher callbacks below are required by the row listener
     * but do nothing on this screen.
     */
    @Override
    public void onClickOneTar(int id, String name, int status)
    {

    }
    @Override
    public void onTeacherName(String name, int teacher_id)
    {

    }
    @Override
    public void onClickTwoTar(int id, String name, int status)
    {

    }

    @Override
    public void onClickTreeTar(int id, String name, int status) {

    }

    /**
     * Reacts to "MEDIA_PLAYER_CHANGE_STATUS" broadcasts, and params must be non-null. "play" shows
     * and starts the icon, and "pause" rewinds it to frame 0 and stops it without hiding it. Other
     * strings are ignored.
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status=params.toString();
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
