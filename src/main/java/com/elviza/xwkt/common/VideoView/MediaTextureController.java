package com.elviza.xwkt.common.VideoView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elviza.xwkt.R;

/**
 * Controller of the full-screen video (video_texture_controller): back button and course name on
 * top; play/pause, seek bar, current and total time and the leave-full-screen button below. It
 * shows over the whole anchor video view and hides itself as the inline controller does.
 */
public class MediaTextureController extends com.elviza.xwkt.Unit.MediaController {

    /** back: leave full screen. PlayPause: "1" to play, "0" to pause. */
    public interface Callback {
        void back();

        void PlayPause(String status);
    }

    public MediaTextureController(Context context, String courseName, final Callback callback) {
        super(context, R.layout.video_texture_controller, new int[]{R.id.iv_play_pause, R.id.tv_video_texture_star_time,
                R.id.tv_video_texture_total_time, R.id.video_texture_skb_Progress}, new com.elviza.xwkt.Unit.MediaController.Callback() {
            @Override
            public void Click(String message) {
            }

            @Override
            public void PlayPause(String status) {
                callback.PlayPause(status);
            }
        });
        ((TextView) findViewById(R.id.tx_video_texture_title)).setText(courseName);
        OnClickListener backListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                callback.back();
            }
        };
        findViewById(R.id.iv_video_texture_back).setOnClickListener(backListener);
        findViewById(R.id.iv_video_texture_full_screen).setOnClickListener(backListener);
    }

    @Override
    protected int windowHeight() {
        return mAnchor.getHeight();
    }
}
