/*
 * Stand-in backend: the shared-reading courses (https .../litter/api/v1/sharingread/..., and the page/audio
 * list on :8087 /TheacherService/sharingRead/doPlay). Data: courseTeachers, courses, courseReads,
 * courseLikes, courseComments of data.json. Replies carry err_code (0 = ok) and err_msg.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.BooksRoutes.m;
import static stub.server.BooksRoutes.num;

public final class CourseRoutes {
    private static final String API = "/litter/api/v1/sharingread/";

    private CourseRoutes() {
    }

    public static void register(Router r) {
        r.on(API + "teacherInfo", CourseRoutes::teacherInfo);
        r.on(API + "courseRecord/read", CourseRoutes::readList);
        r.on(API + "courseRecord/readers", CourseRoutes::readers);
        r.on(API + "courseRecord/like", CourseRoutes::like);
        r.on(API + "courseRecord", CourseRoutes::detail);
        r.on(API + "courseComment", CourseRoutes::comment);
        r.on(API + "play", CourseRoutes::play);
        r.on("/TheacherService/sharingRead/doPlay", CourseRoutes::pages);
    }

    static Map<String, Object> err(int code, String msg) {
        return m("err_code", code, "err_msg", msg);
    }

    static Map<String, Object> course(Req q) {
        return q.store.find("courses", "historyId", q.param("historyid"));
    }

    static Map<String, Object> row(Map<String, Object> c) {
        return m("historyId", c.get("historyId"), "courseName", c.get("courseName"), "cover", c.get("cover"),
                "listenerCourt", num(c.get("listenerCourt")), "likes", num(c.get("likes")), "time", num(c.get("time")));
    }

    // the class teacher of my child and the courses of that class (the entry screen)
    static Object teacherInfo(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return err(401, "登录已失效，请重新登录");
        Map<String, Object> s = q.store.find("students", "id", acc.get("studentId"));
        Map<String, Object> t = q.store.find("courseTeachers", "classId", s.get("classId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : q.store.where("courses", "classId", s.get("classId"))) list.add(row(c));
        return m("err_code", 0, "err_msg", "", "data", m("teacherName", t == null ? "" : t.get("teacherName"),
                "headImg", t == null ? "" : t.get("headImg"), "desc", t == null ? "" : t.get("desc"), "courseList", list));
    }

    // the courses my child has read
    static Object readList(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return err(401, "登录已失效，请重新登录");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> rd : q.store.where("courseReads", "studentId", acc.get("studentId"))) {
            Map<String, Object> c = q.store.find("courses", "historyId", rd.get("historyId"));
            if (c != null) list.add(row(c));
        }
        return m("err_code", 0, "err_msg", "", "data", m("courseRecord", list));
    }

    // who has read a course
    static Object readers(Req q) {
        if (q.account() == null) return err(401, "登录已失效，请重新登录");
        if (course(q) == null) return err(1, "课程不存在");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> rd : q.store.where("courseReads", "historyId", q.param("historyid"))) {
            Map<String, Object> s = q.store.find("students", "id", rd.get("studentId"));
            if (s != null) list.add(m("uname", s.get("name"), "uImg", "http://app.kidsread.example:8080/image/photo/" + s.get("xsPic"), "time", num(rd.get("time"))));
        }
        return m("err_code", 0, "err_msg", "", "data", m("readerList", list));
    }

    // one like per parent and course
    static Object like(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return err(401, "登录已失效，请重新登录");
        Map<String, Object> c = course(q);
        if (c == null) return err(1, "课程不存在");
        for (Map<String, Object> l : q.store.where("courseLikes", "historyId", c.get("historyId"))) {
            if (Store.same(l.get("accountId"), acc.get("id"))) return err(2, "您已经赞过了");
        }
        q.store.add("courseLikes", m("historyId", c.get("historyId"), "accountId", acc.get("id")));
        c.put("likes", num(c.get("likes")) + 1);
        return err(0, "");
    }

    // a course's detail: my like and the comments
    static Object detail(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return err(401, "登录已失效，请重新登录");
        Map<String, Object> c = course(q);
        if (c == null) return err(1, "课程不存在");
        boolean liked = false;
        for (Map<String, Object> l : q.store.where("courseLikes", "historyId", c.get("historyId"))) {
            liked |= Store.same(l.get("accountId"), acc.get("id"));
        }
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> cm : q.store.where("courseComments", "historyId", c.get("historyId"))) {
            Map<String, Object> a = q.store.find("accounts", "id", cm.get("accountId"));
            Map<String, Object> s = a == null ? null : q.store.find("students", "id", a.get("studentId"));
            comments.add(m("uname", a == null ? "" : a.get("name"), "uImg", "http://app.kidsread.example:8080/image/photo/" + (s == null ? "" : s.get("xsPic")),
                    "msg", cm.get("msg"), "createTime", num(cm.get("createTime"))));
        }
        return m("err_code", 0, "err_msg", "", "data", m("isLike", liked, "commentList", comments));
    }

    // a comment on a course (msg in the query)
    static Object comment(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return err(401, "登录已失效，请重新登录");
        if (course(q) == null) return err(1, "课程不存在");
        String msg = q.param("msg", "").trim();
        if (msg.isEmpty()) return err(3, "评论内容不能为空");
        q.store.add("courseComments", m("historyId", num(q.param("historyid")), "accountId", acc.get("id"), "msg", msg,
                "createTime", System.currentTimeMillis()));
        return err(0, "");
    }

    // a play of a course: counts the view and puts it into the child's read list (parentId = the parent's account id)
    static Object play(Req q) {
        Map<String, Object> c = course(q);
        if (c == null) return err(1, "课程不存在");
        c.put("listenerCourt", num(c.get("listenerCourt")) + 1);
        Map<String, Object> parent = q.store.find("accounts", "id", q.param("parentId"));
        Object sid = parent == null ? null : parent.get("studentId");
        boolean read = false;
        for (Map<String, Object> rd : q.store.where("courseReads", "historyId", c.get("historyId"))) {
            read |= Store.same(rd.get("studentId"), sid);
        }
        if (!read && q.store.find("students", "id", sid) != null) {
            q.store.add("courseReads", m("historyId", c.get("historyId"), "studentId", num(sid), "time", System.currentTimeMillis()));
        }
        return err(0, "");
    }

    // the picture pages of a course with their audio
    static Object pages(Req q) {
        Map<String, Object> c = course(q);
        if (c == null) return err(1, "课程不存在");
        return m("err_code", 0, "err_msg", "", "data", m("courseRecord", c.get("pages")));
    }
}
