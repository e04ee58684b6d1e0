/*
 * Drives the question tab of the running app through its views and checks what it shows against
 * the server's own answers, read with api(...). Every test begins from freshPlayers: both player
 * singletons cleared, every media source reported as a playable clip, a signed-in account and the
 * question tab open. Tests move between screens by tapping view names and read the top screen
 * through screen(). Flows that end in a payment stop at the pay screen and check its arguments.
 * Playback tests hold the players' MediaPlayer objects and change the call state through
 * Robolectric's telephony shadow.
 */
package com.elviza.xwkt.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.Course.MoreCourseFragment;
import com.elviza.xwkt.Course.MoreQuestionFragment;
import com.elviza.xwkt.MediaPlayer.QuestionMediaPlayer;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.R;
import com.elviza.xwkt.wxapi.WXPayFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The Q&A tab: the two lists, asking a teacher, a question's detail with its answer. */
public class QuestionTest extends AppTestCase {

    /**
     * The id signedIn returns for this test's account; the approval test sends it as user_id so
     * the server reports this user's own like.
     */
    private String uid;

    @Before
    public void freshPlayers() throws Exception {
        // the players are the app's singletons: none left over from another test
        ReflectionHelpers.setStaticField(QuestionMediaPlayer.class, "instance", null);
        // Clearing both static fields drops any player, and its MediaPlayer, left by an earlier
        // test, so a playing state seen here comes from this test alone.
        ReflectionHelpers.setStaticField(VoiceMediaPlayer.class, "instance", null);
        // MediaInfo takes the duration, then the preparation delay: every source is an 80000 ms
        // clip that is ready at once. It is set before start() so that players built while the app
        // starts already get playable media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(80000, 0));
        uid = signedIn("qa1", true);
        start();
        // Every test therefore begins on the question tab with the newest-questions list showing,
        // which the first test compares with question/list.
        tap("tab_rb_question");
    }

    @After
    public void stopTheCourse() {
        // a playing course's progress timer would go on posting into the next test
        VoiceMediaPlayer.getInstance().stop();
    }

    /** From the teachers' page to the ask page of the teacher in that row. */
    private void ask(int row) {
        // The teachers' list sits behind this button; row is the list position tapped, so a test
        // chooses a teacher by row.
        tap("rb_question_mine");
        pick("list", row);
    }

