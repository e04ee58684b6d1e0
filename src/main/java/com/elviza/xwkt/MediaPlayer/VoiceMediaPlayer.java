/*
 * Plays one course's audio at a time through one MediaPlayer, announces play or pause under
 * MEDIA_PLAYER_CHANGE_STATUS and feeds buffering and progress to a VoiceMediaPlayerListener. A
 * Timer task scheduled in the constructor checks once a second whether audio is playing; if so, it
 * sends a message to handleProgress, whose handleMessage reads position and duration and calls
 * updateSeekBar. playUrl resumes when courseId matches; otherwise it resets, prepares and starts
 * the new source. stop releases the player, cancels the timer and queued ticks and clears
 * instance, so the next getInstance builds a new object.
 */
package com.elviza.xwkt.MediaPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceMediaPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    public MediaPlayer mediaPlayer;
    public int courseId = 0;
    /**
     * Called from onBufferingUpdate and handleProgress with no null check, so setListener must run
     * before playback starts.
     */
    protected VoiceMediaPlayerListener mVoiceMediaPlayerListener;
    private Timer mTimer ;
    private final int MEDIA_PLAYER_PLAY = 0;
    private final int MEDIA_PLAYER_PAUSE = 1;
    private static VoiceMediaPlayer instance = null;
    /**
     * 唯一实例
     */
    public static synchronized VoiceMediaPlayer getInstance() {
        if (instance == null) {
            instance = new VoiceMediaPlayer();
        }
        return instance;
    }
    public VoiceMediaPlayer() {
        ///定时器
        mTimer = new Timer();
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
        }catch (Exception e){
            Log.e("mediaPlayer", "error", e);
        }
        ///定时器
        mTimer.schedule(mTimerTask,0,1000);
    }

    public void setListener(VoiceMediaPlayer.VoiceMediaPlayerListener listener){
        mVoiceMediaPlayerListener = listener;
    }

    public void play() {
        mediaPlayer.start();
        updateAnimation(MEDIA_PLAYER_PLAY);
    }

    public void playUrl(String videoUrl, int courseId) {
        if(this.courseId == courseId){
            this.play();
        }
        else{
            this.courseId = 0;
            try{
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(videoUrl);
                this.mediaPlayer.prepare();
                // prepare() blocks until the source is ready, so start() can follow directly.
                this.mediaPlayer.start();
                // Only a loaded course counts as loaded: after a failure the next playUrl loads again.
                this.courseId = courseId;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            updateAnimation(MEDIA_PLAYER_PLAY);
        }
    }

    public void pause(){
        mediaPlayer.pause();
        updateAnimation(MEDIA_PLAYER_PAUSE);
    }

    public synchronized void stop()
    {
        if(this.mediaPlayer!=null)
        {
            // The pause status is posted first, while the player still exists. release() then
            // frees the player and the field is nulled, so this object cannot play again.
            updateAnimation(MEDIA_PLAYER_PAUSE);
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            mTimerTask.cancel();
            mTimer.cancel();
            // Drops progress ticks already queued, which would otherwise read the nulled
            // mediaPlayer in handleMessage.
            handleProgress.removeMessages(0);
            this.courseId = 0;
            instance = null;
        }
    }

    public boolean courseIsPlay(int courseId){
        return this.courseId == courseId ? (this.mediaPlayer == null || this.mediaPlayer.isPlaying() ? true : false) : false;
    }

    // 显示播放或暂停图标
    public int showPlayOrPause(boolean isPlay) {
        return isPlay ? R.mipmap.detail_pause : R.mipmap.detail_play;
    }

    // Implement MediaPlayer.OnPreparedListener
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion posts MEDIA_PLAYER_PLAYING with "1" in addition to the pause status.
        HANotificationCenter.getInstance().postNotification("MEDIA_PLAYER_PLAYING", "1");
        updateAnimation(MEDIA_PLAYER_PAUSE);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        // bufferingProgress is the percentage, 0 to 100, of the content buffered so far.
        mVoiceMediaPlayerListener.bufferingProgress(bufferingProgress);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    ///更新动画状态
    private void updateAnimation(int type){
        switch(type){
            case MEDIA_PLAYER_PLAY:
                HANotificationCenter.getInstance().postNotification("MEDIA_PLAYER_CHANGE_STATUS", "play");
                break;
            case MEDIA_PLAYER_PAUSE:
                HANotificationCenter.getInstance().postNotification("MEDIA_PLAYER_CHANGE_STATUS", "pause");
                break;
            default:
                break;
        }
    }

    public interface VoiceMediaPlayerListener{
        /**
         * position and duration come from getCurrentPosition and getDuration, both in
         * milliseconds.
         */
        public void updateSeekBar(int position, int duration);
        public void bufferingProgress(int progrss);
    }

    /**
     * Field initializers run before the constructor body, so this task already exists when the
     * constructor schedules it. It runs at once and then every 1000 ms on the Timer's own thread.
     */
    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            try{
                // Exceptions are caught so that a throwing task cannot end the Timer thread. The check
                // and the post hold the lock stop() takes, so no tick is posted after stop().
                synchronized (VoiceMediaPlayer.this) {
                    if(  mediaPlayer.isPlaying()) {
                        handleProgress.sendEmptyMessage(0);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Created with no Looper argument, so it belongs to the thread that constructs this object,
     * and that thread must have a Looper. Ticks sent from the Timer thread are handled there.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {

            int position =mediaPlayer.getCurrentPosition();
            int duration= mediaPlayer.getDuration();
            // getDuration gives -1 when no duration is known, so such ticks are skipped rather
            // than passed to updateSeekBar.
            if (duration > 0) {
                mVoiceMediaPlayerListener.updateSeekBar(position, duration);
            }
        };
    };


}
