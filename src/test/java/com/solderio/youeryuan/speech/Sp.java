package com.solderio.youeryuan.speech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits and look-ups shared by the speech tests. */
final class Sp {
    private Sp() {
    }

    /** Idles the main looper until the condition holds (at most 1000 rounds of 20 ms looper time, about 30 s). */
    static boolean until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (c.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The started-activity intent of that class, skipping others (sounds, dialogs) on the way. */
    static Intent next(Class<?> c) {
        for (Intent i = next(); i != null; i = next()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    /** Row i of a RecyclerView, laid out. */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** Text of every TextView under v, joined. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static final java.util.List<ShadowMediaPlayer> PLAYERS = new java.util.ArrayList<>();

    /** Every media source (sounds, model audio, recordings) plays for ms milliseconds; players are noted. */
    static void mediaLasts(int ms) {
        PLAYERS.clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ms, 10));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> PLAYERS.add(shadow));
    }

    /** The raw sounds played so far (SoundUtils), in order. */
    static java.util.List<Integer> sounds() {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (ShadowMediaPlayer p : PLAYERS) {
            if (p.getSourceResId() != 0) out.add(p.getSourceResId());
        }
        return out;
    }
}
