/*
 * Walks the reading-activity flow end to end. The activity list and its three row links come
 * first, then the prize screen opened with the activity id, a prize screen for an id with no
 * prize, and the honour upload started from the prize. The upload is tried first with no photo,
 * then given a temporary file through the picker result. The Backend store is checked for exactly
 * one saved upload.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.huiben.activity.Activity_HuoD;
import com.solderio.youeryuan.huiben.activity.Activity_huoD_jp;
import com.solderio.youeryuan.huiben.activity.HonorUploadActivity;
import com.solderio.youeryuan.myactivity.Web_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stub.server.Backend;

/** Reading activities and rankings, my prize, and the honour picture upload behind it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingActivityTest {
    /**
     * Kept to count the stored honour uploads at the end.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void activitiesPrizeAndHonourUpload() throws Exception {
        Activity_HuoD h = Robolectric.buildActivity(Activity_HuoD.class).setup().get();
        ListView lv = h.findViewById(R.id.lv_hd);
        assertTrue(until(() -> count(lv) == 2));
        View first = row(lv, 0), second = row(lv, 1);
        // The ranking link is visible on the first row only, so the second row's ranking view is
        // never clicked.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_paihang).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_paihang).getVisibility());
        first.findViewById(R.id.tv_huodong).performClick();
        Intent web = shadowOf(h).getNextStartedActivity();
        assertEquals(Web_Activity.class.getName(), web.getComponent().getClassName());
        // The URL is checked by substring, so the base address may vary; id 7 and the image name
        // both belong to the first activity.
        assertTrue(web.getStringExtra("url").contains("introshow.do?id=7&img=ra7_desc.jpg"));
        first.findViewById(R.id.tv_paihang).performClick();
        assertTrue(shadowOf(h).getNextStartedActivity().getStringExtra("url").contains("showResultIndex.do?activityid=7"));
        first.findViewById(R.id.tv_jiangpin).performClick();
        Intent prize = shadowOf(h).getNextStartedActivity();
        // The prize screen gets the activity id as the int extra HDID; 0 is only the fallback if
        // it were missing.
        assertEquals(7, prize.getIntExtra("HDID", 0));

        // The intent from the prize click is reused to build the prize screen, so it loads the
        // prize for activity 7.
        Activity_huoD_jp p = Robolectric.buildActivity(Activity_huoD_jp.class, prize).setup().get();
        assertTrue(until(() -> "儿童故事书一套".equals(text(p, R.id.tv_name))));
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_h).getVisibility());
        // Activity 9 has no prize, so the name field is expected to end up hidden.
        Activity_huoD_jp none = Robolectric.buildActivity(Activity_huoD_jp.class, new Intent().putExtra("HDID", 9)).setup().get();
        assertTrue(until(() -> none.findViewById(R.id.tv_name).getVisibility() == View.GONE));

        p.findViewById(R.id.iv_add).performClick();
        Intent toUpload = shadowOf(p).getNextStartedActivity();
        HonorUploadActivity u = Robolectric.buildActivity(HonorUploadActivity.class, toUpload).setup().get();
        // Uploading before a photo is chosen only shows a toast and finishes nothing.
        u.findViewById(R.id.btn_upload).performClick();
        assertEquals("请先选择荣誉照片", toast());
        u.findViewById(R.id.iv_honor).performClick();
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        // A small real file is returned as the picked image's Uri so the upload has content to
        // read and send.
        File photo = File.createTempFile("honor", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        // RESULT_OK with the file Uri as data is delivered to the picker request taken above.
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        u.findViewById(R.id.btn_upload).performClick();
        // The activity finishes only after the upload answers; its result is OK and the store then
        // holds exactly one upload for student 101.
        assertTrue(until(u::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        assertEquals(1, backend.store.where("honorUploads", "studentId", 101).size());
    }
}
