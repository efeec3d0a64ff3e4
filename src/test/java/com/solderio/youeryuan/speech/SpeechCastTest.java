/*
 * Drives casting from the fullscreen practice player and from the casting screen, with no device
 * answering the search, so both flows end in the not-found message. Before each test, setUp clears
 * the Backend and makes every media source last 3000 ms. Each test opens its screen and polls with
 * Sp.until until the asynchronous UI has settled. It then advances the main looper with
 * Sp.later(10500), past the end of the search, and checks that the status text has changed.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.activity.LeBoActivity;
import com.solderio.youeryuan.speech.activity.SpeechVideoPlayStandard;
import com.solderio.youeryuan.speech.widget.MyJzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import stub.server.Backend;

/** Casting a practice video (MyJzvdStd, LeLink) and the casting screen; no TV is on the network. */
@RunWith(RobolectricTestRunner.class)
public class SpeechCastTest {
    @Before
    public void setUp() {
        Backend.reset();
        // Set before any activity is built, so every player the test creates reports a 3000 ms
        // source.
        Sp.mediaLasts(3000);
    }

    @Test
    public void playingFullscreenOffersTheBigScreenAndFindsNoTv() throws Exception {
        SpeechVideoPlayStandard a = Robolectric.buildActivity(SpeechVideoPlayStandard.class, new Intent()
                .putExtra("videoUrl", "http://app.example:8080/ParentService/eloquence/media/v1.mp4")
                .putExtra("title", "小白兔朗读")).setup().get();
        MyJzvdStd jz = a.findViewById(R.id.jz_video);
        assertEquals(Jzvd.SCREEN_FULLSCREEN, jz.screen);
        assertEquals("小白兔朗读", jz.titleTextView.getText().toString());
        // the phone's video surface becomes ready, so the player prepares the video
        ((JZMediaSystem) jz.mediaInterface).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The dialog appears only after preparation has run on the looper, so this polls instead
        // of checking at once.
        assertTrue(Sp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_bigScreenPlay).performClick();
        // Tapping the big-screen button starts the search and shows the searching title at once.
        assertEquals("正在搜索可投屏设备…", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // The search is expected to give up within these 10500 ms of looper time. A shorter wait
        // would still show the searching title.
        Sp.later(10500);
        assertEquals("没有检测到可投屏设备", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void castingScreenSearchesAndReportsNoTv() throws Exception {
        LeBoActivity a = Robolectric.buildActivity(LeBoActivity.class).setup().get();
        assertTrue(Sp.until(() -> Sp.text(a, R.id.tv_state).equals("正在搜索可投屏设备…")));
        Sp.later(10500);
        assertEquals("没有检测到可投屏设备，请确认电视和手机连接的是同一个WiFi", Sp.text(a, R.id.tv_state));
        // Refreshing starts a new search, so the state text goes back to searching at once,
        // without any idling.
        a.findViewById(R.id.iv_flush).performClick();
        assertEquals("正在搜索可投屏设备…", Sp.text(a, R.id.tv_state));
        assertNotNull(a.findViewById(R.id.rlv));
    }
}
