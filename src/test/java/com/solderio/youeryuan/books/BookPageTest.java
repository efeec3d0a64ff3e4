/*
 * Robolectric tests of a picture book's detail screen. Likes, favourites and comments are checked
 * on screen, in the Backend's store and again after reopening the book. The membership path runs
 * from the play gate's dialog to the payment screen, where orders are created but stay unpaid.
 * open() builds Activity_BookContent with a bookid extra and waits until its content layout is
 * visible, taken as the sign that the book's data has arrived. The backend field holds the reset
 * Backend, so tests can read and change its store directly.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import stub.server.Backend;

/** A book's page: like, favourite, comment; the membership purchase stays unpaid and the VIP gate closed. */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Keeps the freshly reset Backend so assertions can inspect the rows this test creates.
        backend = Backend.reset();
        TestSession.logIn();
    }

    private Activity_BookContent open(String id) throws Exception {
        Intent i = new Intent().putExtra("bookid", id);
        Activity_BookContent a = Robolectric.buildActivity(Activity_BookContent.class, i).setup().get();
        assertTrue(until(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE));
        return a;
    }

    @Test
    public void likeFavouriteAndCommentShowInTheNextLoad() throws Exception {
        Activity_BookContent a = open("1");
        assertEquals("猜猜我有多爱你", text(a, R.id.tv_hb_tite));
        // Book 1 starts with one like, and one tap should raise the text to 2人赞过 once the reply
        // arrives.
        assertEquals("1人赞过", text(a, R.id.tv_zan));
        a.findViewById(R.id.tv_zan).performClick();
        assertTrue(until(() -> "2人赞过".equals(text(a, R.id.tv_zan))));
        a.findViewById(R.id.tv_shoucang).performClick();
        assertTrue(until(() -> "1人收藏".equals(text(a, R.id.tv_shoucang))));

        a.findViewById(R.id.tv_pinglun).performClick();
        // The comment box is a PopupWindow whose send button rejects empty text with the 请输入内容
        // toast.
        View pop = popup().getContentView();
        pop.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) pop.findViewById(R.id.et_sendmessage)).setText("配音很好听");
        pop.findViewById(R.id.btn_send).performClick();
        ListView tips = a.findViewById(R.id.lv_booktips);
        // The two seeded comments plus the new one give 3 rows, with the new comment in the last
        // row (index 2).
        assertTrue(until(() -> count(tips) == 3));
        assertEquals("配音很好听", text(row(tips, 2), R.id.tv_content));
        assertEquals("王芳", text(row(tips, 2), R.id.tv_name));
        assertTrue(a.findViewById(R.id.btn_address_list).isSelected());

        // The like and the favourite are expected to leave two bookCollections rows for account 1.
        List<Map<String, Object>> mine = backend.store.where("bookCollections", "accountId", 1);
        assertEquals(2, mine.size());
        // A new activity reloads from the store, so matching counts and 3 comments show the
        // changes persisted, not just the first screen's views.
        Activity_BookContent again = open("1");
        assertEquals("2人赞过", text(again, R.id.tv_zan));
        assertEquals("1人收藏", text(again, R.id.tv_shoucang));
        assertTrue(until(() -> count((ListView) again.findViewById(R.id.lv_booktips)) == 3));
    }

    @Test
    public void playIsForMembersOnlyAndBuyingStaysUnpaid() throws Exception {
        Activity_BookContent a = open("2");
        a.findViewById(R.id.ibtn_play).performClick();
        // On book 2 a non-member's play tap shows an AlertDialog. Waiting on isShowing as well
        // skips a dialog that exists but is not yet shown.
        assertTrue(until(() -> dialog() instanceof AlertDialog && dialog().isShowing()));
        AlertDialog d = (AlertDialog) dialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        assertTrue(until(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null));
        Intent pay = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_JiaoFei.class.getName(), pay.getComponent().getClassName());

        Activity_JiaoFei j = Robolectric.buildActivity(Activity_JiaoFei.class, pay).setup().get();
        assertTrue(until(() -> j.findViewById(R.id.zhifu).getVisibility() == View.VISIBLE));
        GridView plans = j.findViewById(R.id.gv_spfy);
        assertEquals(3, count(plans));
        assertEquals("3个月", text(row(plans, 1), R.id.tv_yue));
        // The first plan is preselected at 130元, and tapping plan 1, 3个月, changes the total to
        // 180元.
        assertEquals("130元", text(j, R.id.tv_jiner));
        plans.performItemClick(null, 1, 1);
        assertEquals("180元", text(j, R.id.tv_jiner));
        j.findViewById(R.id.zhifu).performClick();
        // Paying creates exactly one payOrders row, which is checked below.
        assertTrue(until(() -> backend.store.list("payOrders").size() == 1));
        Map<String, Object> order = backend.store.list("payOrders").get(0);
        assertEquals(false, order.get("paid"));
        // 18000 is 180元 times 100, the amount in fen.
        assertEquals(18000.0, ((Number) order.get("total_fee")).doubleValue(), 0);
        assertEquals(false, backend.store.find("bookVipOrders", "accountId", 1).get("paid"));
        // The screen is expected to show the open_wx_error toast. Both the pay order and the VIP
        // order stay unpaid, and student 101 is still not VIP.
        assertTrue(until(() -> j.getString(R.string.open_wx_error).equals(toast())));
        assertEquals(false, backend.store.find("students", "id", 101).get("vip"));

        // still not a member: the gate on the cover's play button stays closed
        Activity_BookContent b = open("2");
        b.findViewById(R.id.ibtn_play).performClick();
        // dialog() != d requires a newly shown dialog rather than the first one. No activity start
        // may be queued.
        assertTrue(until(() -> dialog() instanceof AlertDialog && dialog() != d && dialog().isShowing()));
        assertNull(Shadows.shadowOf(b).getNextStartedActivity());

        // a member (set by test code only) gets through to the player
        backend.store.find("students", "id", 101).put("vip", true);
        // The next tap on the same screen sees the VIP flag set directly in the store, so
        // membership is evidently checked per tap. It opens Activity_Play with the book's audio
        // file name.
        b.findViewById(R.id.ibtn_play).performClick();
        assertTrue(until(() -> Shadows.shadowOf(b).peekNextStartedActivity() != null));
        Intent play = Shadows.shadowOf(b).getNextStartedActivity();
        assertEquals(Activity_Play.class.getName(), play.getComponent().getClassName());
        assertEquals("caterpillar.mp3", play.getStringExtra("playurl"));
        Activity_Play p = Robolectric.buildActivity(Activity_Play.class, play).setup().get();
        assertEquals("好饿的毛毛虫", ((android.widget.TextView) p.findViewById(R.id.tv_xc)).getText().toString());
        // The service's song extra is the playurl prefixed with the server's schoolRoom image
        // path.
        assertTrue(until(() -> Shadows.shadowOf(p).peekNextStartedService() != null)); // starts after 500 ms
        assertEquals("http://app.kindergarten.example:8080/image/schoolRoom/caterpillar.mp3",
                Shadows.shadowOf(p).getNextStartedService().getStringExtra("song"));
    }

    @Test
    public void sendingAnEmptyCommentKeepsTheSendButton() throws Exception {
        Activity_BookContent a = open("1");
        a.findViewById(R.id.tv_pinglun).performClick();
        View send = popup().getContentView().findViewById(R.id.btn_send);
        send.performClick();
        assertEquals("请输入内容", toast());
        // After the empty-text refusal the send button stays clickable, so the user can try again.
        assertTrue(send.isClickable());
    }
}
