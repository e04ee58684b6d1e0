/*
 * Checks four pieces the screens depend on, each on its own: HANotificationCenter's delivery and
 * removal of observers, MainFragmentRB's push and pop of screens, FlowTagLayout's single and multi
 * selection, and ConvenientBanner's item clicks. The first two run in the started app and drain
 * its main looper with settle(). The tag and banner tests build a plain Activity with Robolectric
 * and give the widgets that activity as their context.
 */
package com.elviza.xwkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elviza.xwkt.Course.MoreDescriptionFragment;
import com.elviza.xwkt.common.ChilderTager.FlowTagLayout;
import com.elviza.xwkt.convenientbanner.ConvenientBanner;
import com.elviza.xwkt.convenientbanner.holder.Holder;
import com.midera.HAUtil.HANotificationCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the screens rest on: notifications, the screen stack, tags, the banner. */
public class RulesTest extends AppTestCase {

    /**
     * Two observers share one listener and the second is removed before the post, so exactly one
     * delivery must arrive, and only after settle: a post from another thread is queued to the
     * main looper, not run on the posting thread.
     */
    @Test
    public void notificationsReachTheMainThreadAndGoWithTheirOwner() throws Exception {
        final List<Boolean> onMain = new ArrayList<>();
        HANotificationCenter.HANotificationListener listener = new HANotificationCenter.HANotificationListener() {
            @Override
            public void onNotification(Object params, Object userInfo) {
                // Records true only when the call runs on the main thread and carries the userInfo
                // given when the observer was added.
                onMain.add(Looper.myLooper() == Looper.getMainLooper() && "info".equals(userInfo));
            }
        };
        Object gone = new Object();
        HANotificationCenter.getInstance().addNotificationObserver(this, "N", listener, "info");
        HANotificationCenter.getInstance().addNotificationObserver(gone, "N", listener, "info");
        HANotificationCenter.getInstance().removeNotificationObservers(gone);
        Thread poster = new Thread(() -> HANotificationCenter.getInstance().postNotification("N", 1));
        poster.start();
        // join makes sure the post has happened before the empty check, so an empty list shows the
        // delivery was deferred.
        poster.join();
        assertTrue(onMain.isEmpty());
        settle();
        assertEquals(Arrays.asList(true), onMain);
    }

    @Test
    public void pushedScreenHidesTheOneBelowAndPopBringsItBack() throws Exception {
        // Here screen() is the tabs fragment, which is also the MainFragmentRB that pushes.
        signedIn("rules1", true);
        start();
        Fragment tabs = screen();
        MainFragmentRB rb = (MainFragmentRB) tabs;
        Fragment pushed = MoreDescriptionFragment.newInstance("text");
        rb.pushFragment(pushed);
        // The push is checked only after settle has run the main looper, where the fragment
        // transaction is carried out.
        settle();
        assertSame(pushed, screen());
        assertTrue(tabs.isHidden());
        rb.popFragment();
        settle();
        assertSame(tabs, screen());
        // Popping removes the pushed fragment altogether rather than hiding it.
        assertFalse(pushed.isAdded());
    }

    @Test
    public void tagsInSingleModeKeepOneAndInMultiModeToggle() {
        Context c = Robolectric.buildActivity(Activity.class).setup().get();
        FlowTagLayout tags = new FlowTagLayout(c, null);
        final List<List<Integer>> picked = new ArrayList<>();
        tags.setOnTagSelectListener((parent, list) -> picked.add(new ArrayList<>(list)));
        tags.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        // The adapter is set after the mode and the listener, so the three views it makes are the
        // children clicked by index.
        tags.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        // The second report is [2]: in single mode picking tag 2 replaces tag 0, which also loses
        // its selected state.
        assertEquals(Arrays.asList(2), picked.get(1));
        assertFalse(tags.getChildAt(0).isSelected());

        tags.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        // The fourth report is [0]: in multi mode a click toggles a tag, so tag 0 goes on and tag
        // 2, still picked from single mode, goes off.
        assertEquals(Arrays.asList(0), picked.get(3));
    }

    @Test
    public void bannerClickGivesTheItemsPositionInTheData() {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner<String> banner = new ConvenientBanner<>(a, null);
        // The banner is made the activity's content so its ViewPager is laid out and builds page
        // views.
        a.setContentView(banner);
        banner.setPages(() -> new Holder<String>() {
            TextView page;

            @Override
            public View createView(Context context) {
                return page = new TextView(context);
            }

            @Override
            public void UpdateUI(Context context, int position, String data) {
                page.setText(data);
            }
        }, Arrays.asList("a", "b", "c"));
        final List<Integer> clicked = new ArrayList<>();
        banner.setOnItemClickListener(clicked::add);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager is moved four pages on without animation; whatever pager position the page
        // showing b then has, the listener must get 1, b's index in the data.
        pager.setCurrentItem(pager.getCurrentItem() + 4, false);
        settle();
        // Only built pages are the pager's children, so the loop finds the page showing b among
        // them; clicked must then hold exactly one entry.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("b".contentEquals(((TextView) pager.getChildAt(i)).getText())) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(Arrays.asList(1), clicked);
    }
}
