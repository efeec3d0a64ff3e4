/*
 * Robolectric tests of the picture-book library and search screens against the Backend's seeded
 * data. Each test starts from a reset store with a signed-in session, drives the views directly
 * and waits with until for replies to reach the adapters. Grid and list contents are read through
 * the adapters and freshly made row views rather than from on-screen children.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_Bookcase;
import com.solderio.youeryuan.huiben.activity.Activity_Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The library with its filters, search by title. */
@RunWith(RobolectricTestRunner.class)
public class BookLibraryTest {
    @Before
    public void setUp() {
        // reset runs before logIn, so every test begins from the seeded data and the session
        // belongs to it.
        stub.server.Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void browseAndFilterByAge() throws Exception {
        Activity_Bookcase a = Robolectric.buildActivity(Activity_Bookcase.class).setup().get();
        // Waits for the grid to exist before casting it, so a missing view fails this assertion
        // instead of throwing.
        assertTrue(until(() -> a.findViewById(R.id.gv_huiben) != null));
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.gv_huiben)).getRefreshableView();
        // Unfiltered, the library shows 9 books, and the first is 猜猜我有多爱你.
        assertTrue(until(() -> count(grid) == 9));
        assertEquals("猜猜我有多爱你", text(row(grid, 0), R.id.tv_content));

        a.findViewById(R.id.tv_age).performClick();
        // The age filter opens as a PopupWindow whose content is itself a GridView, reached
        // through the latest popup Robolectric recorded.
        GridView ages = (GridView) popup().getContentView();
        assertEquals(5, count(ages));
        assertEquals("年龄", text(row(ages, 0), R.id.tv_pop));
        // Of the 5 entries, the 年龄 header sits at position 0, so position 3 is 4-5岁. The id is
        // passed equal to the position.
        ages.performItemClick(null, 3, 3); // 4-5岁
        assertTrue(until(() -> count(grid) == 3));
        assertEquals("4-5岁", text(a, R.id.tv_age));
        assertEquals("我爸爸", text(row(grid, 0), R.id.tv_content));

        grid.performItemClick(null, 0, 0);
        // Tapping the first filtered book starts Activity_BookContent at once, with the book id 3
        // as a string extra.
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_BookContent.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("bookid"));
    }

    @Test
    public void searchByTitle() throws Exception {
        Activity_Search a = Robolectric.buildActivity(Activity_Search.class).setup().get();
        a.findViewById(R.id.iv_search).performClick();
        // An empty field is refused with the 请输入书名 toast.
        assertEquals("请输入书名", toast());

        EditText et = a.findViewById(R.id.et_search);
        et.setText("毛毛虫");
        a.findViewById(R.id.iv_search).performClick();
        ListView lv = a.findViewById(R.id.lv_search);
        assertTrue(until(() -> count(lv) == 1));
        assertEquals("好饿的毛毛虫", text(row(lv, 0), R.id.tv_hb_tite));

        et.setText("恐龙");
        // The keyboard's search action runs the same search. With no matching title, the 没有搜索记录
        // text appears.
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> "没有搜索记录".equals(text(a, R.id.tv_content))));
    }
}
