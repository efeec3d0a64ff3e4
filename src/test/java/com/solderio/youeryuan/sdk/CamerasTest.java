/*
 * Exercises the camera list, the live player and buying camera time against the stub backend's
 * store. The store's cameraAccess, cameraSettings, videoPrices, videoOrders and payOrders rows are
 * read and written directly. open() edits student 101's access record before any activity is
 * built, because the screens read it when they load. Network replies arrive asynchronously, so
 * each check goes through waitFor, which sleeps and idles the main looper until the condition
 * holds.
 */
package com.solderio.youeryuan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.dhsdk.DevicelistActivity;
import com.solderio.youeryuan.dhsdk.MediaPlayActivity;
import com.solderio.youeryuan.myactivity.ShiPinFeiyong_Activity;
import com.solderio.youeryuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/** The class cameras and their access, the live view with its daily time, buying camera time. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {
    private Backend backend;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    /**
     * Checks first, so it returns at once if the condition already holds. Otherwise it tries up to
     * 200 rounds of a 25 ms sleep plus idle(), about 5 s. idle() runs only tasks that are already
     * due, so delayed tasks need idleFor. A timeout fails the test with "timed out".
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", c.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row view at that position, so it works whether or not the
     * ListView has laid out its children.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private Map<String, Object> access(int student) {
        return backend.store.find("cameraAccess", "studentId", student);
    }

    /** Test code only: opens the child's camera time in the store, as a paid order would (no order is ever paid). */
    private Map<String, Object> open(int student) {
        Map<String, Object> a = access(student);
        // Values are strings, as the app receives them. totaltimer 18000 becomes the player's TIME
        // extra of 18000, and surplustimer 3600 becomes the SPTIME1 pref.
        a.putAll(Map.of("opened", true, "expires", "2030-12-31", "videoTimeId", 1L, "totaltimer", "18000", "surplustimer", "3600"));
        return a;
    }

    @Test
    public void theSessionTokenStaysOutOfTheLog() throws Exception {
        open(101);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures everything printed during the two screens; the finally block restores the real
        // stream even if a wait times out.
        System.setOut(new PrintStream(printed, true));
        try {
            DevicelistActivity list = Robolectric.buildActivity(DevicelistActivity.class).setup().get();
            ListView lv = list.findViewById(R.id.list_devices);
            waitFor(() -> lv.getAdapter().getCount() == 3 && text(list.getWindow().getDecorView(), R.id.tv_jz_tame).length() > 0);
            GridView gv = Robolectric.buildActivity(ShiPinFeiyong_Activity.class).setup().get().findViewById(R.id.gv_spfy);
            waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        } finally {
            System.setOut(out);
        }
        StringBuilder logged = new StringBuilder(printed.toString());
        ShadowLog.getLogs().forEach(l -> logged.append(l.msg).append('\n'));
        // The request log must appear at all, so that the absence check that follows cannot pass
        // simply because nothing was logged.
        assertTrue(logged.toString(), logged.indexOf("ParentController") >= 0);
        // The default "00000" is used only if no token is stored.
        assertFalse(logged.toString(), logged.toString().contains(PrefUtils.getString(ctx, "TOKEN", "00000")));
    }

    @Test
    public void classCamerasPlayLiveAndCountTheDaysTime() throws Exception {
        open(101);
        DevicelistActivity list = Robolectric.buildActivity(DevicelistActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.list_devices);
        waitFor(() -> lv.getAdapter().getCount() == 3 && text(list.getWindow().getDecorView(), R.id.tv_jz_tame).length() > 0);
        assertEquals("2030-12-31", text(list.getWindow().getDecorView(), R.id.tv_jz_tame));
        // This button is expected to be visible once camera time is open.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_sp_xf).getVisibility());
        assertEquals("小一班教室", text(row(lv, 0), R.id.list_channel_name));
        assertEquals("操场", text(row(lv, 2), R.id.list_channel_name));
        // Row 1 is the offline camera: its shade is shown and its live button is hidden.
        View offline = row(lv, 1);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.list_shade).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.list_device_livevideo).getVisibility());

        row(lv, 0).findViewById(R.id.list_device_livevideo).performClick();
        // Started for a result, so it is read from the for-result list, not from
        // getNextStartedActivity.
        Intent live = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MediaPlayActivity.class.getName(), live.getComponent().getClassName());
        // The live view receives the access token stored for this student, not the session token.
        assertEquals(access(101).get("accessToken"), live.getStringExtra("TOKEN"));
        assertEquals("5E0A1B2C3D", live.getStringExtra("VIDEODEVICESN"));
        assertEquals(18000, live.getIntExtra("TIME", 0));
        assertEquals(3600, PrefUtils.getInt(ctx, "SPTIME1", 0));

        // Leaves 3 seconds of viewing so the countdown can be seen running out.
        PrefUtils.setInt(ctx, "SPTIME1", 3);
        Activity play = Robolectric.buildActivity(MediaPlayActivity.class, live).setup().get();
        View v = play.getWindow().getDecorView();
        waitFor(() -> "直播中".equals(text(v, R.id.tv_media_state)));
        // 3 s remaining is shown as 00:00:03.
        assertEquals("今日剩余观看时间 00:00:03", text(v, R.id.tv_media_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the stored remainder drops from 3 to 2. Three more seconds bring it to
        // 0, and the state text changes to the used-up message.
        assertEquals(2, PrefUtils.getInt(ctx, "SPTIME1", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("今日观看时间已用完", text(v, R.id.tv_media_state));
        // A default of -1 proves that 0 was actually written, not just absent.
        assertEquals(0, PrefUtils.getInt(ctx, "SPTIME1", -1));
    }

    @Test
    public void liveViewWithoutAccessTokenIsRefused() throws Exception {
        // No TOKEN extra is given. TIME is 18000 seconds, which the player is expected to show as
        // 05:00:00.
        Intent live = new Intent(ctx, MediaPlayActivity.class).putExtra("TYPE", MediaPlayActivity.IS_VIDEO_ONLINE)
                .putExtra("CHANNELID", "0").putExtra("VIDEODEVICESN", "5E0A1B2C3D").putExtra("TIME", 18000).putExtra("ID", 1);
        View v = Robolectric.buildActivity(MediaPlayActivity.class, live).setup().get().getWindow().getDecorView();
        waitFor(() -> text(v, R.id.tv_media_state).startsWith("播放失败"));
        assertEquals("播放失败(401)", text(v, R.id.tv_media_state));
        assertEquals("今日剩余观看时间 05:00:00", text(v, R.id.tv_media_time));
    }

    @Test
    public void camerasNotOpenedExpiredOrOutOfHours() throws Exception {
        // as shipped, the camera time is not bought
        DevicelistActivity notOpened = Robolectric.buildActivity(DevicelistActivity.class).setup().get();
        View nv = notOpened.getWindow().getDecorView();
        waitFor(() -> "账号未开通此功能".equals(text(nv, R.id.tv_sp_loding)) && "未开通".equals(text(nv, R.id.tv_jz_tame)));
        assertEquals(View.VISIBLE, notOpened.findViewById(R.id.ll_shipin).getVisibility());

        // An expiry in the past must give the expired message and an empty device list.
        open(101).put("expires", "2020-01-01");
        DevicelistActivity expired = Robolectric.buildActivity(DevicelistActivity.class).setup().get();
        waitFor(() -> "视频过期".equals(text(expired.getWindow().getDecorView(), R.id.tv_sp_loding)));
        assertEquals(0, ((ListView) expired.findViewById(R.id.list_devices)).getAdapter().getCount());

        access(101).put("expires", "2030-12-31");
        // A play-until time of "00:00" puts the current time outside the allowed hours, so tapping
        // live only shows a toast and starts nothing.
        backend.store.obj("cameraSettings").put("playTo", "00:00");
        DevicelistActivity closed = Robolectric.buildActivity(DevicelistActivity.class).setup().get();
        ListView lv = closed.findViewById(R.id.list_devices);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        row(lv, 0).findViewById(R.id.list_device_livevideo).performClick();
        assertEquals("当前时间段不能播放.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void buyCameraTimeMakesAnUnpaidOrderAndWeChatIsMissing() throws Exception {
        ShiPinFeiyong_Activity a = Robolectric.buildActivity(ShiPinFeiyong_Activity.class).setup().get();
        GridView gv = a.findViewById(R.id.gv_spfy);
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        // The first price is preselected at 30.0 yuan. Item 1 starts with its ll_spjf disabled and
        // is enabled once clicked, which also changes the total to 80.0.
        assertEquals("30.0元", text(a.getWindow().getDecorView(), R.id.tv_jiner));
        View second = gv.getAdapter().getView(1, null, gv);
        assertEquals("3个月", text(second, R.id.tv_yue));
        assertFalse(second.findViewById(R.id.ll_spjf).isEnabled());
        shadowOf(gv).performItemClick(1);
        assertEquals("80.0元", text(a.getWindow().getDecorView(), R.id.tv_jiner));
        assertTrue(gv.getAdapter().getView(1, null, gv).findViewById(R.id.ll_spjf).isEnabled());

        // The WeChat app is missing under Robolectric, so paying ends with the open_wx_error
        // toast, yet both orders are still created.
        a.findViewById(R.id.zhifu).performClick();
        String noWeChat = ctx.getString(R.string.open_wx_error);
        waitFor(() -> noWeChat.equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> orders = backend.store.list("videoOrders");
        assertEquals(1, orders.size());
        // Money is stored in cents: 80.0 yuan × 100 = 8000.
        assertEquals(8000L, ((Number) orders.get(0).get("summoney")).longValue());
        assertEquals(false, orders.get(0).get("paid"));
        // The prepay row is linked to the camera order through its out_trade_no, which equals the
        // order's vedioOrderNum.
        Map<String, Object> prepay = backend.store.find("payOrders", "out_trade_no", orders.get(0).get("vedioOrderNum"));
        assertEquals(false, prepay.get("paid"));
        assertEquals(8000L, ((Number) prepay.get("total_fee")).longValue());
        // The pay button must be usable again after the failed attempt.
        assertTrue(a.findViewById(R.id.zhifu).isClickable());
    }

    @Test
    public void priceChangedSinceTheListMakesNoOrder() throws Exception {
        ShiPinFeiyong_Activity a = Robolectric.buildActivity(ShiPinFeiyong_Activity.class).setup().get();
        GridView gv = a.findViewById(R.id.gv_spfy);
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        // Changes a price in the store after the grid was loaded, so the screen's price no longer
        // matches the store's.
        backend.store.find("videoPrices", "id", 1).put("price", 3500);
        a.findViewById(R.id.zhifu).performClick();
        waitFor(() -> "订单号异常，无法支付".equals(ShadowToast.getTextOfLatestToast()));
        // A refused price must leave both the camera order list and the prepay list empty.
        assertTrue(backend.store.list("videoOrders").isEmpty());
        assertTrue(backend.store.list("payOrders").isEmpty());
    }
}
