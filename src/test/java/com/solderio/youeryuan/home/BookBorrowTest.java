/*
 * Drives the book bag reservation screen against a freshly reset backend with a logged-in session.
 * `open` builds the activity and waits for its three bags. `borrow` clicks the borrow button of
 * one bag and accepts the confirmation dialog. The tests check three things: a member can search
 * and reserve, after which the backend records the bag as borrowed; a non-member gets a failure
 * dialog and no new borrow row; clearing the search while the session token is expired leaves the
 * activity running.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.BookBorrowActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.server.Backend;

/** Reserve a school book bag (search the bags, confirm, the reservation is stored). */
@RunWith(RobolectricTestRunner.class)
public class BookBorrowTest {
    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend for each test, so the counts and rows asserted below start from the same
        // data every time.
        backend = Backend.reset();
        TestSession.logIn();
    }

    /**
     * Hands the activity back through `holder[0]` while returning the list, so callers get both
     * from one call; it fails the test unless three bags appear.
     */
    private RecyclerView open(BookBorrowActivity[] holder) throws InterruptedException {
        BookBorrowActivity a = Robolectric.buildActivity(BookBorrowActivity.class).setup().get();
        holder[0] = a;
        // The list lives inside the `fl_container` view, so it is looked up there rather than from
        // the activity root.
        RecyclerView rlv = a.findViewById(R.id.fl_container).findViewById(R.id.rlv);
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 3));
        return rlv;
    }

    /**
     * Scans every row and clicks the borrow button of the row whose name label is "书包号：" followed
     * by `bag`; for "A02" that is the label "书包号：A02". Then the latest alert dialog must carry the
     * confirm title naming that bag, and its positive button is pressed.
     */
    private void borrow(RecyclerView rlv, String bag) throws InterruptedException {
        for (int i = 0; i < rlv.getAdapter().getItemCount(); i++) {
            View row = RankTest.row(rlv, i);
            if (("书包号：" + bag).equals(Ui.text(row, R.id.tv_bagName))) {
                row.findViewById(R.id.tv_borrow).performClick();
            }
        }
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定选择" + bag + "号书包吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void searchThenReserve() throws Exception {
        // Student 101 is made a member, so the reservation below is expected to succeed.
        backend.store.find("students", "id", 101).put("vip", true);
        BookBorrowActivity[] a = new BookBorrowActivity[1];
        RecyclerView rlv = open(a);
        // Before any action, the first bag already shows the borrowed label.
        assertEquals("已借阅", Ui.text(RankTest.row(rlv, 0), R.id.tv_borrow));

        a[0].findViewById(R.id.iv_search).performClick();
        // The search box opens as a popup window, so its views are reached through the
        // application's latest popup rather than the activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText et = pop.getContentView().findViewById(R.id.et_search);
        et.setText("鳄鱼");
        pop.getContentView().findViewById(R.id.iv_search).performClick();
        Ui.until(() -> rlv.getAdapter().getItemCount() == 1);
        assertEquals("书包号：A02", Ui.text(RankTest.row(rlv, 0), R.id.tv_bagName));
        et.setText("没有这本书");
        pop.getContentView().findViewById(R.id.iv_search).performClick();
        assertEquals("没有搜索到任何信息", Ui.toast());
        // Emptying the field, with no search click, is expected to bring back all three bags.
        et.setText("");
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 3));

        borrow(rlv, "A02");
        // After confirming, the test checks five things: the success toast, the borrowed label on
        // row 1, the `backToHome` flag, the bag's `isborrowed` value in the store, and the newest
        // `borrows` row naming bag A02 and student 101.
        assertTrue(Ui.toastIs("预约成功，请到园区领取A02号书包"));
        assertEquals("已借阅", Ui.text(RankTest.row(rlv, 1), R.id.tv_borrow));
        assertTrue(ShareUtil.getboolean("backToHome", false));
        assertTrue(Store0.same(backend.store.find("bags", "schoolbagbhao", "A02").get("isborrowed"), 1));
        Map<String, Object> last = backend.store.list("borrows").get(backend.store.list("borrows").size() - 1);
        assertEquals("A02", last.get("schoolbagbhao"));
        assertTrue(Store0.same(last.get("studentId"), 101));
    }

    @Test
    public void notMemberIsRefused() throws Exception {
        BookBorrowActivity[] a = new BookBorrowActivity[1];
        RecyclerView rlv = open(a);
        // The size of `borrows` is taken before the attempt, so the later equality proves the
        // refused borrow added no row.
        int before = backend.store.list("borrows").size();
        borrow(rlv, "B01");
        // The failure dialog may appear only after the request returns, so the latest dialog's
        // title is polled rather than read once.
        assertTrue(Ui.until(() -> ShadowAlertDialog.getLatestDialog() != null
                && "借书失败".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString())));
        assertEquals(before, backend.store.list("borrows").size());
        assertEquals("借阅", Ui.text(RankTest.row(rlv, 2), R.id.tv_borrow));
    }

    @Test
    public void clearingTheSearchBeforeTheBagsLoadedKeepsTheScreen() throws Exception {
        // An expired token is stored before the screen is built, so the bags never load when the
        // search text is typed and cleared.
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        BookBorrowActivity a = Robolectric.buildActivity(BookBorrowActivity.class).setup().get();
        // Waits until the latest dialog (the loading one) is no longer showing before using the
        // search.
        assertTrue(Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        a.findViewById(R.id.iv_search).performClick();
        EditText et = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_search);
        et.setText("A");
        et.setText("");
        assertFalse(a.isFinishing());
    }

    /** Values of the stand-in compared as text (numbers come back as Long). */
    static final class Store0 {
        static boolean same(Object a, Object b) {
            return stub.server.Store.same(a, b);
        }
    }
}
