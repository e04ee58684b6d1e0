/*
 * Plays the audio for one question at a time through one MediaPlayer and announces play or pause
 * on HANotificationCenter under QUESTION_PLAYER_CHANGE_STATUS. getInstance lazily builds a shared
 * object. playUrl resumes when the id matches question_id; otherwise it resets the player and
 * prepares the new source. pause, stop and track completion post "pause". question_id is the state
 * courseIsPlay checks, and 0 means nothing is loaded.
 */
package com.elviza.xwkt.MediaPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.R;

import java.io.IOException;

public class QuestionMediaPlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer;
    /**
     * The initial value 0 equals any caller id of 0, so playUrl with id 0 goes straight to play()
     * without loading a source.
     */
    public int question_id = 0;
    private final int MEDIA_PLAYER_PLAY = 0;
    private final int MEDIA_PLAYER_PAUSE = 1;
    /**
     * Cleared by stop(), so the next getInstance() builds a new object with a new MediaPlayer.
     */
    private static QuestionMediaPlayer instance = null;
    /**
     * 唯一实例
     */
    public static synchronized QuestionMediaPlayer getInstance() {
        if (instance == null) {
            instance = new QuestionMediaPlayer();
        }
        return instance;
    }
    public QuestionMediaPlayer() {
        // A failure here is only logged and leaves mediaPlayer null.
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    public void play() {
        mediaPlayer.start();
        updateAnimation(MEDIA_PLAYER_PLAY);
    }

    public void playUrl(String videoUrl, int question_id) {
        if(this.question_id == question_id){
            this.play();
        }
        else{
            this.question_id = 0;
            try{
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(videoUrl);
                this.mediaPlayer.prepare();
                // Only a prepared source keeps the id: after a failure the next playUrl loads again.
                this.question_id = question_id;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted whether or not the load above succeeded.
            updateAnimation(MEDIA_PLAYER_PLAY);
        }
    }

    public void pause(){
        mediaPlayer.pause();
        updateAnimation(MEDIA_PLAYER_PAUSE);
    }

    public void stop()
    {
        if(this.mediaPlayer!=null)
        {
            this.mediaPlayer.stop();
            // Resetting the id means a later playUrl with the same id reloads its source instead
            // of resuming.
            this.question_id = 0;
            instance = null;
            updateAnimation(MEDIA_PLAYER_PAUSE);
        }
    }

    public boolean courseIsPlay(int question_id){
        // True only when the id matches and the player is playing; a null player with a matching
        // id also counts as playing. With question_id 5, courseIsPlay(5) while playing gives true
        // and courseIsPlay(7) gives false.
        return this.question_id == question_id ? (this.mediaPlayer == null || this.mediaPlayer.isPlaying() ? true : false) : false;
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
        Log.e("mediaPlayer+++++停止播放", "onCompletion");
        // The end of the track posts pause so listeners switch back to the play state.
        updateAnimation(MEDIA_PLAYER_PAUSE);
    }

    ///更新动画状态
    private void updateAnimation(int type){
        switch(type){
            case MEDIA_PLAYER_PLAY:
                HANotificationCenter.getInstance().postNotification("QUESTION_PLAYER_CHANGE_STATUS", "play");
                break;
            case MEDIA_PLAYER_PAUSE:
                HANotificationCenter.getInstance().postNotification("QUESTION_PLAYER_CHANGE_STATUS", "pause");
                break;
            default:
                break;
        }
    }


}
