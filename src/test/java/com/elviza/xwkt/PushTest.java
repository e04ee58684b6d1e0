/*
 * Checks the app's response to push notifications and to a pushhref link in the start intent. The
 * notification test broadcasts an opened notification and expects a started MainActivity intent.
 * It hands that intent to the running activity and watches HANotificationCenter for the extras.
 * The link tests start the app with a pushhref extra and check which screen opens.
 */
package com.elviza.xwkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elviza.xwkt.Course.CourseDetailFragment;
import com.midera.HAUtil.HANotificationCenter;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    @Test
    public void openedNotificationBringsUpTheAppWithItsInformation() throws Exception {
        signedIn("push1", true);
        start();
        final List<Object> got = new ArrayList<>();
        // Registered before the broadcast so the notification posted after the intent reaches the
        // activity is caught.
        HANotificationCenter.getInstance().addNotificationObserver(this, "PUSH_INFORMATION_STATUS",
                new HANotificationCenter.HANotificationListener() {
                    @Override
                    public void onNotification(Object params, Object userInfo) {
                        got.add(params);
                    }
                }, null);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}"));
        // settle runs the broadcast receiver, which starts the activity.
        settle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Delivers the started intent to the running activity as a new intent.
        controller.newIntent(opened);
        settle();
        // The extra's JSON reaches the observer unchanged as params.
        assertEquals("{\"type\":2}", got.get(0));
    }

    @Test
    public void linkAtStartOpensItsScreen() throws Exception {
        signedIn("push2", true);
        // Scheme washing, host h5, a fragment class named relative to the app package, and id 1
        // passed on as the fragment's argument.
        start(new Intent().putExtra("pushhref", "washing://h5?fragment=Course.CourseDetailFragment&id=1"));
        assertTrue(String.valueOf(screen()), screen() instanceof CourseDetailFragment);
        assertEquals(1, screen().getArguments().getInt("id"));
    }

    @Test
    public void linkWithUnknownProtocolOrEntryDoesNothing() throws Exception {
        signedIn("push3", true);
        start(new Intent().putExtra("pushhref", "other://h5?fragment=Course.CourseDetailFragment&id=1"));
        assertTrue(screen() instanceof MainFragmentRB);
        controller.pause().stop().destroy();
        // The first link differs only in scheme and this one only in host, and each leaves the
        // tabs showing.
        start(new Intent().putExtra("pushhref", "washing://page?fragment=Course.CourseDetailFragment&id=1"));
        assertTrue(screen() instanceof MainFragmentRB);
    }
}
