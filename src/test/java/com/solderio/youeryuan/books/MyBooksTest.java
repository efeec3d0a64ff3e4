/*
 * Opens each books screen directly with Robolectric, after resetting the Backend and logging in,
 * and checks what its list shows once loaded. Covered are the payment records, the favourites and
 * the book page a favourite opens with its id, the current and old book bags, the damage list, and
 * the activity-detail screen built only from intent extras. One test writes an expired token into
 * preferences and checks that a screen then starts the login screen with a toast.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_PoSun;
import com.solderio.youeryuan.huiben.activity.Activity_Top_Up;
import com.solderio.youeryuan.huiben.activity.Activity_myBookbag;
import com.solderio.youeryuan.huiben.activity.Activity_my_Collection;
import com.solderio.youeryuan.huiben.activity.HuoD_DetailsActivity;
import com.solderio.youeryuan.huiben.activity.MySchoolBag;
import com.solderio.youeryuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Backend;

/** Payments, borrowing, favourites, the old book bag, damages, an activity picture. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksTest {
    @Before
    public void setUp() {
        Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void paymentsAndFavourites() throws Exception {
        Activity_Top_Up t = Robolectric.buildActivity(Activity_Top_Up.class).setup().get();
        ListView trades = t.findViewById(R.id.lv_top_up);
        // The three trade rows are waited for before row 0 and row 2, the first and last records,
        // are read.
        assertTrue(until(() -> count(trades) == 3));
        assertEquals("绘本充值", text(row(trades, 0), R.id.tv_type));
        assertEquals("30.00 元", text(row(trades, 0), R.id.tv_count));
        assertEquals("口才充值", text(row(trades, 2), R.id.tv_type));

        Activity_my_Collection c = Robolectric.buildActivity(Activity_my_Collection.class).setup().get();
        ListView fav = c.findViewById(R.id.lv_bookbag);
        assertTrue(until(() -> count(fav) == 1));
        assertEquals("好饿的毛毛虫", text(row(fav, 0), R.id.tv_hb_tite));
        // performItemClick with a null view and id 0 still calls the list's item-click listener
        // for position 0.
        fav.performItemClick(null, 0, 0);
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(Activity_BookContent.class.getName(), i.getComponent().getClassName());
        // The book id travels as the string extra bookid, so it is compared as the text "2", not
        // as an int.
        assertEquals("2", i.getStringExtra("bookid"));
    }

    @Test
    public void borrowingHistoryAndExpiredLogin() throws Exception {
        MySchoolBag b = Robolectric.buildActivity(MySchoolBag.class).setup().get();
        // The read count appears only after the bag history loads, so it is waited for before the
        // adapter count is checked.
        assertTrue(until(() -> "已读2包".equals(text(b, R.id.tv_readCount))));
        RecyclerView bags = b.findViewById(R.id.rlv);
        assertEquals(2, bags.getAdapter().getItemCount());

        Activity_myBookbag old = Robolectric.buildActivity(Activity_myBookbag.class).setup().get();
        ListView lv = old.findViewById(R.id.lv_bookbag);
        assertTrue(until(() -> count(lv) > 0));
        assertEquals("SB-0012", text(row(lv, 0), R.id.tv_baoming));

        // Overwriting TOKEN makes the next screen's request carry an expired token; the second
        // MySchoolBag must respond by starting LogInActivity.
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        MySchoolBag again = Robolectric.buildActivity(MySchoolBag.class).setup().get();
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        assertTrue(until(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(LogInActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The toast is compared with the app's own string resource, so a wording change there
        // keeps this check valid.
        assertEquals(again.getString(R.string.login_exception), toast());
    }

    @Test
    public void oldBookBagListsEveryBookOfABag() throws Exception {
        Activity_myBookbag old = Robolectric.buildActivity(Activity_myBookbag.class).setup().get();
        ListView lv = old.findViewById(R.id.lv_bookbag);
        assertTrue(until(() -> count(lv) > 0));
        // Five rows means one row per book rather than per bag; row 2 is the last book of the
        // first bag and so still carries that bag's code.
        assertEquals(5, count(lv)); // SB-0012 holds books 1, 2, 3 and SB-0031 books 5, 7
        assertEquals("好饿的毛毛虫", text(row(lv, 1), R.id.tv_hb_tite));
        assertEquals("SB-0012", text(row(lv, 2), R.id.tv_baoming));
    }

    @Test
    public void damagesAndActivityPicture() throws Exception {
        Activity_PoSun p = Robolectric.buildActivity(Activity_PoSun.class).setup().get();
        ListView lv = p.findViewById(R.id.lv_book_ps);
        // Both damage rows are waited for; rows 0 and 1 are then read in the order the list holds
        // them.
        assertTrue(until(() -> count(lv) == 2));
        assertEquals("严重损坏", text(row(lv, 0), R.id.tv_content));
        assertEquals("丢失", text(row(lv, 1), R.id.tv_content));

        // The details screen is built straight from an intent with image, title and top extras, so
        // no list screen is needed to reach it.
        Intent i = new Intent().putExtra("image", "ra7_desc.jpg").putExtra("tite", "21天读书活动").putExtra("top", 2);
        HuoD_DetailsActivity d = Robolectric.buildActivity(HuoD_DetailsActivity.class, i).setup().get();
        assertEquals("21天读书活动", text(d, R.id.tv_tite));
        // With top set to 2 the tv_top view is visible; with 1, checked below, it is gone.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_top).getVisibility());
        // The same intent is reused and putExtra replaces top, so that is the only difference for
        // the second screen.
        i.putExtra("top", 1);
        HuoD_DetailsActivity d1 = Robolectric.buildActivity(HuoD_DetailsActivity.class, i).setup().get();
        assertEquals(View.GONE, d1.findViewById(R.id.tv_top).getVisibility());
    }
}
