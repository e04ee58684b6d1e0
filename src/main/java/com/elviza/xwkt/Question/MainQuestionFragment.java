/*
 * Hosts two question list pages, QuestionFragment and PutQuestionFragment, in a pager switched by
 * two radio buttons, plus an icon that animates while the shared voice player plays. onCreate
 * builds the child fragments once and registers for player status notifications. onCreateView
 * binds the views, attaches the pager adapter, selects the first page and sets the icon from the
 * player's current state. Tapping the icon opens the detail page of the course the player holds.
 */
package com.elviza.xwkt.Question;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.Adapter.MainQuestionPageAdapter;
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainQuestionFragment extends BaseFragment {

    @Bind(R.id.rb_question_new)
    RadioButton rbQuestionNew;
    @Bind(R.id.rb_question_mine)
    RadioButton rbQuestionMine;
    @Bind(R.id.iv_two_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.no_vp)
    NoScrollViewPager noVP;

    private AnimationDrawable animationDrawable;//ImageView形状动画

    private VoiceMediaPlayer voiceMediaPlayer;

    private MainQuestionPageAdapter mainQuestionPageAdapter;
    private QuestionFragment questionFragment;
    private PutQuestionFragment putQuestionFragment;
    /**
     * Built in onCreate rather than onCreateView, so a recreated view gets the same child fragment
     * instances in its new adapter.
     */
    private List<Fragment> fragmentList;

    public static MainQuestionFragment newInstance() {

        return new MainQuestionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentList = new ArrayList<>();
        fragmentList.add(QuestionFragment.newInstance());
        fragmentList.add(PutQuestionFragment.newInstance());
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();

        // The listener below runs for each status posted under this name and switches the icon
        // between animating and a still first frame.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_question, container, false);

        ButterKnife.bind(this, view);

        mainQuestionPageAdapter = new MainQuestionPageAdapter(getChildFragmentManager(), fragmentList);
        noVP.setAdapter(mainQuestionPageAdapter);
        // Going through onClick selects page 0 and unchecks the second button, exactly as a user
        // tap would; it also hides the keyboard.
        onClick(rbQuestionNew);

        initTitle();
        return view;
    }

    public void initTitle(){

        // The icon is set up only when courseId is nonzero; otherwise it keeps the visibility
        // given by the layout.
        if (voiceMediaPlayer.courseId != 0) {
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            // Frame 0 is selected and the animation stopped first, so a paused player shows a
            // still first frame. It starts again only if the player is playing right now.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if(voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
        rbQuestionNew.setChecked(true);
        rbQuestionNew.setText("最新");
        rbQuestionMine.setText("我也问");
    }

    @OnClick({R.id.rb_question_new, R.id.rb_question_mine, R.id.iv_two_play_animation})
    public void onClick(View view) {

        hiddenSystemKeyboard();
        // The buttons are unchecked by hand, so each tab clears the other and exactly one appears
        // selected.
        if (view.equals(rbQuestionNew)){
            noVP.setCurrentItem(0);
            rbQuestionMine.setChecked(false);
        }else if (view.equals(rbQuestionMine)){
            noVP.setCurrentItem(1);
            rbQuestionNew.setChecked(false);
        }else if (view.equals(ivPlayAnimation)){

            // Opens the detail page of whatever courseId the shared player holds at the moment of
            // the tap.
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }
    }

    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {

            // params must be non-null because toString is called on it. Statuses other than play
            // and pause change nothing.
            String playerStatus = params.toString();

            if (playerStatus.equals("play")){
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }else if (playerStatus.equals("pause")){
                // On pause the icon stays visible but is reset to its first frame and stopped,
                // unlike play, which also makes it visible.
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };
}
