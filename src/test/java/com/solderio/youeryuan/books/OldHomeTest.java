/*
 * Hosts Man_Fragment in a bare FragmentActivity and, once its content layout holds the book grid,
 * checks that the borrowed-book and lecture grids are filled. It then clicks a book, the reading
 * link and the picture-book image and checks each started screen, and builds the book page from
 * the book's intent to compare its title with the grid cell. A second test empties the
 * parent_adverts list in the store before adding the fragment and checks the book grid still
 * fills.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_myBookbag;
import com.solderio.youeryuan.huiben.fragment.Man_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The old picture-book home (Man_Fragment), which nothing in the tree creates: hosted directly. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    /**
     * Kept so a test can change the store before the fragment loads.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void borrowedBooksLecturesAndLinks() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Man_Fragment f = new Man_Fragment();
        // commitNow attaches the fragment synchronously, so its view exists before the next line
        // reads fl_contnt.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The grid sits inside fl_contnt only after loading, so the lookup is waited for before
        // the grids are read.
        assertTrue(until(() -> f.fl_contnt.findViewById(R.id.gv_diandianbook) != null));
        View v = f.fl_contnt;
        GridView books = v.findViewById(R.id.gv_diandianbook);
        GridView lectures = v.findViewById(R.id.gv_jiangtang);
        assertTrue(count(books) > 0);
        assertTrue(count(lectures) > 0);

        // Item 0 of the book grid is clicked; the intent it starts is then passed unchanged to
        // build Activity_BookContent.
        books.performItemClick(null, 0, 0);
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(Activity_BookContent.class.getName(), book.getComponent().getClassName());
        // the borrowed book opens its own page of the library (bag books carry the library's ids)
        String title = text(row(books, 0), R.id.tv_tite);
        Activity_BookContent page = Robolectric.buildActivity(Activity_BookContent.class, book).setup().get();
        assertTrue(until(() -> title.equals(text(page, R.id.tv_hb_tite))));
        // Each click's intent is taken with getNextStartedActivity, which removes it, so an
        // earlier start cannot satisfy the later checks.
        v.findViewById(R.id.tv_yd).performClick();
        assertEquals(Activity_myBookbag.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.iv_huiben).performClick();
        assertEquals(Activity_JiaoFei.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSchoolWithoutAdvertsStillShowsTheBorrowedBooks() throws Exception {
        // Cleared before the fragment is added so its first load already finds no adverts.
        backend.store.list("parent_adverts").clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Man_Fragment f = new Man_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertTrue(until(() -> f.fl_contnt.findViewById(R.id.gv_diandianbook) != null));
        assertTrue(count((GridView) f.fl_contnt.findViewById(R.id.gv_diandianbook)) > 0);
    }
}
