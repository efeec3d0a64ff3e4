/*
 * Runs the change-password screen against a freshly reset Backend with a logged-in session. Two
 * different entries are refused with an alert. Matching entries are sent, saved in the account and
 * confirmed by an alert whose positive button opens LogInActivity.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.myactivity.my.Pissword_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Backend;

/** Change the password (mismatch refused first), then back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    @Test
    public void changePassword() throws Exception {
        TestSession.logIn();
        Pissword_Activity a = Robolectric.buildActivity(Pissword_Activity.class).setup().get();
        Ui.type(a, R.id.edt_mima1, "abcdef");
        Ui.type(a, R.id.edt_mima2, "abcdeg");
        Ui.click(a, R.id.btn_password);
        // The mismatch alert is read without waiting, so it appears as soon as the button is
        // tapped.
        assertEquals("两次输入密码不一致", LoginTest.alert());
        // Dismissing it matters: LoginTest.alert returns null for a dismissed dialog, so the wait
        // below only matches the new alert.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Ui.type(a, R.id.edt_mima2, "abcdef");
        Ui.click(a, R.id.btn_password);
        assertTrue(Ui.until(() -> "修改成功请重新登录".equals(LoginTest.alert())));
        // The account for TestSession.PHONE now holds the new password.
        assertEquals("abcdef", backend.store.find("accounts", "phone", TestSession.PHONE).get("password"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("com.solderio.youeryuan.activity.LogInActivity", Ui.started(a).getComponent().getClassName());
    }
}
