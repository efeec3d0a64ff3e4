/*
 * Robolectric tests drive the speech awards screen, the stage leaderboard and the rules page the
 * awards screen opens. The Backend is reset before each test, and TestSession logs in wherever the
 * server must answer with data. The awards test passes level counts in a "map" extra and reads the
 * evaluation and the first ranking row once they appear. It then follows the rules link by
 * building WebTitleActivity from the captured intent. The leaderboard tests check row order, or,
 * with no login, the expiry toast and an adapter that is never set.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.speech.activity.SpeechAwardListActivity;
import com.solderio.youeryuan.speech.activity.SpeechRankListActivity;
import com.solderio.youeryuan.speech.activity.WebTitleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.server.Backend;

/** My awards, the stage leaderboard, and the rules page they open. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRankTest {
    @Before
    public void setUp() {
        // Each test starts from the same backend state, so rows and logins from one test cannot
        // change another's expectations.
        Backend.reset();
    }

    @Test
    public void awardsShowMyEvaluationTheRankingAndTheRules() throws Exception {
        TestSession.logIn();
        // A HashMap is used because it is Serializable, which lets putExtra carry it in the
        // intent.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("level_1", 2);
        map.put("level_2", 1);
        map.put("level_3", 1);
        SpeechAwardListActivity a = Robolectric.buildActivity(SpeechAwardListActivity.class,
                new Intent().putExtra("map", map)).setup().get();
        assertEquals("星星\n2颗", Sp.text(a, R.id.tv_starCount));
        // The evaluation line is filled in after setup returns, so its label prefix is the
        // condition checked before the exact text is compared.
        assertTrue(Sp.until(() -> Sp.text(a, R.id.tv_pingjia_2).startsWith("朗读能力：")));
        assertEquals("朗读能力：优秀", Sp.text(a, R.id.tv_pingjia_2));
        String first = Sp.texts(Sp.row(a.findViewById(R.id.mrlv), 0));
        assertTrue(first, first.contains("李朵朵") && first.contains("得分：361分") && first.contains("次数：5次"));

        Sp.later(500);
        // Robolectric records started activities instead of launching them, so the page is built
        // by hand from the intent obtained next.
        a.findViewById(R.id.tv_introduce).performClick();
        Intent web = Sp.next(WebTitleActivity.class);
        WebTitleActivity w = Robolectric.buildActivity(WebTitleActivity.class, web).setup().get();
        assertEquals("获奖说明", Sp.text(w, R.id.tv_title));
        WebView wv = w.findViewById(R.id.wv);
        // The shadow reports the last URL given to loadUrl, which shows the page loaded the badge
        // manual and not some other page.
        assertEquals("http://app.example:8080/ParentService/eloquence/manual/badge.html", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void leaderboardRanksByLevelsCleared() throws Exception {
        TestSession.logIn();
        SpeechRankListActivity a = Robolectric.buildActivity(SpeechRankListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        // Exactly two ranked rows are expected, and the row text can only be read once the adapter
        // holds them.
        assertTrue(Sp.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 2));
        String first = Sp.texts(Sp.row(rlv, 0)), second = Sp.texts(Sp.row(rlv, 1));
        // "|2|" is the levels-cleared count as it appears in the row's joined text; the row with 2
        // comes before the row with 1.
        assertTrue(first, first.contains("李朵朵") && first.contains("中一班") && first.contains("|2|"));
        assertTrue(second, second.contains("王小明") && second.contains("|1|"));
    }

    @Test
    public void leaderboardWithAnExpiredLoginSaysSo() throws Exception {
        SpeechRankListActivity a = Robolectric.buildActivity(SpeechRankListActivity.class).setup().get();
        // Without a login the price-list request is refused, and the screen shows the expiry toast
        // instead of building a list.
        assertTrue(Sp.until(() -> "登录已过期，请重新登录".equals(Sp.toast())));
        // The adapter stays null because the refused request never supplies one.
        assertEquals(null, ((RecyclerView) a.findViewById(R.id.rlv)).getAdapter());
    }
}
