/*
 * Runs the school and class picker against a freshly reset Backend: a keyword search lists
 * matching schools in the RecyclerView, tapping one lists its classes in the same view, and
 * tapping a class finishes the screen with RESULT_OK and the class and school in the result
 * intent. Waits and inputs go through Ui.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.ChooseClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search schools by keyword, pick one, pick a class; the class comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChooseClassTest {
    @Before
    public void setUp() {
        stub.server.Backend.reset();
    }

    @Test
    public void pickSchoolAndClass() throws Exception {
        ChooseClassActivity a = Robolectric.buildActivity(ChooseClassActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        Ui.type(a, R.id.et_schoolName, "阳光");
        Ui.click(a, R.id.iv_search);
        // The search reply arrives later, so the test waits for two school rows.
        assertTrue(Ui.until(() -> rlv.getChildCount() == 2));
        List<TextView> schools = Ui.rows(rlv, R.id.tv_schoolName);
        assertEquals("阳光幼儿园", schools.get(0).getText().toString());
        assertEquals("阳光幼儿园分园", schools.get(1).getText().toString());

        schools.get(0).performClick();
        // The class list reuses the same RecyclerView, so the wait also needs tv_className in row
        // 0 to tell it apart from the school rows.
        assertTrue(Ui.until(() -> rlv.getChildCount() == 3 && rlv.getChildAt(0).findViewById(R.id.tv_className) != null));
        List<TextView> classes = Ui.rows(rlv, R.id.tv_className);
        assertEquals("中一班", classes.get(2).getText().toString());
        classes.get(2).performClick();

        // Picking a class finishes at once; the result carries class id 21, its name, the school
        // name and the numbers 1001 and 01.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(21, r.getIntExtra("classId", -1));
        assertEquals("中一班", r.getStringExtra("className"));
        assertEquals("阳光幼儿园", r.getStringExtra("schoolName"));
        assertEquals("1001", r.getStringExtra("xybhao"));
        assertEquals("01", r.getStringExtra("fybhao"));
    }
}
