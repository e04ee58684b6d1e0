/*
 * Takes each purchase path of the app to WXPayFragment and on to WXPayEntryActivity, then checks
 * the toast and the server's own payment check. The static WXAPIFactory.paidForTests chooses the
 * result; tests that set it rely on unpaidAgain to reset it. Unpaid paths share paysUnpaid; paid
 * paths check what the app shows afterwards and, for a course, the status the server reports.
 */
package com.elviza.xwkt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** WXPayFragment's five kinds through the WeChat pay stand-in, which answers unpaid unless a test says paid. */
public class PayTest extends AppTestCase {

    /**
     * The signed-in account's id, used for the listening check and the server queries.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        uid = signedIn("pay1", true);
        start();
    }

    @After
    public void unpaidAgain() {
        // The flag is static and would otherwise stay true into the next test.
        WXAPIFactory.paidForTests = false;
    }

    /** Pays on the pay screen titled title; WeChat answers unpaid: the screen stays and says so, the server's check finds it unpaid. */
    private void paysUnpaid(String title, String check) throws Exception {
        assertEquals(title, text("tx_title"));
        tap("bt_pay");
        WXPayFragment pay = (WXPayFragment) screen();
        // An order_id above 0 shows the server created the order before the pay result was asked
        // for.
        assertTrue("no order", pay.order_id > 0);
        // launchStarted runs the WXPayEntryActivity the app started; only then does the pay result
        // reach the screen as a toast.
        launchStarted(WXPayEntryActivity.class);
        assertEquals("支付未完成", toast());
        assertSame(pay, screen());
        // The listening check asks by user and question id; the other checks, such as
        // group/check-pay, ask by order id.
        String[] params = check.equals("question/checkListening")
                ? new String[]{"user_id", uid, "question_id", String.valueOf(pay.use_id)}
                : new String[]{"order_id", String.valueOf(pay.order_id)};
        // is_success 0: the server still counts the payment as not made.
        assertEquals("0", api(check, params).getString("is_success"));
    }

    @Test
    public void courseStaysUnpaid() throws Exception {
        // Row 5 is the course with id 2, as paidCourseHidesItsBuyBarAndPlays shows through
        // courseId.
        pick("list", 5);
        tap("ll_buy_course");
        paysUnpaid("购买课程支付", "group/check-pay");
    }

    @Test
    public void albumStaysUnpaid() throws Exception {
        pick("list", 2);
        tap("ll_tar_buy_course");
        paysUnpaid("购买专辑支付", "group/check-pay");
    }

    @Test
    public void membershipStaysUnpaid() throws Exception {
        tap("tab_rb_mine");
        tap("rl_member");
        tap("bt_member_status");
        paysUnpaid("购买会员支付", "user/check-pay");
    }

    @Test
    public void listeningStaysUnpaid() throws Exception {
        tap("tab_rb_question");
        pick("list", 1);
        tap("ll_voice");
        paysUnpaid("旁听支付", "question/checkListening");
    }

    @Test
    public void questionStaysUnpaid() throws Exception {
        tap("tab_rb_question");
        tap("rb_question_mine");
        pick("list", 1);
        type("et_ask", "孩子晚上不肯睡觉怎么办");
        tap("bt_pay_ask");
        paysUnpaid("提问支付", "question/askpay");
        // An unpaid question must not appear among the account's questions on the server.
        assertEquals(0, api("user/question", "platform", "android", "uid", uid).getJSONArray("questions").length());
    }

    @Test
    public void paidCourseHidesItsBuyBarAndPlays() throws Exception {
        // The course's media URL is given a 240-second clip so the player can start once the
        // course is bought.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example:8180/media/c2.wav"),
                new ShadowMediaPlayer.MediaInfo(240000, 0));
        WXAPIFactory.paidForTests = true;
        pick("list", 5);
        tap("ll_buy_course");
        tap("bt_pay");
        launchStarted(WXPayEntryActivity.class);
        assertEquals("支付成功", toast());
        assertTrue(String.valueOf(screen()), screen() instanceof CourseDetailFragment);
        assertFalse(screen().getView().findViewById(R.id.ll_buy_course_member).isShown());
        tap("iv_course_detail_play");
        assertEquals(2, VoiceMediaPlayer.getInstance().courseId);
        assertTrue(VoiceMediaPlayer.getInstance().mediaPlayer.isPlaying());
        // The bought course reports status 7, while course 3 stays at 1.
        assertEquals(7, api("course/detail", "platform", "android", "user_id", uid, "course_id", "2")
                .getJSONObject("courseinfo").getInt("status"));
        assertEquals(1, api("course/detail", "platform", "android", "user_id", uid, "course_id", "3")
                .getJSONObject("courseinfo").getInt("status")); // the purchase check stays for the others
    }

    @Test
    public void paidMembershipShowsOnTheProfile() throws Exception {
        WXAPIFactory.paidForTests = true;
        tap("tab_rb_mine");
        tap("rl_member");
        tap("bt_member_status");
        tap("bt_pay");
        launchStarted(WXPayEntryActivity.class);
        // Leaving the member page and opening it again must show the renew label for a paid
        // membership.
        tap("iv_back");
        tap("rl_member");
        assertEquals("立即续费", text("bt_member_status"));
    }

    @Test
    public void refusedOrderShowsTheServerMessageAndGoesNotToWechat() throws Exception {
        pick("list", 5);
        tap("ll_buy_course");
        // The running server is replaced before paying, so the order request gets the server's
        // refusal.
        server.stop();
        server = StubServer.start(8180, 443); // a fresh backend: it no longer knows the account
        tap("bt_pay");
        assertEquals("用户不存在，请重新登录", toast());
        // No activity was started: the app stays on the pay screen and the order never goes on to
        // WeChat.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(screen() instanceof WXPayFragment);
    }
}
