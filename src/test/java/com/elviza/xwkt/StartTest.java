package com.elviza.xwkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elviza.xwkt.Login.LoginFragment;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void newUserSeesWelcomeThenLogin() {
        start();
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void savedAccountWithTagsOpensTheTabs() throws Exception {
        signedIn("start1", true);
        start();
        assertTrue(String.valueOf(screen()), screen() instanceof MainFragmentRB);
    }
}
