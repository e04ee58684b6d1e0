/*
 * Checks the app's first screens: the welcome screen giving way to login for a new user, the tabs
 * for a saved account, and one set of tab fragments after the activity is recreated.
 */
package com.elviza.xwkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.elviza.xwkt.Login.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void newUserSeesWelcomeThenLogin() {
        // No account is saved, so the activity is built directly; after 1500 ms of looper time the
        // welcome screen must have given way to login.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(screen() instanceof WelcomeFragment);
        settle(1500);
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void savedAccountWithTagsOpensTheTabs() throws Exception {
        signedIn("start1", true);
        start();
        assertTrue(String.valueOf(screen()), screen() instanceof MainFragmentRB);
    }

    @Test
    public void tabsRestoredAfterARecreateAreNotAddedAgain() throws Exception {
        signedIn("start2", true);
        start();
        tap("tab_rb_mine");
        int tabs = tabs();
        // recreate() brings the fragments back from saved state; the count in main_content must
        // equal the count before, so restored tabs are not added a second time.
        controller.recreate();
        activity = controller.get();
        settle();
        assertEquals(tabs, tabs());
    }

    private int tabs() {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Null entries in the manager's list are skipped; only fragments placed in
            // main_content count.
            n += f != null && f.getId() == R.id.main_content ? 1 : 0;
        }
        return n;
    }
}
