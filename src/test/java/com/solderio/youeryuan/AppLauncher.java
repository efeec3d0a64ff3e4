/*
 * Runs the app's start-up in Robolectric as a single JUnit test. It starts the local Backend,
 * resolves the package's launch intent from the manifest and builds that activity. After a short
 * idle it dumps the texts of every visible window and renders them into a PNG. The show, roots,
 * print and find helpers all read WindowManagerGlobal's root views, so popups and dialogs added as
 * separate windows are covered along with the activity's decor. After tapping the consent button,
 * it waits for a started activity, builds it from the captured intent and dumps it the same way.
 */
package com.solderio.youeryuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: `mvn -q test -Dtest=AppLauncher` (not a *Test class, so `mvn test` leaves it out).
 * Starts the backend stand-in, lets Robolectric create BaseApplication, launches the launcher activity
 * as a phone's launcher would, prints the texts of every window (activity, popup, dialogs) and saves
 * target/screenshots/launch-1.png; then taps "同意" on the consent popup, follows the app to its next
 * screen (the login screen without a session) and prints and saves it as launch-2.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        stub.server.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName() + ", launch intent: " + launch);
        // The activity class comes from the launch intent rather than from code, so this follows
        // whatever the manifest declares. setup() drives the activity through create, start and
        // resume and makes it visible.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity a = splash.get();
        // Runs main-looper work for 300 ms of virtual time, so delayed start-up tasks finish
        // before the first capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        show(a, "launch-1");
        View sure = find("同意");
        // Without a shown view whose text is exactly 同意, the run ends after the first screenshot.
        if (sure == null) return;
        sure.performClick();
        Intent next = null;
        // Polls up to 400 times with 25 ms real sleeps (about 10 s), since the next start may
        // depend on work on other threads. Each round idles the main looper so posted callbacks
        // run. getNextStartedActivity removes the intent it returns, so the condition both tests
        // for it and captures it.
        for (int i = 0; i < 400 && (next = shadowOf(a).getNextStartedActivity()) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No activity started within the wait, so the same activity is captured again as the
        // second screen.
        if (next == null) {
            show(a, "launch-2");
            return;
        }
        System.out.println("Started: " + next.getComponent().getClassName());
        // The first activity's life cycle is ended before the next activity is built from the
        // captured intent.
        splash.destroy();
        Activity b = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        show(b, "launch-2");
    }

    /** Prints every window's texts and the latest toast, and draws the windows into one PNG. */
    public static File show(Activity a, String name) throws Exception {
        System.out.println("== " + name + ": " + a.getClass().getSimpleName());
        View decor = a.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. Under the 360x640 dp xhdpi qualifiers,
        // density 2 gives 720 by 1280 pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        decor.draw(c);
        for (View root : roots()) {
            // Each other shown window is drawn over what is already there, after a
            // half-transparent black wash. It is centred whatever its real gravity: a 600x400 root
            // on a 720x1280 bitmap is offset by (60, 440).
            if (root != decor && root.isShown()) {
                System.out.println("-- window " + root.getClass().getSimpleName());
                c.drawColor(0x80000000);
                // save and restore stop one window's translation from shifting the next window.
                c.save();
                c.translate((bmp.getWidth() - root.getWidth()) / 2f, (bmp.getHeight() - root.getHeight()) / 2f);
                root.draw(c);
                c.restore();
            }
            // Texts are printed for every shown root, the decor included, although only the
            // non-decor roots are drawn in this loop.
            if (root.isShown()) print(root);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + f.getPath());
        return f;
    }

    /**
     * Builds one entry per registered root name, which is how windows outside the activity's view
     * tree are reached.
     */
    static View[] roots() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        View[] v = new View[names.length];
        for (int i = 0; i < names.length; i++) v[i] = g.getRootView(names[i]);
        return v;
    }

    static void print(View v) {
        // A TextView with empty text prints its hint in parentheses, and one with neither is
        // skipped. Buttons and EditTexts are TextView subclasses, so they print too.
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) System.out.println("  [" + v.getClass().getSimpleName() + "] " + t.getText());
            else if (t.getHint() != null) System.out.println("  [" + v.getClass().getSimpleName() + "] (" + t.getHint() + ")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The shown view, in any window, whose text is the given one (null if none). */
    public static View find(String text) {
        for (View root : roots()) {
            View v = find(root, text);
            if (v != null) return v;
        }
        return null;
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first match. contentEquals compares characters, so
        // spanned text matches as well. Groups are entered even when hidden, but a TextView under
        // them then fails isShown.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