    private String row(int row, int textId) {
        ListView l = view("list");
        // The row is built with the adapter's getView and no recycled view, so rows can be read
        // whether or not they are laid out; position 1 holds the server's first item, as the tests
        // compare it with element 0.
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(textId)).getText().toString();
    }

    private Bundle shownPay() {
        // The failure message names the actual screen; the Bundle returned is the arguments the
        // pay fragment was created with.
        assertTrue(String.valueOf(screen()), screen() instanceof WXPayFragment);
        return screen().getArguments();
    }

    private static boolean animating(ImageView v) {
        // Throws ClassCastException if the image holds anything but an AnimationDrawable.
        return ((AnimationDrawable) v.getDrawable()).isRunning();
    }

    /**
     * Both lists use the view id list; after a detail and an ask page have been opened and left,
     * rb_question_new must bring the newest question back to row 1.
     */
    @Test
    public void theTwoButtonsSwitchListsWhoseRowsOpenDetailAndAsk() throws Exception {
        JSONObject newest = api("question/list").getJSONArray("questions").getJSONObject(0);
        assertEquals(newest.getString("question"), row(1, R.id.tv_question_content));
        pick("list", 1);
        assertTrue(String.valueOf(screen()), screen() instanceof QuestionDetailFragment);
        assertEquals(newest.getString("question"), text("tv_question_detail_content"));

        tap("iv_back");
        ask(1);
        assertTrue(String.valueOf(screen()), screen() instanceof ASKFragment);
        assertEquals("林晓", text("tv_ask_teacher_name"));
        tap("iv_back");
        tap("rb_question_new");
        assertEquals(newest.getString("question"), row(1, R.id.tv_question_content));
    }

    @Test
    public void askingATeacherHandsTheQuestionToPayWithStatus1() {
        ask(1);
        // The price on the button and the price handed to the pay screen come from the same
        // teacher: 20 on one is "20" in the other.
        assertEquals("20元提问", text("bt_pay_ask"));
        type("et_ask", "孩子晚上不肯睡觉怎么办");
        // The typed question has 11 characters, shown against the limit of 60.
        assertEquals("11/60", text("tv_text_number"));
        tap("bt_pay_ask");
        Bundle pay = shownPay();
        // Status 1 is the ask kind of payment (the listen purchase uses 4); pay_name carries the
        // typed question itself.
        assertEquals(1, pay.getInt("status"));
        assertEquals(1, pay.getInt("use_id"));
        assertEquals("孩子晚上不肯睡觉怎么办", pay.getString("pay_name"));
        assertEquals("20", pay.getString("price"));
    }

    @Test
    public void anEmptyQuestionOrASixtyFirstCharacterIsHeldBack() {
        ask(1);
        // With an empty field nothing goes to payment: a toast appears and the ask page stays.
        tap("bt_pay_ask");
        assertEquals("请输入问题", toast());
        assertTrue(String.valueOf(screen()), screen() instanceof ASKFragment);

        // Sixty copies of one character, exactly the limit, which setText must still accept.
        String sixty = new String(new char[60]).replace('\0', '问');
        EditText et = view("et_ask");
        et.setText(sixty);
        assertEquals("60/60", text("tv_text_number"));
        // The cursor goes to the end first so the insert lands where a keyboard would type.
        et.setSelection(60);
        et.getText().insert(60, "多"); // the keyboard's 61st character
        // The 61st character is dropped whole, with a toast, and both the text and the counter
        // stay at 60.
        assertEquals("你输入的字数已经超过了限制！", toast());
        assertEquals(sixty, et.getText().toString());
        assertEquals("60/60", text("tv_text_number"));
    }

    @Test
    public void pastedQuestionIsCutAtTheCursor() {
        ask(1);
        String fifty = new String(new char[50]).replace('\0', '问');
        EditText et = view("et_ask");
        et.setText(fifty);
        et.setSelection(50);
        // 50 characters plus 15 pasted make 65, which is 5 over 60, so only the first 10 pasted
        // characters stay and the cursor ends at 60, just after them.
        et.getText().insert(50, "一二三四五六七八九十一二三四五"); // pasted, 5 too many
        assertEquals(fifty + "一二三四五六七八九十", et.getText().toString());
        assertEquals(60, et.getSelectionStart());
    }

    @Test
    public void aTeacherWhoTakesNoQuestionsSaysSoAndHidesTheForm() {
        // Row 5 is a teacher with asking closed: the ask page still opens, but with the toast and
        // the sv_ask form not shown.
        ask(5);
        assertTrue(String.valueOf(screen()), screen() instanceof ASKFragment);
        assertEquals("该教师尚未开通提问", toast());
        assertFalse(screen().getView().findViewById(R.id.sv_ask).isShown());
    }

    @Test
    public void theFootersOpenTheTeachersMoreQuestionsAndMoreCourses() throws Exception {
        // Teacher row 2 is checked against the server's lists for teacher_id 2, so each footer
        // must open that teacher's history and no other's.
        ask(2);
        tap("ll_more_question_detail");
        assertTrue(String.valueOf(screen()), screen() instanceof MoreQuestionFragment);
        JSONObject q = api("course/historyquestions", "teacher_id", "2").getJSONArray("questions").getJSONObject(0);
        assertEquals(q.getString("question"), row(1, R.id.tv_question_content));
        pick("list", 1);
        assertEquals(q.getString("question"), text("tv_question_detail_content"));

        tap("iv_back");
        tap("iv_back");
        tap("rb_question_mine");
        tap("ll_more_course_detail");
        assertTrue(String.valueOf(screen()), screen() instanceof MoreCourseFragment);
        JSONObject c = api("course/historycourses", "teacher_id", "2").getJSONArray("coursesList").getJSONObject(0);
        assertEquals(c.getString("title"), row(1, R.id.tv_course_item_title));
    }

    /**
     * Three things are checked: starting the answer stops a playing course, a second tap on
     * ll_voice stops the answer and its animation, and an off-hook call stops a playing answer.
     */
    @Test
    public void aHeardAnswerPlaysAndStopsPausingTheCourseAndStopsForACall() throws Exception {
        ask(3); // the teacher's answer is free to hear
        pick("lv_question_detail_ask", 0);
        assertEquals("立即收听", text("tv_price"));
        tap("rb_question_mine");
        pick("lv_course_detail", 0);
        // The course is started first so the test can see the answer's playback stop it.
        tap("iv_course_detail_play");
        MediaPlayer course = VoiceMediaPlayer.getInstance().mediaPlayer;
        assertTrue(course.isPlaying());
        tap("iv_back");
        // The answer's player is read once and kept, so every later tap must act on this same
        // MediaPlayer.
        MediaPlayer answer = QuestionMediaPlayer.getInstance().mediaPlayer;

        tap("ll_voice");
        assertTrue(answer.isPlaying());
        assertFalse(course.isPlaying());
        assertTrue(animating(view("iv_voice_anim")));
        tap("ll_voice");
        assertFalse(answer.isPlaying());
        assertFalse(animating(view("iv_voice_anim")));

        tap("ll_voice");
        assertTrue(answer.isPlaying());
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's telephony shadow changes the call state; settle then runs the main looper
        // so anything the change posted has run before the checks.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        settle();
        assertFalse(answer.isPlaying());
        assertFalse(animating(view("iv_voice_anim")));
    }

    /**
     * The detail is opened, left with iv_back and opened again; the answer then fails to load
     * once, the next tap must load it on the same player, and an off-hook call must still stop it.
     */
    @Test
    public void anAnswerThatFailedToLoadLoadsAgainAndALeftScreenHearsNoCall() throws Exception {
        ask(3);
        pick("lv_question_detail_ask", 0);
        tap("iv_back"); // this screen goes
        pick("lv_question_detail_ask", 0);
        // With no media info for any source the shadow player cannot load the answer, so the first
        // tap plays nothing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null); // the answer can't be had
        tap("ll_voice");
        MediaPlayer answer = QuestionMediaPlayer.getInstance().mediaPlayer;
        assertFalse(answer.isPlaying());
        // The 80-second clip is given back before the second tap, which must load the answer
        // again.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(80000, 0));
        tap("ll_voice");
        assertTrue(answer.isPlaying());
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(answer.isPlaying());
    }

    /**
     * A question the user has not bought shows its listen price (a listen_price of 1 reads 1元旁听),
     * and tapping the voice opens the pay screen instead of playing.
     */
    @Test
    public void anAnswerNotPaidForOpensTheListenPurchase() throws Exception {
        JSONObject newest = api("question/list").getJSONArray("questions").getJSONObject(0);
        pick("list", 1);
        assertEquals(newest.getInt("listen_price") + "元旁听", text("tv_price"));
        tap("ll_voice");
        assertFalse(QuestionMediaPlayer.getInstance().mediaPlayer.isPlaying());
        Bundle pay = shownPay();
        // Status 4 is the listen purchase; use_id is the question's id and the price is the listen
        // price as text.
        assertEquals(4, pay.getInt("status"));
        assertEquals(newest.getInt("id"), pay.getInt("use_id"));
        assertEquals(String.valueOf(newest.getInt("listen_price")), pay.getString("price"));
    }

    @Test
    public void approvingTogglesTheLikeAndItsCount() throws Exception {
        int id = api("question/list").getJSONArray("questions").getJSONObject(0).getInt("id");
        pick("list", 1);
        // The count shown before the tap is the base; each tap on ll_laud must move it by one,
        // both on screen and in the server's question/detail for this user.
        int count = Integer.parseInt(text("tv_laud_number"));
        tap("ll_laud");
        assertEquals(String.valueOf(count + 1), text("tv_laud_number"));
        JSONObject q = api("question/detail", "user_id", uid, "id", String.valueOf(id)).getJSONObject("question");
        assertEquals(1, q.getInt("is_approve"));
        assertEquals(count + 1, q.getInt("approve_count"));
        // The second tap undoes the like: the count returns to the base and is_approve to 0.
        tap("ll_laud");
        assertEquals(String.valueOf(count), text("tv_laud_number"));
        assertEquals(0, api("question/detail", "user_id", uid, "id", String.valueOf(id)).getJSONObject("question").getInt("is_approve"));
    }

    @Test
    public void theDetailLinksToTheTeacherAndTheirQuestionsAndCourses() throws Exception {
        JSONObject newest = api("question/list").getJSONArray("questions").getJSONObject(0);
        pick("list", 1);
        String teacher = text("tv_teacher_name");
        // Row 0 of the detail's own list opens another question of the same teacher: the fragment
        // type stays, the content changes, the teacher name does not.
        pick("lv_question_detail", 0);
        assertTrue(String.valueOf(screen()), screen() instanceof QuestionDetailFragment);
        assertFalse(newest.getString("question").equals(text("tv_question_detail_content")));
        assertEquals(teacher, text("tv_teacher_name"));

        tap("rb_question_mine");
        pick("lv_course_detail", 0);
        assertTrue(String.valueOf(screen()), screen() instanceof CourseDetailFragment);
        tap("iv_back");
        // After the course detail is left, ll_ask_question_detail must open the ask page of the
        // teacher whose question was shown.
        tap("ll_ask_question_detail");
        assertTrue(String.valueOf(screen()), screen() instanceof ASKFragment);
        assertEquals(teacher, text("tv_ask_teacher_name"));
    }
}
