/*
 * Robolectric tests of the lecture screens. They cover the lecture centre grid with search,
 * membership gate and paging, the series player Activity_Play with MyService2, the daily classroom
 * list, and the teacher-talk screen with MyService and per-episode likes. Each test starts from a
 * reset Backend and a signed-in session. setUp makes every shadow media player report 65 s and
 * collects created players in order. pull() simulates a drag on a pull-to-refresh view and waits
 * for its loading row to hide, so refresh and paging replies can be asserted. Services are built
 * from captured intents and fed later commands by hand.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.huiben.activity.Activity_DayJangTang;
import com.solderio.youeryuan.huiben.activity.Activity_JIangTang;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Play;
import com.solderio.youeryuan.huiben.activity.Activity_Play_JT;
import com.solderio.youeryuan.huiben.play.MyService;
import com.solderio.youeryuan.huiben.play.MyService2;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stub.server.Backend;

/** The lecture centre, listening to a series, the daily classroom, teacher talk with likes. */
@RunWith(RobolectricTestRunner.class)
public class LectureTest {
    private Backend backend;
    /**
     * Filled by the create listener in creation order, so index 0 is the first track's player and
     * index 1 the next one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
        // 65000 ms is the duration the player's total-time text should show as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
    }

    /** A finger drawn over the pull-to-refresh view from fromY to toY: its header (child 0) or footer (child 2) shows 正在加载... until the reply. */
    private static void pull(ViewGroup ptr, int fromY, int toY, int loading) throws InterruptedException {
        // Pending looper work runs first, so the view is settled before the touch events.
        shadowOf(Looper.getMainLooper()).idle();
        // Down at fromY, then move and up at toY, at times 0, 10 and 20 ms with x fixed at 0. A
        // downward drag (fromY < toY) pulls the header at child 0, and an upward one pulls the
        // footer at child 2.
        ptr.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        ptr.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, toY, 0));
        ptr.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, toY, 0));
        // The loading text must be showing right after the release, before any reply runs. Then
        // the wait requires the row to be GONE, which happens only after the reply.
        assertEquals("正在加载...", ((TextView) ptr.getChildAt(loading)).getText().toString());
        assertTrue(until(() -> ptr.getChildAt(loading).getVisibility() == View.GONE));
    }

    @Test
    public void lectureCentreGateAndPlayer() throws Exception {
        Activity_JIangTang a = Robolectric.buildActivity(Activity_JIangTang.class).setup().get();
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.gv_jiangtang)).getRefreshableView();
        // The centre starts with 3 lectures in the grid.
        assertTrue(until(() -> count(grid) == 3));
        EditText et = a.findViewById(R.id.et_search);
        et.setText("科普");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A 科普 search narrows the grid to one lecture, and a search with no match shows 没有数据.
        assertTrue(until(() -> count(grid) == 1));
        et.setText("没有这个讲堂");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> "没有数据".equals(text(a, R.id.tv_content))));

        // An empty search brings back all three.
        et.setText("");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> count(grid) == 3));
        // A non-member's tap opens the gate dialog, and its positive button leads to
        // Activity_JiaoFei.
        grid.performItemClick(null, 0, 0); // not a member
        assertTrue(until(() -> dialog() instanceof AlertDialog && dialog().isShowing()));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(Activity_JiaoFei.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With student 101 marked VIP in the store, the same tap opens the series with category
        // JT01.
        backend.store.find("students", "id", 101).put("vip", true);
        grid.performItemClick(null, 0, 0);
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent toPlay = shadowOf(a).getNextStartedActivity();
        assertEquals("JT01", toPlay.getStringExtra("categorycode"));

        // position is a static field of Activity_Play, so it is set to 0 as a fresh process would
        // have it before the player is built.
        Activity_Play.position = 0; // a new process
        Activity_Play p = Robolectric.buildActivity(Activity_Play.class, toPlay).setup().get();
        ListView lv = p.findViewById(R.id.lv_book_play);
        assertTrue(until(() -> count(lv) == 3));
        assertEquals("第一讲 小猪佩奇", text(row(lv, 0), R.id.tv_name));
        // Opening the player starts MyService2 with the first episode's full audio URL.
        Intent play = shadowOf(p).getNextStartedService();
        assertEquals(MyService2.class.getName(), play.getComponent().getClassName());
        assertEquals("http://app.kindergarten.example:8080/image/schoolRoom/jt1_1.mp3", play.getStringExtra("song"));
        // The service runs from the captured intent, and its player reports 65 s, shown as 01:05,
        // while playing.
        MyService2 service = Robolectric.buildService(MyService2.class, play).create().startCommand(0, 1).get();
        assertTrue(until(() -> "01:05".equals(text(p, R.id.tv_sumTime))));
        assertTrue(players.get(0).isPlaying());

        // btn_next changes the title at once and sends a service.next command. That command is
        // delivered to the service by hand, and the second player it creates must be playing.
        p.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(p).getNextStartedService();
        assertEquals("service.next", next.getAction());
        assertEquals("第二讲 三只小猪", ((TextView) p.findViewById(R.id.tv_tite)).getText().toString());
        service.onStartCommand(next, 0, 2);
        assertTrue(until(() -> players.size() == 2 && players.get(1).isPlaying()));
        ((android.widget.CheckBox) p.findViewById(R.id.btn_start)).setChecked(true);
        service.onStartCommand(shadowOf(p).getNextStartedService(), 0, 3);
        assertFalse(players.get(1).isPlaying());
        // From episode 2 of 3, the first next reaches the last episode and the second is refused
        // with 已经是最后一首了.
        p.findViewById(R.id.btn_next).performClick();
        p.findViewById(R.id.btn_next).performClick();
        assertEquals("已经是最后一首了", toast());
        service.onDestroy();
    }

    @Test
    public void lectureSearchAfterPagingStartsAtTheFirstPage() throws Exception {
        Activity_JIangTang a = Robolectric.buildActivity(Activity_JIangTang.class).setup().get();
        PullToRefreshGridView ptr = a.findViewById(R.id.gv_jiangtang);
        GridView grid = ptr.getRefreshableView();
        assertTrue(until(() -> count(grid) == 3));
        // setSelection(2) brings the last of 3 items into view, so the upward drag asks for the
        // next page, which comes back empty.
        grid.setSelection(2); // scrolled to the end, pull up: the next page is empty
        pull(ptr, 500, 100, 2);
        // The empty page keeps the 3 rows without showing the empty-state text. The later 科普
        // search must still find its 1 result, so it starts again from the first page.
        assertEquals(3, count(grid));
        assertEquals(View.GONE, a.findViewById(R.id.tv_content).getVisibility());
        EditText et = a.findViewById(R.id.et_search);
        et.setText("科普");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> count(grid) == 1));
    }

    @Test
    public void anotherSeriesOpenedAfterALaterEpisodeStartsAtItsFirst() throws Exception {
        // The first series is opened at page 2, moved forward twice and fully destroyed. The
        // second series has one episode, so it must start at that episode and not at a place left
        // over from the first.
        Intent first = new Intent().putExtra("page", 2).putExtra("categorycode", "JT01").putExtra("playname", "睡前故事讲堂");
        ActivityController<Activity_Play> c = Robolectric.buildActivity(Activity_Play.class, first).setup();
        ListView lv = c.get().findViewById(R.id.lv_book_play);
        assertTrue(until(() -> count(lv) == 3));
        c.get().findViewById(R.id.btn_next).performClick();
        c.get().findViewById(R.id.btn_next).performClick();
        c.pause().stop().destroy();

        Intent second = new Intent().putExtra("page", 2).putExtra("categorycode", "JT02").putExtra("playname", "亲子阅读指导");
        Activity_Play p = Robolectric.buildActivity(Activity_Play.class, second).setup().get();
        ListView lv2 = p.findViewById(R.id.lv_book_play);
        assertTrue(until(() -> count(lv2) == 1));
        p.findViewById(R.id.btn_next).performClick();
        // With one episode, next is refused and the title stays 怎样选绘本.
        assertEquals("已经是最后一首了", toast());
        assertEquals("怎样选绘本", ((TextView) p.findViewById(R.id.tv_tite)).getText().toString());
    }

    @Test
    public void dailyClassroomAndTeacherTalkLikes() throws Exception {
        Activity_DayJangTang d = Robolectric.buildActivity(Activity_DayJangTang.class).setup().get();
        ListView lv = ((PullToRefreshListView) d.findViewById(R.id.gv_jiangtang)).getRefreshableView();
        assertTrue(until(() -> count(lv) == 5));
        // The search icon opens a popup, and setting its field's text is enough to filter the
        // list, with no button pressed.
        d.findViewById(R.id.iv_search).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_search)).setText("李老师");
        assertTrue(until(() -> count(lv) == 2));
        assertEquals("主讲:李老师", text(row(lv, 0), R.id.tv_speak));
        // Position 1 is the first data row because the pull header takes position 0. That row's
        // talk id 4 is passed as the ID extra.
        lv.performItemClick(null, 1, 0); // the first row: the library keeps its pull header at position 0
        Intent toTalk = shadowOf(d).getNextStartedActivity();
        assertEquals(Activity_Play_JT.class.getName(), toTalk.getComponent().getClassName());
        assertEquals("4", toTalk.getStringExtra("ID"));

        Activity_Play_JT t = Robolectric.buildActivity(Activity_Play_JT.class, toTalk).setup().get();
        assertTrue(until(() -> t.findViewById(R.id.gv_myjt) != null));
        GridView episodes = t.findViewById(R.id.gv_myjt);
        assertTrue(until(() -> count(episodes) == 2));
        assertEquals("情绪管理课", text(t, R.id.tv_xc));
        // The talk screen shows the series title and play count and starts MyService with the
        // talk's audio URL.
        assertEquals("播放：51次", text(t, R.id.tv_cishu));
        Intent play = shadowOf(t).getNextStartedService();
        assertEquals(MyService.class.getName(), play.getComponent().getClassName());
        assertEquals("http://app.kindergarten.example:8080/image/schoolRoom/tt4.mp3", play.getStringExtra("song"));

        // getChildAt(0) is the laid-out row rather than a row() copy, so tapping its like changes
        // the on-screen text from 3 to 4 and adds one teacherTalkPraises row.
        TextView zan = (TextView) episodes.getChildAt(0).findViewById(R.id.tv_zan);
        assertEquals("3", zan.getText().toString());
        zan.performClick();
        assertTrue(until(() -> "4".equals(zan.getText().toString())));
        assertEquals(1, backend.store.where("teacherTalkPraises", "talkId", 4).size());

        // A second screen built from the same intent reads 4 from the store, so the like
        // persisted.
        Activity_Play_JT again = Robolectric.buildActivity(Activity_Play_JT.class, toTalk).setup().get();
        assertTrue(until(() -> again.findViewById(R.id.gv_myjt) != null));
        GridView e2 = again.findViewById(R.id.gv_myjt);
        assertTrue(until(() -> count(e2) == 2));
        assertEquals("4", text(row(e2, 0), R.id.tv_zan));
    }

    @Test
    public void dailyClassroomKeepsItsRowsWhenAPullBringsNothing() throws Exception {
        Activity_DayJangTang d = Robolectric.buildActivity(Activity_DayJangTang.class).setup().get();
        PullToRefreshListView ptr = d.findViewById(R.id.gv_jiangtang);
        ListView lv = ptr.getRefreshableView();
        assertTrue(until(() -> count(lv) == 5));
        // A null entry in the store's teacherTalks list makes the refresh fail. It is removed
        // before the next pull.
        backend.store.list("teacherTalks").add(null); // the refresh fails (HTTP 500)
        // Scrolling back by a full height puts the list at its top, so the downward drag pulls the
        // header.
        lv.scrollListBy(-lv.getHeight()); // at the start of the list
        pull(ptr, 100, 500, 0);
        // A failed refresh keeps all 5 rows.
        assertEquals(5, count(lv));

        backend.store.list("teacherTalks").remove(null);
        // setSelection(5) reaches the end, so the footer pull loads an empty page, keeping 5 rows
        // and not showing tv_nodata.
        lv.setSelection(5); // scrolled to the end, pull up: the next page is empty
        pull(ptr, 500, 100, 2);
        assertEquals(5, count(lv));
        assertEquals(View.GONE, d.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void aLectureTappedWhileASearchIsPendingOpensItsSeries() throws Exception {
        // VIP is set before the screen loads. The wait also needs ShareUtil's vip flag, which the
        // screen stores after loading, so the tap below passes the gate.
        backend.store.find("students", "id", 101).put("vip", true);
        Activity_JIangTang a = Robolectric.buildActivity(Activity_JIangTang.class).setup().get();
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.gv_jiangtang)).getRefreshableView();
        assertTrue(until(() -> count(grid) == 3 && ShareUtil.getboolean("vip", false)));
        // The search icon sends a search, and the grid tap happens before its reply runs. The
        // started intent must still carry the tapped lecture's JT01, and once the reply lands the
        // grid still holds 3.
        a.findViewById(R.id.iv_search).performClick();
        grid.performItemClick(null, 0, 0); // before the search's reply
        assertEquals("JT01", shadowOf(a).getNextStartedActivity().getStringExtra("categorycode"));
        assertTrue(until(() -> count(grid) == 3));
    }
}
