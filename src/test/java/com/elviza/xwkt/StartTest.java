package com.elviza.xwkt;

import static org.junit.Assert.assertTrue;

import com.elviza.xwkt.Login.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void newUserSeesWelcomeThenLogin() {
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
}
