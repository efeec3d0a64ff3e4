package com.solderio.youeryuan.feed;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waits and look-ups shared by the feed tests. */
final class FeedUi {
    private FeedUi() {
    }

    /** Idles the main looper until the condition holds (bounded: 800 rounds of 25 ms, for a busy machine). */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 800 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", c.getAsBoolean());
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Data rows of a list (headers and footers left out). */
    static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a == null ? 0 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The view of list position p (headers count), as the list's adapter builds it. */
    static View row(ListView lv, int p) {
        return lv.getAdapter().getView(p, null, lv);
    }
}
