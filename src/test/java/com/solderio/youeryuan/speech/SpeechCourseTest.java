/*
 * Checks how a stage's level list decides which levels can open. A non-member opens only the first
 * level and gets the join popup for the second. A member opens the next level but not one further
 * on, and a member already ahead for the week is held back with a hint sound. The last two tests
 * open a level's detail screen and follow each of its links to the intent it starts. setUp resets
 * the Backend, whose store some tests edit before logging in, and makes sounds last 200 ms so
 * Sp.sounds() can read back the hint that played.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.GSYVideoPlayActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.speech.activity.SpeechCourseDetailActivity;
import com.solderio.youeryuan.speech.activity.SpeechCourseListActivity;
import com.solderio.youeryuan.speech.activity.SpeechMainActivity;
import com.solderio.youeryuan.speech.activity.SpeechPayActivity;
import com.solderio.youeryuan.speech.activity.SpeechPracticeActivity;
import com.solderio.youeryuan.speech.activity.SpeechVideoListActivity;
import com.solderio.youeryuan.speech.activity.WebTitleActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Backend;

/** A stage's levels with the member and weekly gates, a level's detail. */
@RunWith(RobolectricTestRunner.class)
public class SpeechCourseTest {
    /**
     * Store handle from the reset, so a test can change a student's record before any screen loads
     * it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        Sp.mediaLasts(200);
    }

    /**
     * Opens the level list for a stage type and waits until three rows are loaded. Callers rely on
     * rows 0 to 2 existing before they tap.
     */
    static SpeechCourseListActivity stage(int type) throws Exception {
        SpeechCourseListActivity a = Robolectric.buildActivity(SpeechCourseListActivity.class, new Intent().putExtra("type", type)).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertTrue(Sp.until(() -> rlv.getAdapter().getItemCount() == 3));
        return a;
    }

    /**
     * level is the zero-based adapter position, so tap(a, 1) hits the row labelled 第2关.
     */
    static void tap(SpeechCourseListActivity a, int level) {
        Sp.row(a.findViewById(R.id.rlv), level).findViewById(R.id.ll_container).performClick();
    }

