package com.elviza.xwkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.view.WindowManagerGlobal;

import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Unit.AccountStorage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elviza.xwkt.Unit.AccountUtils;
import com.midera.HAUtil.HANotificationCenter;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Runs the app as it starts (MainActivity from the manifest) against the server replacement, which
 * each test gets fresh from its seed. Helpers find views by their id names, as a user sees them.
 */
@RunWith(HttpclientRobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = seed() == null ? StubServer.start(8180, 443) : StubServer.start(8180, 443, seed());
    }

    /** A seed file other than stubs/server/seed.json, or null. */
    protected Path seed() {
        return null;
    }

    @After
    public void stopAll() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HANotificationCenter.getInstance().removeAllNotificationObservers();
        VoiceMediaPlayer audio = ReflectionHelpers.getStaticField(VoiceMediaPlayer.class, "instance");
        if (audio != null) {
            audio.stop(); // the app's shared course player: else its timer ticks into the next test
        }
        LoginAccountInfo.getInstance().logout();
        AccountStorage.getInstance().clear(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** GET on the server replacement, as another device would; returns data. */
    protected static JSONObject api(String path, String... keyValues) throws Exception {
        StringBuilder url = new StringBuilder("https://app.example:8180/washing/api/").append(path).append('?');
        for (int i = 0; i < keyValues.length; i += 2) {
            url.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return body.getJSONObject("data");
        }
    }

    /** A user signed in earlier: known to the server and kept as the app's saved account. */
    protected String signedIn(String openid, boolean tagsChosen) throws Exception {
        JSONObject info = api("user/login", "open_id", openid, "unionid", "u" + openid, "nickname", "Tester",
                "headimgurl", "", "registration_id", "r1").getJSONObject("info");
        LoginAccountInfo account = LoginAccountInfo.getInstance();
        account.user_id = info.getString("user_id");
        account.open_id = openid;
        account.unionid = "u" + openid;
        account.nick_name = "Tester";
        account.save();
        AccountUtils.setTagStatus(tagsChosen);
        return account.user_id;
    }

    /** Starts the app as the launcher does and lets it reach its first screen after the welcome. */
    protected MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected MainActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle(1500);
        return activity;
    }

    /** Lets the main thread and the app's background work run until nothing is left to do. */
    protected static void settle() {
        settle(500);
    }

    /**
     * Runs the main looper, waits for the app's threads (HTTP tasks, downloads), and runs delayed
     * main-thread work due within aheadMs of app time.
     */
    protected static void settle(long aheadMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), ahead = 0;
        while (System.currentTimeMillis() - start < 15000) {
            main.idle();
            if (busy() || !main.isIdle()) {
                sleep(20);
                continue;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            long gap = next == 0 ? -1 : Math.max(0, next - SystemClock.uptimeMillis());
            if (gap < 0 || ahead + gap > aheadMs) {
                return;
            }
            main.idleFor(Duration.ofMillis(gap));
            ahead += gap;
        }
    }

    /**
     * True while the app has HTTP tasks queued or running, or a thread other than the test's and the
     * server's runs the app's code or waits on the network.
     */
    private static boolean busy() {
        List<?> tasks = ReflectionHelpers.getField(HttpRequest.getInstance(), "runningTasks");
        synchronized (tasks) {
            if (!tasks.isEmpty()) {
                return true;
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE) {
                continue;
            }
            boolean app = false;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("stubserver.") || c.contains("httpserver")) {
                    app = false;
                    break;
                }
                app |= c.startsWith("com.midera.") || c.startsWith("com.elviza.") || c.startsWith("com.prirefen.")
                        || c.startsWith("java.net.");
            }
            if (app) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The fragment shown in the main container (the screen the user sees). */
    protected Fragment screen() {
        Fragment last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getView() != null && f.getId() == R.id.main_fragment) {
                last = f;
            }
        }
        return last;
    }

    /** Roots of the windows on screen: the activity's, then dialogs and popups. */
    protected List<View> windows() {
        List<View> out = new ArrayList<>();
        out.add(activity.getWindow().getDecorView());
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w != activity.getWindow().getDecorView() && w.isShown()) {
                out.add(w);
            }
        }
        return out;
    }

    /** The shown view with that id name, looked for in the top window first. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android"); // e.g. a pull-to-refresh list
        }
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), id);
            if (v != null) {
                return (T) v;
            }
        }
        fail("no view shown with id " + idName);
        return null;
    }

    private static View find(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (g instanceof ViewPager && (c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth())) {
                    continue; // a page of a pager scrolled aside
                }
                View found = find(c, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Taps the view and lets what it starts finish. */
    protected void tap(String idName) {
        View v = view(idName);
        assertNotNull(v);
        v.performClick();
        settle();
    }

    /** Taps the shown text, or its first clickable parent (as a finger on the words does). */
    protected void tapText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                settle();
                return;
            }
        }
        fail("no text shown: " + text);
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** Taps row i (counting the list's headers) of a list: the row itself where it takes the tap. */
    protected void pick(String idName, int row) {
        View v = view(idName);
        AdapterView<?> list = v instanceof PullToRefreshListView
                ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        if (rowView == null) {
            rowView = list.getAdapter().getView(row, null, list); // a row below the screen's end
        }
        if (rowView.hasOnClickListeners()) {
            rowView.performClick();
        } else {
            list.performItemClick(rowView, row, list.getAdapter().getItemId(row));
        }
        settle();
    }

    /**
     * Starts the activity the app starts (Robolectric only records it; waits up to 5 s, as a thread may
     * start it) and lets it finish its work.
     */
    protected static <T extends Activity> T launchStarted(Class<T> cls) {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; settle()) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return started;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
