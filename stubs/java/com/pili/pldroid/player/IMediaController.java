// Stand-in for the video player SDK's IMediaController: what a playback controller implements to be
// given to PLVideoView/PLVideoTextureView.setMediaController, and the player control it gets back.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    /** Called by setMediaController with the video view that the controller drives. */
    void setMediaPlayer(MediaPlayerControl player);

    /** Called by setMediaController with the video view the controller shows itself over. */
    void setAnchorView(View view);

    void show();

    void hide();

    boolean isShowing();

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();
    }
}
