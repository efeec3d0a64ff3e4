/*
 * Runs the weekly songs list and a song's detail screen against a freshly reset Backend. The list
 * is paged by pull-up drags made with Ui.drag at the list's end, and the last empty page answers
 * with a toast. Tapping a row starts WeekSong_Detail with the song id; that intent is then used to
 * build the detail screen, which starts MyService3 with a play action and sends a pause action
 * when its button is tapped.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.WeekSongList;
import com.solderio.youeryuan.activity.WeekSong_Detail;
import com.solderio.youeryuan.huiben.play.MyService3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Backend;

/** The weekly songs page by page, then a song's detail, which plays through MyService3. */
@RunWith(RobolectricTestRunner.class)
public class WeekSongTest {
    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void listPagesAndPlays() throws Exception {
        WeekSongList a = Robolectric.buildActivity(WeekSongList.class).setup().get();
        PullToRefreshListView mlv = a.findViewById(R.id.mlv);
        ListView lv = mlv.getRefreshableView();
        // The first page is in once the adapter counts 11 rows.
        assertTrue(Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11));

        // pull up at the end of the list: page 2 brings the last two songs
        lv.setSelection(10);
        // The drag must start with the last row on screen; the wait's result is not asserted, and
        // the count check below fails if the pull did not load.
        Ui.until(() -> lv.getLastVisiblePosition() == 10);
        // Dragging from 10 px above the bottom up to 400 px above it is a pull-up, which asks for
        // the next page.
        Ui.drag(mlv, mlv.getHeight() - 10, mlv.getHeight() - 400);
        assertTrue(Ui.until(() -> lv.getAdapter().getCount() == 13));
        // and once more: nothing left
        lv.setSelection(12);
        Ui.until(() -> lv.getLastVisiblePosition() == 12);
        Ui.drag(mlv, mlv.getHeight() - 10, mlv.getHeight() - 400);
        assertTrue(Ui.toastIs("已经加载完了"));
        assertEquals(13, lv.getAdapter().getCount());

        // the pull header is the list's row 0 (counted above), so the third song is position 3
        lv.performItemClick(null, 3, 3);
        // Ui.started waits for the intent the row click fired; it carries song id 3.
        Intent detail = Ui.started(a);
        assertEquals(WeekSong_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("id", -1));

        // Building the detail from the captured intent hands it the same id extra.
        WeekSong_Detail d = Robolectric.buildActivity(WeekSong_Detail.class, detail).setup().get();
        assertTrue(Ui.until(() -> "拔萝卜".equals(Ui.text(d, R.id.tv_title))));
        assertEquals("讲师：王老师", Ui.text(d, R.id.tv_teacherName));
        // The detail starts MyService3 on its own when opened, with action service.play and the
        // song URL.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("service.play", play.getAction());
        assertEquals(MyService3.class.getName(), play.getComponent().getClassName());
        assertEquals("http://api.example:8080/image/schoolRoom/s3.mp3", play.getStringExtra("song"));

        d.findViewById(R.id.btn_start).performClick();
        // getNextStartedService returns the next queued service intent, so this one is the pause
        // sent after the play above.
        assertEquals("service.pause", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}
