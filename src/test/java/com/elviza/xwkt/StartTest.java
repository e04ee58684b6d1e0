package com.elviza.xwkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elviza.xwkt.Login.LoginFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import stubserver.StubServer;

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

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogAtStart() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Path newer = Files.createTempFile("seed", ".json");
        Files.write(newer, seed.replace("\"version_code\": 19", "\"version_code\": 20").getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(8180, 80, newer);
        start();
        assertTrue(dialog() != null && dialog().isShowing());
    }
}
