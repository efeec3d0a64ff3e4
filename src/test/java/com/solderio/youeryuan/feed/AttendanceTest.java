/*
 * Robolectric tests of the attendance screen, the school-gate record list and the homework screen,
 * run against a stub backend. setUp resets the backend and logs in a test session before each
 * test. The tests set dates, intent extras or a picked photo, then poll with waitFor until the
 * asynchronous reply has filled the views. The attendance checks cover a range that spans several
 * months, which yields one list row per month and totals summed over all of them. The homework
 * upload reuses ClassListsTest.pick to answer the photo picker.
 */
package com.solderio.youeryuan.feed;

import static com.solderio.youeryuan.feed.FeedUi.text;
import static com.solderio.youeryuan.feed.FeedUi.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.RecordListActivity;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.Backend;

/** Attendance by date range; the school-gate records and the homework the code starts. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void setUp() {
        // The returned backend is not kept, because no test here reads the store directly.
        Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void queriesTheMonthsOfTheRangeAndAddsThemUp() throws Exception {
        // Dates are typed into the two TextViews before the query; the button reads them on click.
        ChuQin_Activity a = Robolectric.buildActivity(ChuQin_Activity.class).setup().get();
        ((TextView) a.findViewById(R.id.tv_start)).setText("2025-1-1");
        ((TextView) a.findViewById(R.id.tv_stop)).setText("2025-3-31");
        a.findViewById(R.id.btn_start).performClick();
        // 2025-1-1 to 2025-3-31 covers three months, giving one adapter row each, and the totals
        // 50 and 6 are their sums. The leading tab is part of the displayed text, so the
        // comparisons include it.
        waitFor(() -> text(a, R.id.tv_cq_cq).equals("\t50"));
        assertEquals("\t6", text(a, R.id.tv_cq_qq));
        ListView lv = a.findViewById(R.id.lv_cuqin);
        assertEquals(3, lv.getAdapter().getCount());
        // Rows are labelled by year and month, starting with January.
        assertEquals("2025年1月", text(lv.getAdapter().getView(0, null, lv), R.id.tv_deta));
    }

    @Test
    public void aRefundRowQueriesItsPeriodAtOnce() throws Exception {
        // DanHaoXq_Activity puts the period's end as qishi and its start as jieshu
        Intent i = new Intent().putExtra("qishi", "2025-3-31").putExtra("jieshu", "2025-3-1");
        // With these extras the activity queries on its own, without a button click. The start
        // field shows jieshu's 2025-3-1, so the screen puts the earlier date first; the single
        // month gives one row and a total of 20.
        ChuQin_Activity a = Robolectric.buildActivity(ChuQin_Activity.class, i).setup().get();
        waitFor(() -> text(a, R.id.tv_cq_cq).equals("\t20"));
        assertEquals("2025-3-1", text(a, R.id.tv_start));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_cuqin)).getAdapter().getCount());
    }

    @Test
    public void showsTheChildsGateRecords() throws Exception {
        RecordListActivity a = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        // The adapter is set only once the reply arrives, so the wait is on the adapter itself.
        ListView lv = a.findViewById(R.id.lv_record);
        waitFor(() -> lv.getAdapter() != null);
        // Four gate records: row 0 is a leave record, and row 2 names 爷爷 as the person.
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("离园", text(lv.getAdapter().getView(0, null, lv), R.id.tv_record_type));
        assertEquals("爷爷", text(lv.getAdapter().getView(2, null, lv), R.id.tv_record_person));
    }

    @Test
    public void homeworkIsHandedInWithAPhoto() throws Exception {
        KeHou_Activity a = Robolectric.buildActivity(KeHou_Activity.class).setup().get();
        // The finished count starts at 0; the assignment text comes from the same reply.
        waitFor(() -> text(a, R.id.tv_wancheng).equals("已完成 0 人"));
        assertEquals("和爸爸妈妈一起读一本绘本，画出你最喜欢的一页。", text(a, R.id.tv_zuoye));
        // A three-byte temp file stands in for the photo; pick clicks btn_tijiao and answers the
        // picker with this file.
        File f = File.createTempFile("zuoye", ".jpg");
        Files.write(f.toPath(), new byte[] {9, 9, 9});
        ClassListsTest.pick(a, R.id.btn_tijiao, f);
        // The submission raises the count to 1, shows the success toast, relabels the submit
        // button as submitted, and lists the child first in lv_zuoye.
        waitFor(() -> text(a, R.id.tv_wancheng).equals("已完成 1 人"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已提交", text(a, R.id.btn_tijiao));
        ListView lv = a.findViewById(R.id.lv_zuoye);
        assertEquals("王小明", text(lv.getAdapter().getView(0, null, lv), R.id.tv_zuoye_name));
    }
}
