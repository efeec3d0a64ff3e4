/*
 * Drives the interaction feed hosted in HuDong_Activity through Book_Fragment, whose list is the
 * first child of fl_contnt once loaded. The first test comments on another post, deletes the
 * user's own post, and adds a post in Activity_Add. It then hands that result back to the paused
 * feed and checks the reward dialog, the new top row and the earlier comment, reading the store to
 * confirm each change. The other two pause and resume the feed, with and without a returned
 * result, and check the three posts are not listed twice.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.huiben.activity.Activity_Add;
import com.solderio.youeryuan.huiben.fragment.Book_Fragment;
import com.solderio.youeryuan.modify.HuDong_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.Backend;

/** The 21-day reading feed: posts, comments, delete (5024 answers success as a number), share a post. */
@RunWith(RobolectricTestRunner.class)
public class ReadingFeedTest {
    /**
     * Read to confirm the stored comment, the deletion and the student's points.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    private static ListView list(Book_Fragment f) {
        // Returns null until fl_contnt's first child is the ListView, so callers wait on null
        // before counting rows.
        return f.fl_contnt.getChildAt(0) instanceof ListView ? (ListView) f.fl_contnt.getChildAt(0) : null;
    }

    @Test
    public void commentDeleteAndShare() throws Exception {
        ActivityController<HuDong_Activity> hc = Robolectric.buildActivity(HuDong_Activity.class).setup();
        HuDong_Activity h = hc.get();
        Book_Fragment f = (Book_Fragment) h.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(until(() -> list(f) != null && count(list(f)) == 3));
        ListView lv = list(f);
        assertEquals("5", text(lv, R.id.tv_2));
        assertEquals("16", text(lv, R.id.tv_3));
        // Row 0 is a tip row with no comment link, row 1 the logged-in user's own post, row 2
        // another post.
        View tip = row(lv, 0), mine = row(lv, 1), other = row(lv, 2);
        assertEquals(View.GONE, tip.findViewById(R.id.tv_pinglun).getVisibility());
        assertEquals("我正在阅读《猜猜我有多爱你》《我爸爸》", text(mine, R.id.tv_reading));

        other.findViewById(R.id.tv_pinglun).performClick();
        View pop = popup().getContentView();
        // Sending with an empty field only shows a toast and leaves the popup open for the second
        // send.
        pop.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) pop.findViewById(R.id.et_sendmessage)).setText("朵朵真棒");
        pop.findViewById(R.id.btn_send).performClick();
        // Interaction 1 already holds one comment, so a count of two shows the new one was stored.
        assertTrue(until(() -> backend.store.where("interactionComments", "interactionId", 1).size() == 2));

        mine.findViewById(R.id.iv_del).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> "删除成功".equals(toast())));
        // After the success toast the fragment's data drops from three posts to two and
        // interaction 2 is gone from the store.
        assertEquals(2, f.datas.size());
        assertNull(backend.store.find("interactions", "id", 2));

        h.findViewById(R.id.iv_add).performClick();
        Intent toAdd = shadowOf(h).getNextStartedActivityForResult().intent;
        hc.pause().stop(); // Activity_Add covers the feed
        Activity_Add add = Robolectric.buildActivity(Activity_Add.class, toAdd).setup().get();
        // Sending with neither text nor a photo only shows a toast and keeps the screen open.
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("请写点读书感受或选择照片", toast());
        ((EditText) add.findViewById(R.id.et_content)).setText("今天读了团圆，想爸爸了");
        ((EditText) add.findViewById(R.id.et_books)).setText("团圆");
        add.findViewById(R.id.tv_send).performClick();
        assertTrue(until(add::isFinishing));
        // Activity_Add finishes with result code 101 and an intent carrying the dou flag and 5
        // under Dou.
        assertEquals(101, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertTrue(result.getBooleanExtra("dou", false));
        assertEquals(5, result.getIntExtra("Dou", 0));
        // points is read as a Number and widened to long so the check holds whichever numeric type
        // the store keeps.
        assertEquals(125L, ((Number) backend.store.find("students", "id", 101).get("points")).longValue());

        Thread.sleep(1100); // the feed keeps its answers for 1 s (configCurrentHttpCacheExpiry(1000))
        // The result is delivered before the restart, so the feed reloads once for the result and
        // again on resume.
        shadowOf(h).receiveResult(toAdd, 101, result);
        hc.restart().start().resume();
        Dialog dou = dialog();
        assertEquals("恭喜你获得5颗读豆", ((TextView) dou.findViewById(R.id.tv_dudou)).getText().toString());
        // Two posts left after the delete plus the new one give three; the wait ends when the new
        // post is the top row.
        assertTrue(until(() -> list(f) != null && count(list(f)) >= 3 && "今天读了团圆，想爸爸了".equals(text(row(list(f), 0), R.id.tv_contents))));
        assertEquals("我正在阅读《团圆》", text(row(list(f), 0), R.id.tv_reading));
        // the comment on 朵朵's post comes back under the child's name the app showed for it
        ViewGroup replies = row(list(f), 2).findViewById(R.id.ll_pinglun);
        // Child 1 of the reply container is the comment sent above, after the one already there;
        // its first child holds the author label.
        assertEquals("王小明:", ((TextView) ((ViewGroup) replies.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void backOnTheFeedEachPostShowsOnce() throws Exception {
        ActivityController<HuDong_Activity> hc = Robolectric.buildActivity(HuDong_Activity.class).setup();
        Book_Fragment f = (Book_Fragment) hc.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(until(() -> list(f) != null && count(list(f)) == 3));
        hc.pause().stop(); // another screen covers the feed
        // Resuming the same controller keeps the same fragment, whose reload must replace the
        // three posts rather than append them.
        hc.restart().start().resume();
        assertTrue(until(() -> list(f) != null));
        assertEquals(3, count(list(f)));
    }

    @Test
    public void backFromAddingAPostEachPostShowsOnce() throws Exception {
        ActivityController<HuDong_Activity> hc = Robolectric.buildActivity(HuDong_Activity.class).setup();
        HuDong_Activity h = hc.get();
        Book_Fragment f = (Book_Fragment) h.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(until(() -> list(f) != null && count(list(f)) == 3));
        h.findViewById(R.id.iv_add).performClick();
        Intent toAdd = shadowOf(h).getNextStartedActivityForResult().intent;
        hc.pause().stop();
        // An empty result intent carries no dou flag, so only the reload paths run and no reward
        // dialog is expected.
        shadowOf(h).receiveResult(toAdd, 101, new Intent());
        hc.restart().start().resume();
        assertTrue(until(() -> list(f) != null));
        Thread.sleep(1000); // both reloads (the result's and the resume's) have answered
        // Checked again after the wait so the count reflects the last reload, not the first.
        assertTrue(until(() -> list(f) != null));
        assertEquals(3, count(list(f)));
    }
}
