/*
 * Tests for the lecture video list in Activity_Live, its detail screen and the full-screen player,
 * all against the stub backend with no login. The list loads ten items first and two more when
 * scrolled to its end, for twelve in all. The search popup filters by keyword on the IME search
 * action, and clearing the text restores every page loaded so far. A row click passes the video id
 * to the detail screen, which shows the play count and hands the video URL and title to
 * GSYVideoPlayActivity.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.solderio.youeryuan.GSYVideoPlayActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.Activity_Live;
import com.solderio.youeryuan.activity.Activity_Live_Detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Backend;

/** The lecture videos (search, paging, detail), full-screen playback. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    @Test
    public void searchPageAndOpen() throws Exception {
        Activity_Live a = Robolectric.buildActivity(Activity_Live.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 10));
        // Row text is built with a label prefix, here "主  题：" before the topic and "主讲人：" before
        // the speaker.
        assertEquals("主  题：亲子阅读", Ui.text(RankTest.row(rlv, 0), R.id.tv_type));
        assertEquals("主讲人：陈教授", Ui.text(RankTest.row(rlv, 0), R.id.tv_speaker));

        a.findViewById(R.id.iv_search).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText et = pop.getContentView().findViewById(R.id.et_search);
        // A keyword of only spaces is submitted, and the list stays at ten items, so a blank
        // keyword runs no search.
        et.setText("   ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until(() -> false);
        assertEquals("an empty keyword searches nothing", 10, rlv.getAdapter().getItemCount());
        // This keyword matches two videos, and the second match's title is read from row 1.
        et.setText("亲子");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 2));
        assertEquals("绘本里的数学", Ui.text(RankTest.row(rlv, 1), R.id.tv_title));
        // Only the text is cleared, with no search action, so the field itself reacts to the
        // change by bringing the full list back.
        et.setText("");
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 10));
        pop.dismiss();

        // Scrolling far past the end loads the next page: ten plus two gives twelve.
        rlv.scrollBy(0, 100000);
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 12));
        rlv.scrollBy(0, 100000);
        // A second scroll to the end must not add items, so the count stays at twelve with no
        // repeated or extra page.
        Ui.until(() -> false);
        assertEquals(12, rlv.getAdapter().getItemCount());

        RankTest.row(rlv, 11).findViewById(R.id.ll_container).performClick();
        Intent i = Ui.started(a);
        assertEquals(Activity_Live_Detail.class.getName(), i.getComponent().getClassName());
        // The twelfth row, at position 11, carries video id 12 in the "id" extra.
        assertEquals(12, i.getIntExtra("id", -1));
        Activity_Live_Detail d = Robolectric.buildActivity(Activity_Live_Detail.class, i).setup().get();
        assertTrue(Ui.until(() -> "幼小衔接".equals(Ui.text(d, R.id.tv_title))));
        assertEquals("主讲人：周老师", Ui.text(d, R.id.tv_speaker));
        assertEquals("播放：30", Ui.text(d, R.id.tv_count));
        // The detail screen's "播放：30" matches the playCount stored for video 12.
        assertEquals(30L, ((Number) backend.store.find("teaching_videos", "id", 12).get("playCount")).longValue());
        d.findViewById(R.id.fl_cover).performClick();
        Intent play = Ui.started(d);
        assertEquals(GSYVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's full URL in "videoUrl" and the detail title unchanged in
        // "title".
        assertEquals("http://app.kindergarten.example:8080/image/teaching/v12.mp4", play.getStringExtra("videoUrl"));
        assertEquals("幼小衔接", play.getStringExtra("title"));
    }

    @Test
    public void clearingTheSearchBringsBackEveryLoadedPage() throws Exception {
        Activity_Live a = Robolectric.buildActivity(Activity_Live.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 10));
        rlv.scrollBy(0, 100000);
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 12));
        a.findViewById(R.id.iv_search).performClick();
        EditText et = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_search);
        et.setText("亲子");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 2));
        et.setText("");
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 12));
    }

    @Test
    public void fullScreenPlayerGetsTheVideo() throws Exception {
        Intent i = new Intent().putExtra("videoUrl", "http://api.school.example:8080/image/eloquence/open1.mp4")
                .putExtra("title", "口才公开课：自信表达");
        GSYVideoPlayActivity a = Robolectric.buildActivity(GSYVideoPlayActivity.class, i).setup().get();
        StandardGSYVideoPlayer p = a.findViewById(R.id.gsyVideoPlayer);
        // The "title" extra is shown in the player's title view; its back button finishes the
        // activity.
        assertTrue(Ui.until(() -> "口才公开课：自信表达".equals(p.getTitleTextView().getText().toString())));
        p.getBackButton().performClick();
        assertTrue(a.isFinishing());
    }
}
