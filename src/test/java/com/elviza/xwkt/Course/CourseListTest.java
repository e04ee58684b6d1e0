/*
 * Checks the main screen's tabs, the paged course list, its rotating banner, and the album and tag
 * lists these lead to, by tapping, pulling and reading the fragments' adapters. Helpers work out
 * what is on screen: shown() finds the visible fragment of a class, bannerPage() finds the pager
 * child in view, and opened() turns the current screen and its integer arguments into one string
 * to compare. Two tests stop the server the tests run against: one restarts it with a changed
 * seed, and one leaves it down to show that the list and banner come from a cache.
 */
package com.elviza.xwkt.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Question.MainQuestionFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirefen.BaseClass.BaseListViewFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The tabs, the course list with its banner, and the tag and album lists. */
public class CourseListTest extends AppTestCase {

    /** The shown fragment of that class, or null. */
    private <T extends Fragment> T shown(Class<T> cls) {
        // Searches every fragment the activity's manager holds and returns the first visible one
        // of the class, so a hidden tab's fragment is skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The titles of the shown list's courses. */
    private List<String> titles(BaseListViewFragment<?, ?> list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's model rather than the views, so rows not laid out still count; each
        // item is cast to CourseModelItem, so a list of another model type fails here.
        for (Object item : list.adapter.listModel.modelItems) {
            out.add(((CourseModelItem) item).title);
        }
        return out;
    }

    /** A pull gesture on the shown list, if its mode lets the finger pull that way. */
    private void pull(boolean up) {
        PullToRefreshListView list = view("listview");
        PullToRefreshBase.Mode mode = list.getMode();
        // Fails first if the mode hides the loading layout at the needed end: the footer for a
        // pull up, the header for a pull down; once only PULL_FROM_START remains, pull(true)
        // fails.
        assertTrue("list can't be pulled " + (up ? "up" : "down"), up ? mode.showFooterLoadingLayout() : mode.showHeaderLoadingLayout());
        // The listener is read by reflection from the list's private field and called directly,
        // standing in for the end of a finger drag.
        PullToRefreshBase.OnRefreshListener2<android.widget.ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
        settle();
    }

    private String startSignedIn() throws Exception {
        String uid = signedIn("cl1", true);
        start();
        return uid;
    }

    /** The screen shown and its number arguments, e.g. "TarFragment status=1 tar_id=101". */
    private String opened() {
        Bundle args = screen().getArguments();
        StringBuilder s = new StringBuilder(screen().getClass().getSimpleName());
        // A TreeSet sorts the keys so the string is stable, and only Integer values are added, so
        // a String argument such as price is left out, e.g. "WXPayFragment status=5 use_id=101".
        for (String k : new TreeSet<>(args.keySet())) {
            if (args.get(k) instanceof Integer) {
                s.append(' ').append(k).append('=').append(args.getInt(k));
            }
        }
        return s.toString();
    }

    @Test
    public void tabsShowOneFragmentAndTheForumTokenIsKept() throws Exception {
        startSignedIn();
        tap("tab_rb_question");
        assertTrue(shown(MainQuestionFragment.class) != null);
        assertEquals(null, shown(CourseFragment.class));
        tap("tab_rb_course");
        assertTrue(shown(CourseFragment.class) != null);
        assertEquals(null, shown(MainQuestionFragment.class));

        // Fetches the forum access token the server issues for this user's union id; the app must
        // hold the same token in memory and in the "LoginAccountInfo" preferences.
        URL url = new URL("https://wx.courses.example/forum/plugin.php?id=bbshub:api&module=accesstoken3&api=1&unionid=ucl1");
        try (InputStream in = url.openStream()) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            assertEquals(data.getString("access_token"), LoginAccountInfo.getInstance().access_token);
        }
        assertEquals(LoginAccountInfo.getInstance().access_token, activity.getSharedPreferences("LoginAccountInfo", 0)
                .getString("access_token", null));
    }

    @Test
    public void listPagesUpAndRefreshesDown() throws Exception {
        startSignedIn();
        CourseFragment list = shown(CourseFragment.class);
        // Pages hold 5 courses: one pull up makes 10, and a pull down reloads only the first 5.
        assertEquals(5, titles(list).size());
        pull(true);
        List<String> all = titles(list);
        assertEquals(10, all.size());
        assertEquals("识字启蒙的节奏", all.get(8));
        // Once the second page has loaded, the mode drops to PULL_FROM_START, so pulling up is
        // off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshListView) view("listview")).getMode());
        pull(false);
        assertEquals(all.subList(0, 5), titles(list));
    }

