/*
 * Tests for the older host screens: MainActivity's tab host with its new-notices alert,
 * HomeActivity's entry grid, MyActivity's "me" page, and Main2Activity, which picks its home
 * fragment from the account's roleNo. Every test resets the stub backend and keeps it in a field
 * so it can read or edit the seeded store directly. Screens are driven by clicking a view and
 * reading the next intent from the activity's shadow; opens and menuEntry wrap that pattern, and
 * HubTest reuses opens. FragmentFactory is cleared before and after each test.
 */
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

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.HomeActivity;
import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.activity.BookBorrowActivity;
import com.solderio.youeryuan.activity.DamageListActivity;
import com.solderio.youeryuan.activity.MainActivity;
import com.solderio.youeryuan.dhsdk.DevicelistActivity;
import com.solderio.youeryuan.fragment.MainFragment;
import com.solderio.youeryuan.fragment.PrimaryFragment;
import com.solderio.youeryuan.huiben.FragmentFactory;
import com.solderio.youeryuan.huiben.activity.Activity_Bookcase;
import com.solderio.youeryuan.huiben.activity.Activity_Play_JT;
import com.solderio.youeryuan.huiben.activity.Activity_min;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.BaoBao_Activity;
import com.solderio.youeryuan.listactivity.DianPing_Activity;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.listactivity.XueFei_Activity;
import com.solderio.youeryuan.modify.Main2Activity;
import com.solderio.youeryuan.scan.CaptureActivity;
import com.solderio.youeryuan.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The older hosts: the tab host with its notices alert, the home grid, the "me" page, the role-based home. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHostsTest {
    /**
     * Kept so tests can change seeded rows before login, such as an account's roleNo, and check
     * stored notices afterwards.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        // Cleared in both setUp and tearDown so whatever FragmentFactory holds statically cannot
        // carry over from one test into the next, in either run order.
        FragmentFactory.clearFragment();
    }

    @After
    public void tearDown() {
        FragmentFactory.clearFragment();
    }

    /** Clicks the view and returns the class name of the screen it starts. */
    static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the following call
        // sees only what later clicks start.
        Intent i = shadowOf(a).getNextStartedActivity();
        // A click that starts nothing returns null, so the caller's assertEquals fails with a
        // readable null instead of a NullPointerException.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mePageEntries() {
        // Logged in first because the page shows the account's name in tv_head_dt.
        TestSession.logIn();
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("王小明", Ui.text(a, R.id.tv_head_dt));
        assertEquals(DingZhu_Activity.class.getName(), opens(a, R.id.ll_dingzhu));
        assertEquals(Web_Activity.class.getName(), opens(a, R.id.ll_my0));
        assertEquals(TeachingPlanActivity.class.getName(), opens(a, R.id.ll_tongzhi));
        // Both the avatar iv_head_dt and the ll_my4 row lead to Settings_Activity.
        assertEquals(Settings_Activity.class.getName(), opens(a, R.id.iv_head_dt));
        assertEquals(Top_Activity.class.getName(), opens(a, R.id.ll_my1));
        assertEquals(ChuQin_Activity.class.getName(), opens(a, R.id.ll_my2));
        assertEquals(Settings_Activity.class.getName(), opens(a, R.id.ll_my4));
        assertEquals(BaoXian_Activity.class.getName(), opens(a, R.id.ll_my5));
    }

    @Test
    public void tabHostAndNewNoticesAlert() throws Exception {
        // Robolectric's TabHost keeps the tab specs without starting their activities
        TestSession.logIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = a.getTabHost();
        // Each row holds the tab tag, the text expected in the indicator's tv_tab_name, and the
        // activity the tab's content intent names.
        String[][] specs = {{"first", "主页", HomeActivity.class.getName()}, {"second", "消息", MessageActivity.class.getName()},
                {"third", "动态", com.solderio.youeryuan.DongTaiActivity.class.getName()}, {"fourth", "我", MyActivity.class.getName()}};
        for (String[] spec : specs) {
            TabHost.TabSpec t = shadowOf(tabs).getSpecByTag(spec[0]);
            assertEquals(spec[1], ((TextView) shadowOf(t).getIndicatorAsView().findViewById(R.id.tv_tab_name)).getText().toString());
            assertEquals(spec[2], shadowOf(t).getContentAsIntent().getComponent().getClassName());
        }
        // Without a "flay" extra the host opens on the "first" tab.
        assertEquals("first", tabs.getCurrentTabTag());
        // The alert appears only after the notices have loaded; with three seeded notices unread
        // by this account, the message carries the count 3.
        assertTrue(Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有3条新的校园通知，快去看一下吧！", shadowOf(alert).getMessage().toString());
        // The positive button sends the user to MessageActivity.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MessageActivity.class.getName(), Ui.started(a).getComponent().getClassName());

        // reached from a payment screen's home button: opens on the dynamics tab
        MainActivity paid = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flay", 1)).setup().get();
        // The extra flay=1 makes the host select the "third" tab instead of "first".
        assertEquals("third", paid.getTabHost().getCurrentTabTag());
    }

    @Test
    public void readNoticesRaiseNoAlert() throws Exception {
        TestSession.logIn();
        Robolectric.buildActivity(MessageActivity.class).setup();
        // Opening the notices screen marks every notice read; readBy holds comma-delimited ids,
        // and matching ",1," finds account 1 without also matching ids such as 11 or 21.
        Ui.until(() -> backend.store.list("notices").stream().allMatch(n -> String.valueOf(n.get("readBy")).contains(",1,")));
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.until(() -> false);
        // With every notice already read there is nothing new to count, so MainActivity shows no
        // alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeGridEntriesAndBadges() throws Exception {
        TestSession.logIn();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Starting the home grid stores "validation" as true in preferences.
        assertTrue(PrefUtils.getBoolean(a, "validation", false));
        assertEquals("阳光幼儿园", Ui.text(a, R.id.tv_school));
        ViewPager vp = a.findViewById(R.id.vp_home);
        // The home pager gets an adapter with three pages once its data arrives.
        assertTrue(Ui.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3));
        assertTrue(Ui.until(() -> "1".equals(Ui.text(a, R.id.tv_ck))));
        Object[][] entries = {{R.id.ll_1, DevicelistActivity.class}, {R.id.ll_2, BanjiXiangCe_Activity.class},
                {R.id.ll_3, BaoBao_Activity.class}, {R.id.ll_4, Xiaoyuan_Activity.class}, {R.id.ll_5, KeHou_Activity.class},
                {R.id.ll_6, XueFei_Activity.class}, {R.id.ll_7, Activity_min.class}, {R.id.ll_8, ShiPu_Activity.class},
                {R.id.ll_9, DianPing_Activity.class}};
        for (Object[] e : entries) {
            // Each pair maps a grid cell id to the activity its click must start, checked one
            // click at a time through opens.
            assertEquals(((Class<?>) e[1]).getName(), opens(a, (Integer) e[0]));
        }
    }

    /**
     * Moves the menu pager to the given page, clicks the grid cell at position using the view the
     * adapter builds for it, and returns the class name of the started activity.
     */
    private static String menuEntry(Main2Activity a, ViewPager vp, int page, int position) throws InterruptedException {
        vp.setCurrentItem(page);
        Ui.until(() -> false);
        // The grid is taken from the pager child with the same index as the page, so the page must
        // already be attached as a child.
        android.widget.GridView gv = (android.widget.GridView) vp.getChildAt(page).findViewById(R.id.gv_menu);
        gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Unlike opens there is no null check, so a cell that starts nothing ends in a
        // NullPointerException.
        return i.getComponent().getClassName();
    }

    @Test
    public void roleBasedHomeAndMenu() throws Exception {
        TestSession.logIn();
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // For the default role the fragment under tag "one" is MainFragment.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("one") instanceof MainFragment);
        View home = a.getSupportFragmentManager().findFragmentByTag("one").getView();
        // ll_course turns visible only once the day's courses have loaded, and the course list
        // then holds three rows.
        assertTrue(Ui.until(() -> home.findViewById(R.id.ll_course).getVisibility() == View.VISIBLE));
        androidx.recyclerview.widget.RecyclerView courses = home.findViewById(R.id.rlv_course);
        assertEquals(3, courses.getAdapter().getItemCount());
        // a 本日讲堂 row opens its own teacher talk (today_courses carry the teacher talks' ids)
        RankTest.row(courses, 0).findViewById(R.id.ll_container).performClick();
        Intent talk = shadowOf(a).getNextStartedActivity();
        // The player is built with the captured intent so it sees the same extras; its tv_content
        // must then equal the "content" extra the row passed.
        Activity t = Robolectric.buildActivity(Activity_Play_JT.class, talk).setup().get();
        assertTrue(Ui.until(() -> t.findViewById(R.id.gv_myjt) != null));
        assertEquals(talk.getStringExtra("content"), Ui.text(t, R.id.tv_content));
        assertEquals("本周老师推荐", Ui.text(home, R.id.tv_recommend));
        assertEquals("【借阅中】", Ui.text(home, R.id.tv_borrowStatus));
        ViewPager vp = home.findViewById(R.id.vp);
        assertTrue(Ui.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2));
        // Page 0 cell 4 opens the bookcase and cell 7 the damage list; page 1 cell 1 opens the
        // notices and cell 5 the teaching plan.
        assertEquals(Activity_Bookcase.class.getName(), menuEntry(a, vp, 0, 4));
        assertEquals(DamageListActivity.class.getName(), menuEntry(a, vp, 0, 7));
        assertEquals(MessageActivity.class.getName(), menuEntry(a, vp, 1, 1));
        assertEquals(TeachingPlanActivity.class.getName(), menuEntry(a, vp, 1, 5));

        // the options menu follows the tab (and the looper goes idle: it is not rebuilt forever)
        Menu menu = a.toolbar.getMenu();
        // On the first tab the scan action is hidden.
        assertFalse(menu.findItem(R.id.action_scan).isVisible());
        // Switching to the schoolbag tab rebuilds the toolbar menu so scan becomes visible, and
        // the title reads "我".
        a.findViewById(R.id.rb_Schoolbag).performClick();
        Ui.until(() -> false);
        menu = a.toolbar.getMenu();
        assertTrue(menu.findItem(R.id.action_scan).isVisible());
        assertEquals("我", Ui.text(a, R.id.tv_tite));
        a.onOptionsItemSelected(menu.findItem(R.id.action_scan));
        // The camera grant is delivered by calling the callback directly with request code 1,
        // after which the next started activity is CaptureActivity.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondRoleGetsThePrimaryHome() throws Exception {
        // Setting roleNo to 2 on account 2 before logging in as that account makes Main2Activity
        // pick PrimaryFragment instead of MainFragment.
        backend.store.find("accounts", "id", 2).put("roleNo", 2L);
        TestSession.logIn("13800000002", "654321");
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("one") instanceof PrimaryFragment);
        ViewPager vp = a.getSupportFragmentManager().findFragmentByTag("one").getView().findViewById(R.id.vp);
        assertTrue(Ui.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2));
        vp.setCurrentItem(0);
        Ui.until(() -> false);
        android.widget.GridView gv = (android.widget.GridView) vp.getChildAt(0).findViewById(R.id.gv_menu);
        // The click passes a null view; on this home, cell 4 of page 0 starts BookBorrowActivity
        // for a result with request code 1.
        gv.performItemClick(null, 4, 4);
        org.robolectric.shadows.ShadowActivity.IntentForResult shelf = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BookBorrowActivity.class.getName(), shelf.intent.getComponent().getClassName());
        assertEquals(1, shelf.requestCode);
    }

    @Test
    public void secondRoleBackFromTheFeesKeepsThePrimaryHome() throws Exception {
        backend.store.find("accounts", "id", 2).put("roleNo", 2L);
        TestSession.logIn("13800000002", "654321");
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager vp = a.getSupportFragmentManager().findFragmentByTag("one").getView().findViewById(R.id.vp);
        // The wait also needs a pager child, because the grid is read from child 0 right after it
        // with no further wait.
        assertTrue(Ui.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2 && vp.getChildCount() > 0));
        ((android.widget.GridView) vp.getChildAt(0).findViewById(R.id.gv_menu)).performItemClick(null, 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult fees = shadowOf(a).getNextStartedActivityForResult();
        // The fees cell is started for a result with request code 104.
        assertEquals(104, fees.requestCode);
        // A cancelled result with null data must leave the role's PrimaryFragment in place rather
        // than swap in another home.
        shadowOf(a).receiveResult(fees.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("one") instanceof PrimaryFragment);
    }
}