    /**
     * Latest popup shown by the application, or null when none was shown.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void withoutTheMembershipOnlyTheFreeLevelOpensAndTheNextAsksToJoin() throws Exception {
        TestSession.logIn();
        SpeechCourseListActivity a = stage(1);
        assertEquals("第2关", ((TextView) Sp.row(a.findViewById(R.id.rlv), 1).findViewById(R.id.tv_courseName)).getText().toString());
        tap(a, 0);
        Intent level = Sp.next(SpeechCourseDetailActivity.class);
        // Row 0 carries sectionId 1 and position 1, so these extras are one-based while the tap
        // index is zero-based.
        assertEquals(1, level.getIntExtra("sectionId", 0));
        assertEquals(1, level.getIntExtra("position", 0));

        tap(a, 1);
        PopupWindow join = popup();
        assertTrue(join.isShowing());
        assertEquals("王小明小朋友", ((TextView) join.getContentView().findViewById(R.id.tv_studentName)).getText().toString());
        // The last player created holds the most recent sound, so the join hint must have played
        // after the tap.
        assertEquals(Integer.valueOf(R.raw.hint_join), Sp.sounds().get(Sp.sounds().size() - 1));
        join.getContentView().findViewById(R.id.tv_sure).performClick();
        assertNotNull(Sp.next(SpeechPayActivity.class));
    }

    @Test
    public void aMemberOpensTheNextLevelButNotOneNotYetReached() throws Exception {
        // Marks student 101 as a member before logging in, so the home screen's load can save the
        // isVip flag.
        backend.store.find("students", "id", 101).put("speechMember", true);
        TestSession.logIn();
        SpeechMainActivity home = Robolectric.buildActivity(SpeechMainActivity.class).setup().get();
        // The list's member check goes by the saved isVip flag, which the next test sets directly.
        // So this waits for the home screen to write it before the list opens.
        assertTrue(Sp.until(() -> ShareUtil.getboolean("isVip", false)));
        home.findViewById(R.id.rl_one).performClick();
        // Builds the list from the exact intent the home screen started, keeping its extras.
        SpeechCourseListActivity a = Robolectric.buildActivity(SpeechCourseListActivity.class, Sp.next(SpeechCourseListActivity.class)).setup().get();
        assertTrue(Sp.until(() -> ((RecyclerView) a.findViewById(R.id.rlv)).getAdapter().getItemCount() == 3));
        tap(a, 1);
        Intent level = Sp.next(SpeechCourseDetailActivity.class);
        assertEquals(2, level.getIntExtra("sectionId", 0));
        assertEquals(2, level.getIntExtra("position", 0));
        tap(a, 2);
        // Level 3 is beyond this member's progress: no screen starts, a warning sound plays and no
        // join popup is shown.
        assertNull(Sp.next());
        assertEquals(Integer.valueOf(R.raw.hint_warning), Sp.sounds().get(Sp.sounds().size() - 1));
        assertNull(popup());
    }

    @Test
    public void aMemberAheadOfTheWeekWaitsForNextWeek() throws Exception {
        backend.store.find("students", "id", 102).put("speechMember", true);
        TestSession.logIn("13800000002", "654321");
        // Student 102 is made a VIP directly, so the only gate left on level 3 is the weekly one,
        // answered by the next-week hint.
        ShareUtil.putboolean("isVip", true);
        SpeechCourseListActivity a = stage(1);
        tap(a, 2);
        assertNull(Sp.next());
        assertEquals(Integer.valueOf(R.raw.speech_next_hint), Sp.sounds().get(Sp.sounds().size() - 1));
    }

    @Test
    public void levelDetailShowsProgressAndOpensPracticeAndVideos() throws Exception {
        TestSession.logIn();
        SpeechCourseDetailActivity a = Robolectric.buildActivity(SpeechCourseDetailActivity.class,
                new Intent().putExtra("sectionId", 2).putExtra("position", 2)).setup().get();
        // first visit: the picture of how it works, tapped away
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Only the AlertDialog holding the first-visit picture is dismissed; any other shown
            // dialog is left open.
            if (d instanceof androidx.appcompat.app.AlertDialog) d.dismiss();
        }
        Sp.later(100);
        // Dismissing the picture saves hasView. aLevelWithoutItsLessonVideoSaysSo sets that flag
        // beforehand to skip the picture.
        assertTrue(ShareUtil.getboolean("hasView", false));
        assertEquals("口才练习第2关", Sp.text(a, R.id.tv_title));
        // The counts below are read only after the state text has arrived from the load.
        assertTrue(Sp.until(() -> "多多饿了".equals(Sp.text(a, R.id.tv_state))));
        assertEquals("2篮", Sp.text(a, R.id.tv_carrotCount));
        assertEquals("0", Sp.text(a, R.id.tv_starCount));
        RecyclerView audio = a.findViewById(R.id.rlv_audio), video = a.findViewById(R.id.rlv_video);
        assertEquals(2, audio.getAdapter().getItemCount());
        assertEquals(2, video.getAdapter().getItemCount());
        // Sp.texts puts a bar after each text, so this matches row 0's title and its button as
        // adjacent TextViews.
        assertTrue(Sp.texts(Sp.row(audio, 0)).contains("读一读：春天|我要闯关 >"));

        Sp.row(audio, 0).performClick();
        Intent practice = Sp.next(SpeechPracticeActivity.class);
        assertEquals(21, practice.getIntExtra("groupId", 0));
        // Row 0 of the audio list is group 21, and its audio URL is passed on unchanged to the
        // practice screen.
        assertEquals("http://api.example:8080/ParentService/eloquence/media/g21.wav", practice.getStringExtra("audio"));
        Sp.row(video, 0).performClick();
        Intent v = Sp.next(GSYVideoPlayActivity.class);
        assertEquals("http://api.example:8080/ParentService/eloquence/media/g22.mp4", v.getStringExtra("videoUrl"));
        // The second video row opens the video list instead of a player.
        Sp.row(video, 1).performClick();
        assertNotNull(Sp.next(SpeechVideoListActivity.class));
        a.findViewById(R.id.tv_record).performClick();
        assertEquals(2, Sp.next(SpeechVideoListActivity.class).getIntExtra("sectionId", 0));
        a.findViewById(R.id.tv_analysis).performClick();
        assertEquals("课程讲解", Sp.next(GSYVideoPlayActivity.class).getStringExtra("title"));
        // Called directly with a null view; the help page is expected to open all the same.
        a.help(null);
        assertEquals("投屏帮助", Sp.next(WebTitleActivity.class).getStringExtra("title"));
    }

    @Test
    public void aLevelWithoutItsLessonVideoSaysSo() throws Exception {
        TestSession.logIn();
        ShareUtil.putboolean("hasView", true);
        SpeechCourseDetailActivity a = Robolectric.buildActivity(SpeechCourseDetailActivity.class,
                new Intent().putExtra("sectionId", 3).putExtra("title", "我的家")).setup().get();
        assertEquals("我的家", Sp.text(a, R.id.tv_title));
        // Waits until the load has filled the state text, so the tap below sees the level's data.
        assertTrue(Sp.until(() -> !Sp.text(a, R.id.tv_state).isEmpty()));
        a.findViewById(R.id.tv_analysis).performClick();
        // With no lesson video for section 3, tapping the analysis shows this toast and starts no
        // player.
        assertEquals("本课程还没有上传视频讲解", Sp.toast());
        assertNull(Sp.next(GSYVideoPlayActivity.class));
    }
}
