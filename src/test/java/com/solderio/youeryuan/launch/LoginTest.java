/*
 * Runs the login screen against a freshly reset Backend, with a new LogInActivity built for each
 * test. A correct phone and password start Activity_Main with FLAG_ACTIVITY_CLEAR_TASK, store the
 * session token in ShareUtil and PrefUtils, and store the child, parent, class and school details
 * in PrefUtils. An empty form, a wrong password and an unknown phone are refused and no screen is
 * started. The register and forgotten-password links each start their own screen.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Backend;

/** Logging in: wrong password and unknown account refused, the right one stores the session and opens the tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    /**
     * A new screen from setUp, built after the Backend reset.
     */
    private LogInActivity a;

    @Before
    public void setUp() {
        backend = Backend.reset();
        a = Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    /**
     * Gives the message of the latest alert dialog only while it is showing, else null, so a
     * dismissed dialog is never read; PasswordChangeTest also uses it.
     */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    /**
     * Types both fields and taps login; each call overwrites what the last one typed.
     */
    private void logIn(String phone, String pwd) {
        Ui.type(a, R.id.et_userPhone, phone);
        Ui.type(a, R.id.et_userPwd, pwd);
        Ui.click(a, R.id.btn_login);
    }

    @Test
    public void rightPasswordStoresSessionAndOpensTabs() throws Exception {
        logIn("13800000001", "123456");
        Intent next = Ui.started(a);
        assertEquals("com.solderio.youeryuan.activity.Activity_Main", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Application app = RuntimeEnvironment.getApplication();
        // The token in ShareUtil must match PrefUtils; the "00000" default makes a missing token
        // fail instead of matching null.
        String token = ShareUtil.getString("token");
        assertEquals(token, PrefUtils.getString(app, "TOKEN", "00000"));
        // The Backend maps the token back to the account that logged in.
        assertEquals("13800000001", backend.store.accountForToken(token).get("phone"));
        assertEquals("13800000001", PrefUtils.getString(app, "UID", null));
        assertEquals(1, PrefUtils.getInt(app, "XSID", 0));
        assertEquals(1, PrefUtils.getInt(app, "JZID", 0));
        assertEquals(11, PrefUtils.getInt(app, "classid", 0));
        assertEquals("王小明", PrefUtils.getString(app, "xsXming", null));
        assertEquals("王芳", PrefUtils.getString(app, "jiazhangname", null));
        assertEquals("阳光幼儿园", PrefUtils.getString(app, "SCHOOL", null));
        assertEquals("小一班", PrefUtils.getString(app, "BANJI", null));
        assertEquals(1, ShareUtil.getInt("roleNo", -1));
        assertEquals("http://app.kindergarten.example:8080/image/1001/01/photo/", PrefUtils.getString(app, "URL_IMAGE_XS_HEAD", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordAndUnknownAccountRefused() throws Exception {
        Ui.click(a, R.id.btn_login);
        // With empty fields the phone check fails first and shows a toast without any request.
        assertEquals("请检查您的手机号", Ui.toast());
        logIn("13800000001", "654321");
        // A wrong password and an unknown phone get different alert messages, each waited for
        // because the reply comes later.
        assertTrue(Ui.until(() -> "用户名或密码错误".equals(alert())));
        logIn("13900000009", "123456");
        assertTrue(Ui.until(() -> "此帐号不存在，请联系幼儿园".equals(alert())));
        // After both failures no token is stored and no screen has been started.
        assertNull(ShareUtil.getString("token"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void linksToRegisterAndForgottenPassword() {
        Ui.click(a, R.id.tv_register);
        // getNextStartedActivity removes each intent it returns, so the next check sees only the
        // forgotten-password intent.
        assertEquals("com.solderio.youeryuan.activity.RegisterActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Ui.click(a, R.id.tv_forget);
        assertEquals("com.solderio.youeryuan.activity.Activity_ForgetPassWord", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
