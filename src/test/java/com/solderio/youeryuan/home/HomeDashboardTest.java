/*
 * Checks that each entry on the home tab of the main activity opens its screen with the expected
 * extras, using a reset backend. `open` builds the main activity, takes the view of the fragment
 * tagged "home" and waits for its four module rows. `opens` and `started` click a view and read
 * the next intent the host started. `item` reaches an entry inside a module, and `pager` finds the
 * banner's ViewPager. Other tests check that an expired token sends the user to login and finishes
 * the host, and that a module emptied of items still leaves the home screen showing.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.GSYVideoPlayActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.Activity_Live;
import com.solderio.youeryuan.activity.Activity_Live_Detail;
import com.solderio.youeryuan.activity.Activity_Main;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.activity.WeekSongList;
import com.solderio.youeryuan.activity.WeekSong_Detail;
import com.solderio.youeryuan.fragment.main.Fragment_Main_Home;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.modify.HuDong_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.speech.activity.SpeechCourseDetailActivity;
import com.solderio.youeryuan.speech.activity.WebTitleActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The home dashboard in the main tab host; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    private Backend backend;
    private Activity_Main host;
    private View home;

    @Before
    public void setUp() {
        // Login is not done here, so `expiredSessionGoesToLogin` can store an expired token
        // instead of a valid one.
        backend = Backend.reset();
    }

    private void open() throws InterruptedException {
        host = Robolectric.buildActivity(Activity_Main.class).setup().get();
        Fragment_Main_Home f = (Fragment_Main_Home) host.getSupportFragmentManager().findFragmentByTag("home");
        home = f.getView();
        RecyclerView modules = home.findViewById(R.id.rlv_module);
        // The wait fails the test unless the module list has exactly four rows.
        assertTrue(Ui.until(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 4));
    }

    private String opens(View v) throws InterruptedException {
        v.performClick();
        // `getNextStartedActivity` removes the intent it returns from the started queue, so each
        // click's intent is read once. A click that starts nothing yields null.
        Intent i = shadowOf(host).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private Intent started(View v) {
        v.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private View item(int module, int position) throws InterruptedException {
        // An entry is reached in two steps: first the module row at `module`, then the row at
        // `position` in that module's inner `rlv` list.
        RecyclerView inner = RankTest.row(home.findViewById(R.id.rlv_module), module).findViewById(R.id.rlv);
        return RankTest.row(inner, position);
    }

    /**
     * Searches depth-first and returns the first ViewPager at or below `v`, or null if there is
     * none. The banner view `cb` is searched this way because the pager sits somewhere inside it.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void dashboardEntriesOpenTheirScreens() throws Exception {
        TestSession.logIn();
        open();
        assertEquals("参与阅读", Ui.text(home, R.id.tv_vipPay));
        assertEquals(Activity_JiaoFei.class.getName(), opens(home.findViewById(R.id.iv_bigImg)));

        // Clicking the first child of the banner pager must open the web screen, with the advert's
        // title in the `tite` extra.
        Intent banner = started(pager(home.findViewById(R.id.cb)).getChildAt(0));
        assertEquals(Web_Activity.class.getName(), banner.getComponent().getClassName());
        assertEquals("春季亲子运动会", banner.getStringExtra("tite"));
        // the advert's page is its own (data.json "schoolPages"); a page the data lacks is 404
        Web_Activity web = Robolectric.buildActivity(Web_Activity.class, banner).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(Ui.page(url).contains("<title>春季亲子运动会</title>"));
        // Swapping the page name in the loaded URL asks for a page the data lacks; only the HTTP
        // status is read, not the body.
        assertEquals(404, ((java.net.HttpURLConnection) new java.net.URL(url.replace("news1", "news9")).openConnection()).getResponseCode());

        // The first page of the `vp` pager holds a grid of five shortcuts; shortcut 3 must open
        // the stories address with `flay` set to "1".
        RecyclerView grid = ((ViewPager) home.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.rlv_vp);
        assertEquals(5, grid.getAdapter().getItemCount());
        Intent stories = started(RankTest.row(grid, 3).findViewById(R.id.ll_container));
        assertEquals("http://m.4399er.com/gushi/", stories.getStringExtra("url"));
        assertEquals("1", stories.getStringExtra("flay"));

        RecyclerView modules = home.findViewById(R.id.rlv_module);
        // Module row 0 is the weekly song and row 1 is the live lectures; each one's `tv_more`
        // opens its full list.
        assertEquals("每周一歌", Ui.text(RankTest.row(modules, 0), R.id.tv_title));
        assertEquals(WeekSongList.class.getName(), opens(RankTest.row(modules, 0).findViewById(R.id.tv_more)));
        assertEquals(Activity_Live.class.getName(), opens(RankTest.row(modules, 1).findViewById(R.id.tv_more)));
        // Entry 2 of the song module carries id 3, and entry 0 of the live module carries id 1
        // with its title and cover.
        Intent song = started(item(0, 2).findViewById(R.id.ll_container));
        assertEquals(WeekSong_Detail.class.getName(), song.getComponent().getClassName());
        assertEquals(3, song.getIntExtra("id", -1));
        Intent live = started(item(1, 0).findViewById(R.id.ll_container));
        assertEquals(Activity_Live_Detail.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("id", -1));
        assertEquals("如何陪孩子读绘本", live.getStringExtra("title"));
        assertNotNull(live.getStringExtra("cover"));
        assertEquals(HuDong_Activity.class.getName(), opens(item(2, 0).findViewById(R.id.rl_container)));
        assertEquals("六一文艺汇演", started(item(3, 0).findViewById(R.id.rl_container)).getStringExtra("tite"));

        RecyclerView speech = home.findViewById(R.id.rlv_speech);
        assertTrue(Ui.until(() -> speech.getAdapter().getItemCount() == 4));
        assertEquals("12.3万人看过", Ui.text(RankTest.row(speech, 0), R.id.tv_viewCount));
        Intent video = started(RankTest.row(speech, 0).findViewById(R.id.ll_container));
        assertEquals(GSYVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        Intent course = started(RankTest.row(speech, 1).findViewById(R.id.ll_container));
        assertEquals(SpeechCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(302, course.getIntExtra("sectionId", -1));
        // Opening the video and then the course is expected to end with two `open_class_plays`
        // rows; polling covers requests that finish later.
        assertTrue(Ui.until(() -> backend.store.list("open_class_plays").size() == 2));
        Intent intro = started(home.findViewById(R.id.tv_courseDetail));
        assertEquals(WebTitleActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("课程介绍", intro.getStringExtra("title"));

        // a member who borrows a bag sees it on the next refresh
        backend.store.find("students", "id", 101).put("vip", true);
        ((SwipeRefreshLayout.OnRefreshListener) host.getSupportFragmentManager().findFragmentByTag("home")).onRefresh();
        assertTrue(Ui.until(() -> home.findViewById(R.id.rl_recommend).getVisibility() == View.VISIBLE));
        assertEquals("【借阅中】", Ui.text(home, R.id.tv_borrowStatus));
        assertTrue(ShareUtil.getboolean("isBorrowing", false));
        // Row 0 of `rlv_recommend` is itself a RecyclerView of books, so the cast is needed before
        // its first book can be clicked.
        RecyclerView bag = (RecyclerView) RankTest.row(home.findViewById(R.id.rlv_recommend), 0);
        Intent book = started(RankTest.row(bag, 0).findViewById(R.id.ll_container));
        assertEquals(Activity_BookContent.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("bookid"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // The stored token is set to "expired", so the main screen's requests run with that token.
        ShareUtil.putString("token", "expired");
        host = Robolectric.buildActivity(Activity_Main.class).setup().get();
        Intent[] login = new Intent[1];
        // The started queue is drained on each poll, and the login intent is kept whenever it
        // turns up, even if other activities were started before it.
        assertTrue(Ui.until(() -> {
            Intent i = shadowOf(host).getNextStartedActivity();
            if (i != null && i.getComponent() != null && LogInActivity.class.getName().equals(i.getComponent().getClassName())) login[0] = i;
            return login[0] != null;
        }));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aModuleWithNoItemsStillShowsTheHome() throws Exception {
        // Module 3's items are replaced with an empty list. `open` must still see four module
        // rows, and the lectures row must show zero items.
        backend.store.find("home_modules", "id", 3).put("items", new java.util.ArrayList<>());
        TestSession.logIn();
        open();
        RecyclerView lectures = RankTest.row(home.findViewById(R.id.rlv_module), 1).findViewById(R.id.rlv);
        assertEquals(0, lectures.getAdapter().getItemCount());
    }
}
