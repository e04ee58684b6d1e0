package com.elviza.xwkt.common.VideoView;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.Unit;
import com.pili.pldroid.player.IMediaController;

/**
 * Controller of the full-screen video (video_texture_controller): back button and course name on
 * top; play/pause, seek bar, current and total time and the leave-full-screen button below. It
 * shows in a PopupWindow over the whole anchor video view and hides itself after SHOW_TIMEOUT ms.
 */
public class MediaTextureController extends FrameLayout implements IMediaController {
    private static final int SHOW_TIMEOUT = 3000;

    /** back: leave full screen. PlayPause: "1" to play, "0" to pause. */
    public interface Callback {
        void back();

        void PlayPause(String status);
    }

    private final Callback mCallback;
    private final ImageView mPlayPause;
    private final SeekBar mProgress;
    private final TextView mCurrentTime, mEndTime;
    private final Handler mHandler = new Handler();
    private final Unit mUnit = new Unit();
    private MediaPlayerControl mPlayer;
    private View mAnchor;
    private PopupWindow mWindow;
    private boolean mDragging;

    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                setProgress();
            }
            mHandler.postDelayed(mProgressTask, 1000);
        }
    };

    public MediaTextureController(Context context, String courseName, Callback callback) {
        super(context);
        mCallback = callback;
        LayoutInflater.from(context).inflate(R.layout.video_texture_controller, this);
        ((TextView) findViewById(R.id.tx_video_texture_title)).setText(courseName);
        mPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
        mCurrentTime = (TextView) findViewById(R.id.tv_video_texture_star_time);
        mEndTime = (TextView) findViewById(R.id.tv_video_texture_total_time);
        mProgress = (SeekBar) findViewById(R.id.video_texture_skb_Progress);
        mProgress.setMax(1000);
        OnClickListener backListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mCallback.back();
            }
        };
        findViewById(R.id.iv_video_texture_back).setOnClickListener(backListener);
        findViewById(R.id.iv_video_texture_full_screen).setOnClickListener(backListener);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.PlayPause(mPlayer.isPlaying() ? "0" : "1");
                updatePausePlay();
                show();
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long position = mPlayer.getDuration() * progress / 1000;
                    mPlayer.seekTo(position);
                    mCurrentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                mHandler.removeCallbacks(mHideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void setAnchorView(View view) {
        mAnchor = view;
        mWindow = new PopupWindow(view.getContext());
        mWindow.setContentView(this);
        mWindow.setBackgroundDrawable(null);
    }

    /** Shows the controls over the anchor for SHOW_TIMEOUT ms. */
    @Override
    public void show() {
        if (!isShowing()) {
            int[] location = new int[2];
            mAnchor.getLocationOnScreen(location);
            mWindow.setWidth(mAnchor.getWidth());
            mWindow.setHeight(mAnchor.getHeight());
            mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], location[1]);
            mHandler.post(mProgressTask);
        }
        updatePausePlay();
        mHandler.removeCallbacks(mHideTask);
        mHandler.postDelayed(mHideTask, SHOW_TIMEOUT);
    }

    @Override
    public void hide() {
        mHandler.removeCallbacks(mHideTask);
        mHandler.removeCallbacks(mProgressTask);
        if (isShowing()) {
            mWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /** A tap outside the bars (over the video) hides the controls. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    private void updatePausePlay() {
        mPlayPause.setImageResource(mPlayer.isPlaying() ? R.mipmap.vedio_pause : R.mipmap.vedio_play);
    }

    private void setProgress() {
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            mProgress.setProgress((int) (1000 * position / duration));
        }
        mCurrentTime.setText(formatTime(position));
        mEndTime.setText(formatTime(duration));
        updatePausePlay();
    }

    private String formatTime(long ms) {
        return mUnit.secToTimes((int) (ms / 1000));
    }
}
