package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.course.Course_TeacherInfo;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Top_Up;
import com.solderio.youeryuan.huiben.activity.Activity_my_Collection;
import com.solderio.youeryuan.huiben.activity.MySchoolBag;
import com.solderio.youeryuan.huiben.fragment.MemBers_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** PB15 the member centre: membership days, reading beans, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    private static MemBers_Fragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MemBers_Fragment f = new MemBers_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private static String next(MemBers_Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void memberCentre() throws Exception {
        MemBers_Fragment f = open();
        View v = f.getView();
        assertTrue(until(() -> "120".equals(text(v, R.id.tv_dudou))));
        assertEquals("0", text(v, R.id.tv_yuer)); // not a member
        assertEquals("王小明", text(v, R.id.tv_name));
        assertEquals(Activity_JiaoFei.class.getName(), next(f, R.id.tv_chongzhi));
        assertEquals(Activity_Top_Up.class.getName(), next(f, R.id.ll_my0));
        assertEquals(MySchoolBag.class.getName(), next(f, R.id.ll_my1));
        assertEquals(Activity_my_Collection.class.getName(), next(f, R.id.ll_my2));
        assertEquals(Course_TeacherInfo.class.getName(), next(f, R.id.ll_course));

        f.getView().findViewById(R.id.iv_scan).performClick(); // asks for the camera first
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(f.getActivity()).getNextStartedActivity().getAction());
        f.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("扫码开箱需要打开相机权限", toast());

        backend.store.find("students", "id", 101).put("vip", true); // set by test code only
        MemBers_Fragment again = open();
        assertTrue(until(() -> "30".equals(text(again.getView(), R.id.tv_yuer))));
    }
}
