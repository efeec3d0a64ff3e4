/*
 * Tests of the points mall as opened from the member centre, each run logged in against a freshly
 * reset Backend. Screens opened by clicks are captured as intents and built by hand. The tests
 * check the visible text and the store rows for redemptions, stock and points. waitFor repeatedly
 * runs the main looper so that server answers posted back to it are handled, and ReadingRankTest
 * uses it too. The tests cover a redemption and its history, refusals by the client and by the
 * server, the rules picture, the gift gallery and the insurance screen.
 */
package com.solderio.youeryuan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.myactivity.my.BaoXian_Activity;
import com.solderio.youeryuan.myactivity.my.jifenshagncheng.Activity_DdGz;
import com.solderio.youeryuan.myactivity.my.jifenshagncheng.JiFen_Activity;
import com.solderio.youeryuan.myactivity.my.jifenshagncheng.JiFen_Dh_Activity;
import com.solderio.youeryuan.myactivity.my.jifenshagncheng.JiFen_ListActivity;
import com.solderio.youeryuan.myactivity.my.jifenshagncheng.ZhifuDuihuanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/** The points mall from the member centre, redemptions, history, rules, gift pictures, insurance. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        // Every test here needs a session, because the mall loads the student's points.
        TestSession.logIn();
    }

    /**
     * Up to 200 rounds, each a 25 ms sleep followed by idling the main looper, about 5 seconds in
     * all; the final assert fails with "timed out" if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", c.getAsBoolean());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The mall as MemBers_Fragment starts it (no extras), loaded. */
    private ActivityController<JiFen_Activity> openMall(String points) throws InterruptedException {
        // Waiting for the points header to show the given value confirms the mall has loaded; the
        // controller is returned so tests can drive its lifecycle.
        ActivityController<JiFen_Activity> c = Robolectric.buildActivity(JiFen_Activity.class, new Intent()).setup();
        TextView jf = c.get().findViewById(R.id.tv_head_jf);
        waitFor(() -> points.equals(jf.getText().toString()));
        return c;
    }

    /** Row of goods n (1-based; the header is row 0), as the mall's list shows it. */
    private static View goodsRow(Activity a, int n) {
        ListView lv = a.findViewById(R.id.lv_m);
        // getView builds the row straight from the adapter, so no layout pass is needed.
        return lv.getAdapter().getView(n, null, lv);
    }

    private Map<String, Object> row(String coll, Object id) {
        return backend.store.find(coll, "id", id);
    }

    @Test
    public void redeemLowersMyPointsAndShowsInHistory() throws Exception {
        ActivityController<JiFen_Activity> mall = openMall("120");
        ListView lv = mall.get().findViewById(R.id.lv_m);
        // Five rows: the header plus four goods.
        assertEquals(5, lv.getAdapter().getCount());
        View first = goodsRow(mall.get(), 1);
        assertEquals("绘本《猜猜我有多爱你》", text(first, R.id.tv_name));
        assertEquals("读豆：50", text(first, R.id.tv_jifen));
        // 50 is within the 120 points, so the click opens the exchange screen.
        first.findViewById(R.id.btn_dh).performClick();
        Intent next = shadowOf(mall.get()).getNextStartedActivity();
        assertEquals(JiFen_Dh_Activity.class.getName(), next.getComponent().getClassName());

        JiFen_Dh_Activity dh = Robolectric.buildActivity(JiFen_Dh_Activity.class, next).setup().get();
        // The receiver is filled in from the logged-in student.
        assertEquals("王小明", text(dh.getWindow().getDecorView(), R.id.tv_shouhuoren));
        ((EditText) dh.findViewById(R.id.et_beizhu)).setText("放学时领取");
        dh.findViewById(R.id.tv_wancheng).performClick();
        // The exchange screen finishes only after the server accepts the redemption.
        waitFor(dh::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 120 minus 50 leaves 70, and the goods' stock drops to 7.
        assertEquals(70L, ((Number) backend.store.find("students", "id", 101).get("points")).longValue());
        assertEquals(7L, ((Number) row("pointsGoods", 1).get("stock")).longValue());
        // The new redemption gets id 3 because two rows are already in the store.
        assertEquals("放学时领取", row("pointsRedemptions", 3).get("beizhu"));

        mall.pause().stop().restart().start().resume(); // back in the mall: onStart reloads
        TextView jf = mall.get().findViewById(R.id.tv_head_jf);
        waitFor(() -> "70".equals(jf.getText().toString()));

        // The header click opens the redemption history.
        mall.get().findViewById(R.id.tv_head).performClick();
        Intent history = shadowOf(mall.get()).getNextStartedActivity();
        JiFen_ListActivity list = Robolectric.buildActivity(JiFen_ListActivity.class, history).setup().get();
        ListView lvList = list.findViewById(R.id.lv_list);
        // Two entries: the new redemption and the one that was already stored.
        waitFor(() -> lvList.getAdapter() != null && lvList.getAdapter().getCount() == 2);
        // The newest redemption is listed first.
        View newest = lvList.getAdapter().getView(0, null, lvList);
        assertEquals("绘本《猜猜我有多爱你》", text(newest, R.id.tv_name));
        assertEquals("已兑换", text(newest, R.id.btn_dh));
        assertEquals("24色彩色铅笔", text(lvList.getAdapter().getView(1, null, lvList), R.id.tv_name));
        assertTrue(text(lvList.getAdapter().getView(1, null, lvList), R.id.tv_data).startsWith("兑换时间：2024-01-01"));
    }

    @Test
    public void refusedWhenPointsOrStockAreShort() throws Exception {
        ActivityController<JiFen_Activity> mall = openMall("120");
        goodsRow(mall.get(), 3).findViewById(R.id.btn_dh).performClick(); // 300 points
        assertEquals("积分不足，无法兑换", ShadowToast.getTextOfLatestToast());
        goodsRow(mall.get(), 4).findViewById(R.id.btn_dh).performClick(); // stock 0
        assertEquals("库存不足，无法兑换", ShadowToast.getTextOfLatestToast());
        // Both refusals are made in the client, so no screen starts and no redemption row is
        // added.
        assertNull(shadowOf(mall.get()).getNextStartedActivity());
        assertEquals(2, backend.store.list("pointsRedemptions").size());
    }

    @Test
    public void serverRefusesWhenThePointsWereSpentMeanwhile() throws Exception {
        ActivityController<JiFen_Activity> mall = openMall("120");
        // 80 is within the 120 shown, so the client lets the exchange screen open.
        goodsRow(mall.get(), 2).findViewById(R.id.btn_dh).performClick(); // 80 points
        Intent next = shadowOf(mall.get()).getNextStartedActivity();
        JiFen_Dh_Activity dh = Robolectric.buildActivity(JiFen_Dh_Activity.class, next).setup().get();
        // The points are lowered on the server after the screen opened, so only the server can
        // refuse.
        backend.store.find("students", "id", 101).put("points", 10L);
        dh.findViewById(R.id.tv_wancheng).performClick();
        waitFor(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open, stock stays at 3 and no redemption row is added.
        assertFalse(dh.isFinishing());
        assertEquals(3L, ((Number) row("pointsGoods", 2).get("stock")).longValue());
        assertEquals(2, backend.store.list("pointsRedemptions").size());
    }

    @Test
    public void rulesPictureFromTheMall() throws Exception {
        ActivityController<JiFen_Activity> mall = openMall("120");
        mall.get().findViewById(R.id.tv_dudoushuoming).performClick();
        Intent next = shadowOf(mall.get()).getNextStartedActivity();
        // The extra names the image the rules screen loads.
        assertEquals("points_rules.png", next.getStringExtra("BookDudouInfoDefaultImage"));
        Activity_DdGz rules = Robolectric.buildActivity(Activity_DdGz.class, next).setup().get();
        ImageView iv = rules.findViewById(R.id.iv_dudou);
        // The drawable is set only once the image has loaded.
        waitFor(() -> iv.getDrawable() != null);
    }

    @Test
    public void giftPictureGallery() throws Exception {
        // The "ID" extra selects goods 1, which has three pictures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhifuDuihuanActivity.class).putExtra("ID", 1);
        ZhifuDuihuanActivity a = Robolectric.buildActivity(ZhifuDuihuanActivity.class, intent).setup().get();
        ViewPager vp = a.findViewById(R.id.vp);
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
    }

    @Test
    public void insuranceOpensAsTheEmptyScreen() {
        // The insurance screen only needs to open without finishing.
        BaoXian_Activity a = Robolectric.buildActivity(BaoXian_Activity.class).setup().get();
        assertFalse(a.isFinishing());
        assertNotNull(a.getWindow());
    }
}
