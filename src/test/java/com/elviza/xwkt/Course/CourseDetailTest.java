/*
 * Drives a course's detail page through the app's own screens and checks both what it shows and
 * what the server the tests run against has stored. Before the app starts, each test signs in a
 * fresh user and tells Robolectric's media player that course 1's audio is 300 seconds long, since
 * the shadow player only knows lengths it is given. Playback checks read the shared
 * VoiceMediaPlayer singleton, whose state outlives the screens. Time passes through play(), which
 * advances the main looper and also waits real time for the player's once-a-second tick.
 */
package com.elviza.xwkt.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Question.ASKFragment;
import com.elviza.xwkt.Unit.AccountStorage;
import com.elviza.xwkt.Unit.BuyDialog;
import com.elviza.xwkt.common.VideoView.PLVideoTextureActivity;
import com.elviza.xwkt.wxapi.WXPayEntryActivity;
import com.elviza.xwkt.wxapi.WXPayFragment;
import com.pili.pldroid.player.widget.PLVideoView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A course's detail, its audio and its video (inline and full screen). */
public class CourseDetailTest extends AppTestCase {

    private static final int FREE_AUDIO_ROW = 4, PAID_AUDIO_ROW = 5; // course 1, course 2 in the course list

    private String uid;

    @Before
    public void aUserAndTheAudioLength() throws Exception {
        // The length is registered before the app starts, so the first play of course 1 already
        // has a duration; course 4 gets no length here, which is what makes its first load fail.
        media("c1", 300);
        uid = signedIn("cd1", true);
    }

    /** Gives Robolectric's media player the length of the server replacement's audio. */
    private static void media(String name, int seconds) {
        // MediaInfo takes milliseconds, so 300 seconds goes in as 300000; its second argument is
        // the preparation delay, here zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example:8180/media/" + name + ".wav"),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    private JSONObject courseinfo(String courseId) throws Exception {
        // Reads the course as the server reports it for this user, so assertions see what the app
        // saved, such as the timespan written on pause.
        return api("course/detail", "user_id", uid, "course_id", courseId).getJSONObject("courseinfo");
    }

    /** Lets app time pass (the players' clocks) and the player's once-a-second tick report it. */
    private static void play(int seconds) throws InterruptedException {
        // idleFor moves the looper clock that the player positions follow; the sleep of just over
        // one second then gives the once-a-second tick a chance to report the new time before
        // settle() drains what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(1100);
        settle();
    }

    private static boolean animating(ImageView v) {
        // Both checks matter, since a hidden view with a running animation does not count as
        // animating; the cast fails if the drawable is not an AnimationDrawable.
        return v.getVisibility() == View.VISIBLE && ((AnimationDrawable) v.getDrawable()).isRunning();
    }

    private static VoiceMediaPlayer player() {
        return VoiceMediaPlayer.getInstance();
    }

    @Test
    public void detailShowsTheCourseAndLinksOn() throws Exception {
        start();
        pick("listview", PAID_AUDIO_ROW);
        assertEquals("第1讲 好习惯从整理开始", text("tv_course_detail_title"));
        assertEquals("周明", text("tv_teacher_name"));
        assertEquals("习惯养成", text("tv_course_tag_one"));
        assertEquals(View.GONE, screen().getView().findViewById(R.id.ll_tag_two).getVisibility()); // one tag only
        assertEquals("(¥9.9元/节)", text("tv_buy_course_price"));
        assertEquals("(¥365元/年)", text("tv_buy_member_price"));
        assertEquals(1, ((ListView) view("lv_course_detail_course")).getCount()); // the teacher's other course

        tap("tv_more_description");
        assertTrue(screen() instanceof MoreDescriptionFragment);
        assertEquals("整理习惯的三个步骤与家庭练习。", shadowOf((WebView) view("wb_course_detail")).getLastLoadData().data);
        tap("iv_back");
        tap("bt_ask_question");
        assertTrue(screen() instanceof ASKFragment);
        tap("iv_back");
        screen().getView().findViewById(R.id.tv_course_tag_one).performClick(); // the course's tag, not a listed course's
        settle();
        assertTrue(screen() instanceof TarFragment);
        assertEquals("习惯养成", text("tx_title"));
    }

