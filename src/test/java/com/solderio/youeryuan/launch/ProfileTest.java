/*
 * Changes the logged-in child's avatar and profile on ChangeInfoActivity against a freshly reset
 * Backend. The avatar path picks the album from a dialog, grants the storage permission by hand,
 * answers the pick with a small JPEG and writes the crop output itself, then checks that the
 * upload is stored and can be fetched back. The profile path refuses an empty name, takes a class
 * from the picker result and finishes with the new name and class saved in the Backend and in
 * PrefUtils.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.my.ChangeInfoActivity;
import com.solderio.youeryuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import stub.server.Backend;

/** A new avatar from the album is cropped and uploaded; the child's name and class are changed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    @Test
    public void avatarAndProfile() throws Exception {
        TestSession.logIn();
        Application app = RuntimeEnvironment.getApplication();
        ChangeInfoActivity a = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
        assertEquals("王小明", SettingsTest.text(a, R.id.et_studentName));
        assertEquals("阳光幼儿园", SettingsTest.text(a, R.id.tv_schoolName));

        // avatar: album (permission granted), then the system's crop writes the picture
        Ui.click(a, R.id.iv_head);
        // Item 1 of the source dialog is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric shows no permission prompt, so the test grants the permission and calls the
        // result method itself with request code 2.
        a.onRequestPermissionsResult(2, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A 40 by 40 JPEG in the cache directory is the picked picture.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Answering the pick with the photo's URI makes the screen start a crop request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so the test writes the picture to the crop's EXTRA_OUTPUT URI as
        // one would.
        try (java.io.OutputStream o = app.getContentResolver().openOutputStream(out)) {
            java.nio.file.Files.copy(photo.toPath(), o);
        }
        // The crop result triggers the upload; its success toast is awaited.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(Ui.toastIs("修改成功"));
        Map<String, Object> student = backend.store.find("students", "id", 101);
        // The file name stored for student 101 must equal the xsPic saved in PrefUtils.
        assertEquals(student.get("xsPic"), PrefUtils.getString(app, "xsPic", null));
        // the app reads the new avatar from URL_IMAGE_XS_HEAD + xsPic: the JPEG uploaded, not the placeholder
        try (InputStream in = new URL(GlobalContants.getStudentHead(app) + student.get("xsPic")).openStream()) {
            byte[] pic = in.readAllBytes();
            // A real JPEG starts with bytes 0xFF 0xD8 and is larger than 100 bytes, which rules
            // out a tiny or empty reply.
            assertTrue(pic.length > 100 && (pic[0] & 0xff) == 0xff && (pic[1] & 0xff) == 0xd8);
        }

        // profile: an empty name is refused, then a new name and class are stored
        Ui.type(a, R.id.et_studentName, "");
        Ui.click(a, R.id.tv_finish);
        // An empty name is refused with a toast before anything is sent.
        assertEquals("请输入您的名字", Ui.toast());
        Ui.click(a, R.id.ll_className);
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.solderio.youeryuan.activity.ChooseClassActivity", choose.getComponent().getClassName());
        // The class picker's result is handed over by hand with class 31 at garden numbers 1001
        // and 02.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("classId", 31).putExtra("className", "大一班")
                .putExtra("xybhao", "1001").putExtra("fybhao", "02").putExtra("schoolName", "阳光幼儿园分园"));
        Ui.type(a, R.id.et_studentName, "王大明");
        Ui.click(a, R.id.tv_finish);
        // The save reply arrives later, so the test waits for the screen to finish.
        assertTrue(Ui.until(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("大一班", ((Map<?, ?>) shadowOf(a).getResultIntent().getSerializableExtra("map")).get("className"));
        assertEquals("王大明", student.get("name"));
        // The store holds these numbers as long, so the expected values are 31L and 2L.
        assertEquals(31L, student.get("classId"));
        assertEquals(2L, student.get("schoolId"));
        assertEquals("大一班", PrefUtils.getString(app, "BANJI", null));
    }
}
