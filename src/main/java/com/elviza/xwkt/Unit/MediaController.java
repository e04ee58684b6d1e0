/*
 * Implements the player library's IMediaController interface. setMediaPlayer and setAnchorView
 * must both be called before show, because show reads mAnchor and mWindow and the click and seek
 * listeners read mPlayer. show places the bar in a PopupWindow at the anchor's screen position and
 * starts a progress task that runs once a second. Both the hide task and a tap on the bar stop it.
 * Play/pause and full screen go to the Callback rather than to the player, while seek bar drags
 * call seekTo directly.
 */
package com.elviza.xwkt.Unit;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elviza.xwkt.R;
import com.pili.pldroid.player.IMediaController;

/**
 * Control bar of the inline video (video_view_controller): play/pause, seek bar, current and total
 * time, full-screen button. It shows in mWindow over the anchor video view and hides itself after
 * SHOW_TIMEOUT ms.
 */
public class MediaController extends FrameLayout implements IMediaController {
    private static final int SHOW_TIMEOUT = 3000;

    /** Click: the full-screen button. PlayPause: "1" to play, "0" to pause. */
    public interface Callback {
        void Click(String message);

        void PlayPause(String status);
    }

    public ImageView mPlayPause;
    /** True while the video is paused (the button shows play). */
    public boolean mPlayPauseStatus = true;
    /** Made by setAnchorView. */
    public PopupWindow mWindow;

    private final Callback mCallback;
    private final SeekBar mProgress;
    private final TextView mCurrentTime, mEndTime;
    /**
     * Bound to the Looper of the thread that creates the controller. Both tasks run there, so
     * their view updates stay on the main thread when the controller is built on it.
     */
    private final Handler mHandler = new Handler();
    private final Unit mUnit = new Unit();
    private MediaPlayerControl mPlayer;
    protected View mAnchor;
    private boolean mDragging;

    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself every second until hide removes it. While the user drags, it skips the update
     * so the thumb is not pulled back.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                setProgress();
            }
            mHandler.postDelayed(mProgressTask, 1000);
        }
    };

    /**
     * Only this constructor wires the full-screen button. The bar hides before the callback
     * receives "full_screen".
     */
    public MediaController(Context context, final Callback callback) {
        this(context, R.layout.video_view_controller, new int[]{R.id.iv_video_play_pause, R.id.tv_video_star_time,
                R.id.tv_video_total_time, R.id.video_skb_Progress}, callback);
        findViewById(R.id.iv_video_full_screen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                callback.Click("full_screen");
            }
        });
    }

    /** A controller on another layout; ids: play/pause, current time, total time, seek bar. */
    protected MediaController(Context context, int layout, int[] ids, Callback callback) {
        super(context);
        mCallback = callback;
        LayoutInflater.from(context).inflate(layout, this);
        mPlayPause = (ImageView) findViewById(ids[0]);
        mCurrentTime = (TextView) findViewById(ids[1]);
        mEndTime = (TextView) findViewById(ids[2]);
        mProgress = (SeekBar) findViewById(ids[3]);
        mProgress.setMax(1000);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the opposite of the current state: "0" (pause) while playing, "1" (play)
                // while paused. The callback's owner must change the player, and the icon follows
                // once isPlaying changes.
                mCallback.PlayPause(mPlayer.isPlaying() ? "0" : "1");
                updatePausePlay();
                show();
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps thousandths to a time: a 60000 ms video at progress 250 seeks to 15000
                    // ms.
                    long position = mPlayer.getDuration() * progress / 1000;
                    mPlayer.seekTo(position);
                    mCurrentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the auto-hide so the bar stays up while the thumb is held.
                // onStopTrackingTouch restarts the countdown through show.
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
        // A new PopupWindow is made for each anchor, with this view as its content. A null
        // background leaves only the bar's own layout drawn.
        mWindow = new PopupWindow(view.getContext());
        mWindow.setContentView(this);
        mWindow.setBackgroundDrawable(null);
    }

    /** Shows the bar over the anchor for SHOW_TIMEOUT ms. */
    @Override
    public void show() {
        // The window is positioned only when it is not already up. A repeated show just refreshes
        // the icon and restarts the 3000 ms hide countdown.
        if (!isShowing()) {
            int[] location = new int[2];
            mAnchor.getLocationOnScreen(location);
            mWindow.setWidth(mAnchor.getWidth());
            mWindow.setHeight(windowHeight());
            mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], location[1]);
            mHandler.post(mProgressTask);
        }
        updatePausePlay();
        mHandler.removeCallbacks(mHideTask);
        mHandler.postDelayed(mHideTask, SHOW_TIMEOUT);
    }

    /** The bar's height: as its content. */
    protected int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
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

    /** A tap on the bar's empty area (over the video) hides it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch on the bar, so none reaches the video below it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    private void updatePausePlay() {
        mPlayPauseStatus = !mPlayer.isPlaying();
        mPlayPause.setImageResource(mPlayPauseStatus ? R.mipmap.vedio_play : R.mipmap.vedio_pause);
    }

    private void setProgress() {
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // A zero or negative duration leaves the bar where it is instead of dividing by zero. For
        // example, 30000 ms into 120000 ms gives 250.
        if (duration > 0) {
            mProgress.setProgress((int) (1000 * position / duration));
        }
        mCurrentTime.setText(formatTime(position));
        mEndTime.setText(formatTime(duration));
        updatePausePlay();
    }

    private String formatTime(long ms) {
        // Drops the milliseconds before formatting, so 65400 ms shows as 01:05.
        return mUnit.secToTimes((int) (ms / 1000));
    }
}
