/*
 * Tests for the notices screen, the week's teaching plan and two screens that play video from a
 * URL. Loading notices needs a session; it shows each notice and records the account as a reader,
 * and without a session a toast appears and the list stays empty. The plan pager has one page per
 * weekday and opens on today's page. The video screens are driven by firing the video view's
 * prepared and completion listeners through the shadow by hand.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TeachingPlanActivity;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.WebPlayVideo;
import com.solderio.youeryuan.myactivity.pinglun_activity;
import com.solderio.youeryuan.view.CustomVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stub.server.Backend;

/** The notices (MessageActivity), the week's teaching plan, videos played from a URL. */
@RunWith(RobolectricTestRunner.class)
public class NoticePlanTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    @Test
    public void noticesAreShownAndMarkedRead() throws Exception {
        TestSession.logIn();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_message);
        // Three seeded notices reach the adapter.
        assertTrue(Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        // Row 0 is built straight from the adapter, so the check does not depend on the list
        // having laid out its children.
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("张园长（园长）", Ui.text(first, R.id.tv_name));
        assertEquals("六一儿童节上午举行文艺汇演，欢迎家长观看。", Ui.text(first, R.id.tv_content));
        // what was read no longer counts as new (MainActivity's alert reads this count)
        for (java.util.Map<String, Object> n : backend.store.list("notices")) {
            // Each notice's comma-delimited readBy now contains id 1; MainActivity's new-notices
            // alert depends on this.
            assertTrue(String.valueOf(n.get("readBy")).contains(",1,"));
        }
    }

    @Test
    public void noticesNeedSession() throws Exception {
        // No login here, so the request is refused.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(Ui.toastIs("登录已过期，请重新登录"));
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_message)).getChildCount());
    }

    @Test
    public void weekPlanOpensOnToday() throws Exception {
        TestSession.logIn();
        TeachingPlanActivity a = Robolectric.buildActivity(TeachingPlanActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_content);
        assertTrue(Ui.until(() -> vp.getAdapter() != null));
        // Six pages with page 3 titled "星期四" means page 0 is Monday and page 5 Saturday.
        assertEquals(6, vp.getAdapter().getCount());
        assertEquals("星期四", vp.getAdapter().getPageTitle(3));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7, so Monday 2 maps to page 0, Thursday 5 to page
        // 3 and Saturday 7 to page 5; Sunday falls back to page 0.
        assertEquals(day == Calendar.SUNDAY ? 0 : day - 2, vp.getCurrentItem());
        vp.setCurrentItem(3);
        // Every attached child is searched because the child index need not equal the page index;
        // page 3 is found by its morning and afternoon entries.
        assertTrue(Ui.until(() -> {
            for (int i = 0; i < vp.getChildCount(); i++) {
                TextView am = vp.getChildAt(i).findViewById(R.id.tv_1), pm = vp.getChildAt(i).findViewById(R.id.tv_2);
                if ("科学：沉与浮".equals(am.getText().toString()) && "户外：跳房子".equals(pm.getText().toString())) return true;
            }
            return false;
        }));
    }

    @Test
    public void urlVideoPlaysWhenPrepared() {
        String url = "http://app.school.example:8080/image/video/1.mp4";
        WebPlayVideo a = Robolectric.buildActivity(WebPlayVideo.class, new Intent().putExtra("url", url)).setup().get();
        CustomVideoView vv = a.findViewById(R.id.vv);
        // The "url" extra is handed to the video view unchanged.
        assertEquals(url, shadowOf(vv).getVideoPath());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint).getVisibility());
        // The prepared listener is fired by hand with a new MediaPlayer; it hides the hint and
        // starts playback.
        shadowOf(vv).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, a.findViewById(R.id.tv_hint).getVisibility());
        assertTrue(vv.isPlaying());
    }

    @Test
    public void schoolVideoPlaysAndReplays() {
        pinglun_activity a = Robolectric.buildActivity(pinglun_activity.class, new Intent().putExtra("URL", "image/video/2.mp4")).setup().get();
        VideoView vv = a.findViewById(R.id.vv_dongtai);
        // The relative "URL" extra is prefixed with the server base address before it reaches the
        // video view.
        assertEquals("http://app.school.example:8080/image/video/2.mp4", shadowOf(vv).getVideoURIString());
        // Playback starts at once, with the play button invisible.
        assertTrue(vv.isPlaying());
        View play = a.findViewById(R.id.btn_play);
        assertEquals(View.INVISIBLE, play.getVisibility());
        // When a video completes, the play button becomes visible so it can be replayed.
        shadowOf(vv).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(View.VISIBLE, play.getVisibility());
        // Paused first so the next click finds the video stopped.
        vv.pause();
        // The button toggles: a click while paused plays and hides it, a click while playing
        // pauses and shows it.
        play.performClick();
        assertTrue(vv.isPlaying());
        assertEquals(View.INVISIBLE, play.getVisibility());
        play.performClick();
        assertFalse(vv.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
