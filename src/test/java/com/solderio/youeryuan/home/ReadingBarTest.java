/*
 * Tests the reading-bar feed in Fragment_Main_Bar by adding it to a plain FragmentActivity, since
 * no screen of the app hosts it. A click on a row's praise count toggles a like, the shown count
 * moves by one, and a refresh must show the same count, so the change has reached the backend. The
 * record button then opens Activity_Record.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.fragment.main.Fragment_Main_Bar;
import com.solderio.youeryuan.huiben.activity.Activity_Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The reading-bar feed (Fragment_Main_Bar, which nothing hosts) with like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class ReadingBarTest {
    @Before
    public void setUp() {
        Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void likeShowsInTheNextLoad() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_Main_Bar f = new Fragment_Main_Bar();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rlv = f.getView().findViewById(R.id.rlv);
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() > 1));
        View first = RankTest.row(rlv, 0);
        // The count is read before the click; the click can be a like or an unlike depending on
        // the seeded state, so only a change of one in either direction is asserted.
        int count = Integer.parseInt(Ui.text(first, R.id.tv_praise));
        first.findViewById(R.id.tv_praise).performClick();
        assertTrue(Ui.until(() -> {
            try {
                // row declares InterruptedException, which this condition turns into false so the
                // wait carries on.
                return Integer.parseInt(Ui.text(RankTest.row(rlv, 0), R.id.tv_praise)) != count;
            } catch (InterruptedException e) {
                return false;
            }
        }));
        int changed = Integer.parseInt(Ui.text(RankTest.row(rlv, 0), R.id.tv_praise));
        assertEquals(1, Math.abs(changed - count));
        ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        Ui.until(() -> false);
        assertEquals(changed, Integer.parseInt(Ui.text(RankTest.row(rlv, 0), R.id.tv_praise)));

        f.getView().findViewById(R.id.btn_record).performClick();
        assertEquals(Activity_Record.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
