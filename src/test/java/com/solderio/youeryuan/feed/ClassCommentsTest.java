/*
 * Robolectric tests of the teacher review feed with replies and of the class photo album, run
 * against a stub backend reset before each test with a logged-in session. shownRow finds a
 * laid-out row to tap, comment types into the popup that the tap opened, and replies reads the
 * stored reply list back. FeedTest also uses comment. Each flow first sends an empty text to check
 * the validation toast, then sends a real text. It waits for the store to hold the reply, and
 * finally opens a fresh activity to check that the reload shows it.
 */
package com.solderio.youeryuan.feed;

import static com.solderio.youeryuan.feed.FeedUi.rows;
import static com.solderio.youeryuan.feed.FeedUi.text;
import static com.solderio.youeryuan.feed.FeedUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.GHuDongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.server.Backend;

/** The teacher review feed with replies, the class photo album: like and comment. */
@RunWith(RobolectricTestRunner.class)
public class ClassCommentsTest {
    /**
     * Handle from Backend.reset, used to read and change the store's reviews and albums.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    /** The on-screen row (a child of the list) that holds a view with this id, the n-th such (0-based). */
    static View shownRow(ListView lv, int id, int n) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            View c = lv.getChildAt(i);
            if (c.findViewById(id) != null && n-- == 0) {
                return c;
            }
        }
        throw new AssertionError("no such row on screen");
    }

    /** Types into the comment popup the last click opened and presses send. */
    static void comment(String text) {
        // Relies on the preceding click having opened a popup that Robolectric records as the
        // latest; the isShowing check catches a click that opened nothing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.et_sendmessage)).setText(text);
        pop.getContentView().findViewById(R.id.btn_send).performClick();
    }

    @SuppressWarnings("unchecked")
    private List<Object> replies(String collection, String key, int id) {
        // Reads a list-valued field of the store record with that id. A missing record fails here,
        // since find returns null for it, as the delete assertions in other tests rely on.
        return (List<Object>) backend.store.find(collection, "id", id).get(key);
    }

    @Test
    public void aReplyToATeacherReviewIsKept() throws Exception {
        GHuDongActivity a = Robolectric.buildActivity(GHuDongActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_hd)).getRefreshableView();
        // Two reviews once the reply is in; rows is polled because the list fills asynchronously.
        waitFor(() -> rows(lv) == 2);
        // insertTime is the "yyyy-MM-dd HH:mm:ss" text the app's beans hold, shown as a date
        String time = text(shownRow(lv, R.id.tv_time, 0), R.id.tv_time);
        // insertTime text is shown reformatted with the month and day, ending in 03月18日; the time
        // itself is the assertion's message when it fails.
        assertTrue(time, time.endsWith("03月18日"));
        shownRow(lv, R.id.tv_pinglun, 0).findViewById(R.id.tv_pinglun).performClick();
        // a harmless mistake first: an empty reply
        comment("  ");
        // A text of only spaces counts as empty.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        comment("谢谢老师");
        // Review 3 had one reply, and the new one makes two.
        waitFor(() -> replies("dianPing", "comments", 3).size() == 2);

        GHuDongActivity again = Robolectric.buildActivity(GHuDongActivity.class).setup().get();
        ListView lv2 = ((PullToRefreshListView) again.findViewById(R.id.lv_hd)).getRefreshableView();
        waitFor(() -> rows(lv2) == 2);
        // Position getHeaderViewsCount() is the first data row, built off screen with no
        // convertView; its ll_pinglun holds one child per reply.
        ViewGroup shown = (ViewGroup) lv2.getAdapter().getView(lv2.getHeaderViewsCount(), null, lv2).findViewById(R.id.ll_pinglun);
        assertEquals(2, shown.getChildCount());
    }

    @Test
    public void theAlbumIsLikedAndCommented() throws Exception {
        BanjiXiangCe_Activity a = Robolectric.buildActivity(BanjiXiangCe_Activity.class).setup().get();
        // tv_xc shows the class name, which is set from the session.
        assertEquals("小一班", text(a, R.id.tv_xc));
        ListView lv = a.findViewById(R.id.lv_xiangce);
        waitFor(() -> rows(lv) == 3);
        View first = shownRow(lv, R.id.ll_zan, 0);
        // Album 13, the first row, starts with 2 likes.
        assertEquals("赞   2", text(first, R.id.tv_xc_zan));
        first.findViewById(R.id.ll_zan).performClick();
        // The count is checked right after the click, so the row changes before any reply arrives;
        // the wait that follows checks that the store caught up to 3.
        assertEquals("赞   3", text(first, R.id.tv_xc_zan));
        waitFor(() -> ((Number) backend.store.find("classAlbum", "id", 13).get("praiseCount")).intValue() == 3);

        first.findViewById(R.id.ll_pinglun).performClick();
        // a harmless mistake first: an empty comment
        comment("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        comment("好可爱");
        waitFor(() -> replies("classAlbum", "myReplayClassphotoalbum", 13).size() == 2);
        // The new comment is the second entry, and its repalyName is the logged-in child's name.
        assertEquals("王小明", ((Map<?, ?>) replies("classAlbum", "myReplayClassphotoalbum", 13).get(1)).get("repalyName"));

        BanjiXiangCe_Activity again = Robolectric.buildActivity(BanjiXiangCe_Activity.class).setup().get();
        ListView lv2 = again.findViewById(R.id.lv_xiangce);
        // the saved albums show at once, then the server's answer replaces them
        waitFor(() -> rows(lv2) == 3 && "赞   3".equals(text(lv2.getAdapter().getView(lv2.getHeaderViewsCount(), null, lv2), R.id.tv_xc_zan)));
        View row = lv2.getAdapter().getView(lv2.getHeaderViewsCount(), null, lv2);
        // ll_xc holds one child per comment, giving the two of album 13.
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.ll_xc)).getChildCount());
    }

    @Test
    public void anAlbumWithoutTeacherInfoIsListed() throws Exception {
        // The album's teacherInfo is removed before loading; all three rows must still be listed.
        backend.store.find("classAlbum", "id", 13).remove("teacherInfo");
        BanjiXiangCe_Activity a = Robolectric.buildActivity(BanjiXiangCe_Activity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiangce);
        waitFor(() -> rows(lv) == 3);
    }
}
