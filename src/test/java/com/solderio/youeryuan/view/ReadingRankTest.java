/*
 * Tests of the school reading ranking in Top_Activity. The ListView carries two header rows and
 * one footer around the children, so the first child is at position 2. After a server-side score
 * change, a dragged pull-down must reload the list in the new order. A session that expired must
 * end its screen without affecting a later login.
 */
package com.solderio.youeryuan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.myactivity.my.Top_Activity;
import com.solderio.youeryuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Backend;

/** The reading ranking of the child's school, highest first; pulling the list down reloads it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRankTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    /**
     * The row is rebuilt from the adapter on each call, so it reflects the current data.
     */
    private static String rowText(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void touch(ListView lv, int action, float y) {
        // The event time is the current uptime so the list treats the events as one gesture.
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @Test
    public void rankingHighestFirstAndPullToRefresh() throws Exception {
        Top_Activity a = Robolectric.buildActivity(Top_Activity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_my);
        // 2 headers (pull-to-refresh, column titles) + 4 children of the school + the load-more footer
        PointsMallTest.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
        // Position 2 is the first child: the highest score, 132, ranked 1.
        assertEquals("李朵朵", rowText(lv, 2, R.id.tv_name));
        assertEquals("132", rowText(lv, 2, R.id.tv_xx));
        assertEquals("1", rowText(lv, 2, R.id.tv_top));
        assertEquals("张乐乐", rowText(lv, 5, R.id.tv_name)); // score 9 ranks below 45 and 86

        // Raising student 103 to 150 must move them to the top after a reload.
        backend.store.find("readingRank", "studentId", 103).put("score", 150L);
        // The drag goes from y 10 to 600 and is released there, pulling the header far enough to
        // refresh.
        touch(lv, MotionEvent.ACTION_DOWN, 10);
        touch(lv, MotionEvent.ACTION_MOVE, 200);
        touch(lv, MotionEvent.ACTION_MOVE, 600);
        touch(lv, MotionEvent.ACTION_UP, 600);
        PointsMallTest.waitFor(() -> "张乐乐".equals(rowText(lv, 2, R.id.tv_name)));
        assertEquals("150", rowText(lv, 2, R.id.tv_xx));
    }

    @Test
    public void anExpiredSessionIsNotShownAgainAfterTheNextLogIn() throws Exception {
        // An expired token is stored directly, and the screen must finish on its own.
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        Top_Activity expired = Robolectric.buildActivity(Top_Activity.class).setup().get();
        PointsMallTest.waitFor(expired::isFinishing);
        // After a new login, a fresh screen stays open and loads all seven rows.
        TestSession.logIn();
        Top_Activity a = Robolectric.buildActivity(Top_Activity.class).setup().get();
        assertFalse(a.isFinishing());
        ListView lv = a.findViewById(R.id.lv_my);
        PointsMallTest.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
    }
}
