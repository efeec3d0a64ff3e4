/*
 * Builds Activity_min with different intent extras and checks which fragment lands in fl_content,
 * the title, and the buttons each tab shows, switching tabs by checking their radio buttons. setUp
 * resets FragmentFactory so each test starts as if freshly launched. A second test hands a post
 * result from Activity_Add back to the section and checks the reward dialog and its close button.
 * A third clicks the second activity card on the home screen and checks the screen stays open.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.fragment.MainFragment;
import com.solderio.youeryuan.huiben.FragmentFactory;
import com.solderio.youeryuan.huiben.activity.Activity_Add;
import com.solderio.youeryuan.huiben.activity.Activity_min;
import com.solderio.youeryuan.huiben.fragment.Book_Fragment;
import com.solderio.youeryuan.huiben.fragment.MemBers_Fragment;
import com.solderio.youeryuan.huiben.fragment.RecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The picture-book section: each tab shows what its title names, and a shared post earns reading beans. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookSectionTest {
    @Before
    public void setUp() {
        Backend.reset();
        TestSession.logIn();
        FragmentFactory.clearFragment(); // a new process
    }

    private static Fragment shown(Activity_min a) {
        // Whatever fragment currently sits in fl_content, or null if none.
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static void tab(Activity_min a, int id) throws Exception {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        // executePendingTransactions returns true while it still ran something, so the loop ends
        // once a call finds nothing pending; its result is not asserted.
        until(() -> false == a.getSupportFragmentManager().executePendingTransactions());
    }

    @Test
    public void tabsShowWhatTheirTitlesName() throws Exception {
        // The ACTIVITY extra opens the section on the sharing feed with its add button shown.
        Activity_min a = Robolectric.buildActivity(Activity_min.class, new Intent().putExtra("intent", "ACTIVITY")).setup().get();
        assertEquals("分享", text(a, R.id.tv_tite));
        assertTrue(shown(a) instanceof Book_Fragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ibtn_dt_add).getVisibility());
        // datas is read straight from Book_Fragment and waited on until it holds the three posts.
        assertTrue(until(() -> ((Book_Fragment) shown(a)).datas.size() == 3));

        tab(a, R.id.rb_record);
        assertEquals("讲吧", text(a, R.id.tv_tite));
        assertTrue(shown(a) instanceof RecordFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_search).getVisibility());
        // The record list may not exist right after the switch, so the null check comes before
        // isShown.
        assertTrue(until(() -> a.findViewById(R.id.lv_record) != null && a.findViewById(R.id.lv_record).isShown()));
        a.findViewById(R.id.iv_search).performClick();
        // The search click opens a popup whose content view holds the search field.
        assertNotNull(popup().getContentView().findViewById(R.id.et_search));

        tab(a, R.id.rb_Schoolbag);
        assertEquals("会员", text(a, R.id.tv_tite));
        assertTrue(shown(a) instanceof MemBers_Fragment);
        // The member tab shows MemBers_Fragment, so the same bean count as in the member centre
        // appears.
        assertTrue(until(() -> "120".equals(text(a, R.id.tv_dudou))));

        tab(a, R.id.rb_classification);
        assertEquals("分享", text(a, R.id.tv_tite));
        assertTrue(shown(a) instanceof Book_Fragment);

        // The MenBers extra opens directly on the talk tab, not on the member tab.
        Activity_min talk = Robolectric.buildActivity(Activity_min.class, new Intent().putExtra("intent", "MenBers")).setup().get();
        assertEquals("讲吧", text(talk, R.id.tv_tite));
        assertTrue(shown(talk) instanceof RecordFragment);

        // no extra: the picture-book home (宝宝书屋), titled with the school's name
        Activity_min home = Robolectric.buildActivity(Activity_min.class).setup().get();
        // With no extra the section shows MainFragment and hides the book-content button.
        assertTrue(shown(home) instanceof MainFragment);
        assertEquals("阳光幼儿园", text(home, R.id.tv_tite));
        assertEquals(View.GONE, home.findViewById(R.id.ibtn_bookcontent).getVisibility());
    }

    @Test
    public void aSharedPostEarnsReadingBeans() throws Exception {
        Activity_min a = Robolectric.buildActivity(Activity_min.class, new Intent().putExtra("intent", "ACTIVITY")).setup().get();
        Book_Fragment feed = (Book_Fragment) shown(a);
        assertTrue(until(() -> feed.datas.size() == 3));
        a.findViewById(R.id.ibtn_dt_add).performClick();
        // Only the intent is kept from the request; it is what receiveResult needs to route the
        // answer back.
        Intent toAdd = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Add.class.getName(), toAdd.getComponent().getClassName());
        // The result matches what Activity_Add sends after a post: result code 101, the dou flag,
        // and 5 beans under Dou.
        Intent result = new Intent().putExtra("dou", true).putExtra("Dou", 5);
        shadowOf(a).receiveResult(toAdd, 101, result);
        Dialog d = dialog();
        assertTrue(d.isShowing());
        // The dialog's text carries the 5 taken from the Dou extra.
        assertEquals("恭喜你获得5颗读豆", ((TextView) d.findViewById(R.id.tv_dudou)).getText().toString());
        // Clicking iv_guanbi dismisses the dialog.
        d.findViewById(R.id.iv_guanbi).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void theSecondActivityOfThePictureBookHomeKeepsTheScreen() throws Exception {
        Activity_min home = Robolectric.buildActivity(Activity_min.class).setup().get();
        RecyclerView activities = home.findViewById(R.id.rlv_activity);
        // The holder for position 1 exists only after the activity list has loaded and been laid
        // out.
        assertTrue(until(() -> activities.findViewHolderForAdapterPosition(1) != null));
        activities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container).performClick();
        // isFinishing staying false shows the click did not close the home screen.
        assertFalse(home.isFinishing());
    }
}
