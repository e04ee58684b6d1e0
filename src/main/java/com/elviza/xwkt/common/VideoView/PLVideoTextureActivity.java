/*
 * Plays one video full screen and then hands the position where playback stopped back to the
 * caller. onCreate reads path, course_name and play_time from the intent extras, and init attaches
 * a MediaTextureController, starts playback and seeks to play_time. The back key and the
 * controller's back callback both go through backFragment, which pauses the player, stores
 * getCurrentPosition under "plPlayTime" and finishes. PlayPause lets the controller start or pause
 * the player.
 */
package com.elviza.xwkt.common.VideoView;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.elviza.xwkt.Base.BaseActivity;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.Unit;

public class PLVideoTextureActivity extends BaseActivity implements MediaTextureController.Callback {
    private PLVideoTextureView plVideoTextureView;//播放主体
    private String path;//视频地址
    private String course_name;//数据传递过来的课程名字
    private long play_time;//开始播放的位置
    private View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的数据
        Bundle bundle = getIntent().getExtras();
        // Without extras, all three fields keep their defaults, null strings and a play_time of 0,
        // so the later seekTo goes to the start.
        if (bundle != null) {
            path = bundle.getString("path");
            course_name = bundle.getString("course_name");
            play_time = bundle.getLong("play_time");
            Log.e("输出传递过来的数据", course_name + "\n" + play_time);
        }
        setContentView(R.layout.fragemrnt_video_texture);
        //播放器主体
        plVideoTextureView = (PLVideoTextureView) findViewById(R.id.pl_VideoTexture);
        mLoadingView = findViewById(R.id.LoadingView);
        // The loading view is handed to the player as its buffering indicator.
        plVideoTextureView.setBufferingIndicator(mLoadingView);
        init();
    }

    public void init() {
        MediaTextureController mMediaController = new MediaTextureController(getApplicationContext(), course_name, this);
        plVideoTextureView.setMediaController(mMediaController);
        plVideoTextureView.setVideoPath(path);
        // start is called before seekTo, so the jump to play_time happens on a player that is
        // already started.
        plVideoTextureView.start();
        plVideoTextureView.seekTo(play_time);
        //屏幕常亮
        Unit.keepScreenOn(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing in onStop halts playback once the activity leaves the screen, and onDestroy
        // pauses again.
        plVideoTextureView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plVideoTextureView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After backFragment has set the result and called finish, the key event still goes on to
        // super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backFragment();
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回键
    public void backFragment() {
        //暂停播放器
        plVideoTextureView.pause();
        //当前的播放位置
        long plPlayTime = plVideoTextureView.getCurrentPosition();
        //intent意图
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("plPlayTime", plPlayTime);
        intent.putExtras(bundle);
        // Result code 0 is RESULT_CANCELED, so the caller has to read plPlayTime from the data
        // intent rather than check for RESULT_OK.
        setResult(0, intent);
        finish();
    }

    /*
    * 实现返回按钮
    * */
    @Override
    public void back() {
        backFragment();
    }

    /*
    *   "1" 播放，其他暂停
    * */
    @Override
    public void PlayPause(String status) {
        // status.equals throws on a null status. "1" starts playback and any other string pauses
        // it.
        if (status.equals("1")) {
            plVideoTextureView.start();
        } else {
            plVideoTextureView.pause();
        }
    }
}
