/*
 * Launches the splash screen fresh in each test and lets its consent popup appear, then presses
 * the popup's buttons, which AppLauncher.find locates by their text. Together the tests cover
 * agreeing and declining, the stored consent flag, the two agreement links in the popup text, and
 * the update dialog when the store's version is higher. They also cover routing to the login or
 * main screen depending on whether a session exists. The last test checks that the push-message
 * receiver is registered while the activity lives and removed when it is destroyed.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solderio.youeryuan.AppLauncher;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.SplashActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Backend;

/** Launch (consent, version check, routing by token), agreement links, pushed message. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Backend backend;
    /**
     * Kept as a field so a test can destroy the same activity later.
     */
    private ActivityController<SplashActivity> c;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    /**
     * setup() runs create, start and resume before the looper is idled.
     */
    private SplashActivity launch() {
        c = Robolectric.buildActivity(SplashActivity.class).setup();
        Ui.later(150); // the consent popup comes 100 ms after start
        return c.get();
    }

    /**
     * Null when no activity is started within Ui.started's wait; otherwise the started component's
     * class name.
     */
    private static String started(SplashActivity a) throws Exception {
        Intent i = Ui.started(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void agreeWithoutSessionOpensLogin() throws Exception {
        SplashActivity a = launch();
        AppLauncher.find("同意").performClick();
        assertEquals("com.solderio.youeryuan.activity.LogInActivity", started(a));
        // Agreeing stores first_confirm, which is what lets the next launch skip the popup.
        assertTrue(ShareUtil.getboolean("first_confirm", false));
        assertEquals("学之星  V1.0", SettingsTest.text(a, R.id.tv_v));
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreedBeforeSkipsTheConsent() throws Exception {
        // Presets the flag that agreeing would write, so no popup is shown and routing happens
        // directly.
        ShareUtil.putboolean("first_confirm", true);
        SplashActivity a = launch();
        assertNull(AppLauncher.find("同意"));
        assertEquals("com.solderio.youeryuan.activity.LogInActivity", started(a));
    }

    @Test
    public void declineCloses() throws Exception {
        SplashActivity a = launch();
        AppLauncher.find("取消").performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Declining must not store consent, so the popup will show again next time.
        assertFalse(ShareUtil.getboolean("first_confirm", false));
    }

    @Test
    public void consentLinksOpenAgreementPages() {
        SplashActivity a = launch();
        // The popup is not part of the activity's view tree, so its root is reached through one of
        // its own buttons.
        TextView content = (TextView) AppLauncher.find("取消").getRootView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The test expects exactly two clickable spans, the service agreement first and the
        // privacy policy second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Calls the span directly with the TextView as its widget, as a tap would.
        links[1].onClick(content);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("隐私政策", i.getStringExtra("title"));
        assertEquals("http://app.parent-school.example:8080/ParentService/privacy.html", i.getStringExtra("url"));
    }

    @Test
    public void newerVersionOffersUpdateThenTabsWithSession() throws Exception {
        // The app label reads V1.0, so a stored version of 2 counts as newer and an update is
        // offered.
        backend.store.obj("version").put("version", 2L);
        // The Java escape leaves a literal backslash followed by n in the store; the dialog is
        // expected to show a real line break there.
        backend.store.obj("version").put("desc", "1.修复已知问题\\n2.优化体验");
        // With a session present, leaving the update dialog must route to the main screen, not to
        // login.
        TestSession.logIn();
        SplashActivity a = launch();
        AppLauncher.find("同意").performClick();
        assertTrue(Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("1.修复已知问题\n2.优化体验", ((TextView) d.findViewById(R.id.tv_1)).getText().toString());
        // Clicking the dialog's iv_zbsj view dismisses the offer and continues the launch.
        d.findViewById(R.id.iv_zbsj).performClick();
        assertEquals("com.solderio.youeryuan.activity.Activity_Main", started(a));
    }

    @Test
    public void pushedMessageReachesTheReceiver() throws Exception {
        SplashActivity a = launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(SplashActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(SplashActivity.KEY_MESSAGE, "明天上午九点开家长会").putExtra(SplashActivity.KEY_EXTRAS, "{\"type\":1}");
        // Throws if no receiver matches, so this also proves the activity registered one during
        // launch.
        assertTrue(shadowOf(app).getReceiversForIntent(push).get(0) instanceof SplashActivity.MessageReceiver);
        app.sendBroadcast(push);
        Ui.later(10);
        // the receiver builds the text and shows nothing: the consent popup is still the screen
        assertNull(Ui.toast());
        assertNotNull(AppLauncher.find("同意"));
        c.destroy();
        // Destroying the activity must unregister the receiver, leaving nothing to match the same
        // intent.
        assertTrue(shadowOf(app).getReceiversForIntent(push).isEmpty());
    }
}
