/*
 * One test writes through PrefUtils or ShareUtil and reads back through the other. It covers the
 * token and the borrowing flag, stored under different key spellings, in both directions. Clearing
 * the token with null must also be seen by both.
 */
package com.solderio.youeryuan.utils;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PrefUtils (TOKEN, isBorrowing) and ShareUtil (token, isBorrowing) must read one value. */
@RunWith(RobolectricTestRunner.class)
public class PrefsShareUtilTest {
    private Application app;

    @Before
    public void setUp() {
        stub.server.Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tokenAndBorrowingAgreeBothWays() {
        // "TOKEN" and "token" must resolve to one stored value, or this read would return
        // something else.
        PrefUtils.setString(app, "TOKEN", "t-123");
        assertEquals("t-123", ShareUtil.getString("token"));
        ShareUtil.putString("token", "t-456");
        // The "00000" default would show up if ShareUtil's write were not visible to PrefUtils.
        assertEquals("t-456", PrefUtils.getString(app, "TOKEN", "00000"));
        // log out clears both
        ShareUtil.putString("token", null);
        assertNull(PrefUtils.getString(app, "TOKEN", null));

        PrefUtils.setBoolean(app, "isBorrowing", true);
        assertTrue(ShareUtil.getboolean("isBorrowing", false));
        ShareUtil.putboolean("isBorrowing", false);
        // A default of true on this read proves that false was actually stored, not just missing.
        assertFalse(PrefUtils.getBoolean(app, "isBorrowing", true));
    }
}
