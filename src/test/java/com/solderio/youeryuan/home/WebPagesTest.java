/*
 * Runs the in-app web screens against a Backend that is reset before each test, with a logged-in
 * session: activity sign-up in Web_Activity, the school introduction and full-screen video
 * handling, the weekly plan in Xiaoyuan_Activity, and the parent-child articles in
 * DianDianbookActivity. Each test builds its activity with setup(), waits with Ui.until, which
 * idles the main looper for up to about 10 s, and then checks views, the WebView's last loaded
 * URL, the plan cache, started intents or the rows the Backend stored.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.DianDianbookActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.Backend;

/** The in-app web page with the activity sign-up, the weekly plan, the parent-child articles. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Replaced in every setUp; tests read its store to check what the screens sent.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The reset comes before logIn so each test starts from the same store contents.
        backend = Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void activitySignUpOnce() throws Exception {
        // ID 7 is the same aid the store is queried with after each click; the "HUODONG" extra
        // together with a url puts the screen in sign-up mode.
        Intent i = new Intent().putExtra("HUODONG", "HUODONG").putExtra("ID", 7).putExtra("tite", "绘本漂流")
                .putExtra("url", "http://app.kindergarten.example:8080/xmanager/school/news1.html");
        Web_Activity a = Robolectric.buildActivity(Web_Activity.class, i).setup().get();
        assertEquals("绘本漂流", Ui.text(a, R.id.tv_tite));
        // The WebView shadow only records the requested URL, so this checks which page was asked
        // for, not what it rendered.
        assertEquals("http://app.kindergarten.example:8080/xmanager/school/news1.html", shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl());
        View signUp = a.findViewById(R.id.iv_wb);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        signUp.performClick();
        // The sign-up answer arrives after the looper runs, so the test polls until a showing
        // popup holding fl_container appears.
        assertTrue(Ui.until(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.fl_container) != null;
        }));
        // Exactly one sign-up row for aid 7 after the first click.
        assertEquals(1, backend.store.where("activity_signups", "aid", 7).size());
        // A second click gives the already-signed-up toast, and the row count stays at 1, so a
        // duplicate is not stored.
        signUp.performClick();
        assertTrue(Ui.toastIs("您已经报过名了"));
        assertEquals(1, backend.store.where("activity_signups", "aid", 7).size());
    }

    @Test
    public void schoolIntroduction() throws Exception {
        // With the "schoolintroduce" extra and no url extra, the screen builds its own URL, shows
        // the share button and hides the sign-up button.
        Web_Activity a = Robolectric.buildActivity(Web_Activity.class, new Intent().putExtra("flay", "schoolintroduce")).setup().get();
        assertEquals("校园简介", Ui.text(a, R.id.tv_tite));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_share).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_wb).getVisibility());
        String url = shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("http://app.kindergarten.example:8080/xmanager/school/schoolIndex.do?mainGardenNum=1001&partGardenNum=01", url);
        // Ui.page fetches the same URL from the Backend, which confirms the address points to real
        // introduction content.
        assertTrue(Ui.page(url).contains("<h3>校园简介</h3><p>阳光幼儿园："));
    }

    @Test
    public void backLeavesAFullScreenVideoFirst() {
        Web_Activity a = Robolectric.buildActivity(Web_Activity.class, new Intent().putExtra("flay", "schoolintroduce")).setup().get();
        WebView web = a.findViewById(R.id.web);
        View video = new View(a);
        // Calling onShowCustomView on the chrome client the activity installed acts like a page
        // entering full-screen video; the callback does nothing.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        // Back is consumed and the activity stays open; the video view is detached while the
        // WebView keeps its parent, so back leaves full screen before leaving the page.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        assertNull(video.getParent());
        assertNotNull(web.getParent());
    }

    @Test
    public void weeklyPlanIsShownAndCached() throws Exception {
        Xiaoyuan_Activity a = Robolectric.buildActivity(Xiaoyuan_Activity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_content);
        // The pager gets its adapter only once the plan has loaded; it then holds six day pages
        // starting with Monday.
        assertTrue(Ui.until(() -> vp.getAdapter() != null));
        assertEquals(6, vp.getAdapter().getCount());
        assertEquals("星期一", vp.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.indicatorr).getVisibility());
        assertTrue(CacheUtils.getCache("JXJH", a).contains("晨间律动、认识颜色"));
    }

    @Test
    public void anErrorPageInThePlanCacheStillShowsTheWeek() throws Exception {
        // Seeding the JXJH cache with an HTML error body before start checks that a bad cached
        // entry does not leave the pager empty.
        CacheUtils.setCache("JXJH", "<html>502 Bad Gateway</html>", RuntimeEnvironment.getApplication());
        Xiaoyuan_Activity a = Robolectric.buildActivity(Xiaoyuan_Activity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_content);
        assertTrue(Ui.until(() -> vp.getAdapter() != null));
        assertEquals(6, vp.getAdapter().getCount());
    }

    @Test
    public void parentChildArticles() throws Exception {
        DianDianbookActivity a = Robolectric.buildActivity(DianDianbookActivity.class).setup().get();
        GridView gv = a.findViewById(R.id.gv_diandianbook);
        // Four articles must load before the loading view is hidden and the advert pager is
        // checked.
        assertTrue(Ui.until(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 4));
        assertEquals(View.GONE, a.findViewById(R.id.ll_loadeing).getVisibility());
        assertEquals("睡前故事十分钟", Ui.text(a, R.id.tv_indicator_tite));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_qinzi)).getAdapter().getCount());
        gv.performItemClick(null, 1, 1);
        Intent audio = Ui.started(a);
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        assertEquals("audio/*", audio.getType());
        assertEquals("http://app.edu-service.example:8080/image/article/a2.mp3", audio.getDataString());
    }

    @Test
    public void aSingleAdvertKeepsTurningWithItsTitle() throws Exception {
        // Removing index 1 leaves a single advert in the list the screen will load.
        backend.store.list("parental_adverts").remove(1);
        DianDianbookActivity a = Robolectric.buildActivity(DianDianbookActivity.class).setup().get();
        GridView gv = a.findViewById(R.id.gv_diandianbook);
        assertTrue(Ui.until(() -> gv.getAdapter() != null));
        // Moving the looper clock 7 s forward runs any timed page turns; with one advert the pager
        // stays at item 0 and keeps its title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("睡前故事十分钟", Ui.text(a, R.id.tv_indicator_tite));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_qinzi)).getCurrentItem());
    }
}
