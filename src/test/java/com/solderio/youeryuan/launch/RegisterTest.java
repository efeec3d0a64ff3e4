/*
 * Registers a new parent across two screens against a freshly reset Backend. RegisterActivity
 * refuses mismatched passwords, sends an SMS code that the test reads from the Backend store, and
 * passes the phone to RegisterAgainActivity. That screen needs a class from the picker, plus the
 * child's name, birthday and sex, before it registers and opens Activity_Main. The test then
 * checks the new account, its token and the child record.
 */
package com.solderio.youeryuan.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.RegisterActivity;
import com.solderio.youeryuan.activity.RegisterAgainActivity;
import com.solderio.youeryuan.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.server.Backend;

/** Phone, password and SMS code (mismatched passwords first), child and class, register and log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
    }

    @Test
    public void registerNewParent() throws Exception {
        String phone = "13800000009";
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(r, R.id.et_userPhone, phone);
        Ui.type(r, R.id.et_userPwd, "abc123");
        Ui.type(r, R.id.et_userPwdTwice, "abc124");
        ((CheckBox) r.findViewById(R.id.checkbox)).setChecked(true);
        Ui.click(r, R.id.btn_next);
        // With the agreement box checked, the password mismatch is still caught first by a toast.
        assertEquals("请检查您两次输入的密码是否相同", Ui.toast());
        Ui.type(r, R.id.et_userPwdTwice, "abc123");
        Ui.click(r, R.id.tv_sendVerify);
        assertTrue(Ui.toastIs("验证码已发送"));
        // The code the Backend sent to this phone is typed back.
        Ui.type(r, R.id.et_verifyCode, backend.store.smsCode(phone));
        Ui.click(r, R.id.btn_next);
        Intent next = Ui.started(r);
        assertEquals(phone, next.getStringExtra("userPhone"));

        // Building the second screen from the captured intent hands it the phone extra.
        RegisterAgainActivity a = Robolectric.buildActivity(RegisterAgainActivity.class, next).setup().get();
        Ui.click(a, R.id.btn_next);
        // Without a class chosen, next is refused with a toast.
        assertEquals("请先选择班级", Ui.toast());
        Ui.click(a, R.id.tv_className);
        Intent choose = shadowOf(a).getNextStartedActivity();
        // The picker's result is given by hand: class 12 at garden numbers 1001 and 01.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("classId", 12).putExtra("className", "小二班")
                .putExtra("xybhao", "1001").putExtra("fybhao", "01").putExtra("schoolName", "阳光幼儿园"));
        // The label joins the school and class names with three spaces.
        assertEquals("阳光幼儿园   小二班", SettingsTest.text(a, R.id.tv_className));
        Ui.type(a, R.id.et_studentName, "张小花");
        Ui.click(a, R.id.tv_studentBirthday);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 5 is June and the label reads 2021-6-1.
        d.updateDate(2021, 5, 1);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Ui.later(10);
        assertEquals("2021-6-1", SettingsTest.text(a, R.id.tv_studentBirthday));
        Ui.click(a, R.id.rb_woman);
        Ui.click(a, R.id.btn_next);

        assertEquals("com.solderio.youeryuan.activity.Activity_Main", Ui.started(a).getComponent().getClassName());
        Map<String, Object> account = backend.store.find("accounts", "phone", phone);
        assertEquals("abc123", account.get("password"));
        // The stored token belongs to the new account, so registering also logged in.
        assertEquals(account, backend.store.accountForToken(ShareUtil.getString("token")));
        Map<String, Object> child = backend.store.find("students", "id", account.get("studentId"));
        assertEquals("张小花", child.get("name"));
        // Choosing rb_woman stores the sex as 女.
        assertEquals("女", child.get("sex"));
        assertEquals("2021-6-1", child.get("birthday"));
        // Store.same compares 12 with the stored classId, whatever number type the store used.
        assertTrue(stub.server.Store.same(12, child.get("classId")));
    }
}
