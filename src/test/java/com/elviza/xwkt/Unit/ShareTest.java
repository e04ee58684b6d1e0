/*
 * Opens the share dialog for a course or a question and checks the toast that follows sharing to
 * the chosen target. The course test also checks the dialog is gone and reads the first log line
 * under the ShareSDK tag, built from the server's course detail fields.
 */
package com.elviza.xwkt.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elviza.xwkt.AppTestCase;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Sharing a course or a question through ShareDialog and ShareUtils to the share SDK stand-in. */
public class ShareTest extends AppTestCase {

    private String uid;

    @Before
    public void signIn() throws Exception {
        uid = signedIn("share1", true);
        start();
    }

    @Test
    public void courseSharedToWechatWithItsLinkTitleTextAndPicture() throws Exception {
        // Row 5 of the list is the course with course_id 2, whose detail the expected log line is
        // built from.
        pick("list", 5);
        tap("ll_share");
        tap("tv_wechat");
        assertEquals("分享成功", toast());
        assertNull(dialog());
        JSONObject info = api("course/detail", "platform", "android", "user_id", uid, "course_id", "2").getJSONObject("courseinfo");
        JSONObject course = info.getJSONObject("course");
        assertEquals("Wechat shared type=4 url=" + info.getString("share_url") + " title=" + course.getString("name")
                        + " text=" + course.getString("summary") + " image=" + course.getString("small_pic_url"),
                ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
    }

    @Test
    public void questionShareToMomentsCancelled() throws Exception {
        // A temporary properties file with share_result=cancel, named by the wechat.account system
        // property, makes the share end as cancelled; finally clears the property and deletes the
        // file so later tests get the default.
        Path settings = Files.createTempFile("wechat", ".properties");
        Files.writeString(settings, "share_result=cancel\n");
        System.setProperty("wechat.account", settings.toString());
        try {
            tap("tab_rb_question");
            pick("list", 1);
            tap("ll_share");
            tap("tv_friend");
            assertEquals("分享已取消", toast());
        } finally {
            System.clearProperty("wechat.account");
            Files.delete(settings);
        }
    }
}
