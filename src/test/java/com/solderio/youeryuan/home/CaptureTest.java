/*
 * Exercises the locker scan screen with camera permission granted and a logged-in session. Two
 * wrong inputs come first: an empty box number is refused, then a typed box that does not hold the
 * child's bag is refused and no locker opening is recorded. The test then feeds camera preview
 * frames carrying a generated QR code for the right box. The box opens, the activity finishes, and
 * exactly one opening for that box is stored.
 */
package com.solderio.youeryuan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.scan.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Backend;

/** Scan a book locker's code: the box opens for the child whose bag is inside. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
        // Camera permission is granted up front, so the activity can set up its camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // Each luma byte is 0 for a dark QR module and 255 for a light one. The buffer has NV21
        // size, w*h*3/2: for 320×240 that is 76800 luma bytes plus 38400 chroma bytes, or 115200.
        // Only the luma plane is filled; the chroma bytes stay 0.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void typedWrongBoxThenScannedOwnBox() throws Exception {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        a.findViewById(R.id.btn_open).performClick();
        assertEquals("请输入箱号", Ui.toast());
        ((EditText) a.findViewById(R.id.et_code)).setText("L1001-02");
        a.findViewById(R.id.btn_open).performClick();
        assertTrue(Ui.toastIs("这个书箱里不是您借阅的书包"));
        // No `locker_opens` row may exist after the refused box number.
        assertTrue(backend.store.list("locker_opens").isEmpty());

        // The preview size is set to 320×240 so that the camera parameters match the dimensions of
        // the frames passed in below.
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(320, 240);
        camera.setParameters(p);
        // A frame with no code is passed first; only the frame encoding "L1001-01" is expected to
        // open the box.
        a.onPreviewFrame(new byte[320 * 240 * 3 / 2], camera);
        a.onPreviewFrame(frame("L1001-01", 320, 240), camera);
        assertTrue(Ui.toastIs("箱门已打开，请取出A01号书包"));
        assertTrue(a.isFinishing());
        assertEquals(1, backend.store.where("locker_opens", "boxNo", "L1001-01").size());
    }
}
