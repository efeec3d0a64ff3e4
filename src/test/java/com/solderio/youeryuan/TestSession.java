/*
 * Logs a parent in for tests by calling the local Backend's login endpoint. It parses the JSON
 * reply with Gson into StudentData and writes the token, role and student details into ShareUtil
 * and PrefUtils. Activities built afterwards therefore see a signed-in session. It writes through
 * BaseApplication.applicationContext, so the application must already exist when it is called.
 */
package com.solderio.youeryuan;

import android.content.Context;

import com.google.gson.Gson;
import com.solderio.youeryuan.bean.StudentData;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: logs a parent in against the running backend stand-in with LogInActivity's call
 * and stores the session under the keys LogInActivity stores (ShareUtil "token", PrefUtils TOKEN,
 * UID, STUDENT, XSID, JZID, names, school, class, roleNo ...). Returns the token.
 */
public final class TestSession {
    public static final String PHONE = "13800000001";
    public static final String PWD = "123456";

    private TestSession() {
    }

    public static String logIn() {
        return logIn(PHONE, PWD);
    }

    public static String logIn(String phone, String pwd) {
        // The Backend is started before the request so the HTTP call has something to answer it.
        stub.server.Backend.start();
        String json;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://app.kindergarten.example:8080/ParentService/ParentController?username="
                    + URLEncoder.encode(phone, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")).openConnection();
            c.setRequestMethod("POST");
            // The credentials travel URL-encoded in the query string of a POST with no body. A
            // connection failure or HTTP error status throws here and is rethrown as
            // IllegalStateException.
            json = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("login call failed", e);
        }
        StudentData d = new Gson().fromJson(json, StudentData.class);
        // A reply is accepted only with flag 1 and a student under my. Otherwise the raw JSON goes
        // into the message.
        if (d.flag != 1 || d.my == null || d.my.stuId == null) {
            throw new IllegalStateException("login refused: " + json);
        }
        Context ctx = BaseApplication.applicationContext;
        StudentData.ClassData s = d.my.stuId;
        // The image base path is built from the student's xybhao and xsFybhao segments. The
        // head-photo and picture URLs below extend it with photo/ and the picture name.
        String img = "http://app.kindergarten.example:8080/image/" + s.xybhao + "/" + s.xsFybhao + "/";
        ShareUtil.putString("token", d.Token);
        ShareUtil.putInt("roleNo", d.my.roleNo);
        // Keys and values alternate in one flat array and are stored pairwise as strings. The
        // whole login JSON is kept under STUDENT.
        String[] kv = {"UID", phone, "TOKEN", d.Token, "STUDENT", json, "xybhao", s.xybhao, "xsfybao", s.xsFybhao,
                "xsXming", s.xsXming, "BANJI", s.xsBji, "jiazhangname", d.my.name, "xsPic", s.xsPic,
                "SCHOOL", s.frecordName, "xsCsrqiStr", s.xsCsrqiStr, "ISBOOKAPP", d.my.isbookApp,
                "URL_IMAGE", img, "URL_IMAGE_XS_HEAD", img + "photo/", "picUrl", img + "photo/" + s.xsPic};
        for (int i = 0; i < kv.length; i += 2) {
            PrefUtils.setString(ctx, kv[i], kv[i + 1]);
        }
        PrefUtils.setInt(ctx, "classid", s.classid);
        PrefUtils.setInt(ctx, "XSID", d.my.id);
        // XSID and JZID both receive my.id.
        PrefUtils.setInt(ctx, "JZID", d.my.id);
        return d.Token;
    }
}
