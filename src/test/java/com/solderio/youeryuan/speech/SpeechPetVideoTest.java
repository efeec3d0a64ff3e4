/*
 * Tests the rabbit feeding screen and the practice video list against the Backend store. A hungry
 * rabbit with carrots is fed without a tap: the store records a feed and the saved isHungry flag
 * is cleared. With no carrots, even a tap writes nothing. The video list marks some rows with a
 * carrot, plays, shares through a dialog and deletes on the server and in the list. Given a
 * sectionId extra, it lists only that level's videos. A double tap on delete still removes exactly
 * one row.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.speech.activity.SpeechAnimActivity;
import com.solderio.youeryuan.speech.activity.SpeechVideoListActivity;
import com.solderio.youeryuan.speech.activity.SpeechVideoPlayStandard;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stub.server.Backend;

/** The pet rabbit and its carrots, my practice videos. */
@RunWith(RobolectricTestRunner.class)
public class SpeechPetVideoTest {
    /**
     * Store handle from the reset, read by the assertions and by kid.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        Sp.mediaLasts(300);
    }

    /**
     * A child's pet record by student id. Its carota field is compared as a Long below.
     */
    Map<String, Object> kid(int studentId) {
        return backend.store.find("speechKids", "studentId", studentId);
    }

    @Test
    public void aHungryRabbitIsFedACarrot() throws Exception {
        TestSession.logIn();
        ShareUtil.putboolean("isHungry", true);
        SpeechAnimActivity a = Robolectric.buildActivity(SpeechAnimActivity.class, new Intent().putExtra("isHungry", true)).setup().get();
        // Feeding starts by itself when the screen opens hungry, so the test waits for a feed row
        // for student 101.
        assertTrue(Sp.until(() -> !backend.store.where("speechFeeds", "studentId", 101).isEmpty()));
        assertEquals("2", Sp.text(a, R.id.tv_carrotCount));
        assertEquals(1L, kid(101).get("carota"));
        // The default of true means this passes only once the flag has been written as false.
        assertTrue(Sp.until(() -> !ShareUtil.getboolean("isHungry", true)));
        a.findViewById(R.id.iv_get).performClick();
        assertTrue(Sp.next(SpeechVideoListActivity.class) != null);
    }

    @Test
    public void aHungryRabbitWithoutCarrotsStaysHungry() throws Exception {
        TestSession.logIn("13800000002", "654321");
        SpeechAnimActivity a = Robolectric.buildActivity(SpeechAnimActivity.class, new Intent().putExtra("isHungry", true)).setup().get();
        assertTrue(Sp.until(() -> "0".equals(Sp.text(a, R.id.tv_carrotCount))));
        // A tap on the rabbit is tried too; with zero carrots it must not send a feed.
        a.findViewById(R.id.cav).performClick();
        // Gives any request half a second of looper time before the store is checked.
        Sp.later(500);
        assertTrue(backend.store.list("speechFeeds").isEmpty());
        assertEquals(0L, kid(102).get("carota"));
    }

    @Test
    public void myVideosPlayShareAndDelete() throws Exception {
        TestSession.logIn();
        SpeechVideoListActivity a = Robolectric.buildActivity(SpeechVideoListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertTrue(Sp.until(() -> rlv.getAdapter().getItemCount() == 2));
        // Both rows are laid out once and reused for the taps below: row 0 has no carrot mark and
        // row 1 has one.
        View first = Sp.row(rlv, 0), second = Sp.row(rlv, 1);
        assertTrue(Sp.texts(first).contains("春天来了"));
        assertEquals(View.GONE, first.findViewById(R.id.iv_carrot).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_carrot).getVisibility());

        second.findViewById(R.id.rl_container).performClick();
        Intent play = Sp.next(SpeechVideoPlayStandard.class);
        assertEquals("http://app.example:8080/ParentService/eloquence/media/v1.mp4", play.getStringExtra("videoUrl"));
        assertEquals("小白兔朗读", play.getStringExtra("title"));

        second.findViewById(R.id.ll_share).performClick();
        assertTrue(Sp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享", org.robolectric.Shadows.shadowOf(share).getTitle().toString());
        // Item 1 of the share dialog goes to WeChat. The test environment has no WeChat installed,
        // so the not-installed toast is expected.
        org.robolectric.Shadows.shadowOf(share).clickOnItem(1);
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", Sp.toast());

        // Deleting row 0 is expected to remove the stored video with id 2 and leave the other one.
        first.findViewById(R.id.ll_del).performClick();
        assertTrue(Sp.until(() -> rlv.getAdapter().getItemCount() == 1));
        assertTrue(Sp.until(() -> backend.store.find("speechVideos", "id", 2) == null));
        assertFalse(backend.store.list("speechVideos").isEmpty());

        // a level's videos only
        SpeechVideoListActivity b = Robolectric.buildActivity(SpeechVideoListActivity.class, new Intent().putExtra("sectionId", 2)).setup().get();
        // A second list, limited to section 2, loads after idling. No video belongs there, so the
        // empty view shows and no row is bound.
        Sp.later(300);
        assertTrue(Sp.until(() -> b.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertNull(((RecyclerView) b.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(0));
    }

    @Test
    public void aDoubleTappedDeleteRemovesOnlyThatVideo() throws Exception {
        TestSession.logIn();
        SpeechVideoListActivity a = Robolectric.buildActivity(SpeechVideoListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertTrue(Sp.until(() -> rlv.getAdapter().getItemCount() == 2));
        View first = Sp.row(rlv, 0);
        first.findViewById(R.id.ll_del).performClick();
        // Both clicks land before any reply arrives, so two deletes may be sent for the same row.
        first.findViewById(R.id.ll_del).performClick();
        assertTrue(Sp.until(() -> rlv.getAdapter().getItemCount() < 2));
        // Both real time and looper time pass, giving a duplicate delete time to land before the
        // count is checked.
        Thread.sleep(500);
        Sp.later(500);
        assertEquals(1, rlv.getAdapter().getItemCount());
        // The remaining row is 小白兔朗读, so the second click did not remove the next video.
        assertTrue(Sp.texts(Sp.row(rlv, 0)).contains("小白兔朗读"));
    }
}
