/*
 * Before each test, opens course 1's detail from row 4 of the list and then its comment screen;
 * the tests check posting a rated comment, the 60-character limit on the text and a refusal from
 * the server.
 */
package com.elviza.xwkt.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Model.CommentItemModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Commenting on and scoring a course, from its detail page. */
public class ScoreTest extends AppTestCase {

    @Before
    public void openComments() throws Exception {
        signedIn("sc1", true);
        start();
        pick("listview", 4);
        tap("ll_comment");
        assertTrue(String.valueOf(screen()), screen() instanceof ScoreFragment);
    }

    private CommentItemModel firstRow() {
        // The first adapter row is the newest comment, so it changes after a successful post.
        return (CommentItemModel) ((ScoreFragment) screen()).adapter.getItem(0);
    }

    @Test
    public void commentWithItsRatingAppearsInTheList() throws Exception {
        assertEquals("推荐给了朋友", firstRow().content);
        ((RatingBar) view("rb_ratingBar")).setRating(3);
        type("et_comments", "讲得很好");
        tap("bt_post_comments");
        assertEquals("评价成功", toast());
        assertTrue(screen() instanceof CourseDetailFragment);
        JSONObject saved = api("course/commentpage", "course_id", "1").getJSONArray("list").getJSONObject(0);
        assertEquals("讲得很好", saved.getString("content"));
        assertEquals(3, saved.getInt("score"));
        tap("ll_comment");
        assertEquals("讲得很好", firstRow().content);
        assertEquals(3, firstRow().score);
    }

    @Test
    public void textIsCutAtSixtyCharactersAtTheCursor() {
        String sixty = new String(new char[60]).replace('\0', '评');
        EditText et = view("et_comments");
        et.setText(sixty);
        et.setSelection(60);
        // A 61st character typed at the end is refused with a toast, and the text and the 60/60
        // counter stay as they were.
        et.getText().insert(60, "多"); // the keyboard's 61st character
        assertEquals("你输入的字数已经超过了限制！", toast());
        assertEquals(sixty, text("et_comments"));
        assertEquals("60/60", text("tv_text_number"));
        String fifty = new String(new char[50]).replace('\0', '评');
        et.setText(fifty);
        et.setSelection(50);
        // Pasting 15 characters after 50 keeps only the first 10, reaching 60, and puts the cursor
        // after them.
        et.getText().insert(50, "一二三四五六七八九十一二三四五"); // pasted, 5 too many
        assertEquals(fifty + "一二三四五六七八九十", text("et_comments"));
        assertEquals(60, et.getSelectionStart());
        et.setSelection(0);
        // With the field full, a character typed at the start is refused too, and the cursor stays
        // at 0.
        et.getText().insert(0, "多"); // a key at the start is held back
        assertEquals(fifty + "一二三四五六七八九十", text("et_comments"));
        assertEquals(0, et.getSelectionStart());
    }

    @Test
    public void serverRefusalIsShownAndTheScreenStays() {
        // Posting with no text shows the server's missing-content message as a toast, and the
        // comment screen stays.
        tap("bt_post_comments");
        assertEquals("缺少参数: content", toast());
        assertTrue(screen() instanceof ScoreFragment);
    }
}
