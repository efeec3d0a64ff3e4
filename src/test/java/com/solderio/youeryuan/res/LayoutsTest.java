/*
 * Inflates every layout file found under src/main/res/layout and collects each failure instead of
 * stopping at the first one. All failures are reported together in one assertion message. Resource
 * ids are found by reflecting on R.layout with the file name.
 */
package com.solderio.youeryuan.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates with the views it names (custom views included). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        // A set-up activity supplies a themed context for the inflater.
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory; if the folder is missing, list() returns
        // null and the loop throws.
        String[] layouts = new File("src/main/res/layout").list();
        for (String file : layouts) {
            String name = file.replace(".xml", "");
            try {
                // getField throws NoSuchFieldException, which is checked, so it escapes the catch
                // below and fails the test at once instead of being collected.
                int id = R.layout.class.getField(name).getInt(null);
                // A throwaway parent lets layout params resolve, while attachToRoot false keeps
                // the view unattached.
                LayoutInflater.from(a).inflate(id, new FrameLayout(a), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Guards against an empty listing that would make the next assertion pass with nothing
        // checked.
        assertTrue(layouts.length > 200);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