    @Test
    public void emptySecondPageTurnsPullUpOff() throws Exception {
        startSignedIn();
        // the server now serves all ten items on its first page: the second page is empty
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        Path bigPages = Files.createTempFile("seed", ".json");
        // The same seed with page_size 10 puts all ten courses on the first page, so the next page
        // comes back empty; the server restarts on the same ports, 8180 and 443, with this file.
        Files.write(bigPages, seed.put("page_size", 10).toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(8180, 443, bigPages);
        CourseFragment list = shown(CourseFragment.class);
        List<String> first = titles(list);
        pull(true);
        // The empty page adds nothing and turns pulling up off.
        assertEquals(first, titles(list));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshListView) view("listview")).getMode());
    }

    @Test
    public void cachedListIsShownWithoutTheNetwork() throws Exception {
        startSignedIn();
        List<String> online = titles(shown(CourseFragment.class));
        // The activity is torn down and the server stopped before the restart, so anything the new
        // activity shows must come from what the first run stored.
        controller.pause().stop().destroy();
        server.stop();
        start();
        CourseFragment list = shown(CourseFragment.class);
        assertEquals(online, titles(list));
        assertEquals("免费课：孩子发脾气怎么办", bannerTitle());
    }

    /** The title on the banner page now in view. */
    private String bannerTitle() {
        return ((TextView) bannerPage().findViewById(com.elviza.xwkt.R.id.tv_title)).getText().toString();
    }

    /** The banner page now in view. */
    private View bannerPage() {
        ViewPager pager = (ViewPager) ((ViewGroup) view("convenientBanner")).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the pager child whose left edge equals the pager's scroll
            // offset; if no child lines up, the result is null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private void back() {
        // Goes back through the activity and settles, so the screen underneath is current again.
        activity.onBackPressed();
        settle();
    }

    @Test
    public void bannerAndRowsOpenCoursesAlbumsTagsAndTeachers() throws Exception {
        startSignedIn();
        bannerPage().performClick();
        settle();
        assertEquals("CourseDetailFragment id=1", opened());
        back();
        ViewPager pager = (ViewPager) ((ViewGroup) view("convenientBanner")).getChildAt(0);
        // Moves the banner one page on without animation, so the next click goes to the second
        // page's target.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        bannerPage().performClick();
        settle();
        // The second banner page and row 2 both open album 101 with status 1, the tag text opens
        // tag 4 with status 2, and the teacher's name opens the question screen for id 2.
        assertEquals("TarFragment status=1 tar_id=101", opened());
        back();
        pick("listview", 2);
        assertEquals("TarFragment status=1 tar_id=101", opened());
        back();
        pick("listview", 4);
        assertEquals("CourseDetailFragment id=1", opened());
        back();
        tapText("学习方法");
        assertEquals("TarFragment status=2 tar_id=4", opened());
        back();
        tapText("周明");
        assertEquals("ASKFragment id=2", opened());
    }

    @Test
    public void bannerKeepsTurningWhileShown() throws Exception {
        startSignedIn();
        assertEquals("免费课：孩子发脾气怎么办", bannerTitle());
        // Five seconds on screen turn the banner by one page.
        settle(5000);
        assertEquals("学习习惯训练营", bannerTitle());
    }

    @Test
    public void albumShowsItsBuyBarAndBuyingGoesToPay() throws Exception {
        String uid = startSignedIn();
        pick("listview", 2);
        // Album 101 lists 2 courses; buying the album passes status 5 with the album's id and
        // price 29.9, and buying a membership passes status 3 with the user's id and price 365.
        assertEquals(2, titles((TarFragment) screen()).size());
        assertEquals("(¥29.9元/节)", text("tv_tar_buy_course_price"));
        tap("ll_tar_buy_course");
        assertEquals("WXPayFragment status=5 use_id=101", opened());
        assertEquals("29.9", screen().getArguments().getString("price"));
        back();
        tap("ll_tar_buy_member");
        assertEquals("WXPayFragment status=3 use_id=" + uid, opened());
        assertEquals("365", screen().getArguments().getString("price"));
    }

    @Test
    public void tagListHasNoBuyBarAndItsRowsOpenCourses() throws Exception {
        startSignedIn();
        tapText("习惯养成");
        assertEquals("[好习惯从整理开始, 作业拖拉的对策, 上小学前要准备什么]", titles((TarFragment) screen()).toString());
        // Tag lists hide the buy bar, and row 2 opens course 3.
        assertEquals(View.GONE, activity.findViewById(com.elviza.xwkt.R.id.ll_tar_buy_course_member).getVisibility());
        pick("listview", 2);
        assertEquals("CourseDetailFragment id=3", opened());
    }
}
