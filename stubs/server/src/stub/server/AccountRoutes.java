/*
 * Stand-in backend: the account side of the parents' servers (app version check, agreement pages,
 * SMS codes, school and class search, registration, login, forgotten password, password change,
 * log out, child profile and avatar). Data: schools, grades, classes, accounts, students.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static int num(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
    }

    static boolean phoneOk(String p) {
        return p != null && p.matches("1\\d{10}");
    }

    public static void register(Router r) {
        String ps = "/ParentService/";
        // the newest app version (data.json "version"; tests raise it through the store)
        r.on(ps + "VersionController", req -> m("Version", req.store.obj("version")));
        r.on(ps + "download/app.apk", req -> "not an apk".getBytes("UTF-8"));
        r.on(ps + "protocols.html", req -> page("服务协议", "本协议是您与学之星之间关于使用本应用服务的约定。"));
        r.on(ps + "privacy.html", req -> page("隐私政策", "我们仅收集为您提供服务所必需的宝宝信息与操作日志。"));

        // registration by SMS code
        r.on(ps + "ParentController/v1/account/verify",
                req -> m("exist", req.store.find("accounts", "phone", req.param("mobile")) != null));
        r.on(ps + "capt/send", req -> {
            String phone = req.param("phone");
            if (!phoneOk(phone)) return m("code", 1, "msg", "手机号格式不正确");
            req.store.newSmsCode(phone);
            return m("code", 0, "msg", "验证码已发送");
        });
        r.on(ps + "capt/verify", req -> req.store.checkSmsCode(req.param("phone"), req.param("captCode"))
                ? m("code", 0, "msg", "验证成功") : m("code", 1, "msg", "验证码错误"));

        // schools by keyword, classes of a school
        r.on(ps + "school/query", req -> {
            String kw = req.param("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> s : req.store.list("schools")) {
                if (String.valueOf(s.get("name")).contains(kw)) {
                    found.add(m("name", s.get("name"), "mainSchoolNo", s.get("mainSchoolNo"), "partSchoolNo", s.get("partSchoolNo")));
                }
            }
            List<Map<String, Object>> page = Store.page(found, req.intParam("pageNo", 1), req.intParam("pageSize", 10));
            return m("code", 0, "msg", "ok", "schoolList", m("total", found.size(), "list", page));
        });
        r.on(ps + "school/listClazz", req -> {
            Map<String, Object> school = school(req.store, req.param("mainSchoolNo"), req.param("partSchoolNo"));
            if (school == null) return m("code", 1, "msg", "学校不存在");
            List<Map<String, Object>> grades = new ArrayList<>();
            for (Map<String, Object> g : req.store.where("grades", "schoolId", school.get("id"))) {
                List<Map<String, Object>> clazzs = new ArrayList<>();
                for (Map<String, Object> c : req.store.where("classes", "gradeId", g.get("id"))) {
                    clazzs.add(m("clazzId", num(c.get("id")), "clazzName", c.get("name")));
                }
                grades.add(m("gradeId", num(g.get("id")), "gradeName", g.get("name"), "clazzs", clazzs));
            }
            return m("code", 0, "msg", "ok", "gradeList", grades);
        });

        // register a parent and a child in a class; the phone is the user name, once only
        r.on(ps + "UsersRegistCtrl", req -> {
            Store st = req.store;
            String phone = req.param("userNo"), pwd = req.param("userPwd");
            synchronized (st) {
                if (!phoneOk(phone) || pwd == null || pwd.length() < 6) return m("status", 0, "msg", "手机号或密码不正确");
                if (st.find("accounts", "phone", phone) != null) return m("status", 0, "msg", "该手机号已注册");
                Map<String, Object> clazz = st.find("classes", "id", req.param("classId"));
                if (clazz == null) return m("status", 0, "msg", "班级不存在");
                long sid = st.nextId("students", "id"), aid = st.nextId("accounts", "id");
                st.add("students", m("id", sid, "name", req.param("studentName"), "sex", req.param("sex"),
                        "birthday", req.param("birthday"), "classId", clazz.get("id"), "schoolId", clazz.get("schoolId"),
                        "xsBhao", "S" + sid, "xsPic", "", "points", 0L, "vip", false));
                st.add("accounts", m("id", aid, "phone", phone, "password", pwd, "name", req.param("studentName") + "家长",
                        "studentId", sid, "roleNo", 1L));
            }
            return m("status", 1, "msg", "注册成功");
        });

        // login (and the fallback of ParentController calls without a route of their own)
        r.on(ps + "ParentController", req -> {
            Map<String, Object> a = req.store.find("accounts", "phone", req.param("username"));
            if (a == null) return m("flag", 3);
            String token = req.store.login(req.param("username"), req.param("pwd"));
            if (token == null) return m("flag", 0);
            Map<String, Object> my = my(req.store, a);
            return m("flag", 1, "Token", token, "my", my);
        });

        // forgotten password: the SMS code resets it to 123456
        r.on(ps + "ParentController/verifyaccount", req -> m("error_code", 0, "msg", "ok",
                "data", m("exist", req.store.find("accounts", "phone", req.param("phone")) != null)));
        r.on(ps + "ParentController/forget/sendcapta", req -> {
            String phone = req.param("phone");
            if (req.store.find("accounts", "phone", phone) == null) {
                return m("error_code", 0, "msg", "ok", "data", m("code", 1, "msg", "账号不存在"));
            }
            req.store.newSmsCode(phone);
            return m("error_code", 0, "msg", "ok", "data", m("code", 0, "msg", "验证码已发送"));
        });
        r.on(ps + "ParentController/verifycapt", req -> {
            Map<String, Object> a = req.store.find("accounts", "phone", req.param("phone"));
            if (a == null || !req.store.checkSmsCode(req.param("phone"), req.param("captcha"))) {
                return m("error_code", 1, "msg", "验证码错误");
            }
            a.put("password", "123456");
            return m("error_code", 0, "msg", "密码已重置");
        });

        // password change and log out
        r.on(ps + "ParentController?neededdata=PwdChange", req -> {
            Map<String, Object> a = req.account();
            String pwd = req.param("pwd");
            if (a == null || pwd == null || pwd.isEmpty()) return m("flag", 2);
            a.put("password", pwd);
            return m("flag", 1);
        });
        r.on(ps + "ParentController?neededdata=PLogoff", req -> {
            req.store.logout(req.token());
            return m("flag", 1);
        });

        // child profile and avatar
        r.on(ps + "ChangeStudentInfo", req -> {
            Map<String, Object> stu = student(req);
            if (stu == null) return m("status", 2, "msg", "登录已过期，请重新登录");
            Map<String, Object> clazz = req.store.find("classes", "id", req.param("classId"));
            if (clazz == null) return m("status", 0, "msg", "班级不存在");
            stu.put("name", req.param("studentName"));
            stu.put("birthday", req.param("studentBirthday"));
            stu.put("classId", clazz.get("id"));
            stu.put("schoolId", clazz.get("schoolId"));
            return m("status", 1, "msg", "修改成功");
        });
        r.on(ps + "ParentHeadImageUploadSCtrontronller", req -> {
            Map<String, Object> stu = student(req);
            String file = req.files.get("pic");
            if (stu == null || file == null) return m("flag", "0");
            String name = stu.get("xsBhao") + "_" + file.replaceAll(".*/", "");
            stu.put("xsPic", name);
            // served where the app reads it: URL_IMAGE_XS_HEAD (image/<xybhao>/<fybhao>/photo/) + xsPic
            Map<String, Object> sc = req.store.find("schools", "id", stu.get("schoolId"));
            req.store.putFileAt("/image/" + sc.get("mainSchoolNo") + "/" + sc.get("partSchoolNo") + "/photo/" + name, req.store.file(file));
            return m("flag", "1", "newPhotoName", name);
        });
    }

    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    static Map<String, Object> school(Store st, String main, String part) {
        for (Map<String, Object> s : st.where("schools", "mainSchoolNo", main)) {
            if (Store.same(s.get("partSchoolNo"), part)) return s;
        }
        return null;
    }

    static Map<String, Object> student(Req req) {
        Map<String, Object> a = req.account();
        return a == null ? null : req.store.find("students", "id", a.get("studentId"));
    }

    /** The login reply's "my": the parent, and in stuId the child with its class and school. */
    static Map<String, Object> my(Store st, Map<String, Object> a) {
        Map<String, Object> s = st.find("students", "id", a.get("studentId"));
        Map<String, Object> c = s == null ? null : st.find("classes", "id", s.get("classId"));
        Map<String, Object> sc = s == null ? null : st.find("schools", "id", s.get("schoolId"));
        Map<String, Object> stu = s == null ? null : m("xsId", num(s.get("id")), "xsPic", s.get("xsPic"),
                "score", num(s.get("points")), "xsXming", s.get("name"), "xsBhao", s.get("xsBhao"),
                "classid", c == null ? 0 : num(c.get("id")), "frecordName", sc == null ? "" : sc.get("name"),
                "xybhao", sc == null ? "" : sc.get("mainSchoolNo"), "xsFybhao", sc == null ? "" : sc.get("partSchoolNo"),
                "companyName", sc == null ? "" : sc.get("name"), "xsBji", c == null ? "" : c.get("name"),
                "xsCsrqiStr", s.get("birthday"));
        return m("id", num(a.get("id")), "roleNo", num(a.get("roleNo")), "name", a.get("name"),
                "parentID", num(a.get("id")), "headImg", "", "loginPhone", a.get("phone"),
                "vip", s != null && Boolean.TRUE.equals(s.get("vip")), "isbookApp", "Y", "stuId", stu);
    }
}
