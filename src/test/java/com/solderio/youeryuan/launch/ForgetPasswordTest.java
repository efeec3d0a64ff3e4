/*
 * Runs the forgotten-password screen against a freshly reset Backend. Confirming with no code
 * shows a toast and leaves the button usable. An SMS code is requested for the phone and read back
 * from the Backend store. A wrong code is refused in a dialog and leaves the password as it was;
 * the right code resets it to 123456 and the dialog's button then closes the screen.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;

import android.widget.Button;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.Activity_ForgetPassWord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Backend;

/** A forgotten password is reset to 123456 by an SMS code; a harmless mistake first. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    @Test
    public void resetBySmsCode() throws Exception {
        String phone = "13800000002";
        Activity_ForgetPassWord a = Robolectric.buildActivity(Activity_ForgetPassWord.class).setup().get();
        Button confirm = a.findViewById(R.id.btn_confirm);
        Ui.click(a, R.id.btn_confirm);
        // With no code typed, confirm shows the empty-code toast instead of sending a request.
        assertEquals("对不起，验证码不能为空", Ui.toast());
        assertTrue("the confirm button stays usable after a mistake", confirm.isClickable());

        Ui.type(a, R.id.et_phoneNum, phone);
        Ui.click(a, R.id.tv_get);
        assertTrue(Ui.toastIs("验证码已发送"));
        // The Backend store keeps the code it sent, so the test can type the real one.
        String code = backend.store.smsCode(phone);
        assertNotNull(code);

        // The wrong code is picked so it can never match: 111111 when the real code is 000000,
        // otherwise 000000.
        Ui.type(a, R.id.et_confirm, code.equals("000000") ? "111111" : "000000");
        Ui.click(a, R.id.btn_confirm);
        assertTrue(Ui.until(() -> "抱歉！您输入的验证码有误\n请重新输入".equals(Ui.dialogText(R.id.tv_msg))));
        // After the wrong code the stored password is still 654321.
        assertEquals("654321", backend.store.find("accounts", "phone", phone).get("password"));
        // btn_next closes the error dialog so the same screen can be used again.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();

        Ui.type(a, R.id.et_confirm, code);
        Ui.click(a, R.id.btn_confirm);
        assertTrue(Ui.until(() -> "您的密码已经重置！\n重置为：123456".equals(Ui.dialogText(R.id.tv_msg))));
        // The right code changes the stored password to 123456; the dialog's button then finishes
        // the screen.
        assertEquals("123456", backend.store.find("accounts", "phone", phone).get("password"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        assertTrue(a.isFinishing());
    }
}
