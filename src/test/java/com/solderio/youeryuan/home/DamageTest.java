/*
 * Walks the damage screens with the default time zone forced to UTC, so that formatted times are
 * the same on any machine. The list shows each record's book, time, responsibility and photos, and
 * tapping a photo opens the viewer at that index. Adding a report is refused unless the
 * `isBorrowing` flag is set. The add screen needs a description, then stores the chosen book,
 * description, degree and a picked image. After the list is told the add succeeded it reloads to
 * three records, and cancelling the first record removes it from the store.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.DamageAddActivity;
import com.solderio.youeryuan.activity.DamageListActivity;
import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TimeZone;

import stub.server.Backend;

/** The damage records (24-hour times, photos), adding a report with a photo, cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class DamageTest {
    private Backend backend;
    private TimeZone zone;

    @Before
    public void setUp() {
        backend = Backend.reset();
        // The previous default zone is kept here so that `tearDown` can put it back; without that,
        // later tests in the same JVM would run in UTC.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestSession.logIn();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void listAddAndCancel() throws Exception {
        DamageListActivity a = Robolectric.buildActivity(DamageListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertTrue(Ui.until(() -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() == 2));
        View first = RankTest.row(rlv, 0);
        assertEquals("《猜猜我有多爱你》", Ui.text(first, R.id.tv_bookName));
        assertEquals("登记时间：2024-06-10 14:50", Ui.text(first, R.id.tv_registerTime));
        assertEquals("破损责任：自己损坏", Ui.text(first, R.id.tv_damageDegree));
        assertEquals("李朵朵 中一班 2024-06-01 00:00", Ui.text(first, R.id.tv_other));
        RecyclerView pics = first.findViewById(R.id.mrlv);
        // Row 1 of the photo strip is the second picture, which the viewer intent below must carry
        // as position 1.
        View pic = RankTest.row(pics, 1);
        pic.findViewById(R.id.iv_pic).performClick();
        Intent photo = Ui.started(a);
        assertEquals(Photo_Activity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("posent", -1));
        // The `y` extra is expected to hold both picture addresses of the record joined by a
        // comma, in list order.
        assertEquals("http://app.kindergarten.example:8080/image/1001/01/sbook/damage/d1.jpg,"
                + "http://app.kindergarten.example:8080/image/1001/01/sbook/damage/d2.jpg", photo.getStringExtra("y"));

        a.findViewById(R.id.iv_add).performClick();
        // Adding is refused until `isBorrowing` is set to true on the next line.
        assertEquals("您不是会员或图书已归还", Ui.toast());
        ShareUtil.putboolean("isBorrowing", true);
        a.findViewById(R.id.iv_add).performClick();
        Intent add = Ui.started(a);
        assertEquals(DamageAddActivity.class.getName(), add.getComponent().getClassName());

        // The add screen is built from the exact intent the list started, so it receives whatever
        // extras the list put there.
        DamageAddActivity d = Robolectric.buildActivity(DamageAddActivity.class, add).setup().get();
        android.widget.RadioGroup books = d.findViewById(R.id.rg_book);
        // The two radio buttons are the books in the borrowed bag, filled in asynchronously.
        assertTrue(Ui.until(() -> books.getChildCount() == 2));
        assertEquals("书包号：A01", Ui.text(d, R.id.tv_bag));
        d.findViewById(R.id.btn_submit).performClick();
        // Submitting with no description is refused before anything is stored.
        assertEquals("请填写破损描述", Ui.toast());

        books.getChildAt(1).performClick();
        d.findViewById(R.id.rb_other).performClick();
        ((android.widget.EditText) d.findViewById(R.id.et_desc)).setText("封底被撕掉了");
        d.findViewById(R.id.iv_addPic).performClick();
        // The image picker is started for a result; answering that same intent with `RESULT_OK`
        // and a file URI delivers the picked photo to the activity.
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        // Only the file's existence matters here; the stored `damageimg` is checked just for its
        // `.jpg` ending.
        File img = File.createTempFile("damage", ".jpg");
        Files.write(img.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        d.findViewById(R.id.btn_submit).performClick();
        assertTrue(Ui.until(d::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("登记成功", Ui.toast());
        Map<String, Object> row = backend.store.list("damages").get(backend.store.list("damages").size() - 1);
        assertEquals("好饿的毛毛虫", row.get("bookname"));
        assertEquals("封底被撕掉了", row.get("damagedesc"));
        // Choosing `rb_other` is expected to store a degree of 4.
        assertEquals(4L, ((Number) row.get("damagedegree")).longValue());
        assertTrue(String.valueOf(row.get("damageimg")).endsWith(".jpg"));

        // Delivering `RESULT_OK` for the add intent back to the list is what makes it reload,
        // giving three rows.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 3));

        // Cancelling the first row needs the confirmation dialog's positive button. Afterwards the
        // record with id 1 is gone from the store, and the first row shows the book of the report
        // just added.
        RankTest.row(rlv, 0).findViewById(R.id.btn_cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Ui.until(() -> rlv.getAdapter().getItemCount() == 2));
        assertNull(backend.store.find("damages", "id", 1));
        assertEquals("《好饿的毛毛虫》", Ui.text(RankTest.row(rlv, 0), R.id.tv_bookName));
    }
}
