package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solderio.youeryuan.MyActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TeachingPlanActivity;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.listactivity.DingZhu_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.myactivity.my.BaoXian_Activity;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;
import com.solderio.youeryuan.myactivity.my.Settings_Activity;
import com.solderio.youeryuan.myactivity.my.Top_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The older hosts: J20 the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHostsTest {
    @Before
    public void setUp() {
        Backend.reset();
        TestSession.logIn();
    }

    /** Clicks the view and returns the class name of the screen it starts. */
    static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mePageEntries() {
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("王小明", Ui.text(a, R.id.tv_head_dt));
        assertEquals(DingZhu_Activity.class.getName(), opens(a, R.id.ll_dingzhu));
        assertEquals(Web_Activity.class.getName(), opens(a, R.id.ll_my0));
        assertEquals(TeachingPlanActivity.class.getName(), opens(a, R.id.ll_tongzhi));
        assertEquals(Settings_Activity.class.getName(), opens(a, R.id.iv_head_dt));
        assertEquals(Top_Activity.class.getName(), opens(a, R.id.ll_my1));
        assertEquals(ChuQin_Activity.class.getName(), opens(a, R.id.ll_my2));
        assertEquals(Settings_Activity.class.getName(), opens(a, R.id.ll_my4));
        assertEquals(BaoXian_Activity.class.getName(), opens(a, R.id.ll_my5));
    }
}
