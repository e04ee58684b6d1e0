/*
 * Drives WeChat sign-in through the UI and checks the result both on screen and on the server
 * through api. Each test starts the activity, taps through screens by view id or visible text,
 * then reads state back from LoginAccountInfo and from the server's user/mine answer. The account
 * that sign-in reports is read from a file whose path sits in the wechat.account system property.
 * Tests that never call wechat run with whatever account applies while that property is unset.
 */
package com.elviza.xwkt.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.MainFragmentRB;
import com.elviza.xwkt.Mine.MineInformationFragment;
import com.elviza.xwkt.Unit.AccountUtils;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in and the first-sign-in steps: a child, then interest tags, then the tabs. */
public class SignInTest extends AppTestCase {

    /**
     * Holds the account files written by wechat; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clears the property after every test so the next test does not point at this test's file,
     * which TemporaryFolder deletes.
     */
    @After
    public void defaultAccount() {
        System.clearProperty("wechat.account");
    }

    /** Gives the sign-in stand-in an account file with these lines. */
    private void wechat(String... lines) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), Arrays.asList(lines));
        // Setting the property again mid-test swaps the file that the next tap reads, as the
        // cancel test does between its two taps.
        System.setProperty("wechat.account", f.getPath());
    }

    /**
     * Opens the year-month picker through the given view, sets both NumberPickers and confirms;
     * 2018 and 3 later show as 出生于2018年03月, with the month zero-padded.
     */
    private void month(String opener, int year, int month) {
        tap(opener);
        ((NumberPicker) view("year")).setValue(year);
        ((NumberPicker) view("month")).setValue(month);
        tap("btnSubmit");
    }

    @Test
    public void newUserSignsInAddsAChildChoosesTagsAndReachesTheTabs() throws Exception {
        start();
        tap("rl_login");
        assertTrue(String.valueOf(screen()), screen() instanceof AddChildFragment);
        // Read right after the first tap, so this is the id the server gave the new account.
        String uid = LoginAccountInfo.getInstance().user_id;

        tap("rb_choose_boy");
        month("ll_choose_year_month", 2018, 3);
        tap("tv_right");
        assertTrue(String.valueOf(screen()), screen() instanceof MineInformationFragment);
        assertEquals("出生于2018年03月", text("tv_birthday"));

        tap("tv_right");
        assertTrue(screen() instanceof ChooseTagFragment);
        tapText("情绪管理");
        tapText("阅读启蒙");
        tap("tv_right");
        assertTrue(String.valueOf(screen()), screen() instanceof MainFragmentRB);

        JSONObject me = api("user/mine", "uid", uid).getJSONObject("info");
        JSONObject child = me.getJSONArray("childInfo").getJSONObject(0);
        // The boy choice comes back as gender 1 and the birth month as yyyy-MM, so the picked 2018
        // and 3 read 2018-03.
        assertEquals("Parent One 1 2018-03", me.getString("nick_name") + " " + child.getInt("gender") + " " + child.getString("birthday"));
        JSONArray tags = me.getJSONArray("list");
        // The two tapped tags come back as ids 2 and 8, in that order.
        assertEquals("2,8", tags.getJSONObject(0).getInt("tag_id") + "," + tags.getJSONObject(1).getInt("tag_id"));

        // Destroys the activity and starts a fresh one; landing on the tabs shows that sign-in and
        // the finished first steps outlive the destroyed activity.
        controller.pause().stop().destroy();
        start();
        assertTrue(String.valueOf(screen()), screen() instanceof MainFragmentRB);
    }

    @Test
    public void knownUserWithAChildAndTagsSignsInStraightToTheTabs() throws Exception {
        // Registers the account before the tap with the same ids that the sign-in tap then
        // reports, as the uid check at the end shows.
        String uid = api("user/login", "open_id", "oStubParent0001", "unionid", "uStubParent0001")
                .getJSONObject("info").getString("user_id");
        api("user/addchild", "user_id", uid, "sex", "2", "birthday", "2015-06");
        // Marks the tag step as done on the device, so with the child added above both
        // first-sign-in steps are skipped.
        AccountUtils.setTagStatus(true);
        start();
        tap("rl_login");
        assertTrue(String.valueOf(screen()), screen() instanceof MainFragmentRB);
        assertEquals(uid, LoginAccountInfo.getInstance().user_id);
    }

    @Test
    public void cancelledOrFailedSignInStaysOnTheLoginScreen() throws Exception {
        // Both outcomes run in one activity, so the second tap only works if the cancel left the
        // login button usable.
        wechat("openid=o1", "result=cancel");
        start();
        tap("rl_login");
        assertTrue(ShadowToast.showedToast("用户取消登录"));
        wechat("openid=o1", "result=error");
        tap("rl_login");
        assertTrue(ShadowToast.showedToast("用户登录错误"));
        assertTrue(screen() instanceof LoginFragment);
        assertTrue(view("rl_login").isClickable());
        assertFalse(LoginAccountInfo.getInstance().isLogin());
    }

    @Test
    public void cancelOrErrorReportedOnTheSdkThreadIsShown() throws Exception {
        start();
        final LoginFragment login = (LoginFragment) screen();
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // A one-slot array lets the anonymous handler pass an exception out, because it can only
        // capture effectively final locals.
        final Throwable[] thrown = new Throwable[1];
        Thread sdk = new Thread(new Runnable() { // the SDK calls back on a thread of its own
            @Override
            public void run() {
                login.onCancel(wechat, Platform.ACTION_USER_INFOR);
                login.onError(wechat, Platform.ACTION_USER_INFOR, new Throwable("refused"));
            }
        });
        // Without this handler an exception on the thread would not fail the test; here it is kept
        // in thrown[0] and checked after join.
        sdk.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                thrown[0] = e;
            }
        });
        sdk.start();
        // join waits until both callbacks return; settle then runs what they posted to the main
        // thread, where the toasts appear.
        sdk.join();
        settle();
        assertNull(thrown[0]);
        assertTrue(ShadowToast.showedToast("用户取消登录"));
        assertTrue(ShadowToast.showedToast("用户登录错误"));
    }

    @Test
    public void signInRefusedByTheServerShowsItsMessageAndKeepsNoAccount() throws Exception {
        // Empty openid and unionid make the server refuse the login, and its message reaches the
        // toast word for word.
        wechat("openid=", "unionid=", "nickname=Nobody");
        start();
        tap("rl_login");
        assertEquals("缺少参数: open_id", toast());
        assertTrue(screen() instanceof LoginFragment);
        assertFalse(LoginAccountInfo.getInstance().isLogin());
    }

    @Test
    public void childWithoutABirthMonthIsNotSent() throws Exception {
        // With false the app opens on the add-child screen, as the assertion below checks.
        String uid = signedIn("nomonth", false);
        start();
        assertTrue(screen() instanceof AddChildFragment);
        tap("rb_choose_boy");
        // Only the sex is picked, so the save stops at the 信息不完整 toast and nothing is sent,
        // leaving zero children on the server.
        tap("tv_right");
        assertEquals("信息不完整", toast());
        assertTrue(screen() instanceof AddChildFragment);
        assertEquals(0, api("user/mine", "uid", uid).getJSONObject("info").getJSONArray("childInfo").length());
    }
}
