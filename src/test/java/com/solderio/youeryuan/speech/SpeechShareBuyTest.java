/*
 * Tests for the invite-friends page and the speech membership purchase. Each test checks the UI
 * and the Backend store that the screens write to. The buying test selects a price row and presses
 * pay, then checks the unpaid order records. It then runs the activity through a full
 * background-and-return cycle and confirms membership stays off. The last test shows that, without
 * a login, the price screen reports an expired session and leaves the total empty.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.speech.activity.SpeechFreeActivity;
import com.solderio.youeryuan.speech.activity.SpeechPayActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stub.server.Backend;

/** Learn free by inviting friends, buying the speech membership (WeChat Pay never completes). */
@RunWith(RobolectricTestRunner.class)
public class SpeechShareBuyTest {
    private Backend backend;

    @Before
    public void setUp() {
        // The Backend is kept so the tests can read the rows the screens created.
        backend = Backend.reset();
    }

    @Test
    public void invitedFriendsAreListedAndTheInviteIsShared() throws Exception {
        TestSession.logIn();
        SpeechFreeActivity a = Robolectric.buildActivity(SpeechFreeActivity.class).setup().get();
        // The invite total arrives from the server after setup, so the test waits for the full
        // sentence.
        assertTrue(Sp.until(() -> "已成功邀请2位好友".equals(Sp.text(a, R.id.tv_totalPeople))));
        String row = Sp.texts(Sp.row(a.findViewById(R.id.rlv), 0));
        assertTrue(row, row.contains("张乐乐") && row.contains("139****0003"));
        // The status must be wrapped in one pair of brackets; a doubled opening bracket would mean
        // the bracket was added twice.
        assertTrue(row, row.contains("【已到账】") && !row.contains("【【"));
        a.findViewById(R.id.iv_share).performClick();
        assertTrue(Sp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first share target cannot complete in the test environment, so the toast
        // must start with the share-failed text.
        shadowOf(share).clickOnItem(0);
        assertTrue(Sp.toast().startsWith("分享失败"));
    }

    @Test
    public void buyingMakesAnUnpaidOrderAndTheMembershipStaysClosed() throws Exception {
        TestSession.logIn();
        ActivityController<SpeechPayActivity> c = Robolectric.buildActivity(SpeechPayActivity.class).setup();
        SpeechPayActivity a = c.get();
        // the price rows have a tv_price of their own: the total is the one beside the pay button
        android.widget.TextView total = ((android.view.View) a.findViewById(R.id.btn_pay).getParent()).findViewById(R.id.tv_price);
        // The default selection gives a total of 30 before any row is touched.
        assertTrue(Sp.until(() -> "￥30元".equals(total.getText().toString())));
        assertEquals("1. 开通后可学习全部关卡\n2. 每周开放两个新关卡\n3. 支付成功后立即生效", Sp.text(a, R.id.tv_msg));
        RecyclerView prices = a.findViewById(R.id.mrlv);
        // Row index 2 is the price whose id is 3 and whose total is 288.
        Sp.row(prices, 2).findViewById(R.id.rl_container).performClick();
        assertEquals("￥288元", total.getText().toString());

        a.findViewById(R.id.btn_pay).performClick();
        // Payment cannot start without the payment app installed, but the order has already been
        // created on the server by the time this toast shows.
        assertTrue(Sp.until(() -> "未安装微信，无法支付".equals(Sp.toast())));
        // The store was reset, so the only speech order is at index 0.
        Map<String, Object> order = backend.store.list("speechOrders").get(0);
        assertEquals(3L, order.get("priceId"));
        // Pay orders are linked to the speech order by out_trade_no equal to its orderNo, and
        // exactly one must exist.
        List<Map<String, Object>> pays = backend.store.where("payOrders", "out_trade_no", order.get("orderNo"));
        assertEquals(1, pays.size());
        assertTrue(stub.server.Store.same(pays.get(0).get("order_type"), 4));
        // total_fee is in hundredths of the price, so 288 becomes 28800.
        assertTrue(stub.server.Store.same(pays.get(0).get("total_fee"), 28800));
        assertEquals(false, pays.get(0).get("paid"));

        // back from WeChat: still not a member, the screen stays
        c.pause().stop().restart().start().resume();
        assertFalse(ShareUtil.getboolean("isVip", false));
        assertFalse(a.isFinishing());
        // A student row with no speechMember key counts as not a member through getOrDefault.
        assertEquals(false, backend.store.find("students", "id", 101).getOrDefault("speechMember", false));
    }

    @Test
    public void pricesWithAnExpiredLoginSaySo() throws Exception {
        SpeechPayActivity a = Robolectric.buildActivity(SpeechPayActivity.class).setup().get();
        assertTrue(Sp.until(() -> "登录已过期，请重新登录".equals(Sp.toast())));
        // tv_price here is the first view with that id; with no prices loaded it stays empty.
        assertEquals("", Sp.text(a, R.id.tv_price));
    }
}
