package com.solderio.youeryuan.books;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Bounded waits and small look-ups shared by the picture-book and course tests. */
final class BooksUi {
    private BooksUi() {
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    static boolean until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's own adapter, without the header/footer wrapper. */
    static ListAdapter adapter(AdapterView<?> v) {
        ListAdapter a = (ListAdapter) v.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(AdapterView<?> v) {
        ListAdapter a = adapter(v);
        return a == null ? 0 : a.getCount();
    }

    /** The row view the list's adapter makes for a row (inflated the way the list would). */
    static View row(AdapterView<?> v, int position) {
        return adapter(v).getView(position, null, v);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
