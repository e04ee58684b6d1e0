/*
 * Lists a teacher's other courses in a pull-to-refresh list with a back button and a play-state
 * icon. newInstance stores the teacher id in the fragment arguments, and onCreate reads it back.
 * requireListModel uses that id to build the model, so onCreate must run before the view is
 * created. The icon shows the shared voice player's state when the view is built and follows
 * "QUESTION_PLAYER_CHANGE_STATUS" notifications after that. Row and tag taps push detail or tag
 * fragments, and a teacher-name tap opens the question page.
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
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.HistoryCoursesModel;
import com.elviza.xwkt.Question.ASKFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.CourseViewHolder;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;

public class MoreCourseFragment extends BaseListViewFragment<HistoryCoursesModel, CourseViewHolder> implements CoureViewHolderListener {

    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    private int teacher_id;

    private AnimationDrawable animationDrawable;

    private VoiceMediaPlayer voiceMediaPlayer;

    /**
     * The id goes into the arguments Bundle, so the framework restores it if it recreates the
     * fragment.
     */
    public static MoreCourseFragment newInstance(int teacher_id) {
        Bundle args = new Bundle();
        MoreCourseFragment fragment = new MoreCourseFragment();
        args.putInt("teacher_id", teacher_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances made through newInstance.
        teacher_id = getArguments().getInt("teacher_id");
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        // This screen listens to a different notification name from the one CourseFragment uses
        // for its play icon.
        HANotificationCenter.getInstance().addNotificationObserver(this, "QUESTION_PLAYER_CHANGE_STATUS", playerAnimationListener, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_course, container, false);
        ButterKnife.bind(this, view);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // A fresh model for teacher_id replaces the adapter's model each time the view is built,
        // before the emptiness check below.
        adapter.listModel = requireListModel();
        if (adapter.listModel.modelItems.size()>0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }

        initTitle();
        return view;
    }

    public void initTitle() {
        tvTitle.setText("更多课程");
        ivBack.setImageResource(R.mipmap.back);

        // A non-zero courseId means the player holds a course. The icon is first reset to its
        // stopped first frame and then animated only if the media player is actually playing.
        if(voiceMediaPlayer.courseId!=0){
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if(voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        if (v.equals(ivBack)) {
            popFragment();
        }
    }

    @Override
    public HistoryCoursesModel requireListModel() {
        return new HistoryCoursesModel(teacher_id);
    }

    @Override
    public CourseViewHolder requireViewHolder() {
        CourseViewHolder viewHolder = new CourseViewHolder();
        viewHolder.setListener(this);
        return viewHolder;
    }

    @Override
    public void onClickListItem(HAModel haModel) {
        CourseModelItem item = (CourseModelItem) haModel;
        // Every row opens a course detail here, whatever its is_album value, unlike the course
        // list screen.
        pushFragment(CourseDetailFragment.newInstance(item.id));
    }

    @Override
    public void onClickOneTar(int id, String title,int status) {
        // Tag clicks always pass 2 as the last argument, whatever status holds.
        pushFragment(TarFragment.newInstance(id,title,2));
    }

    @Override
    public void onClickTwoTar(int id, String title,int status) {
        pushFragment(TarFragment.newInstance(id,title,2));
    }

    @Override
    public void onClickTreeTar(int id, String title,int status) {
        // Same rule as the other tag handlers: status is ignored and 2 is passed.
        pushFragment(TarFragment.newInstance(id,title,2));

    }

    @Override
    public void onTeacherName(String teacher_name, int teacher_id) {
        pushFragment(ASKFragment.newInstance(teacher_id));
    }

    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // "play" shows and animates the icon, "pause" resets it to its first frame and stops
            // it, and other strings change nothing; params must be non-null.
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
