/*
 * Tests the profile's children screen against the server. openChildren seeds a signed-in user with
 * one boy born 2018-03 and tags 2 and 8 through api, then starts the app and opens the screen
 * through tab_rb_mine and rl_mine. Each change is made by tapping and then read back twice: from
 * the list rows as shown and from the server's user/mine answer. rows and chosenTags flatten views
 * to strings through texts, so each assertion compares one joined string per row or tag.
 */
package com.elviza.xwkt.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Login.AddChildFragment;
import com.elviza.xwkt.Login.ChooseTagFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile's children screen: edit, add and delete a child, and the interest tags. */
public class ChildrenTest extends AppTestCase {

    /**
     * Set by openChildren and read by mine, so mine only works after openChildren has run.
     */
    private String uid;

    /** A signed-in user with a boy born 2018-03 and tags 2 and 8, on the profile's children screen. */
    private void openChildren() throws Exception {
        uid = signedIn("parent", true);
        // Seeded before start so the app loads them when it first shows the profile.
        api("user/addchild", "user_id", uid, "sex", "1", "birthday", "2018-03");
        api("user/modifytags", "user_id", uid, "tag", "2,8");
        start();
        tap("tab_rb_mine");
        tap("rl_mine");
        assertTrue(String.valueOf(screen()), screen() instanceof MineInformationFragment);
    }

    private JSONObject mine() throws Exception {
        return api("user/mine", "uid", uid).getJSONObject("info");
    }

    private void month(String opener, int year, int month) {
        tap(opener);
        ((NumberPicker) view("year")).setValue(year);
        ((NumberPicker) view("month")).setValue(month);
        tap("btnSubmit");
    }

    /** The texts of the list's rows, headers and footer included. */
    private List<String> rows() {
        ListView lv = view("lv_mine_child");
        List<String> out = new ArrayList<>();
        // The adapter's count includes header and footer rows, so the + 添加孩子 footer is the last
        // entry.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Passing null as the view to reuse makes the adapter build a fresh row for position i
            // instead of reading one already on screen.
            out.add(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /**
     * Flattens a view to text, depth first. A TextView gives its own text, a ViewGroup joins its
     * children's texts with single spaces, and any other view gives an empty string. For example,
     * a row holding 女孩, an empty label and 出生于2016年11月 yields 女孩 出生于2016年11月.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A space goes in only when text is already collected and the new part is non-empty,
            // so empty children leave no double or leading spaces.
            sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return sb.toString();
    }

    /** Names of the tags shown selected on the tag screen. */
    private List<String> chosenTags() {
        ViewGroup flow = view("flow_tag_layout");
        List<String> out = new ArrayList<>();
        // Walks the flow in layout order, not tap order, which is why 习惯养成, picked last, is listed
        // before 情绪管理.
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (flow.getChildAt(i).isSelected()) {
                out.add(texts(flow.getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void editAChildThenAddOneAfterForgettingTheSex() throws Exception {
        openChildren();
        // Row 0 is the seeded boy, and picking it opens the edit screen.
        pick("lv_mine_child", 0);
        assertTrue(screen() instanceof EditChildFragment);
        tap("rb_choose_girl");
        month("tv_choose_birthday", 2016, 11);
        tap("tv_submit_childinfo");
        // Saving asks for confirmation, and bt_ok accepts it.
        tap("bt_ok");
        // The edited child keeps row 0 and the footer stays last.
        assertEquals("[女孩 出生于2016年11月, + 添加孩子]", rows().toString());
        JSONObject child = mine().getJSONArray("childInfo").getJSONObject(0);
        assertEquals("2 2016-11", child.getInt("gender") + " " + child.getString("birthday"));

        tap("rl_add_child");
        assertTrue(screen() instanceof AddChildFragment);
        // A birth month but no sex is set, so the save below must be refused with 请选择孩子信息 and
        // leave the add screen open.
        month("ll_choose_year_month", 2020, 1);
        tap("tv_submit_childinfo");
        tap("bt_ok");
        assertEquals("请选择孩子信息", toast());
        assertTrue(screen() instanceof AddChildFragment);
        tap("rb_choose_boy");
        tap("tv_submit_childinfo");
        tap("bt_ok");
        assertTrue(screen() instanceof MineInformationFragment);
        // The added boy is listed after the edited girl, before the footer.
        assertEquals("[女孩 出生于2016年11月, 男孩 出生于2020年01月, + 添加孩子]", rows().toString());
        assertEquals(2, mine().getJSONArray("childInfo").length());
    }

    @Test
    public void tagsChosenFromTheProfileStayChosenEachTime() throws Exception {
        openChildren();
        tap("tv_right");
        assertTrue(screen() instanceof ChooseTagFragment);
        // The seeded ids 2 and 8 show as these two names.
        assertEquals("[情绪管理, 阅读启蒙]", chosenTags().toString());
        tapText("习惯养成");
        tap("tv_right");
        assertTrue(screen() instanceof MineInformationFragment);

        tap("tv_right");
        assertEquals("[习惯养成, 情绪管理, 阅读启蒙]", chosenTags().toString());
        tapText("亲子沟通");
        // The first tv_right saves and returns to the profile, and the second reopens the tag
        // screen.
        tap("tv_right");
        tap("tv_right");
        assertEquals("[习惯养成, 情绪管理, 亲子沟通, 阅读启蒙]", chosenTags().toString());
        JSONArray tags = mine().getJSONArray("list");
        // The server holds all four tags, matching the four shown as selected.
        assertEquals(4, tags.length());
    }

    @Test
    public void deletingTheLastChildShowsTheNoChildRow() throws Exception {
        openChildren();
        pick("lv_mine_child", 0);
        tap("tv_delete_childinfo");
        tap("bt_ok");
        assertTrue(screen() instanceof MineInformationFragment);
        assertEquals("[还没有添加孩子, + 添加孩子]", rows().toString());
        ListView lv = view("lv_mine_child");
        // isEnabled false means the no-child row does not respond to taps in the list.
        assertFalse("the no-child row is not a child to open", lv.getAdapter().isEnabled(0));
        assertEquals(0, mine().getJSONArray("childInfo").length());
    }

    @Test
    public void savingOrDeletingAChildWithoutTheServerSaysSo() throws Exception {
        openChildren();
        pick("lv_mine_child", 0);
        // Stopped only after the edit screen is open, so only the save and delete requests fail.
        server.stop();
        for (String button : new String[]{"tv_submit_childinfo", "tv_delete_childinfo"}) {
            // Cleared each round so toast reads this button's message, not the one left by the
            // previous round.
            ShadowToast.reset();
            tap(button);
            tap("bt_ok");
            // The button id is the assertion message, naming which request failed to report the
            // error.
            assertEquals(button, "网络请求失败", toast());
        }
        assertTrue(screen() instanceof EditChildFragment);
    }

    @Test
    public void aTapJustAboveTheAddChildRowOpensNothing() throws Exception {
        openChildren();
        ListView lv = view("lv_mine_child");
        // Takes the last visible child of the list; the touch goes to its horizontal middle, 1
        // pixel below its top edge, in the list's coordinates.
        View footer = lv.getChildAt(lv.getChildCount() - 1);
        float x = footer.getWidth() / 2f, y = footer.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, sent through the list's
        // dispatchTouchEvent, so the list itself decides which row was hit.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // settle lets any posted click or fragment change run before the screen is checked.
        settle();
        assertTrue(String.valueOf(screen()), screen() instanceof MineInformationFragment);
    }
}