    @Test
    public void audioPlaysCountsAndKeepsWhereItWasLeft() throws Exception {
        // The play count is read before the first tap, so the later assertion can demand exactly
        // one more play.
        int plays = api("course/list").getJSONArray("coursesList").getJSONObject(2).getInt("play_counts"); // course 1
        start();
        pick("listview", FREE_AUDIO_ROW);
        tap("iv_course_detail_play");
        assertTrue(player().mediaPlayer.isPlaying());
        assertEquals(1, player().courseId);
        // The server's count has already risen once playing has started, without waiting for the
        // audio to end.
        assertEquals(plays + 1, api("course/list").getJSONArray("coursesList").getJSONObject(2).getInt("play_counts"));

        play(7);
        assertEquals("00:07", text("tv_star_time"));
        tap("iv_course_detail_play"); // pause
        assertFalse(player().mediaPlayer.isPlaying());
        // Pausing at 7 seconds saves 7 on the server and in AccountStorage.postTime, next to a
        // TotalTime of 300 taken from the media length.
        assertEquals(7, courseinfo("1").getInt("timespan"));
        assertEquals(7, AccountStorage.getInstance().postTime);
        assertEquals(300, AccountStorage.getInstance().TotalTime);

        SeekBar bar = view("skb_Progress");
        // Progress runs out of 100, so 50 is half of 300 s: playing resumes at 150 s, and two more
        // seconds show 152 s as 02:32.
        bar.setProgress(50); // the user drags the bar to the middle
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        tap("iv_course_detail_play");
        play(2);
        assertEquals("02:32", text("tv_star_time"));
    }

    @Test
    public void otherScreensShowThePlayerAndLeadBackToIt() throws Exception {
        start();
        pick("listview", FREE_AUDIO_ROW);
        tap("iv_course_detail_play");
        tap("iv_back");
        assertTrue(animating(view("iv_play_animation"))); // the course list's title bar
        tap("tab_rb_question"); // a tab first shown while the audio plays
        assertTrue(animating(view("iv_two_play_animation")));

        tap("iv_two_play_animation");
        assertTrue(screen() instanceof CourseDetailFragment);
        // Idling 300 seconds runs course 1's audio to its end; the button must then show the play
        // icon again, and the other tab's animation must stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300)); // played to the end
        settle();
        assertEquals(R.mipmap.detail_play, shadowOf(((ImageView) view("iv_course_detail_play")).getDrawable()).getCreatedFromResId());
        tap("iv_back");
        assertFalse(animating(view("iv_two_play_animation")));
    }

    @Test
    public void aFailedLoadLoadsAgainAndTheBarOfAnotherCourseLeavesItAlone() throws Exception {
        // The push link opens course 4 directly; settle(1000) lets the welcome screen pass first.
        start(new Intent().putExtra("pushhref", "washing://h5?fragment=Course.CourseDetailFragment&id=4"));
        settle(1000);
        tap("iv_course_detail_play"); // its audio can't be had
        assertFalse(player().mediaPlayer.isPlaying());
        // Once course 4's 180-second length is registered, the second tap plays, so a failed load
        // is tried again on the next tap.
        media("c4", 180);
        tap("iv_course_detail_play");
        assertTrue(player().mediaPlayer.isPlaying());

        tap("iv_back");
        // Course 2's page opens while course 4 still plays; its bar at the middle would mean 90 of
        // 180 s, so a position under 10 s shows that the other course's bar did not move the
        // playing audio.
        pick("listview", PAID_AUDIO_ROW);
        SeekBar bar = view("skb_Progress");
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
        assertTrue(player().mediaPlayer.getCurrentPosition() < 10000);
    }

    @Test
    public void aCallPausesTheCourseAndItsEndResumesItOnce() throws Exception {
        start();
        pick("listview", FREE_AUDIO_ROW);
        // Opening, leaving and reopening the page checks that call handling still works on the
        // second page after the first one is gone.
        tap("iv_back"); // this page goes
        pick("listview", FREE_AUDIO_ROW);
        tap("iv_course_detail_play");
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook pauses the audio and swaps the button to the play icon; going idle
        // resumes it because the call was what paused it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(player().mediaPlayer.isPlaying());
        assertEquals(R.mipmap.detail_play, shadowOf(((ImageView) view("iv_course_detail_play")).getDrawable()).getCreatedFromResId());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player().mediaPlayer.isPlaying());

