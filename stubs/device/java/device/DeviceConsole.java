// Device console: stands in for the phone (its screen and touch, gallery, camera and media store), and for
// nothing else. It boots the real app in Robolectric (Application and launcher Activity from the manifest,
// sdk 35), reads typed commands from standard input and prints the visible screen as text after each one.
// Its activity stack plays the system's part of starting/finishing activities; the gallery and the camera,
// which lie outside the app, are answered by the user (`image <path>`). Not a test: the name keeps it out of
// surefire's default includes.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import com.elviza.xwkt.HttpclientRobolectricTestRunner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

@RunWith(HttpclientRobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceConsole {

    static final int ROWS = 10;
    static final String HELP = "commands: tap <id|text> [n], type <id> <text|n>, pick <id> <row>, pull <id> down|up, back, "
            + "wait [seconds], screen, push <action> [extra json | message], start [link], link <link>, image [path], quit";

    /** Starts the stub server in-process unless one listens already, then runs the console. */
    public static void main(String[] args) throws Exception {
        if (!listening(8180)) {
            stubserver.StubServer.start(8180, 443); // the server replacement (stubs/server), in-process
        }
        org.junit.runner.Result r = JUnitCore.runClasses(DeviceConsole.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The phone's media store, as far as the camera needs it: a file given to the camera is scanned to a content Uri (targetSdk < 30). */
    public static final class MediaStoreStandIn extends ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) { // scan_file, arg the file's path
            files.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/" + files.size()));
            return out;
        }
        /** The file behind a Uri the camera was given. */
        File file(Uri uri) {
            return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
        }
        /**
         * Unlike the platform's media provider, queries give no cursor and insert, delete and
         * update change nothing; call ignores its method name and answers every call with a new
         * content Uri, numbered from 1, for the path in arg.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A mistake in a typed command. */
    static final class Say extends RuntimeException {
        Say(String message) {
            super(message);
        }
    }

    static final class Entry {
        final ActivityController<? extends Activity> c;
        final Activity a;
        final int requestCode;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> c, int requestCode) {
            this.c = c;
            this.a = c.get();
            this.requestCode = requestCode;
        }
    }

    private Application app;
    private String pkg;
    private final List<Entry> stack = new ArrayList<>();
    private final Set<View> activityDecors = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
    private final List<String> notes = new ArrayList<>();
    private Activity lastActivity;
    private ShadowActivity.IntentForResult pick;
    private Activity pickCaller;
    private MediaStoreStandIn media;
    private final Map<WebView, String[]> pages = new WeakHashMap<>(); // a web view's address and the text of the page fetched there
    private boolean home;
    private int toastsSeen;

    @Test
    public void console() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        media = Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> mediaInfo(ReflectionHelpers.<String>getField(ds, "dataSource")));
        launch(launcher(), -1);
        step(3000, 500);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Say s) {
                System.out.println("?? " + s.getMessage());
            } catch (Throwable t) {
                crash(t);
            }
            step(line.startsWith("wait") ? 0 : 3000, 500);
        }
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
    }

    /** What the phone's player learns of a media URL: the length of the server replacement's WAV, from its header. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(String url) {
        // Unlike the phone's player, which decodes the media, this reads only a 44-byte WAV
        // header: the duration in ms is the data size at byte 40 times 1000 over the byte rate at
        // byte 28, e.g. 160000 bytes at 16000 bytes/s give 10000 ms. Any other body is read the
        // same way, or gives null on a read error or a zero rate.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(in.readNBytes(44)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            return new ShadowMediaPlayer.MediaInfo((int) (h.getInt(40) * 1000L / h.getInt(28)), 0);
        } catch (Exception e) {
            return null; // not playable media: setDataSource fails as on the phone
        }
    }

    private void step(long timeoutMs, long aheadMs) {
        try {
            if (timeoutMs > 0) settle(timeoutMs, aheadMs);
        } catch (Throwable t) {
            crash(t);
        }
        try {
            print();
        } catch (Throwable t) {
            crash(t);
        }
    }

    private void crash(Throwable t) {
        StringBuilder sb = new StringBuilder("!! exception: " + t);
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(12, st.length); i++) sb.append("\n!!   at ").append(st[i]);
        for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause()) sb.append("\n!! caused by: ").append(c);
        System.out.println(sb);
    }

    // ---- commands ----

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String rest = line.length() > w[0].length() ? line.substring(w[0].length()).trim() : "";
        int args = w[0].equals("pick") || w[0].equals("pull") ? 3 : Arrays.asList("tap", "type", "push").contains(w[0]) ? 2 : 1;
        if (w.length < args || (w[0].equals("pick") && !w[2].matches("\\d+")) || (w[0].equals("pull") && !w[2].matches("down|up"))
                || (w[0].equals("wait") && !rest.matches("|\\d+(\\.\\d*)?"))) {
            throw new Say(HELP);
        }
        switch (w[0]) {
            case "tap": {
                List<View> all = findAll(rest);
                String[] nth = rest.split("\\s+(?=\\d+$)");
                if (all.isEmpty() && nth.length == 2) { // the n-th view of that id or text (0 the first)
                    all = findAll(nth[0]);
                    int n = Integer.parseInt(nth[1]);
                    if (all.size() <= n) throw new Say(all.size() + " views '" + nth[0] + "' on screen");
                    all = all.subList(n, n + 1);
                }
                if (all.isEmpty()) throw new Say("no view '" + rest + "' on screen");
                tap(all.get(0));
                break;
            }
            case "type": {
                View v = need(w[1]);
                String text = w.length > 2 ? w[2] : "";
                if (v instanceof NumberPicker && text.matches("\\d+")) {
                    ((NumberPicker) v).setValue(Integer.parseInt(text));
                } else if (v instanceof AbsSeekBar && text.matches("\\d+(\\.\\d+)?")) {
                    slide((AbsSeekBar) v, Double.parseDouble(text));
                } else if (v instanceof EditText) {
                    v.requestFocus();
                    EditText field = (EditText) v;
                    field.setText("");
                    for (char c : text.toCharArray()) { // key by key at the cursor, as a keyboard types
                        // No input method is involved, unlike a keyboard: each character goes
                        // straight into the Editable at the cursor, so the field's input filters
                        // and watchers see one insert per character.
                        field.getText().insert(Math.max(field.getSelectionEnd(), 0), String.valueOf(c));
                    }
                } else {
                    throw new Say(w[1] + " takes no text");
                }
                break;
            }
            case "pick": {
                View v = need(w[1]);
                AdapterView<?> av = adapterViewIn(v);
                if (av == null) throw new Say(w[1] + " holds no list");
                pickRow(av, Integer.parseInt(w[2]));
                break;
            }
            case "pull":
                pull(need(w[1]), w[2].equals("down"));
                break;
            case "back":
                back();
                break;
            case "wait":
                settle(rest.isEmpty() ? 15000 : (long) (Double.parseDouble(rest) * 1000), 5000);
                break;
            case "screen":
                break;
            case "push":
                push(w[1], w.length > 2 ? w[2] : null);
                break;
            case "start":
            case "link":
                restart(rest.isEmpty() ? null : rest);
                break;
            case "image":
                image(rest.isEmpty() ? null : rest);
                break;
            default:
                throw new Say(HELP);
        }
    }

    private View need(String name) {
        List<View> all = findAll(name);
        if (all.isEmpty()) throw new Say("no view '" + name + "' on screen");
        return all.get(0);
    }

    /** A touch: the view, or the first clickable parent; a row of a list is an item click. */
    private void tap(View v) {
        View t = v;
        while (!t.isClickable() && t.getParent() instanceof View) {
            View p = (View) t.getParent();
            if (p instanceof AdapterView && !(p instanceof AbsSpinner)) {
                AdapterView<?> av = (AdapterView<?>) p;
                pickRow(av, av.getPositionForView(t));
                return;
            }
            t = p;
        }
        t.performClick();
    }

    private void pickRow(AdapterView<?> av, int pos) {
        Adapter ad = av.getAdapter();
        if (ad == null || pos < 0 || pos >= ad.getCount()) throw new Say("no row " + pos);
        if (av instanceof AbsSpinner) {
            av.setSelection(pos);
            return;
        }
        View row = rowView(av, pos);
        if (row.hasOnClickListeners()) row.performClick(); // a row that takes the touch itself
        else if (!av.performItemClick(row, pos, ad.getItemId(pos))) notes.add("(the row takes no touch)");
    }

    /** A finger on a seek bar or rating bar: touch down, move to n (a seek bar's progress, a rating bar's stars), lift. */
    private void slide(AbsSeekBar bar, double n) {
        boolean stars = bar instanceof RatingBar;
        if (!bar.isEnabled() || (stars && ((RatingBar) bar).isIndicator())) throw new Say("the bar takes no touch");
        double top = stars ? ((RatingBar) bar).getNumStars() : bar.getMax();
        if (n > top) throw new Say("at most " + top);
        int progress = (int) Math.round(stars ? n * bar.getMax() / top : n);
        // No touch events reach the bar: the hidden tracking calls and setProgressInternal with
        // fromUser true make listeners see a drag, e.g. 3.5 on a five-star bar with max 10 gives
        // progress 7.
        ReflectionHelpers.callInstanceMethod(AbsSeekBar.class, bar, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, progress), ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(AbsSeekBar.class, bar, "onStopTrackingTouch");
    }

    /** A finger pulls a pull-to-refresh list: scrolled to its start (down) or end (up), then dragged on past the loading layout. */
    private void pull(View v, boolean down) {
        while (!(v instanceof PullToRefreshBase) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!(v instanceof PullToRefreshBase)) throw new Say("no pull-to-refresh list there");
        PullToRefreshBase<?> p = (PullToRefreshBase<?>) v;
        PullToRefreshBase.Mode m = p.getMode();
        if (m != PullToRefreshBase.Mode.BOTH && m != (down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END)) {
            throw new Say("this list does not pull " + (down ? "down" : "up") + " now (" + m + ")");
        }
        float x = p.getWidth() / 2f, y = p.getHeight() / 2f, way = down ? 1 : -1;
        if (p.getRefreshableView() instanceof AbsListView) { // first the finger scrolls the list to that end
            AbsListView list = (AbsListView) p.getRefreshableView();
            for (int k = 0; k < list.getCount(); k++) list.scrollListBy((int) -way * list.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= 31; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 31 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // 32 events 10 ms apart: down, 30 moves of 40 px each, then up, so the finger travels
            // 1200 px from the middle at a steady pace, unlike a real drag.
            MotionEvent e = MotionEvent.obtain(t, t + k * 10, action, x, y + way * Math.min(k, 30) * 40, 0);
            p.dispatchTouchEvent(e);
            e.recycle();
        }
        if (!p.isRefreshing()) notes.add("(the list did not refresh)");
    }

    private void back() throws Exception {
        if (pick != null) { // the gallery or the camera is in front: back cancels it
            image(null);
            return;
        }
        List<View> roots = roots();
        if (roots.isEmpty()) return;
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void push(String action, String extra) {
        for (String a : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
            if (a.endsWith("." + action)) action = a;
        }
        Intent i = new Intent(action).addCategory(pkg).setPackage(pkg);
        if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) i.putExtra(JPushInterface.EXTRA_MESSAGE, extra == null ? "" : extra);
        else if (extra != null) i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream())); // Robolectric prints the matching receivers
        try {
            app.sendBroadcast(i);
        } finally {
            System.setErr(err);
        }
    }

    /** The launcher icon: brings the app back; with a link, closes it and starts it again with extra "pushhref". */
    private void restart(String link) throws Exception {
        if (link == null && top() != null) {
            home = false;
            front(top());
            return;
        }
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        home = false;
        pick = null;
        Intent i = launcher();
        if (link != null) i.putExtra("pushhref", link);
        launch(i, -1);
    }

    /** The gallery answers with the file's Uri; the camera writes the picture to the file it was given. No path cancels. */
    private void image(String path) throws Exception {
        if (pick == null) throw new Say("no picture was asked for");
        File f = path == null ? null : new File(path);
        if (f != null && !f.isFile()) throw new Say("no file " + path);
        Intent data = null;
        if (f != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.intent.getAction())) {
            Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(f.toPath(), media.file(out).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else if (f != null) {
            data = new Intent().setData(Uri.fromFile(f));
        }
        ShadowActivity.IntentForResult p = pick;
        pick = null;
        shadowOf(pickCaller).callOnActivityResult(p.requestCode, f != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    // ---- the system's part: starting and finishing activities ----

    private Intent launcher() throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(pkg);
        if (i == null) {
            ActivityInfo[] acts = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
            i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, acts[0].name);
        }
        return i;
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        boolean picture = Intent.ACTION_PICK.equals(intent.getAction()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        // Unlike the phone, no gallery or camera opens: the request waits in pick for the image
        // command; other intents leaving the app are only noted, and a home intent only sends the
        // top activity to the background.
        if (cn == null && picture && requestCode != -1 && top() != null) { // the gallery or the camera: the user answers
            pick = new ShadowActivity.IntentForResult(intent, requestCode);
            pickCaller = top().a;
            return;
        }
        if (cn == null || !cn.getPackageName().equals(pkg)) {
            if (intent.hasCategory(Intent.CATEGORY_HOME)) {
                home = true;
                if (top() != null) background(top());
            } else {
                notes.add("started outside the app: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
            }
            return;
        }
        // All activities share one stack: singleTask and singleInstance clear what lies above an
        // existing instance but get no task of their own, as singleInstance would on the phone,
        // and task affinity is not read.
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = pm.getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            notes.add("(" + cn.getShortClassName() + " is not in the manifest)");
        }
        if (home && top() != null) front(top());
        home = false;
        int flags = intent.getFlags();
        int idx = -1;
        for (int k = 0; k < stack.size(); k++) if (stack.get(k).a.getClass().getName().equals(cn.getClassName())) idx = k;
        boolean clear = idx >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE);
        boolean single = mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (clear) while (stack.size() > idx + 1) destroy(stack.remove(stack.size() - 1));
        if (idx >= 0 && idx == stack.size() - 1 && single) {
            front(top());
            top().c.newIntent(intent);
            return;
        }
        if (clear) destroy(stack.remove(stack.size() - 1));
        intent.setComponent(cn);
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        Entry below = top();
        if (below != null && below.resumed) below.c.pause();
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), requestCode);
        stack.add(e);
        lastActivity = e.a;
        e.c.setup();
        activityDecors.add(e.a.getWindow().getDecorView());
        if (below != null && below.resumed) {
            below.c.stop();
            below.resumed = false;
        }
    }

    private void background(Entry e) {
        if (e.resumed) e.c.pause().stop();
        e.resumed = false;
    }

    private void front(Entry e) {
        if (!e.resumed) e.c.restart().resume();
        e.resumed = true;
    }

    private void destroy(Entry e) {
        background(e);
        e.c.destroy();
    }

    /** Launches what the app started and pops finished activities, handing their result down. */
    private void system() throws Exception {
        for (ShadowActivity.IntentForResult f; lastActivity != null
                && (f = shadowOf(lastActivity).getNextStartedActivityForResult()) != null; ) {
            launch(f.intent, f.requestCode);
        }
        while (top() != null && top().a.isFinishing()) {
            Entry e = stack.remove(stack.size() - 1);
            int code = shadowOf(e.a).getResultCode();
            Intent data = shadowOf(e.a).getResultIntent();
            destroy(e);
            Entry below = top();
            if (below == null) continue;
            if (e.requestCode != -1) shadowOf(below.a).callOnActivityResult(e.requestCode, code, data);
            if (!home) front(below);
        }
    }

    // ---- time and the network ----

    /**
     * Runs the main looper while background threads (HTTP) work, the clock following real time; when all
     * is quiet, lets the clock run up to aheadMs further to fire pending timers. Ends at timeoutMs.
     */
    private void settle(long timeoutMs, long aheadMs) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), last = start, ahead = 0;
        int quiet = 0; // polls in a row that found nothing to do: a task handed to a pool shows up late
        while (true) {
            main.idle();
            system();
            long now = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(now - last));
            last = now;
            system();
            List<String> busy = busyThreads();
            if (now - start > timeoutMs) {
                if (!busy.isEmpty()) notes.add("(still working after " + timeoutMs / 1000.0 + " s: " + busy + ")");
                return;
            }
            if (!busy.isEmpty() || !main.isIdle()) {
                quiet = 0;
                Thread.sleep(20);
                continue;
            }
            // Real time passed moves the clock, so timers fire as on the phone; only when nothing
            // runs does it jump up to aheadMs further, firing timers sooner than a phone would,
            // e.g. after a command a timer due 400 ms later fires at once, within the default 500.
            long next = main.getNextScheduledTaskTime().toMillis();
            long gap = next == 0 ? -1 : Math.max(0, next - SystemClock.uptimeMillis());
            if (gap < 0 || ahead + gap > aheadMs) {
                if (++quiet >= 5) return;
                Thread.sleep(20);
                continue;
            }
            main.idleFor(Duration.ofMillis(gap));
            ahead += gap;
        }
    }

    /** Threads doing work now: in the app's or its libraries' code, or on the network; not the console's or the stub server's. */
    private static List<String> busyThreads() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread() || (t.getThreadGroup() != null && "system".equals(t.getThreadGroup().getName()))) continue;
            boolean own = false, net = false, idle = false;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                idle |= c.startsWith("stubserver.") || c.contains("httpserver") || f.getMethodName().equals("getTask"); // server; idle pool worker
                net |= c.startsWith("java.net.") || c.startsWith("sun.net.");
                own |= !c.matches("(java|javax|jdk|sun|com\\.sun|android|com\\.android|dalvik|libcore|org\\.robolectric|org\\.junit|device)\\..*");
            }
            if (!idle && (own || (net && t.getState() == Thread.State.RUNNABLE))) out.add(t.getName());
        }
        return out;
    }

    // ---- the screen ----

    /** Windows on screen, bottom first: the top activity's, then dialogs and popups. */
    private List<View> roots() {
        List<View> out = new ArrayList<>();
        if (top() == null || home) return out;
        out.add(top().a.getWindow().getDecorView());
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!activityDecors.contains(w) && w.getVisibility() == View.VISIBLE) out.add(w);
        }
        return out;
    }

    private void print() {
        StringBuilder sb = new StringBuilder();
        Entry t = top();
        if (t == null) {
            sb.append("[app closed]  (start)\n");
        } else if (home) {
            sb.append("[home screen; ").append(t.a.getClass().getSimpleName()).append(" in the background]  (start)\n");
        } else {
            sb.append("== ").append(t.a.getClass().getSimpleName());
            List<String> frags = new ArrayList<>();
            if (t.a instanceof android.support.v4.app.FragmentActivity) {
                fragments(((android.support.v4.app.FragmentActivity) t.a).getSupportFragmentManager(), "", frags);
            }
            if (!frags.isEmpty()) sb.append("  fragments: ").append(String.join(", ", frags));
            sb.append('\n');
            List<View> roots = roots();
            for (int k = 0; k < roots.size(); k++) {
                if (k > 0) sb.append("-- window: ").append(windowName(roots.get(k))).append('\n');
                render(roots.get(k), sb);
            }
        }
        if (pick != null) {
            sb.append("?? ").append(MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.intent.getAction()) ? "the camera" : "the gallery")
                    .append(" is open: image <path>, or image to cancel\n");
        }
        for (String n : notes) sb.append(n).append('\n');
        notes.clear();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int k = toastsSeen; k < toasts.size(); k++) {
            List<String> texts = new ArrayList<>();
            if (toasts.get(k).getView() != null) texts(toasts.get(k).getView(), texts);
            if (texts.isEmpty()) texts.add(q(ReflectionHelpers.<String>getField(shadowOf(toasts.get(k)), "text")));
            sb.append("toast: ").append(String.join(" | ", texts)).append('\n');
        }
        toastsSeen = toasts.size();
        System.out.print(sb);
        System.out.flush();
    }

    private static void fragments(android.support.v4.app.FragmentManager fm, String prefix, List<String> out) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null || !f.isVisible() || !f.getView().isShown() || !f.getUserVisibleHint()) continue;
            String name = prefix + f.getClass().getSimpleName();
            out.add(name);
            fragments(f.getChildFragmentManager(), name + "/", out);
        }
    }

    private static String windowName(View w) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == w) return d.getClass().getSimpleName();
        }
        return w.getClass().getSimpleName();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private boolean appId(View v) {
        try {
            return pkg.equals(v.getResources().getResourcePackageName(v.getId()));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /** The visible, on-screen children (pages of a pager scrolled aside are left out). */
    private static List<View> shownChildren(ViewGroup g) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            if (g.getWidth() > 0 && c.getWidth() > 0 && (c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth())) continue;
            out.add(c);
        }
        return out;
    }

    private void render(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String label = id == null ? "" : "[" + id + "] ";
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            Adapter ad = av.getAdapter();
            int n = ad == null ? 0 : ad.getCount();
            sb.append("  ").append(label).append(v.getClass().getSimpleName()).append(", ").append(n).append(" rows\n");
            int from = Math.max(0, Math.min(av.getFirstVisiblePosition(), n - ROWS)); // from the first row on screen
            if (from > 0) sb.append("    ... (").append(from).append(" above)\n");
            for (int i = from; i < Math.min(n, from + ROWS); i++) {
                List<String> texts = new ArrayList<>();
                texts(rowView(av, i), texts);
                sb.append("    #").append(i).append(": ").append(String.join(" | ", texts)).append('\n');
            }
            if (n > from + ROWS) sb.append("    ...\n");
            return;
        }
        if (v instanceof WebView) {
            String[] page = page((WebView) v);
            sb.append("  ").append(label).append("WebView ").append(page[0]).append('\n');
            for (String l : page[1].split("\n")) if (!l.trim().isEmpty()) sb.append("    | ").append(l.trim()).append('\n');
            return;
        }
        String line = null;
        if (v instanceof NumberPicker) {
            NumberPicker np = (NumberPicker) v;
            sb.append("  ").append(label).append("NumberPicker ").append(np.getValue())
                    .append(" (").append(np.getMinValue()).append("..").append(np.getMaxValue()).append(")\n");
            return;
        } else if (v instanceof RatingBar) {
            line = "RatingBar " + ((RatingBar) v).getRating() + " of " + ((RatingBar) v).getNumStars();
        } else if (v instanceof SeekBar) {
            line = "SeekBar " + ((SeekBar) v).getProgress() + " of " + ((SeekBar) v).getMax();
        } else if (v instanceof EditText) {
            TextView tv = (TextView) v;
            line = "edit " + q(tv.getText()) + (tv.length() == 0 && tv.getHint() != null ? " (hint " + q(tv.getHint()) + ")" : "");
        } else if (v instanceof CompoundButton) {
            CompoundButton cb = (CompoundButton) v;
            line = v.getClass().getSimpleName() + " " + q(cb.getText()) + (cb.isChecked() ? " (checked)" : " (unchecked)");
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.length() > 0 || id != null) line = (v instanceof Button ? "button " : "") + q(tv.getText());
        } else if (v instanceof ImageView) {
            if (id != null) line = "image";
        } else if (id != null && (v instanceof ViewGroup ? v.hasOnClickListeners() : v.isClickable() || appId(v))) {
            line = v.getClass().getSimpleName() + (v.hasOnClickListeners() ? " (clickable)" : "");
        }
        if (line != null) sb.append("  ").append(label).append(line).append(v.isSelected() ? " (selected)" : "").append('\n');
        if (v instanceof ViewGroup) for (View c : shownChildren((ViewGroup) v)) render(c, sb);
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof CompoundButton) out.add(q(((TextView) v).getText()) + (((CompoundButton) v).isChecked() ? " (checked)" : ""));
        else if (v instanceof TextView && ((TextView) v).length() > 0) out.add(q(((TextView) v).getText()));
        else if (v instanceof RatingBar) out.add(((RatingBar) v).getRating() + " stars");
        if (v instanceof ViewGroup) for (View c : shownChildren((ViewGroup) v)) texts(c, out);
    }

    private static String q(CharSequence s) {
        String t = String.valueOf(s).replace("\n", " / ");
        return "\"" + (t.length() > 120 ? t.substring(0, 117) + "..." : t) + "\"";
    }

    private static View rowView(AdapterView<?> av, int pos) {
        int first = av.getFirstVisiblePosition();
        if (pos >= first && pos - first < av.getChildCount()) return av.getChildAt(pos - first);
        return av.getAdapter().getView(pos, null, av);
    }

    private static AdapterView<?> adapterViewIn(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> av = adapterViewIn(((ViewGroup) v).getChildAt(i));
                if (av != null) return av;
            }
        }
        return null;
    }

    /** The views on screen with that id name (the app's, then Android's) or text; the topmost window first. */
    private List<View> findAll(String name) {
        int id = app.getResources().getIdentifier(name, "id", pkg);
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        List<View> roots = roots(), out = new ArrayList<>();
        for (int k = roots.size() - 1; k >= 0; k--) findAll(roots.get(k), id, name, out);
        return out;
    }

    private static void findAll(View v, int id, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if ((id != 0 && v.getId() == id) || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))) out.add(v);
        else if (v instanceof ViewGroup) for (View c : shownChildren((ViewGroup) v)) findAll(c, id, text, out);
    }

    /** What a web view shows: its address, or the data loaded into it, and that page's text; an image as its address. */
    private String[] page(WebView w) {
        ShadowWebView.LoadData data = shadowOf(w).getLastLoadData();
        ShadowWebView.LoadDataWithBaseURL based = shadowOf(w).getLastLoadDataWithBaseURL();
        String url = data != null ? "(data)" : based != null ? String.valueOf(based.baseUrl) : shadowOf(w).getLastLoadedUrl();
        String[] page = pages.get(w);
        // Unlike a WebView, nothing is drawn and no script runs: the HTML, without head, script
        // and style, becomes text, images become their source address on a line of their own, and
        // a page read from an address is fetched once per view while loaded data is converted anew
        // each time.
        if (page != null && page[0].equals(url) && data == null && based == null) return page; // a fetched page is fetched once
        String html;
        if (data != null || based != null) {
            html = data != null ? data.data : based.data;
        } else if (url == null) {
            html = "";
        } else {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) { // through stubs/hosts, as the app's requests go
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                html = "(the page did not load: " + e + ")";
            }
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1\\s*>", ""),
                Html.FROM_HTML_MODE_LEGACY, source -> new ColorDrawable(), null));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(images, Comparator.comparingInt(text::getSpanStart));
        for (int k = images.length - 1; k >= 0; k--) {
            text.replace(text.getSpanStart(images[k]), text.getSpanEnd(images[k]), "\n" + images[k].getSource() + "\n");
        }
        page = new String[]{String.valueOf(url), text.toString()};
        pages.put(w, page);
        return page;
    }
}
