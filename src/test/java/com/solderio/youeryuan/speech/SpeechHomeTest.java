/*
 * Exercises the speech home screen. After loading, it shows the child's counts, the current stage
 * mark and homework, fills the medal ranking, and each control either starts a screen or plays a
 * hint sound. Tests change the Backend store or the logged-in child to move the stage mark, to
 * trigger the WeChat binding prompt, and to cover an activity that finishes before the reply. Each
 * test resets the Backend and makes sounds last 200 ms so Sp.sounds() can read back the latest
 * hint.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.speech.activity.LeBoActivity;
import com.solderio.youeryuan.speech.activity.SpeechAnimActivity;
import com.solderio.youeryuan.speech.activity.SpeechAwardListActivity;
import com.solderio.youeryuan.speech.activity.SpeechCourseListActivity;
import com.solderio.youeryuan.speech.activity.SpeechFreeActivity;
import com.solderio.youeryuan.speech.activity.SpeechMainActivity;
import com.solderio.youeryuan.speech.activity.SpeechRankListActivity;
import com.solderio.youeryuan.speech.activity.WebTitleActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stub.server.Backend;

/** The speech home (started from the home tab): my stars, medals and gems, the current stage, homework, the medal ranking. */
@RunWith(RobolectricTestRunner.class)
public class SpeechHomeTest {
    @Before
    public void setUp() {
        Backend.reset();
        Sp.mediaLasts(200);
    }

    @Test
    public void homeShowsProgressRanksAndLeadsToEveryPart() throws Exception {
        TestSession.logIn();
        SpeechMainActivity a = Robolectric.buildActivity(SpeechMainActivity.class).setup().get();
        // Waits on the first count only; the others are then read directly.
        assertTrue(Sp.until(() -> "2颗".equals(Sp.text(a, R.id.tv_level1))));
        assertEquals("1枚", Sp.text(a, R.id.tv_level2));
        assertEquals("1颗", Sp.text(a, R.id.tv_level3));
        assertEquals("正在闯关", Sp.text(a, R.id.tv_rank_1));
        // For this child only the first stage mark shows. tv_rank_2 becomes visible once the
        // stage's scores exist, as the next test shows.
        assertEquals(View.GONE, a.findViewById(R.id.tv_rank_2).getVisibility());
        assertTrue(Sp.text(a, R.id.tv_homework).startsWith("本周作业"));
        // The load saves isHungry and isVip. The default of true for isVip makes this assertion
        // fail if the key was never written.
        assertTrue(ShareUtil.getboolean("isHungry", false));
        assertFalse(ShareUtil.getboolean("isVip", true));
        RecyclerView ranks = a.findViewById(R.id.mrlv);
        // The ranking fills on its own schedule, so it gets its own wait.
        assertTrue(Sp.until(() -> ranks.getAdapter().getItemCount() == 2));
        String first = Sp.texts(Sp.row(ranks, 0));
        // Sp.texts puts a bar after every text, so 中一班|3|2| pins the class and two counts as
        // adjacent TextViews in that order.
        assertTrue(first, first.contains("李朵朵") && first.contains("中一班|3|2|"));

        a.findViewById(R.id.iv_level1).performClick();
        // Tapping the star icon makes the star hint the latest sound played.
        assertEquals(Integer.valueOf(R.raw.hint_star), Sp.sounds().get(Sp.sounds().size() - 1));
        a.findViewById(R.id.rl_three).performClick();
        // rl_three opens stage type 3 and plays the intent hint on the way.
        assertEquals(3, Sp.next(SpeechCourseListActivity.class).getIntExtra("type", 0));
        assertEquals(Integer.valueOf(R.raw.hint_intent), Sp.sounds().get(Sp.sounds().size() - 1));
        a.findViewById(R.id.tv_personal).performClick();
        // The award list receives a serialized map of counts. Its level_1 entry matches the 2
        // shown in tv_level1.
        Map<?, ?> map = (Map<?, ?>) Sp.next(SpeechAwardListActivity.class).getSerializableExtra("map");
        assertEquals(2, map.get("level_1"));
        a.findViewById(R.id.iv_level4).performClick();
        assertTrue(Sp.next(SpeechAnimActivity.class).getBooleanExtra("isHungry", false));
        a.findViewById(R.id.tv_rankList).performClick();
        assertNotNull(Sp.next(SpeechRankListActivity.class));
        a.findViewById(R.id.tv_share).performClick();
        assertNotNull(Sp.next(SpeechFreeActivity.class));
        a.findViewById(R.id.tv_rankIntroduce).performClick();
        Intent rules = Sp.next(WebTitleActivity.class);
        assertEquals("闯关说明", rules.getStringExtra("title"));
        assertEquals("http://app.example:8080/ParentService/eloquence/manual/pass.html", rules.getStringExtra("url"));
        // intent is called with a null View and is expected to open the casting screen.
        a.intent(null);
        assertNotNull(Sp.next(LeBoActivity.class));
    }

    @Test
    public void aClearedStageMovesTheProgressMark() throws Exception {
        TestSession.logIn();
        ActivityController<SpeechMainActivity> c = Robolectric.buildActivity(SpeechMainActivity.class).setup();
        SpeechMainActivity a = c.get();
        assertTrue(Sp.until(() -> "正在闯关".equals(Sp.text(a, R.id.tv_rank_1))));
        for (long t : new long[] {311, 312}) {
            // Adds two scores for student 101, on trainings 311 and 312, after the first load. The
            // test expects these scores to clear the current stage.
            Backend.start().store.list("speechScores").add(new HashMap<>(Map.of("studentId", 101L, "trainingId", t, "point", 90L, "starCount", 2L)));
        }
        // Cycling the activity back to resumed makes it load again, so the stage mark is read from
        // the changed store.
        c.pause().stop().restart().start().resume();
        assertTrue(Sp.until(() -> a.findViewById(R.id.tv_rank_2).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.tv_rank_1).getVisibility());
    }

    @Test
    public void aChildWithoutWeChatBoundIsAskedToBindIt() throws Exception {
        TestSession.logIn("13800000002", "654321");
        SpeechMainActivity a = Robolectric.buildActivity(SpeechMainActivity.class).setup().get();
        // Child 102 has no WeChat bound, so an AlertDialog prompt is expected once the reply
        // arrives. This child's counts also differ from child 101's.
        assertTrue(Sp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("3枚", Sp.text(a, R.id.tv_level2));
        assertEquals("2颗", Sp.text(a, R.id.tv_level3));
    }

    @Test
    public void aChildWithoutWeChatWhoLeftBeforeTheReplyIsNotAsked() throws Exception {
        TestSession.logIn("13800000002", "654321");
        // Only create runs, then finish, so the reply reaches a finishing activity. The counts
        // still update, but no dialog is shown.
        SpeechMainActivity a = Robolectric.buildActivity(SpeechMainActivity.class).create().get();
        a.finish();
        assertTrue(Sp.until(() -> "3枚".equals(Sp.text(a, R.id.tv_level2))));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
