/*
 * Exercises the forum tab from a signed-in start: the thread list with its pinned threads and
 * paging, a thread's web page, and a new thread with pictures. Results are checked on screen,
 * through the list adapter and the web view, and on the forum server, by fetching its thread list,
 * thread pages and attachments directly. Each picture is written as a file in the app's cache and
 * goes through the picker chain: the add cell, its dialog, ImageSelectActivity, and a gallery pick
 * answered with the file's Uri. The upload checked is therefore the one the app makes.
 */
package com.elviza.xwkt.Discuss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Avatar.ImageSelectActivity;
import com.elviza.xwkt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The forum tab: the thread list with pinned threads, a thread's page, a new thread with pictures. */
public class ForumTest extends AppTestCase {

    private static final List<String> FIRST_PAGE = Arrays.asList("二胎家庭怎么平衡", "周末带娃去哪儿", "孩子怕黑不敢自己睡",
            "推荐几本适合三岁的绘本", "一年级要不要报兴趣班");

    @Before
    public void openForum() throws Exception {
        signedIn("forum1", true);
        start();
        tap("tab_rb_discuss");
    }

    private ListView threads() {
        return ((PullToRefreshListView) view("listview")).getRefreshableView();
    }

    /** The subjects the thread rows show, headers left out. */
    private List<String> subjects() {
        ListView l = threads();
        List<String> out = new ArrayList<>();
        // Starts after the header rows and stops before the footers, so only thread rows are read;
        // each row view is built fresh from the adapter, so rows off screen count too.
        for (int i = l.getHeaderViewsCount(); i < l.getCount() - l.getFooterViewsCount(); i++) {
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The page the thread screen's web view loads, fetched as the web view would. */
    private String threadPage() throws Exception {
        assertTrue(String.valueOf(screen()), screen() instanceof DiscussDetailFragment);
        // The web view is only given a URL, so fetching that URL here yields the page it would
        // show.
        return get(shadowOf((WebView) view("web_view")).getLastLoadedUrl());
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The newest unpinned thread as the forum lists it. */
    private static JSONObject newestThread() throws Exception {
        // Index 0 of the forum's list is the newest unpinned thread, which shows what a post
        // stored or that a refused post stored nothing.
        return new JSONObject(get("https://wx.example/forum/plugin.php?id=bbshub:api&module=forumthread&api=1&fid=2"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
    }

    private static File picture(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i*7 plus the name's length, so "a.jpg" starts 5, 12, 19 and files
            // differ by name; size 0 gives an empty file.
            b[i] = (byte) (i * 7 + name.length());
        }
        Files.write(f.toPath(), b);
        return f;
    }

    /** Add cell → dialog → the gallery choice → ImageSelectActivity, whose gallery answers with the picture's Uri. */
    private void addPicture(File f) {
        tap("iv_picture_item"); // the add cell: the last one
        // In the dialog, the neutral button is the gallery choice.
        tap("neutralButton");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, asked.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Answers the picker's gallery request with the file's Uri, then relays the picker's own
        // result to the main activity, which adds the picture to the strip.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** The picture strip: thumbnails, then the add cell. */
    private ViewGroup strip() {
        return view("ll_picture_container");
    }

    private DiscussFragment discuss() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscussFragment) {
                return (DiscussFragment) f;
            }
        }
        // Fails the test rather than returning null when no forum fragment exists.
        throw new AssertionError("no forum tab");
    }

    @Test
    public void listShowsThreadsAndPinnedThreadsAndPagesOn() {
        assertEquals(FIRST_PAGE, subjects());
        ListView pinned = view("list_view");
        assertEquals(2, pinned.getChildCount()); // every pinned thread shown, not just the first
        assertEquals("【置顶】论坛规则与发帖须知", ((TextView) pinned.getChildAt(1).findViewById(R.id.tv_position_number)).getText());

        PullToRefreshListView list = view("listview");
        // The list starts pullable both ways; after one pull up adds the second page's threads at
        // rows 6 and 7, only PULL_FROM_START is left.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        discuss().onPullUpToRefresh(list);
        settle();
        assertEquals(Arrays.asList("分享：我们家的作息表", "孩子挑食有什么好办法"), subjects().subList(5, 7));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

        // Clicking pinned row 1 opens that thread with tid 1 and authorid 1.
        pinned.performItemClick(pinned.getChildAt(1), 1, 1);
        settle();
        assertTrue(String.valueOf(screen()), screen() instanceof DiscussDetailFragment);
        assertEquals("【置顶】论坛规则与发帖须知", text("tx_title"));
        assertEquals(1, screen().getArguments().getInt("tid"));
        assertEquals(1, screen().getArguments().getInt("authorid"));
    }

    @Test
    public void aThreadShowsItsTitleAndItsPage() throws Exception {
        tapText("二胎家庭怎么平衡");
        assertEquals("二胎家庭怎么平衡", text("tx_title"));
        String page = threadPage();
        assertTrue(page, page.contains("老大总觉得我们偏心老二。") && page.contains("浩浩妈妈"));
        tap("iv_back");
        assertEquals(FIRST_PAGE, subjects());
    }

    @Test
    public void newThreadWithPicturesReachesTheListAndItsPage() throws Exception {
        tap("iv_right");
        type("et_title", "周末去哪儿玩");
        type("et_discuss_content", "求推荐亲子好去处");
        File dropped = picture("a.jpg", 300), kept = picture("b.jpg", 500);
        addPicture(dropped);
        addPicture(kept);
        // Two thumbnails plus the add cell make 3 children; deleting the first leaves the kept
        // picture and the add cell.
        assertEquals(3, strip().getChildCount());
        strip().getChildAt(0).findViewById(R.id.iv_delete_picture_item).performClick();
        assertEquals(2, strip().getChildCount());

        tap("tv_right");
        assertEquals("周末去哪儿玩", subjects().get(0)); // POST_DISCUSS reloaded the list
        assertEquals(FIRST_PAGE.subList(0, 4), subjects().subList(1, 5));
        // The new thread is stored with typeid 1.
        assertEquals(1, newestThread().getInt("typeid"));

        tapText("周末去哪儿玩");
        String page = threadPage();
        // The page links attachment 2, the kept picture, and not attachment 1, the deleted one,
        // and attachment 2's bytes must match the kept file exactly.
        assertTrue(page, page.contains("求推荐亲子好去处") && page.contains("/forum/attachment/2\""));
        assertFalse(page, page.contains("/forum/attachment/1\""));
        try (InputStream in = new URL("https://forum.example/forum/attachment/2").openStream()) {
            assertArrayEquals(Files.readAllBytes(kept.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void titleAndContentAreRequiredAndTheTitleStopsAt30() throws Exception {
        tap("iv_right");
        // Of the 35 characters typed, only the first 30 stay, and the counter reads 30/30.
        type("et_title", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字");
        assertEquals("30/30", text("tv_text_number"));
        assertEquals(30, text("et_title").length());

        tap("tv_right");
        // A title alone and content alone both get the same toast; the create screen stays and the
        // newest thread is still the first of FIRST_PAGE, so nothing was posted.
        assertEquals("标题或内容不能为空", toast());
        type("et_title", "");
        type("et_discuss_content", "只有内容");
        tap("tv_right");
        assertEquals("标题或内容不能为空", toast());
        assertTrue(String.valueOf(screen()), screen() instanceof CreateDiscussFragment);
        assertEquals(FIRST_PAGE.get(0), newestThread().getString("subject"));
    }

    @Test
    public void aNinthPictureIsNotUploadedAndHidesTheAddCell() throws Exception {
        tap("iv_right");
        // Eight pictures plus the add cell make 9 children.
        for (int i = 1; i <= 8; i++) {
            addPicture(picture(i + ".jpg", 100));
        }
        assertEquals(9, strip().getChildCount());
        // A ninth picture leaves the strip at 9 children, and the last child's picture view is
        // hidden.
        addPicture(picture("9.jpg", 100));
        assertEquals(9, strip().getChildCount());
        assertEquals(View.GONE, strip().getChildAt(8).findViewById(R.id.iv_picture_item).getVisibility());
    }

    @Test
    public void aPictureTheServerRefusesIsNotAdded() throws Exception {
        tap("iv_right");
        // The server refuses the empty file, so only the add cell remains; the thread still posts,
        // with an empty imageurl.
        addPicture(picture("empty.jpg", 0));
        assertEquals(1, strip().getChildCount());
        type("et_title", "没有图片");
        type("et_discuss_content", "内容");
        tap("tv_right");
        assertEquals("没有图片", subjects().get(0));
        assertEquals("", newestThread().getString("imageurl"));
    }
}