        tap("iv_course_detail_play"); // pause
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // After the user has paused, a whole call from start to end must leave the audio paused.
        assertFalse(player().mediaPlayer.isPlaying());
    }

    @Test
    public void resumeDialogPlaysOnWhereTheUserLeftOff() throws Exception {
        // Saving 42 seconds on the server before the app starts makes opening course 1 ask whether
        // to continue.
        api("course/mediatime", "course_id", "1", "user_id", uid, "timespan", "42"); // listened on another phone
        start();
        pick("listview", FREE_AUDIO_ROW);
        assertEquals("该课程上次未播放完毕,是否继续播放?", text("tv_Title"));
        tap("bt_ok");
        assertNull(dialog());
        assertTrue(player().mediaPlayer.isPlaying());
        // The failure message carries the actual position; 42000 ms on a 300-second audio is 14 of
        // 100 on the bar.
        assertTrue(String.valueOf(player().mediaPlayer.getCurrentPosition()), player().mediaPlayer.getCurrentPosition() >= 42000);
        assertEquals(14, ((SeekBar) view("skb_Progress")).getProgress()); // 42 of 300 s
    }

    @Test
    public void paidCourseNotBoughtOffersToBuyAndPlaysNothing() throws Exception {
        start();
        pick("listview", PAID_AUDIO_ROW);
        // Course 2 is paid and this user has not bought it, so the buy bar shows, and tapping play
        // opens BuyDialog, leaves courseId at 0 and plays nothing.
        assertEquals(View.VISIBLE, view("ll_buy_course_member").getVisibility());
        tap("iv_course_detail_play");
        assertTrue(dialog() instanceof BuyDialog);
        assertEquals("购买课程 (¥9.9元/节)", text("tv_buy_course_dialog"));
        assertEquals("购买会员 (¥365元/年)", text("tv_buy_member_dialog"));
        assertEquals(0, player().courseId);
        assertFalse(player().mediaPlayer.isPlaying());

        tap("bt_buy_cancel_dialog");
        assertNull(dialog());
        tap("iv_course_detail_play");
        // Buying the course opens the payment screen with status 2, whereas the album tests expect
        // 5 for an album and 3 for a membership.
        tap("tv_buy_course_dialog");
        assertTrue(screen() instanceof WXPayFragment);
        assertEquals(2, screen().getArguments().getInt("status"));
    }

    @Test
    public void videoPlaysInlineAndFullScreenHandsBackItsPosition() throws Exception {
        // Creating an order for course 6 with opt 3 and confirming its prepay id through the pay
        // notification makes the course count as bought before the app opens it.
        api("pay/notify", "prepayid", api("group/createorder", "user_id", uid, "opt", "3", "course_id", "6")
                .getJSONObject("wechatPayInfo").getString("prepayid"));
        start(new Intent().putExtra("pushhref", "washing://h5?fragment=Course.CourseDetailFragment&id=6"));
        settle(1000); // the link opens the course after the welcome
        tap("iv_course_detail_play");
        PLVideoView video = view("VideoView");
        assertTrue(video.isPlaying());
        // 600000 ms is the 600-second length the inline player reports for course 6.
        assertEquals(600000, video.getDuration());
        play(4);
        assertEquals(4, video.getCurrentPosition() / 1000);

        tap("VideoView"); // shows the control bar, which hid after a while
        tap("iv_video_full_screen");
        // Full screen is started for a result, with the course's live_hls as its "path" extra.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(courseinfo("6").getJSONObject("course").getString("live_hls"), asked.intent.getStringExtra("path"));
        PLVideoTextureActivity full = Robolectric.buildActivity(PLVideoTextureActivity.class, asked.intent).setup().get();
        settle();
        PLVideoView fullVideo = full.findViewById(R.id.pl_VideoTexture);
        assertTrue(fullVideo.isPlaying());
        assertTrue(fullVideo.getCurrentPosition() >= 4000); // goes on where the inline player was
        play(3);
        long left = fullVideo.getCurrentPosition();
        // Back finishes the full-screen activity; handing its result code and intent to the main
        // activity must resume the inline player at exactly the position full screen had reached.
        full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(full.isFinishing());

        shadowOf(activity).receiveResult(asked.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertTrue(video.isPlaying());
        assertEquals(left, video.getCurrentPosition());
    }

    @Test
    public void videoBoughtOnItsPageGoesFullScreenWithItsPath() throws Exception {
        // This static flag on the payment factory makes the purchase succeed; the finally block
        // clears it so later tests in the same run start with it unset.
        WXAPIFactory.paidForTests = true;
        try {
            start(new Intent().putExtra("pushhref", "washing://h5?fragment=Course.CourseDetailFragment&id=6"));
            settle(1000);
            tap("ll_buy_course");
            tap("bt_pay");
            // Runs the payment result activity that the purchase started, before the page's play
            // button is tapped.
            launchStarted(WXPayEntryActivity.class);
            tap("iv_course_detail_play");
            play(4);
            tap("VideoView");
            tap("iv_video_full_screen");
            assertEquals(courseinfo("6").getJSONObject("course").getString("live_hls"),
                    shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("path"));
        } finally {
            WXAPIFactory.paidForTests = false;
        }
    }
}
