/*
 * One test covers the practice difficulty screen. It checks the defaults, then picks a level from
 * the popup list and confirms the screen and the ShareUtil "pra_score" value change together. A
 * second instance of the screen must show the stored choice, and cancelling its popup must leave
 * that choice unchanged.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.activity.SpeechPracticeSettingActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** The practice difficulty setting, started directly. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSettingTest {
    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void pickingADifficultyShowsAndKeepsIt() {
        SpeechPracticeSettingActivity a = Robolectric.buildActivity(SpeechPracticeSettingActivity.class).setup().get();
        // With nothing chosen yet, the screen shows its top level and a score of 90.
        assertEquals("高级难度", Sp.text(a, R.id.tv_level));
        assertEquals("90", Sp.text(a, R.id.tv_score));
        a.findViewById(R.id.tv_level).performClick();
        // The popup is not reachable through the activity, so it is taken from the application
        // shadow as the most recently shown popup window.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.mrlv);
        // Four levels are offered; the third row, index 2, is the one whose score is 70.
        assertEquals(4, list.getAdapter().getItemCount());
        // The click is sent to ll_container inside the row rather than to the row view itself.
        Sp.row(list, 2).findViewById(R.id.ll_container).performClick();
        assertFalse(pop.isShowing());
        assertEquals("鼓励为主", Sp.text(a, R.id.tv_level));
        assertEquals("70", Sp.text(a, R.id.tv_score));
        // The score is stored as an int under "pra_score", and the second instance reads it back
        // from there.
        assertEquals(70, ShareUtil.getInt("pra_score", 0));

        // opened again, the screen shows the kept choice; cancel keeps it
        SpeechPracticeSettingActivity b = Robolectric.buildActivity(SpeechPracticeSettingActivity.class).setup().get();
        // Level and score are restored from storage, not reset to the 90 default.
        assertEquals("鼓励为主", Sp.text(b, R.id.tv_level));
        b.findViewById(R.id.tv_level).performClick();
        PopupWindow pop2 = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel closes the popup without choosing, so the score stays 70.
        pop2.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(!pop2.isShowing() && "70".equals(Sp.text(b, R.id.tv_score)));
    }
}
