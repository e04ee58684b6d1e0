// Stand-in for the video player SDK's PLVideoView: draws no picture, but keeps the path, the play
// state and a position that advances with the clock while playing. A path set starts playing once
// prepared. Preparing reads the media's HLS playlist off the main thread: a finished playlist gives
// the duration (sum of its segments), a live or non-playlist source leaves it 0 (unknown, position
// not capped).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private String path;
    private boolean prepared;
    private boolean playing;
    private long position;   // position at startedAt
    private long startedAt;
    private long duration;
    private View bufferingIndicator;
    private IMediaController controller;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setVideoPath(final String path) {
        this.path = path;
        prepared = false;
        playing = true; // a path set plays once prepared: the inline player gets no start()
        position = 0;
        duration = 0;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                long d;
                try {
                    d = readDuration(path);
                } catch (IOException e) {
                    d = -1;
                }
                final long found = d;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path == PLVideoView.this.path) {
                            onPrepared(found);
                        }
                    }
                });
            }
        }).start();
    }

    private void onPrepared(long found) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
        if (found < 0) {
            Log.e("PLVideoView", "cannot open " + path);
            playing = false;
            return;
        }
        duration = found;
        prepared = true;
        startedAt = SystemClock.uptimeMillis();
        if (controller != null && isShown()) {
            controller.show();
        }
    }

    /** Sum of the segment lengths of a finished HLS playlist in ms; 0 when not known. */
    private static long readDuration(String path) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL(path).openStream(), "UTF-8"));
        try {
            if (!"#EXTM3U".equals(in.readLine())) {
                return 0;
            }
            double seconds = 0;
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    return (long) (seconds * 1000);
                }
            }
            return 0;
        } finally {
            in.close();
        }
    }

    @Override
    public void start() {
        if (duration > 0 && getCurrentPosition() >= duration) {
            position = 0;
        }
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void seekTo(long pos) {
        position = duration > 0 ? Math.min(pos, duration) : pos;
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        long p = position;
        if (playing && prepared) {
            p += SystemClock.uptimeMillis() - startedAt;
        }
        return duration > 0 ? Math.min(p, duration) : p;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing && (duration <= 0 || getCurrentPosition() < duration);
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    // Nothing is drawn, so the aspect ratio changes nothing.
    public void setDisplayAspectRatio(int ratio) {
    }

    /** A tap shows or hides the controller. */
    @Override
    public boolean performClick() {
        if (controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return super.performClick();
    }
}
