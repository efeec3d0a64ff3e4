/*
 * Drives the member-centre fragment inside Activity_Main against a freshly reset Backend with a
 * logged-in session. It first checks the reading beans, membership days and name shown, then
 * clicks each row and reads the next started activity to see where it leads. The camera-permission
 * denial path is covered through the fragment's own callback. Last, the stored student is made a
 * member and the tab is opened again so a new fragment loads the changed days.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;


import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.Activity_Main;
import com.solderio.youeryuan.course.Course_TeacherInfo;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Top_Up;
import com.solderio.youeryuan.huiben.activity.Activity_my_Collection;
import com.solderio.youeryuan.huiben.activity.MySchoolBag;
import com.solderio.youeryuan.huiben.fragment.MemBers_Fragment;
import com.solderio.youeryuan.scan.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Backend;

/** The member centre (the main screen's fourth tab): membership days, reading beans, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    /**
     * Kept from setUp so the test can edit the stored student row directly.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Reset before each test so a change made by one test, such as the vip flag, does not
        // carry into the next.
        backend = Backend.reset();
        TestSession.logIn();
    }

    /** The fourth tab of the main screen. */
    private static MemBers_Fragment open() throws Exception {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.rb_main_four).performClick();
        // The fragment is found by the tag "mine" and waited for through until; the cast on the
        // next line relies on this assertion having passed, since a null or different fragment
        // would fail it.
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag("mine") instanceof MemBers_Fragment));
        return (MemBers_Fragment) main.getSupportFragmentManager().findFragmentByTag("mine");
    }

    private static String next(MemBers_Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // getNextStartedActivity removes the recorded intent, so each call to next sees only what
        // that one click started; null means the click started nothing.
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void memberCentre() throws Exception {
        MemBers_Fragment f = open();
        View v = f.getView();
        // The bean count arrives from the backend, so it is waited for; the checks after it assume
        // the profile has loaded.
        assertTrue(until(() -> "120".equals(text(v, R.id.tv_dudou))));
        assertEquals("0", text(v, R.id.tv_yuer)); // not a member
        assertEquals("王小明", text(v, R.id.tv_name));
        // Each call clicks one view and takes its intent, so a click that started a second
        // activity would have that intent read by the following check.
        assertEquals(Activity_JiaoFei.class.getName(), next(f, R.id.tv_chongzhi));
        assertEquals(Activity_Top_Up.class.getName(), next(f, R.id.ll_my0));
        assertEquals(MySchoolBag.class.getName(), next(f, R.id.ll_my1));
        assertEquals(Activity_my_Collection.class.getName(), next(f, R.id.ll_my2));
        assertEquals(Course_TeacherInfo.class.getName(), next(f, R.id.ll_course));

        // Granting CAMERA first lets the scan click start CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(CaptureActivity.class.getName(), next(f, R.id.iv_scan)); // scan to open the book box
        // Calling the callback directly with a denied result and request code 1 reaches the toast
        // path without any system dialog.
        f.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("扫码开箱需要打开相机权限", toast());

        backend.store.find("students", "id", 101).put("vip", true); // set by test code only
        // A new Activity_Main is built because the first fragment already holds its loaded values;
        // the new one loads the member student and shows 30 days.
        MemBers_Fragment again = open();
        assertTrue(until(() -> "30".equals(text(again.getView(), R.id.tv_yuer))));
    }
}
