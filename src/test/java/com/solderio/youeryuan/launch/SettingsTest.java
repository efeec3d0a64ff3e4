/*
 * Drives the settings screen under Robolectric against the stub backend with a logged-in session.
 * It checks the child's profile fields and the computed age, then hands back an edited profile as
 * an activity result and follows the privacy link into the web page. Last it clears the cache and
 * logs out through confirm dialogs. The log-out test checks that the session is gone in local
 * prefs, in ShareUtil and in the backend store.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.Web_RuleActivity;
import com.solderio.youeryuan.myactivity.my.Settings_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Calendar;

import stub.server.Backend;

/** Child profile, agreement page, clear cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;
    private Settings_Activity a;
    private String token;

    /**
     * Order matters: the backend is reset before logging in so the session lands in the fresh
     * store, and the activity is built last because the profile assertions expect the logged-in
     * child's data.
     */
    @Before
    public void setUp() {
        backend = Backend.reset();
        token = TestSession.logIn();
        a = Robolectric.buildActivity(Settings_Activity.class).setup().get();
    }

    /**
     * Static and package-visible so SplashTest reuses it; the view must be a TextView or the cast
     * throws.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks the message of the most recent AlertDialog, presses its confirming button, then idles
     * the main looper 10 ms so work posted by the click runs before the caller asserts.
     */
    private void confirm(String message) throws Exception {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "确定" is the negative button
        Ui.later(10);
    }

    @Test
    public void profileAndAgreement() {
        assertEquals("王小明", text(a, R.id.tv_name));
        assertEquals("王小明", text(a, R.id.tv_head_dt));
        assertEquals("小一班", text(a, R.id.tv_class));
        assertEquals("阳光幼儿园", text(a, R.id.tv_school));
        assertEquals("2020-3-5", text(a, R.id.tv_shengri));
        Calendar now = Calendar.getInstance();
        // Expected age is full years since the birth year plus one. If today is in January, five
        // years after 2020, this gives 5 - 1 + 1 = 5; from March 5 on in that year it gives 6.
        int age = now.get(Calendar.YEAR) - 2020 - (now.get(Calendar.MONTH) < Calendar.MARCH || now.get(Calendar.MONTH) == Calendar.MARCH && now.get(Calendar.DAY_OF_MONTH) < 5 ? 1 : 0) + 1;
        assertEquals(String.valueOf(age), text(a, R.id.tv_age));

        Ui.click(a, R.id.tv_changeInfo); // the profile screen comes back changed
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        map.put("className", "大一班");
        map.put("schoolName", "阳光幼儿园分园");
        map.put("studentName", "王大明");
        map.put("studentBirthday", "2020-3-5");
        // Answers the edit screen's start with RESULT_OK and a "map" extra. Only the class and
        // name are asserted afterwards.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("map", map));
        assertEquals("大一班", text(a, R.id.tv_class));
        assertEquals("王大明", text(a, R.id.tv_name));

        // The second agreement link starts the rule page; that intent is then built into a real
        // Web_RuleActivity to check its title and the URL its WebView loaded.
        Ui.click(a, R.id.tv_rule_2);
        Intent i = shadowOf(a).getNextStartedActivity();
        Web_RuleActivity w = Robolectric.buildActivity(Web_RuleActivity.class, i).setup().get();
        assertEquals("隐私政策", text(w, R.id.tv_title));
        assertEquals("http://app.parent-school.example:8080/ParentService/privacy.html",
                shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void aBirthdayAfterTodayIsShownWithAgeOne() {
        Ui.click(a, R.id.tv_changeInfo);
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        // LocalDate.toString gives zero-padded yyyy-MM-dd, unlike the "2020-3-5" form used above.
        // For a birthday in the future the screen is expected to show "1", not zero or a negative
        // count.
        map.put("studentBirthday", java.time.LocalDate.now().plusDays(1).toString());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("map", map));
        assertEquals("1", text(a, R.id.tv_age));
    }

    @Test
    public void clearCacheThenLogOut() throws Exception {
        File cached = new File(a.getCacheDir(), "img.tmp");
        // createNewFile returns false if the file already exists, so this also proves the file is
        // new and that its later absence comes from the clear.
        assertTrue(cached.createNewFile());
        Ui.click(a, R.id.tv_qingchu);
        confirm("是否清理缓存");
        assertFalse(cached.exists());
        assertEquals("清除成功", Ui.toast());

        Ui.click(a, R.id.tv_zhuxiao);
        confirm("是否退出");
        assertEquals("com.solderio.youeryuan.activity.LogInActivity", Ui.started(a).getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // Polled rather than read once, because the stored token may be cleared after the log-out
        // screen has already started.
        assertTrue(Ui.until(() -> PrefUtils.getString(app, "TOKEN", null) == null));
        assertNull(ShareUtil.getString("token"));
        // The server side must also drop the token, so it no longer maps to an account.
        assertNull(backend.store.accountForToken(token));
    }
}
