/*
 * Walks the fee screens under Robolectric against the stub backend: the school's bank account and
 * unpaid count, the paid and unpaid bill lists, a bill's items, and the Bestpay, bank card
 * (Allinpay) and JD Pay checkouts. Payment pages started for a result are run as real activities
 * by bridgeAnswers, and their result is delivered back to the screen that started them. Each
 * payment test then checks the feeOrders row written to the store. It also checks that the bill in
 * feeBills still shows as unpaid.
 */
package com.solderio.youeryuan.sdk;

import static com.solderio.youeryuan.sdk.CamerasTest.text;
import static com.solderio.youeryuan.sdk.CamerasTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.listactivity.XueFei_Activity;
import com.solderio.youeryuan.myactivity.jd_Pay_Activity;
import com.solderio.youeryuan.myactivity.jiaofei.DanHaoXq_Activity;
import com.solderio.youeryuan.myactivity.jiaofei.JdXueFei_Activity;
import com.solderio.youeryuan.myactivity.jiaofei.Jiao_Activity;
import com.solderio.youeryuan.myactivity.jiaofei.TongLian_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.server.Backend;

/** The bank account and bills, a bill's detail, paying by Bestpay, bank card (Allinpay) and JD Pay. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {
    private Backend backend;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    private static View row(Activity a, int listId, int i) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Returns -1 while no adapter is set, so a waitFor on a row count keeps polling instead of
     * throwing.
     */
    private static int count(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    private Map<String, Object> bill(String dh) {
        return backend.store.find("feeBills", "dh", dh);
    }

    /** The latest start for a result of that class (Robolectric keeps one list for the whole app), or null. */
    private static ShadowActivity.IntentForResult startedForResult(Activity a, Class<?> cls) {
        ShadowActivity.IntentForResult found = null;
        // Drains the whole for-result list and keeps the last match, so entries it passes are gone
        // afterwards; a second call for the same start returns null.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (cls.getName().equals(i.intent.getComponent().getClassName())) found = i;
        }
        return found;
    }

    /** The page the payment bridge opened for a result, run to its answer, handed back to the caller. */
    private static void bridgeAnswers(Activity caller, ShadowActivity.IntentForResult started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity bridge = Robolectric.buildActivity(page, started.intent).setup().get();
        assertTrue(bridge.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(bridge).getResultCode(), shadowOf(bridge).getResultIntent());
    }

    @Test
    public void billsAndPayWithBestpayStayUnpaid() throws Exception {
        XueFei_Activity fees = Robolectric.buildActivity(XueFei_Activity.class).setup().get();
        View root = fees.getWindow().getDecorView();
        // Child 1 of the btnpl_1 group is the badge that shows the unpaid count.
        View badge = ((ViewGroup) fees.findViewById(R.id.btnpl_1)).getChildAt(1);
        waitFor(() -> "中国银行阳光路支行".equals(text(root, R.id.tv_xf_hang)) && badge.getVisibility() == View.VISIBLE);
        assertEquals("6216 6100 0001 2345 678", text(root, R.id.tv_xf_hao));
        assertEquals("2", ((TextView) badge).getText().toString());

        fees.findViewById(R.id.btnpl_2).performClick();
        Jiao_Activity paid = Robolectric.buildActivity(Jiao_Activity.class, shadowOf(fees).getNextStartedActivity()).setup().get();
        waitFor(() -> count(paid, R.id.lv_jiaofei) == 2);
        View p = row(paid, R.id.lv_jiaofei, 1);
        assertEquals("XF2024080101", text(p, R.id.tv_danhao));
        assertEquals("银行转账", text(p, R.id.tv_fkfs));
        assertEquals("2024-08-02 16:05", text(p, R.id.tv_fu_sj));
        // Paid rows hide their ll_btn button bar.
        assertEquals(View.GONE, p.findViewById(R.id.ll_btn).getVisibility());

        fees.findViewById(R.id.btnpl_1).performClick();
        Jiao_Activity unpaid = Robolectric.buildActivity(Jiao_Activity.class, shadowOf(fees).getNextStartedActivity()).setup().get();
        waitFor(() -> count(unpaid, R.id.lv_jiaofei) == 2);
        assertEquals("未缴费单据", text(unpaid.getWindow().getDecorView(), R.id.tv_jiaofei));
        View u = row(unpaid, R.id.lv_jiaofei, 0);
        assertEquals("¥1600元", text(u, R.id.tv_renminbi));
        // Unpaid status text is drawn in red.
        assertEquals(Color.parseColor("#ff0000"), ((TextView) u.findViewById(R.id.tv_zhuangtai)).getCurrentTextColor());
        shadowOf((ListView) unpaid.findViewById(R.id.lv_jiaofei)).performItemClick(0);
        Intent detailIntent = startedForResult(unpaid, DanHaoXq_Activity.class).intent;

        DanHaoXq_Activity detail = Robolectric.buildActivity(DanHaoXq_Activity.class, detailIntent).setup().get();
        waitFor(() -> count(detail, R.id.lv_danhao) == 3);
        assertEquals("1600元", text(detail.getWindow().getDecorView(), R.id.tv_jiner));
        assertEquals("伙食费", text(row(detail, R.id.lv_danhao, 1), R.id.tv_mc));
        assertEquals("22", text(row(detail, R.id.lv_danhao, 1), R.id.tv_sl));
        detail.findViewById(R.id.btn_sp_xf).performClick();
        ShadowActivity.IntentForResult[] bestpay = new ShadowActivity.IntentForResult[1];
        // Once found, the start is kept in the array, because startedForResult has drained it and
        // would not find it again. The array also lets the lambda assign it.
        waitFor(() -> bestpay[0] != null || (bestpay[0] = startedForResult(detail, com.bestpay.app.BestpayActivity.class)) != null);
        assertEquals(1000, bestpay[0].requestCode);
        List<Map<String, Object>> orders = backend.store.list("feeOrders");
        assertEquals(1, orders.size());
        assertEquals("bestpay", orders.get(0).get("channel"));
        // 1600 yuan is ordered as 160000 cents.
        assertEquals(160000L, ((Number) orders.get(0).get("amount")).longValue());

        bridgeAnswers(detail, bestpay[0]);
        assertTrue(detail.isFinishing());
        // The detail screen finishes with result code 2 after the bridge answers. Handing that to
        // the unpaid list makes it show a payment-failed dialog.
        assertEquals(2, shadowOf(detail).getResultCode());
        shadowOf(unpaid).receiveResult(detailIntent, 2, shadowOf(detail).getResultIntent());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(false, orders.get(0).get("paid"));
        assertEquals(false, bill("XF2024090101").get("paid"));
        // Neither the order nor the bill becomes paid, and the bill keeps its not-received state.
        assertEquals("未收款", bill("XF2024090101").get("state"));
    }

    @Test
    public void staleAmountIsRefusedAndRefundItemLinksToAttendance() throws Exception {
        // The test expects the amount passed in jiner to be refused when paying, with no order
        // created and the screen left open.
        Intent i = new Intent(ctx, DanHaoXq_Activity.class).putExtra("danhao", "XF2024100101").putExtra("jiner", "1200").putExtra("zhuantai", "未收款");
        DanHaoXq_Activity detail = Robolectric.buildActivity(DanHaoXq_Activity.class, i).setup().get();
        waitFor(() -> count(detail, R.id.lv_danhao) == 3);
        View refund = row(detail, R.id.lv_danhao, 2);
        // The third item is the refund entry, and it shows its tv_qqq link.
        assertEquals(View.VISIBLE, refund.findViewById(R.id.tv_qqq).getVisibility());
        detail.findViewById(R.id.btn_sp_xf).performClick();
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.list("feeOrders").isEmpty());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payByBankCardThroughAllinpayStaysUnpaid() throws Exception {
        // jin is already in cents, here 160000.
        Intent i = new Intent(ctx, TongLian_Activity.class).putExtra("danhao", "XF2024090101").putExtra("jin", 160000).putExtra("buffer", "9");
        TongLian_Activity bank = Robolectric.buildActivity(TongLian_Activity.class, i).setup().get();
        waitFor(() -> count(bank, R.id.lv_pay) == 2);
        // The credit card row shows a 0.6% fee note.
        assertEquals("信用卡\t(需要0.6%的手续费)", text(row(bank, R.id.lv_pay, 1), R.id.tv_pay_1));
        shadowOf((ListView) bank.findViewById(R.id.lv_pay)).performItemClick(1);
        ShadowActivity.IntentForResult[] allinpay = new ShadowActivity.IntentForResult[1];
        waitFor(() -> allinpay[0] != null || (allinpay[0] = startedForResult(bank, com.allinpay.appayassistex.APPayActivity.class)) != null);
        assertEquals(1356, allinpay[0].requestCode);
        Map<String, Object> order = backend.store.list("feeOrders").get(0);
        assertEquals("allinpay", order.get("channel"));
        // Choosing the credit card adds the 0.6% fee: 160000 + 160000 × 0.006 = 160960.
        assertEquals(160960L, ((Number) order.get("amount")).longValue());

        bridgeAnswers(bank, allinpay[0]);
        waitFor(bank::isFinishing);
        assertEquals(1, shadowOf(bank).getResultCode());
        // The bank page finishes with result code 1 and result "No".
        assertEquals("No", shadowOf(bank).getResultIntent().getStringExtra("result"));
        assertEquals(false, order.get("paid"));
        assertEquals(false, bill("XF2024090101").get("paid"));
    }

    @Test
    public void bankCardWithoutBillNumberStartsNoPayment() throws Exception {
        // Without a danhao extra, choosing a card only shows a toast, and no order is written.
        Intent i = new Intent(ctx, TongLian_Activity.class).putExtra("jin", 160000);
        TongLian_Activity bank = Robolectric.buildActivity(TongLian_Activity.class, i).setup().get();
        waitFor(() -> count(bank, R.id.lv_pay) == 2);
        shadowOf((ListView) bank.findViewById(R.id.lv_pay)).performItemClick(0);
        assertEquals("获取数据失败，未能发起支付，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.list("feeOrders").isEmpty());
    }

    @Test
    public void aBillWithCentsIsOrderedForItsWholeAmount() throws Exception {
        // The bill's amount has cents: 1180.45 yuan must be ordered as exactly 118045 cents.
        bill("XF2024100101").put("amount", 1180.45);
        Intent i = new Intent().putExtra("danhao", "XF2024100101").putExtra("jiner", "1180.45").putExtra("zhuantai", "未收款");
        DanHaoXq_Activity detail = Robolectric.buildActivity(DanHaoXq_Activity.class, i).setup().get();
        detail.findViewById(R.id.btn_sp_xf).performClick();
        waitFor(() -> backend.store.find("feeOrders", "dh", "XF2024100101") != null);
        assertEquals(118045L, ((Number) backend.store.find("feeOrders", "dh", "XF2024100101").get("amount")).longValue());
        // the reply reaches the app (its payment page) inside this test, not in the next one
        waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void jdPayCheckoutPageForTheOrder() throws Exception {
        Intent i = new Intent(ctx, jd_Pay_Activity.class).putExtra("videonum", "SP100").putExtra("jiner", "30.00")
                .putExtra("yue", "视频充值1个月").putExtra("name", "宝宝视频");
        jd_Pay_Activity jd = Robolectric.buildActivity(jd_Pay_Activity.class, i).setup().get();
        WebView web = jd.findViewById(R.id.wv_jd);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        String page = shadowOf(web).getLastLoadData().data;
        // The checkout is loaded as page data, not from a URL, and shows the order number and the
        // amount given in the extras.
        assertTrue(page, page.contains("订单号：SP100") && page.contains("金额：30.00 元"));
        Map<String, Object> order = backend.store.find("feeOrders", "orderNo", "SP100");
        assertEquals("jdpay", order.get("channel"));
        assertEquals(false, order.get("paid"));
    }

    @Test
    public void payTuitionByJdPayStaysUnpaid() throws Exception {
        // flag 1 opens the unpaid list. The row's pay button starts JdXueFei_Activity, which
        // finishes as soon as it has started the JD checkout.
        Jiao_Activity unpaid = Robolectric.buildActivity(Jiao_Activity.class, new Intent().putExtra("flag", 1)).setup().get();
        waitFor(() -> count(unpaid, R.id.lv_jiaofei) == 2);
        row(unpaid, R.id.lv_jiaofei, 0).findViewById(R.id.btn_sp_xf).performClick();
        JdXueFei_Activity tuition = Robolectric.buildActivity(JdXueFei_Activity.class, shadowOf(unpaid).getNextStartedActivity()).setup().get();
        assertTrue(tuition.isFinishing());
        jd_Pay_Activity jd = Robolectric.buildActivity(jd_Pay_Activity.class, shadowOf(tuition).getNextStartedActivity()).setup().get();
        WebView web = jd.findViewById(R.id.wv_jd);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        String page = shadowOf(web).getLastLoadData().data;
        assertTrue(page, page.contains("订单号：XF2024090101") && page.contains("金额：1600.0 元"));
        // 确认支付 submits the page's form; its answer has no tradeStatus=0, so the checkout stays
        String pay = page.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1") + "?tradeNum=XF2024090101";
        // false means the WebView loads the URL itself and the client does not intercept it, so
        // the checkout does not finish.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        assertFalse(jd.isFinishing());
        Map<String, Object> order = backend.store.find("feeOrders", "orderNo", "XF2024090101");
        assertEquals("jdpay", order.get("channel"));
        assertEquals(false, order.get("paid"));
        assertEquals(false, bill("XF2024090101").get("paid"));
        assertEquals("未收款", bill("XF2024090101").get("state"));
    }
}
