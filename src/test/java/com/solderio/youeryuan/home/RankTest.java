/*
 * Tests for the 21-day reading ranking, from the school list to one school's students, and for the
 * school reading rank, which needs a session. Both lists are read through row, which brings a
 * position into view and returns its item view; other test classes in the package reuse it. The
 * list click passes the school id on to RankDetailActivity, which shows the school name as its
 * title.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.RankDetailActivity;
import com.solderio.youeryuan.activity.RankListActivity;
import com.solderio.youeryuan.activity.SchoolRankListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The 21-day reading ranking, school list to school detail; the school reading rank. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    @Before
    public void setUp() {
        Backend.reset();
    }

    static View row(RecyclerView rlv, int position) throws InterruptedException {
        // Scrolling first makes the RecyclerView bind a holder for a position that may lie off
        // screen.
        rlv.scrollToPosition(position);
        Ui.until(() -> rlv.findViewHolderForAdapterPosition(position) != null);
        // If no holder is ever bound, this lookup ends in a NullPointerException.
        return rlv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void schoolListToDetail() throws Exception {
        RankListActivity a = Robolectric.buildActivity(RankListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        // Four items load; rows are read from position 1 onward and row 0 is not checked.
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 4));
        View sunny = row(rlv, 1);
        assertEquals("阳光幼儿园", Ui.text(sunny, R.id.tv_schoolName));
        assertEquals("128", Ui.text(sunny, R.id.tv_sumCount));
        assertEquals("彩虹幼儿园", Ui.text(row(rlv, 3), R.id.tv_schoolName));

        sunny.findViewById(R.id.ll_container).performClick();
        Intent i = Ui.started(a);
        // Clicking the school's row puts its schoolId, 1 here, in the intent, and the detail
        // screen is built from that intent.
        assertEquals(1, i.getIntExtra("schoolId", -1));
        RankDetailActivity d = Robolectric.buildActivity(RankDetailActivity.class, i).setup().get();
        assertEquals("阳光幼儿园", Ui.text(d, R.id.tv_title));
        RecyclerView dl = d.findViewById(R.id.rlv);
        // The detail list holds five items, with students read at positions 1 and 4.
        assertTrue(Ui.until(() -> dl.getAdapter() != null && dl.getAdapter().getItemCount() == 5));
        assertEquals("王小明", Ui.text(row(dl, 1), R.id.tv_studentName));
        assertEquals("21", Ui.text(row(dl, 1), R.id.tv_sumDay));
        assertEquals("孙悦", Ui.text(row(dl, 4), R.id.tv_studentName));
    }

    @Test
    public void schoolReadingRankOrdersByAmount() throws Exception {
        TestSession.logIn();
        SchoolRankListActivity a = Robolectric.buildActivity(SchoolRankListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        // Five items load, with the highest reader at row 1 showing count 120 and rank order 1,
        // followed at row 2 by the next reader.
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 5));
        assertEquals("排行榜", Ui.text(a, R.id.tv_title));
        View first = row(rlv, 1);
        assertEquals("王小明", Ui.text(first, R.id.tv_studentName));
        assertEquals("小一班", Ui.text(first, R.id.tv_className));
        assertEquals("120", Ui.text(first, R.id.tv_readCount));
        assertEquals("1", Ui.text(first, R.id.tv_rankOrder));
        assertEquals("李朵朵", Ui.text(row(rlv, 2), R.id.tv_studentName));
    }

    @Test
    public void schoolReadingRankNeedsSession() throws Exception {
        // Without a login the screen refuses the request and shows the expired-session toast.
        Robolectric.buildActivity(SchoolRankListActivity.class).setup();
        assertTrue(Ui.toastIs("登录已过期，请重新登录"));
    }
}
