/*
 * Tests for UiUtils.flagThrough using a bare activity. Flag 1 passes. Flag 2 fails, sends the user
 * to the login activity and shows the login_exception toast. Flag 0 fails without starting
 * anything.
 */
package com.solderio.youeryuan.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.solderio.youeryuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        stub.server.Backend.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void expiredTokenSendsToLogin() {
        // Flag 2 returns false and also starts the login screen with a toast.
        assertFalse(UiUtils.flagThrough(2, activity));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.solderio.youeryuan.activity.LogInActivity", next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.login_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okFlagPassesAndOtherFlagsStayPut() {
        assertTrue(UiUtils.flagThrough(1, activity));
        assertFalse(UiUtils.flagThrough(0, activity));
        // Null means neither call started an activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
