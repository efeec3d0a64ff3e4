/*
 * Robolectric tests for the book-sharing hub and the kindergarten detail menu, run against a reset
 * stub backend with a logged-in session. Each test builds its activity through its full lifecycle
 * with setup(), clicks views, and reads the intents and dialogs the shadows record. The detail
 * test reuses LegacyHostsTest.opens to click each menu entry and name the activity it starts.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.DetailActivity;
import com.solderio.youeryuan.huiben.activity.Activity_Add;
import com.solderio.youeryuan.huiben.fragment.Book_Fragment;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.listactivity.XueFei_Activity;
import com.solderio.youeryuan.modify.HuDong_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Backend;

/** The book-sharing hub, the kindergarten detail menu. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    @Before
    public void setUp() {
        // The reset runs before the login so the session is made against freshly seeded data
        // rather than whatever an earlier test left behind.
        Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void sharingHubRewardsASharedBook() throws Exception {
        HuDong_Activity a = Robolectric.buildActivity(HuDong_Activity.class).setup().get();
        // On start the hub places Book_Fragment in fl_content.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof Book_Fragment);
        a.findViewById(R.id.iv_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Activity_Add.class.getName(), add.intent.getComponent().getClassName());
        // The add screen is started for a result with request code 100, and the result below
        // reuses this same intent so it matches that request.
        assertEquals(100, add.requestCode);
        // Result code 101 with extras dou=true and Dou=5 makes the hub show the reward dialog,
        // whose text carries the count, so 5 becomes the "5颗读豆" message.
        shadowOf(a).receiveResult(add.intent, 101, new Intent().putExtra("dou", true).putExtra("Dou", 5));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // The text view is looked up inside the dialog's ll_dialog layout, not in the activity.
        assertEquals("恭喜你获得5颗读豆", Ui.text(reward.findViewById(R.id.ll_dialog), R.id.tv_dudou));
        reward.findViewById(R.id.ibtn_dudou).performClick();
        assertFalse(reward.isShowing());
        a.findViewById(R.id.ibtn_bbzp).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailMenuEntries() {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals("宝宝幼儿园", Ui.text(a, R.id.tv_title));
        Object[][] entries = {{R.id.ll_1, Web_Activity.class}, {R.id.ll_2, ShiPu_Activity.class},
                {R.id.ll_3, XueFei_Activity.class}, {R.id.ll_4, ChuQin_Activity.class}, {R.id.ll_5, Xiaoyuan_Activity.class},
                {R.id.ll_6, KeHou_Activity.class}, {R.id.ll_7, BanjiXiangCe_Activity.class}, {R.id.ll_8, MessageActivity.class}};
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), LegacyHostsTest.opens(a, (Integer) e[0]));
        }
        a.findViewById(R.id.ll_1).performClick();
        // The loop above consumed each started intent, so this second click on ll_1 yields a fresh
        // one, carrying the "flay" extra schoolintroduce.
        assertEquals("schoolintroduce", shadowOf(a).getNextStartedActivity().getStringExtra("flay"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(((Activity) a).isFinishing());
    }
}
