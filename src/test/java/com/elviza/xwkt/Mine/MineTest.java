/*
 * Tests the profile tab end to end: the account and child count, tag editing, lists of bought
 * courses and questions, membership, cache, version check, logout and the in-app update download.
 * Each test signs in a named user, sets up server data with api or paid, starts the app and taps
 * through screens. It then checks views, toasts, dialogs and started intents. The update tests
 * rely on seed, which rewrites the server's version entry based on the running test's name, so
 * renaming a test changes what the server offers.
 */
package com.elviza.xwkt.Mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Course.TarFragment;
import com.elviza.xwkt.Login.ChooseTagFragment;
import com.elviza.xwkt.Login.LoginFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.AccountUtils;
import com.elviza.xwkt.wxapi.WXPayFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab: the account, my lists, membership, settings and the app update. */
public class MineTest extends AppTestCase {

    /**
     * Lets seed see the running test's method name.
     */
    @Rule
    public TestName name = new TestName();

    /** Tests named *Newer* meet a server that offers version 20 (forced in *Forced*); the app is 19. */
    @Override
    protected Path seed() {
        // Matching is by substring: aNewerForcedVersionCannotBeSkipped gets version 20 with force
        // true, aNewerVersionIsSkipped… gets version 20 without force, and
        // versionCheckWhenUpToDateSaysLatest, lacking Newer, gets null.
        String n = name.getMethodName();
        if (!n.contains("Newer")) {
            return null;
        }
        try {
            // The replacement needs this exact text, spacing included; if seed.json is written
            // differently, replace changes nothing and the file is served with version 19.
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                    .replace("\"version_code\": 19, \"version_name\": \"1.0.19\"",
                            "\"version_code\": 20, \"version_name\": \"1.0.20\"" + (n.contains("Forced") ? ", \"force\": true" : ""));
            // A new temp file per test, removed when the JVM exits.
            Path p = Files.createTempFile("seed", ".json");
            Files.write(p, json.getBytes(StandardCharsets.UTF_8));
            p.toFile().deleteOnExit();
            return p;
        } catch (Exception e) {
            // Wrapped because seed cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /** An order made and paid on the server, as the pay service would confirm it. */
    private static void paid(String path, String... keyValues) throws Exception {
        // The inner call runs first and creates the order; its prepayid is then sent to pay/notify
        // to mark that order paid.
        api("pay/notify", "prepayid", api(path, keyValues).getJSONObject("wechatPayInfo").getString("prepayid"));
    }

    private void openMine() {
        start();
        tap("tab_rb_mine");
    }

    /** Names of the tags shown selected on the tag screen. */
    private List<String> chosenTags() {
        ViewGroup flow = view("flow_tag_layout");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            View tag = flow.getChildAt(i);
            if (tag.isSelected()) {
                // Reads only the tag's name label, so any other text inside the tag view stays out
                // of the result.
                out.add(((TextView) tag.findViewById(R.id.tv_choose_tag)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void profileShowsTheAccountAndFollowsItsChildren() throws Exception {
        String uid = signedIn("mine1", true);
        api("user/addchild", "user_id", uid, "sex", "1", "birthday", "2018-03");
        openMine();
        assertEquals("Tester", text("tv_mine_name"));
        // The count reflects the one child added through api above.
        assertEquals("孩子信息:1个孩子", text("tv_mine_child"));

        tap("rl_mine");
        assertTrue(screen() instanceof MineInformationFragment);
        tap("rl_add_child");
        tap("rb_choose_girl");
        // The picker is confirmed without changing its values, so the girl is saved with the
        // picker's starting month.
        tap("ll_choose_year_month");
        tap("btnSubmit");
        tap("tv_submit_childinfo");
        tap("bt_ok");
        // Back on the profile, the count must already read 2 without a restart.
        tap("iv_back");
        assertEquals("孩子信息:2个孩子", text("tv_mine_child"));

        tap("rl_mine");
        pick("lv_mine_child", 0);
        tap("tv_delete_childinfo");
        tap("bt_ok");
        tap("iv_back");
        assertEquals("孩子信息:1个孩子", text("tv_mine_child"));
    }

    @Test
    public void tagsEditedTwiceFromTheProfileStayChosen() throws Exception {
        String uid = signedIn("mine2", true);
        api("user/addchild", "user_id", uid, "sex", "1", "birthday", "2018-03");
        // Tag 2 shows as 情绪管理, so the final list holds it between the two tags added later, in
        // layout order.
        api("user/modifytags", "user_id", uid, "tag", "2");
        openMine();
        // Each tag is added on its own visit, then saved and left with iv_back, so the second
        // visit has to start from what the first one saved.
        for (String tag : new String[]{"习惯养成", "亲子沟通"}) {
            tap("rl_mine");
            tap("tv_right");
            tapText(tag);
            tap("tv_right");
            tap("iv_back");
        }
        tap("rl_mine");
        tap("tv_right");
        assertTrue(screen() instanceof ChooseTagFragment);
        assertEquals("[习惯养成, 情绪管理, 亲子沟通]", chosenTags().toString());
    }

    @Test
    public void aTagChosenThenUnchosenIsNotSent() throws Exception {
        String uid = signedIn("mine20", true);
        openMine();
        tap("rl_mine");
        tap("tv_right");
        tapText("习惯养成");
        // The second tap clears the choice, so the save leaves the server list empty.
        tapText("习惯养成");
        tap("tv_right");
        assertEquals(0, api("user/mine", "uid", uid).getJSONObject("info").getJSONArray("list").length());
    }

    @Test
    public void myListsShowWhatWasBoughtAskedAndListenedTo() throws Exception {
        String uid = signedIn("mine3", true);
        // Two course orders (opt 1 with course 2, opt 3 with course 101), an asked question and a
        // listened question, each paid so it shows in the lists.
        paid("group/createorder", "user_id", uid, "opt", "1", "course_id", "2");
        paid("group/createorder", "user_id", uid, "opt", "3", "course_id", "101");
        paid("question/ask", "user_id", uid, "teacher_id", "1", "question", "孩子怕黑");
        paid("question/listen", "user_id", uid, "question_id", "2");
        openMine();

        tap("rl_course");
        assertTrue(screen() instanceof MineCourseFragment);
        // The bought course's title opens its TarFragment, and the lecture title below opens its
        // detail headed 第1讲.
        tapText("学习习惯训练营");
        assertTrue(screen() instanceof TarFragment);
        tap("iv_back");
        tapText("好习惯从整理开始");
        assertEquals("第1讲 好习惯从整理开始", text("tv_course_detail_title"));
        tap("iv_back");
        tap("iv_back");

        tap("rl_question");
        tapText("孩子怕黑");
        assertEquals("孩子怕黑", text("tv_question_detail_content"));
        tap("iv_back");
        tap("iv_back");

        // The question paid through question/listen is opened by its title from this list.
        tap("rl_song");
        tapText("写作业总要人陪怎么办？");
        assertEquals("写作业总要人陪怎么办？", text("tv_question_detail_content"));
    }

    @Test
    public void nonMemberBuysMembershipThroughPay() throws Exception {
        signedIn("mine4", true);
        openMine();
        tap("rl_member");
        assertEquals("立即购买", text("bt_member_status"));
        // A non-member sees no expiry line.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_show_member_time).getVisibility());
        assertEquals("https://wx.course-app.example/member.html",
                shadowOf((WebView) screen().getView().findViewById(R.id.wb_member_show)).getLastLoadedUrl());
        tap("bt_member_status");
        assertTrue(screen() instanceof WXPayFragment);
        assertEquals("购买会员支付:   会员购买", text("tv_pay_name"));
        assertEquals("¥ 365", text("tv_pay_price"));
    }

    @Test
    public void memberSeesRenewalAndExpiry() throws Exception {
        String uid = signedIn("mine5", true);
        paid("user/buy-vip", "user_id", uid);
        // expiry_date is epoch milliseconds in a string; it is formatted below in the JVM's
        // default time zone into the text the screen should show.
        String until = api("user/mine", "uid", uid).getJSONObject("info").getString("expiry_date");
        openMine();
        tap("rl_member");
        assertEquals("立即续费", text("bt_member_status"));
        assertEquals("会员权限" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.parseLong(until))) + "到期",
                text("tv_show_member_time"));
    }

    @Test
    public void profileOfAnAccountTheServerRefusesShowsItsMessage() {
        // The account is written straight to local storage with a user id that the server reports
        // as not found, skipping sign-in.
        LoginAccountInfo account = LoginAccountInfo.getInstance();
        account.user_id = "99999";
        account.save();
        // Marks the tag step as done so start goes straight to the tabs.
        AccountUtils.setTagStatus(true);
        openMine();
        assertEquals("用户不存在，请重新登录", toast());
        // sv_mine stays hidden when the profile fails to load.
        assertEquals(View.GONE, activity.findViewById(R.id.sv_mine).getVisibility());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        signedIn("mine6", true);
        openMine();
        tap("rl_setting");
        // First checked to be other than 0K, so the later 0K proves the clear worked rather than
        // the cache being empty from the start.
        assertFalse(text("tv_setting_cache"), "0K".equals(text("tv_setting_cache")));
        tap("tv_setting_cache");
        tap("bt_ok");
        assertEquals("0K", text("tv_setting_cache"));
        // Walks the whole cache tree; try-with-resources closes the stream, which holds
        // directories open while it is read.
        try (java.util.stream.Stream<Path> files = Files.walk(activity.getCacheDir().toPath())) {
            assertEquals(0, files.filter(Files::isRegularFile).count());
        }
    }

    @Test
    public void versionCheckWhenUpToDateSaysLatest() throws Exception {
        signedIn("mine7", true);
        openMine();
        tap("rl_setting");
        tap("ll_setting_version");
        assertEquals("已经是最新版本啦", text("tv_Title"));
        // The up-to-date dialog offers only bt_ok.
        assertEquals(View.GONE, dialog().findViewById(R.id.bt_cancel).getVisibility());
        tap("bt_ok");
        // bt_ok closes the dialog.
        assertNull(dialog());
    }

    @Test
    public void logoutClosesTheAppAndTheNextStartShowsLogin() throws Exception {
        signedIn("mine8", true);
        openMine();
        tap("rl_setting");
        tap("ll_setting_logout");
        tap("bt_ok");
        // Logout finishes the activity; destroying it and starting again shows the account was not
        // kept.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        start();
        assertTrue(String.valueOf(screen()), screen() instanceof LoginFragment);
    }

    @Test
    public void aNewerVersionIsSkippedThenDownloadedAndHandedToTheInstaller() throws Exception {
        signedIn("mine9", true);
        start();
        // The update dialog opens on its own at start, because the server offers version 20.
        assertEquals("最新版本：1.0.20", text("tv_version_name")); // the check at start
        // Skipping closes the dialog, and the check from settings must still offer the same
        // version.
        tap("bt_no_update");
        assertNull(dialog());

        tap("tab_rb_mine");
        tap("rl_setting");
        tap("ll_setting_version");
        assertEquals("最新版本：1.0.20", text("tv_version_name"));
        // Digits and dots then MB, for example 新版本大小：12.5MB.
        assertTrue(text("tv_version_size"), text("tv_version_size").matches("新版本大小：[\\d.]+MB"));
        assertEquals("修复已知问题", text("tv_update_info"));
        tap("bt_update");

        // The download dialog is the latest one shown; once the download ends it is closed with
        // its bar at 100.
        Dialog download = ShadowDialog.getLatestDialog();
        assertFalse(download.isShowing());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
        // The finished file goes to the installer as an ACTION_VIEW intent with the
        // package-archive type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file is saved under the app's external files directory.
        assertTrue(apk.getPath(), apk.getPath().startsWith(activity.getExternalFilesDir(null).getPath()));
        // Fetching the same file directly and comparing bytes proves the saved apk is complete.
        try (InputStream in = new URL("https://app.example:8180/update/app-20.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void aNewerForcedVersionCannotBeSkipped() throws Exception {
        signedIn("mine10", true);
        start();
        Dialog update = dialog();
        // A forced update hides the skip button, and back does not close the dialog.
        assertEquals(View.GONE, update.findViewById(R.id.bt_no_update).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    @Test
    public void aNewerVersionWhoseDownloadFailsSaysSo() throws Exception {
        signedIn("mine11", true);
        start();
        // Stopped after the offer is shown, so only the download fails.
        server.stop();
        tap("bt_update");
        assertEquals("下载失败，请稍后重试", toast());
        assertNull(dialog());
        // No install intent follows a failed download.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
