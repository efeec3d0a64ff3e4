/*
 * Switches the four tabs of Activity_Main and back to the first, with a logged-in session. After
 * each tap, the fragment for that tab's tag must be visible and every other added tab hidden. The
 * home fragment must be the same object after coming back.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.Activity_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four tabs of the main host switch, each fragment added once and then shown or hidden. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Before
    public void setUp() {
        stub.server.Backend.reset();
    }

    @Test
    public void tabsSwitch() throws Exception {
        TestSession.logIn();
        Activity_Main a = Robolectric.buildActivity(Activity_Main.class).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        // The tap order ends on the first tab again; tags[i] is the fragment tag that tabs[i] must
        // show.
        int[] tabs = {R.id.rb_main_one, R.id.rb_main_two, R.id.rb_main_three, R.id.rb_main_four, R.id.rb_main_one};
        String[] tags = {"home", "bar", "dynamic", "mine", "home"};
        Fragment home = null;
        for (int i = 0; i < tabs.length; i++) {
            Ui.click(a, tabs[i]);
            String tag = tags[i];
            assertTrue(tag, Ui.until(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).isVisible()));
            for (String other : tags) {
                // Fragments not added yet are skipped; every added one apart from the current tab
                // must be hidden rather than removed.
                if (!other.equals(tag) && fm.findFragmentByTag(other) != null) assertTrue(other, fm.findFragmentByTag(other).isHidden());
            }
            if (i == 0) home = fm.findFragmentByTag("home");
        }
        // The same home instance after returning proves that it was shown again, not created anew.
        assertSame(home, fm.findFragmentByTag("home"));
    }
}
