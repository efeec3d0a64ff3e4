package com.solderio.youeryuan.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small waits and look-ups shared by the launch tests. */
final class Ui {
    private Ui() {
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    static boolean until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (c.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean toastIs(String s) throws InterruptedException {
        return until(() -> s.equals(toast()));
    }

    /** Text of the latest dialog's view with that id, or its message. */
    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** The text views of a RecyclerView's rows, once they are laid out. */
    static java.util.List<TextView> rows(androidx.recyclerview.widget.RecyclerView rv, int id) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i).findViewById(id));
        return out;
    }

    /** Waits for the next activity the given one starts. */
    static Intent started(Activity a) throws InterruptedException {
        Intent[] i = new Intent[1];
        until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }
}
