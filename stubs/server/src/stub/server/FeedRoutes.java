/*
 * Stand-in backend: the class feed (dynamics: list, like, comment, delete, post with photos), baby
 * works, teacher comments, the school menu, notes to the teacher, the teacher review feed, the class
 * photo album, attendance, homework answers and the school-gate punch records, in the shapes Dongtai_Fragment, the
 * calculator holders and the listactivity screens read. An unknown token answers flag 2 (log in again).
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedRoutes {
    private static final String PC = "/ParentService/ParentController?neededdata=";
    private static final int PAGE = 10;

    private FeedRoutes() {
    }

    public static void register(Router r) {
        r.on(PC + "DynamicUrl", q -> q.account() == null ? map("flag", 2)
                : map("flag", 1, "dynamicUrl", List.of(q.store.obj("dynamicBg"))));
        r.on(PC + "DynamicList", FeedRoutes::dynamicList);
        r.on(PC + "Dynamic", FeedRoutes::dynamic);
        r.on("/ParentService/ParentDynamicUploadController", FeedRoutes::postDynamic);
        r.on(PC + "BabyWork", q -> list(q, "BabyWork", q.store.where("babyWorks", "studentId", sid(q))));
        r.on("/ParentService/BabyWorkUploadController", FeedRoutes::postBabyWork);
        r.on(PC + "TeacherComments", q -> list(q, "TeacherComments", q.store.where("teacherComments", "studentId", sid(q))));
        r.on(PC + "PNewCookbook", FeedRoutes::cookbook);
        r.on(PC + "WhatIHadSaid", q -> list(q, "WhatIHadSaid",
                Store.page(q.store.where("notes", "accountId", aid(q)), q.intParam("requestPagenum", 1), PAGE)));
        r.on(PC + "SomethingIWannaSay", FeedRoutes::sendNote);
        r.on(PC + "dianPingPageData", FeedRoutes::dianPingPage);
        r.on(PC + "dianPingPageReplay", FeedRoutes::dianPingReply);
        r.on(PC + "ClassAlbum", q -> list(q, "ClassAblumInfo", Store.page(q.store.where("classAlbum", "classId",
                classId(q)), q.intParam("requestPagenum", 1), PAGE)));
        r.on(PC + "AlbumPraise", FeedRoutes::albumPraise);
        r.on(PC + "StudentAttendance", FeedRoutes::attendance);
        r.on(PC + "HomeWorkAnswer", FeedRoutes::homeworkAnswer);
        r.on("/KinderGardenService/PunchSchooDisplay3Controller", q -> list(q, "recordList",
                Store.page(q.store.where("punchRecords", "studentId", sid(q)), q.intParam("pageNum", 1), 20)));
    }

    // the class feed

    private static Object dynamicList(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        List<Map<String, Object>> rows = q.store.where("dynamics", "classId", classId(q));
        int page = q.intParam("requestPagenum", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : Store.page(rows, page, PAGE)) {
            Map<String, Object> o = new LinkedHashMap<>(d);
            List<?> likes = (List<?>) o.remove("likes");
            o.put("praiseCount", likes.size());
            o.put("wetherZan", likes.stream().anyMatch(x -> Store.same(x, acc.get("id"))) ? "1" : "0");
            out.add(o);
        }
        // an empty class answers no list at all (the empty page); past the last page an empty one
        return map("flag", 1, "Dynamic", rows.isEmpty() ? null : out);
    }

    @SuppressWarnings("unchecked")
    private static Object dynamic(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        Map<String, Object> d = q.store.find("dynamics", "id", q.param("dynimicId"));
        if (d == null || !Store.same(d.get("classId"), classId(q))) {
            return map("flag", 0);
        }
        String type = q.param("Type", "");
        List<Object> likes = (List<Object>) d.get("likes");
        synchronized (q.store) {
            if (type.equals("comments")) {
                String text = q.param("comments", "").trim();
                if (text.isEmpty()) {
                    return map("flag", 0);
                }
                ((List<Object>) d.get("comments")).add(map("name", acc.get("name"), "contents", text));
            } else if (type.equals("delete")) {
                if (!Store.same(d.get("userId"), acc.get("id"))) {
                    return map("flag", 0);
                }
                q.store.list("dynamics").remove(d);
            } else if (type.equals("plus")) {
                if (likes.stream().noneMatch(x -> Store.same(x, acc.get("id")))) {
                    likes.add(acc.get("id"));
                }
            } else if (type.equals("minus")) {
                likes.removeIf(x -> Store.same(x, acc.get("id")));
            } else {
                return map("flag", 0);
            }
        }
        return map("flag", 1);
    }

    /** multipart: contents and the photos (any file fields, in order) */
    private static Object postDynamic(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        String text = q.param("contents", "").trim();
        if (text.isEmpty() && q.files.isEmpty()) {
            return map("flag", 0);
        }
        long id = q.store.nextId("dynamics", "id");
        String whodid = String.valueOf(acc.get("id"));
        List<String> pics = keep(q, id + "_", "dynamic/" + whodid + "/");
        Map<String, Object> d = map("id", id, "classId", classId(q), "userId", acc.get("id"), "name", acc.get("name"),
                "headImg", student(q).get("xsPic"), "whodid", whodid, "isteacherpublish", "N", "contents", text,
                "pics", String.join(",", pics), "insertTimeStr", now("yyyy-MM-dd HH:mm:ss"),
                "likes", new ArrayList<>(), "comments", new ArrayList<>());
        q.store.list("dynamics").add(0, d);
        return map("flag", 1);
    }

    /** Keeps the uploaded files where the app asks for them: URL_IMAGE + dir (+ thumbnail/) + name. */
    private static List<String> keep(Req q, String prefix, String dir) {
        Map<String, Object> school = q.store.find("schools", "id", student(q).get("schoolId"));
        String base = "/image/" + school.get("mainSchoolNo") + "/" + school.get("partSchoolNo") + "/" + dir;
        List<String> names = new ArrayList<>();
        for (String path : q.files.values()) {
            String name = prefix + path.substring(path.lastIndexOf('/') + 1);
            byte[] b = q.store.file(path);
            q.store.putFileAt(base + name, b);
            q.store.putFileAt(base + "thumbnail/" + name, b);
            names.add(name);
        }
        return names;
    }

    // baby works

    private static Object postBabyWork(Req q) {
        if (q.account() == null) {
            return map("flag", 2);
        }
        if (q.files.isEmpty()) {
            return map("flag", 0);
        }
        long id = q.store.nextId("babyWorks", "id");
        for (String name : keep(q, "bw" + id + "_", "sw/")) {
            q.store.list("babyWorks").add(0, map("id", id++, "studentId", sid(q), "studentName",
                    student(q).get("name"), "studentWorks", name, "inserTimeStr", now("yyyy-MM-dd")));
        }
        return map("flag", 1);
    }

    // homework (the class's homework and its answers are the collections the HomeWork answer reads)

    private static Object homeworkAnswer(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        if (q.store.find("homework", "classId", classId(q)) == null || q.files.isEmpty()
                || q.store.where("homework_answers", "classId", classId(q)).stream().anyMatch(a -> Store.same(a.get("useID"), acc.get("id")))) {
            return map("flag", 0);
        }
        long id = q.store.nextId("homework_answers", "id");
        q.store.list("homework_answers").add(map("id", id, "classId", classId(q), "useID", acc.get("id"),
                "name", student(q).get("name"), "insertTimeStr", now("yyyy-MM-dd HH:mm"),
                "pic", keep(q, "hw" + id + "_", "homework/").get(0)));
        return map("flag", 1);
    }

    // the school menu: the school's menu of today, or of the last school day before it

    private static Object cookbook(Req q) {
        if (q.account() == null) {
            return map("flag", 2);
        }
        String[] days = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        Map<String, Object> best = null;
        for (Map<String, Object> m : q.store.where("cookbooks", "schoolId", student(q).get("schoolId"))) {
            int i = List.of(days).indexOf(String.valueOf(m.get("weekday")));
            if (i <= today && (best == null || i > List.of(days).indexOf(String.valueOf(best.get("weekday"))))) {
                best = m;
            }
        }
        return map("flag", 1, "PNewCookbook", best == null ? map("weekday", days[today]) : best);
    }

    // notes to the teacher

    private static Object sendNote(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        String text = q.param("WhatUSay", "").trim();
        if (text.isEmpty()) {
            return map("flag", 0);
        }
        q.store.list("notes").add(0, map("id", q.store.nextId("notes", "id"), "accountId", acc.get("id"),
                "userName", acc.get("name"), "contents", text, "insertTimeStr", now("yyyy-MM-dd HH:mm:ss"),
                "isRead", false, "img", student(q).get("xsPic")));
        return map("flag", 1);
    }

    // the teacher review feed (pages from 0, flag as text)

    private static Object dianPingPage(Req q) {
        if (q.account() == null) {
            return map("flag", "2");
        }
        List<Map<String, Object>> rows = q.store.where("dianPing", "classId", classId(q));
        return map("flag", "1", "bgImg", q.store.obj("dynamicBg").get("dianPingBg"),
                "dianPingList", Store.page(rows, q.intParam("requestPagenum", 0) + 1, PAGE));
    }

    @SuppressWarnings("unchecked")
    private static Object dianPingReply(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        Map<String, Object> d = q.store.find("dianPing", "id", q.param("dianPingId"));
        String text = q.param("comments", "").trim();
        if (d == null || text.isEmpty() || !Store.same(d.get("classId"), classId(q))) {
            return map("flag", 0);
        }
        synchronized (q.store) {
            ((List<Object>) d.get("comments")).add(map("name", acc.get("name"), "contents", text));
        }
        return map("flag", 1);
    }

    // the class photo album

    @SuppressWarnings("unchecked")
    private static Object albumPraise(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) {
            return map("flag", 2);
        }
        Map<String, Object> a = q.store.find("classAlbum", "id", q.param("ablumId"));
        if (a == null || !Store.same(a.get("classId"), classId(q))) {
            return map("flag", 0);
        }
        String type = q.param("Type", "");
        synchronized (q.store) {
            List<Object> likes = (List<Object>) a.computeIfAbsent("likes", k -> new ArrayList<>());
            boolean liked = likes.stream().anyMatch(x -> Store.same(x, acc.get("id")));
            long count = ((Number) a.get("praiseCount")).longValue();
            if (type.equals("comments")) {
                String text = q.param("comments", "").trim();
                if (text.isEmpty()) {
                    return map("flag", 0);
                }
                ((List<Object>) a.get("myReplayClassphotoalbum")).add(map("contents", text,
                        "repalyName", student(q).get("name")));
            } else if (type.equals("plus") && !liked) {
                likes.add(acc.get("id"));
                a.put("praiseCount", count + 1);
            } else if (type.equals("minus") && liked) {
                likes.removeIf(x -> Store.same(x, acc.get("id")));
                a.put("praiseCount", count - 1);
            }
        }
        return map("flag", 1);
    }

    // attendance: the monthly rows whose month overlaps begintime..endtime (yyyy-M-d)

    private static Object attendance(Req q) {
        if (q.account() == null) {
            return map("flag", 2, "StudentAttendance", new ArrayList<>());
        }
        String from = month(q.param("begintime", "")), to = month(q.param("endtime", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : q.store.where("attendance", "studentId", sid(q))) {
            String mo = String.valueOf(m.get("month"));
            if (mo.compareTo(from) >= 0 && mo.compareTo(to) <= 0) {
                out.add(m);
            }
        }
        return map("flag", 1, "StudentAttendance", out);
    }

    private static String month(String ymd) {
        String[] p = ymd.trim().split("-");
        return p.length < 2 ? "" : p[0] + "-" + (p[1].length() < 2 ? "0" : "") + p[1];
    }

    // helpers

    private static Object list(Req q, String key, List<Map<String, Object>> rows) {
        return q.account() == null ? map("flag", 2) : map("flag", 1, key, rows);
    }

    private static Object aid(Req q) {
        Map<String, Object> acc = q.account();
        return acc == null ? null : acc.get("id");
    }

    private static Object sid(Req q) {
        Map<String, Object> acc = q.account();
        return acc == null ? null : acc.get("studentId");
    }

    private static Map<String, Object> student(Req q) {
        Map<String, Object> s = q.store.find("students", "id", sid(q));
        return s == null ? new LinkedHashMap<>() : s;
    }

    private static Object classId(Req q) {
        return student(q).get("classId");
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
