/*
 * Shows a course description as HTML in a WebView, under a title bar with a back button and a
 * play-status animation. newInstance stores the HTML in the arguments. onCreate reads it back,
 * takes the VoiceMediaPlayer instance and subscribes to "MEDIA_PLAYER_CHANGE_STATUS"
 * notifications. onCreateView inflates the layout, binds the views and calls initTitle, which sets
 * the starting animation frame from the player's state and loads the HTML. Later play and pause
 * notifications start or reset the animation, and tapping it opens the course detail for the
 * player's courseId.
 */
package com.elviza.xwkt.Course;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.R;

public class MoreDescriptionFragment extends BaseFragment {

    /**
     * These fields are package-visible because the ViewBinder in this package assigns them, and
     * they stay null until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.iv_play_animation) ImageView ivPlayAnimation;
    @Bind(R.id.tx_title) TextView tvTitle;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.wb_course_detail) WebView wbCourseDetail;
    /**
     * Reassigned whenever the image is set again, so it always refers to the drawable currently
     * shown in ivPlayAnimation.
     */
    private AnimationDrawable animationDrawable ;
    private VoiceMediaPlayer voiceMediaPlayer;

    String html_text;
    /**
     * Passing the HTML through a Bundle keeps it in the arguments, which Android restores when it
     * recreates the fragment.
     */
    public static MoreDescriptionFragment newInstance(String html_text) {

        Bundle args = new Bundle();
        args.putString("html_text",html_text);
        MoreDescriptionFragment fragment = new MoreDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();

        // getArguments is non-null only when the fragment was built with newInstance or given
        // arguments another way.
        html_text = getArguments().getString("html_text");
        // The listener field's initializer runs at construction, so it is already set when it is
        // registered here.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_description, container, false);
        // Must come before initTitle, which dereferences tvTitle, ivBack, ivPlayAnimation and
        // wbCourseDetail.
        ButterKnife.bind(this, view);
        initTitle();
        return view;
    }
    public void initTitle(){
        tvTitle.setText("课程介绍");
        ivBack.setImageResource(R.mipmap.back);

        // A courseId of 0 leaves the indicator as the layout declares it; any other value makes it
        // visible.
        if (voiceMediaPlayer.courseId != 0){
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            // The cast requires anim_play to be an animation-list drawable. Rewinding to frame 0
            // and stopping, then starting only while the player is playing, makes a paused player
            // show a still first frame.
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }

        wbCourseDetail.loadData(html_text, "text/html; charset=UTF-8", null);//这种写法可以正确解码
        WebSettings webSettings = wbCourseDetail.getSettings();
        // Together with overview mode, the wide viewport lets the page lay out at its own width
        // and then zoom out to fit the WebView.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * The status comes from params.toString, so only the exact strings "play" and "pause" have an
     * effect and any other value is ignored.
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status = params.toString();
            Log.e("输出信息",params+"+++++++++++++++++++++++++++");
            if (status.equals("play")){
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }
            else if (status.equals("pause")){
                // On pause the visibility is left as it is; only the animation is rewound to frame
                // 0 and stopped.
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };


    @OnClick({R.id.iv_back,R.id.iv_play_animation})
    public void onClick(View view){
        // Both bound views route here through the ViewBinder, so the tapped view is matched
        // against the two fields.
        if (view.equals(ivBack)){
            popFragment();
        }else if (view.equals(ivPlayAnimation)){
            // Opens the detail for the course that the media player holds when the tap happens.
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }
    }
}
