/*
 * Stand-in backend, home part: the home dashboard (home/, eloquence/*), weekly songs (classroom/*),
 * lecture videos (teaching/*), book damage records, school book bags and their reservation, the
 * 21-day reading ranking, the school reading rank, parent-child articles, the older home screens'
 * ParentController answers (adverts, userInfo, homePageData, dianPingTip, PCoursePlan, notices),
 * the book lockers and the activity sign-up of the in-app web page. Data: the home collections of data.json.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register(Router r) {
        // dashboard (Fragment_Main_Home)
        r.on("/ParentService/home/", HomeRoutes::home);
        r.on("/ParentService/eloquence/introduction", q -> m("introduction", q.store.obj("home").get("introduction")));
        r.on("/ParentService/eloquence/open-clazz/list", HomeRoutes::openClasses);
        r.on("/ParentService/eloquence/open-class/play", HomeRoutes::openClassPlay);
        r.on("/ParentService/eloquence/home-page-ad", q -> q.account() == null ? m("code", 1, "msg", "请先登录")
                : m("code", 0, "ad", q.store.obj("home").get("ad")));
        r.on("/ParentService/eloquence/linkPic", q -> m("code", 0, "pic", q.store.obj("home").get("speechPic")));
        // weekly songs
        r.on("/ParentService/classroom/weekListen", q -> m("error_code", 0, "msg", "", "data", m("clazz_room",
                Store.page(q.store.list("week_songs"), q.intParam("pageNum", 1), q.intParam("pageSize", 10)))));
        r.onPrefix("/ParentService/classroom/", HomeRoutes::weekSong);
        // lecture videos
        r.on("/ParentService/teaching/", q -> m("error_code", 0, "msg", "", "data", m("teaching_video",
                Store.page(q.store.list("teaching_videos"), q.intParam("pageNum", 1), q.intParam("pageSize", 10)))));
        r.on("/ParentService/teaching/search", HomeRoutes::searchVideos);
        r.onPrefix("/ParentService/teaching/", HomeRoutes::videoDetail);
        // book damage records
        r.on("/ParentService/BookDamageDetailController", HomeRoutes::damages);
        r.on("/ParentService/BookDamageUploadCtrl", HomeRoutes::addDamage);
        r.onPrefix("/ParentService/BookDamages/", HomeRoutes::cancelDamage);
        // school book bags
        r.on("/ParentService/SchoolBagController/findSchoolBagWithBookInfo", HomeRoutes::bags);
        r.on("/ParentService/SchoolBagController/reservationSchoolBag", HomeRoutes::reserve);
        // rankings
        r.on("/ParentService/Activity21OrderCtrl?sign=8002", q -> m("status", 1, "msg", "", "schoolList", q.store.list("rank_schools")));
        r.on("/ParentService/Activity21OrderCtrl?sign=8003", HomeRoutes::rankDetail);
        r.on("/ParentService/StudentController/readingRank", HomeRoutes::readingRank);
        // parent-child articles, adverts of the older home grid
        r.on("/ParentService/ParentParentalCtrl?Code=1001", q -> q.account() == null ? m("flag", "2")
                : m("flag", "1", "advertList", q.store.list("parental_adverts"), "articleList", q.store.list("parental_articles")));
        r.on("/ParentService/ParentsAdvertCtrl", q -> m("flag", 1, "advertingList", q.store.list("parent_adverts")));
        // ParentController answers of the older home screens; some are read by other parts too, and the
        // part that registers first answers
        shared(r, "userInfo", HomeRoutes::userInfo);
        shared(r, "homePageData", HomeRoutes::homePageData);
        shared(r, "dianPingTip", q -> withStudent(q, s -> m("flag", 1, "count",
                q.store.where("teacherComments", "studentId", s.get("id")).size())));
        shared(r, "HomeWork", HomeRoutes::homeWork);
        r.on("/ParentService/ParentController?neededdata=PCoursePlan", q -> withStudent(q, s -> {
            Map<String, Object> plan = q.store.find("course_plans", "classId", s.get("classId"));
            return m("flag", 1, "PCoursePlan", plan == null ? null : plan.get("plan"));
        }));
        r.on("/ParentService/ParentController?neededdata=CampusNoticeInfo", HomeRoutes::notices);
        // book lockers: scanning a box's code opens it for the child whose bag is inside (scan.CaptureActivity)
        r.on("/TearcherService/AlphaLockerController?code=9904", HomeRoutes::openBox);
        // activity sign-up (Web_Activity)
        r.on("/ParentService/bookActivty?code=H7001", HomeRoutes::signUp);
        // pages the web screens open: the school's introduction, the pages of "schoolPages" (school and eloquence); a page the data lacks is 404
        r.on("/xmanager/school/schoolIndex.do", q -> {
            Map<String, Object> s = AccountRoutes.school(q.store, q.param("mainGardenNum"), q.param("partGardenNum"));
            return s == null ? null : page("校园简介", s.get("name") + "：" + s.get("intro"));
        });
        Router.Handler pages = q -> {
            Map<String, Object> p = q.store.find("schoolPages", "page", q.path.substring("/xmanager/".length()));
            return p == null ? null : page((String) p.get("title"), (String) p.get("text"));
        };
        r.onPrefix("/xmanager/school/", pages);
        r.onPrefix("/xmanager/eloquence/", pages);
    }

    private static void shared(Router r, String neededdata, Router.Handler h) {
        r.on("/ParentService/ParentController?neededdata=" + neededdata, h);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** The child of the account the token belongs to, or null. */
    static Map<String, Object> student(Req q) {
        Map<String, Object> a = q.account();
        return a == null ? null : q.store.find("students", "id", a.get("studentId"));
    }

    /** ParentController style: flag 2 sends the app back to the login screen. */
    private static Object withStudent(Req q, java.util.function.Function<Map<String, Object>, Object> f) {
        Map<String, Object> s = student(q);
        return s == null ? m("flag", 2, "msg", "登录已过期，请重新登录") : f.apply(s);
    }

    private static Map<String, Object> school(Req q, Map<String, Object> s) {
        return q.store.find("schools", "id", s.get("schoolId"));
    }

    private static Map<String, Object> className(Req q, Map<String, Object> s) {
        return q.store.find("classes", "id", s.get("classId"));
    }

    /** The bag the child borrowed last (with its books), or null. */
    private static Map<String, Object> currentBorrow(Req q, Map<String, Object> s) {
        List<Map<String, Object>> rows = q.store.where("borrows", "studentId", s.get("id"));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static Map<String, Object> bag(Req q, Object bhao) {
        return q.store.find("bags", "schoolbagbhao", bhao);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> books(Map<String, Object> bag) {
        return bag == null ? new ArrayList<>() : (List<Map<String, Object>>) bag.get("books");
    }

    private static Object home(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("error_code", 1, "msg", "请先登录");
        }
        Map<String, Object> borrow = currentBorrow(q, s);
        Object borrowJson = null;
        if (borrow != null) {
            List<Map<String, Object>> books = new ArrayList<>();
            for (Map<String, Object> b : books(bag(q, borrow.get("schoolbagbhao")))) {
                books.add(m("id", b.get("bookid"), "book_name", b.get("bookname"), "cover", b.get("booklogourl"),
                        "book_category", b.get("bookcategory")));
            }
            borrowJson = m("borrow_status", borrow.get("borrow_status"),
                    "schoolbag", m("schoolbagbhao", borrow.get("schoolbagbhao"), "books", books));
        }
        Map<String, Object> home = q.store.obj("home");
        return m("error_code", 0, "msg", "", "data", m(
                "banner", q.store.list("home_banners"),
                "userinfo", m("vip", m("is_vip", Boolean.TRUE.equals(s.get("vip")), "img_desc", home.get("img_desc")),
                        "student", List.of(m("id", s.get("id"), "name", s.get("name"), "borrow", borrowJson))),
                "modules", m("module", q.store.list("home_modules"))));
    }

    private static Object openClasses(Req q) {
        if (q.account() == null) {
            return m("code", 1, "msg", "请先登录");
        }
        Map<String, Object> pub = null;
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> c : q.store.list("open_classes")) {
            if (Boolean.TRUE.equals(c.get("public")) && pub == null) {
                pub = m("id", c.get("id"), "title", c.get("title"), "description", c.get("description"),
                        "imageUrl", c.get("cover"), "views", c.get("views"), "videoUrl", c.get("videoUrl"));
            } else {
                sections.add(c);
            }
        }
        return m("code", 0, "msg", "", "publicClazz", pub, "sectionList",
                m("list", Store.page(sections, q.intParam("pageNo", 1), q.intParam("pageSize", 3))));
    }

    private static Object openClassPlay(Req q) {
        Map<String, Object> c = q.store.find("open_classes", "id", q.param("classId"));
        if (c == null) {
            return m("code", 1, "msg", "课程不存在");
        }
        synchronized (q.store) {
            c.put("views", ((Number) c.get("views")).longValue() + 1);
        }
        q.store.add("open_class_plays", m("classId", c.get("id"), "type", q.intParam("type", 0),
                "accountId", q.account() == null ? null : q.account().get("id")));
        return m("code", 0, "msg", "");
    }

    private static Object weekSong(Req q) {
        Map<String, Object> song = q.store.find("week_songs", "id", q.path.substring(q.path.lastIndexOf('/') + 1));
        if (song == null) {
            return m("error_code", 1, "msg", "课程不存在");
        }
        return m("error_code", 0, "msg", "", "data", m("clazz_room", m("id", song.get("id"), "title", song.get("title"),
                "playurl", song.get("playurl"), "thumbnailimg", song.get("img"), "description", song.get("description"),
                "speakername", song.get("speakername"))));
    }

    private static Object searchVideos(Req q) {
        String k = q.param("keyword", "").trim();
        if (k.isEmpty()) {
            return m("error_code", 1, "msg", "请输入搜索内容");
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> v : q.store.list("teaching_videos")) {
            if ((v.get("title") + " " + v.get("topic") + " " + v.get("lecturer")).contains(k)) {
                hits.add(v);
            }
        }
        return m("error_code", 0, "msg", "", "data", m("teaching_video",
                m("total", hits.size(), "list", Store.page(hits, q.intParam("pageNum", 1), q.intParam("pageSize", 20)))));
    }

    private static Object videoDetail(Req q) {
        Map<String, Object> v = q.store.find("teaching_videos", "id", q.path.substring(q.path.lastIndexOf('/') + 1));
        if (v == null) {
            return m("error_code", 1, "msg", "视频不存在");
        }
        synchronized (q.store) {
            v.put("playCount", ((Number) v.get("playCount")).longValue() + 1);
        }
        return m("error_code", 0, "msg", "", "data", m("teaching_video", v));
    }

    private static Object damages(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("Tflag", 0, "message", "登录已过期，请重新登录");
        }
        return m("Tflag", 1, "message", "", "bookDamageList", q.store.where("damages", "studentid", s.get("id")));
    }

    private static Object addDamage(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("Tflag", 0, "message", "登录已过期，请重新登录");
        }
        Map<String, Object> borrow = currentBorrow(q, s);
        Map<String, Object> book = null;
        for (Map<String, Object> b : books(borrow == null ? null : bag(q, borrow.get("schoolbagbhao")))) {
            if (Store.same(b.get("bookid"), q.param("bookid"))) {
                book = b;
            }
        }
        String desc = q.param("damagedesc", "").trim();
        if (book == null) {
            return m("Tflag", 0, "message", "这本书不在您借阅的书包里");
        }
        if (desc.isEmpty()) {
            return m("Tflag", 0, "message", "请填写破损描述");
        }
        StringBuilder imgs = new StringBuilder();
        for (String path : q.files.values()) {
            imgs.append(imgs.length() == 0 ? "" : ",").append(path.substring(path.lastIndexOf('/') + 1));
        }
        Map<String, Object> school = school(q, s);
        List<Object> borrowers = new ArrayList<>();
        for (Map<String, Object> other : q.store.where("borrows", "schoolbagbhao", borrow.get("schoolbagbhao"))) {
            Map<String, Object> st = q.store.find("students", "id", other.get("studentId"));
            Map<String, Object> c = st == null ? null : className(q, st);
            if (st != null && !Store.same(st.get("id"), s.get("id"))) {
                borrowers.add(m("mName", st.get("name"), "mClass", c == null ? "" : c.get("name"), "mDate", other.get("time")));
            }
        }
        synchronized (q.store) {
            q.store.add("damages", m("id", q.store.nextId("damages", "id"), "studentid", s.get("id"), "parentid",
                    q.account().get("id"), "bookid", book.get("bookid"), "bookname", book.get("bookname"),
                    "schoolbagbhao", borrow.get("schoolbagbhao"), "damagedesc", desc,
                    "damagedegree", q.intParam("damagedegree", 3), "damageimg", imgs.toString(),
                    "inserttime", System.currentTimeMillis(), "isrepair", 0,
                    "main_school_no", school.get("mainSchoolNo"), "part_school_no", school.get("partSchoolNo"),
                    "recentBorrower", borrowers));
        }
        return m("Tflag", 1, "message", "登记成功");
    }

    private static Object cancelDamage(Req q) {
        Map<String, Object> s = student(q);
        Map<String, Object> d = q.store.find("damages", "id", q.path.substring(q.path.lastIndexOf('/') + 1));
        if (s == null || d == null || !Store.same(d.get("studentid"), s.get("id")) || !"DELETE".equals(q.method)) {
            return m("error_code", 1, "msg", s == null ? "登录已过期" : "没有这条破损记录");
        }
        synchronized (q.store) {
            q.store.list("damages").remove(d);
        }
        return m("error_code", 0, "msg", "");
    }

    private static Object bags(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("error_code", 0, "message", "登录已过期，请重新登录");
        }
        return m("error_code", 1, "message", "", "data", q.store.where("bags", "schoolId", s.get("schoolId")));
    }

    private static Object reserve(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("error_code", 0, "message", "登录已过期，请重新登录");
        }
        Map<String, Object> bag = bag(q, q.param("schoolbagbhao"));
        if (bag == null || !Store.same(bag.get("schoolId"), s.get("schoolId"))) {
            return m("error_code", 0, "message", "没有这个书包");
        }
        if (!Boolean.TRUE.equals(s.get("vip"))) {
            return m("error_code", 0, "message", "您还不是会员，开通会员后才能借阅");
        }
        synchronized (q.store) {
            if (Store.same(bag.get("isborrowed"), 1)) {
                return m("error_code", 0, "message", "这个书包已经被借走了");
            }
            bag.put("isborrowed", 1);
            q.store.add("borrows", m("id", q.store.nextId("borrows", "id"), "studentId", s.get("id"),
                    "schoolbagbhao", bag.get("schoolbagbhao"), "borrow_status", 1, "time", System.currentTimeMillis()));
        }
        return m("error_code", 1, "message", "预约成功，请到园区领取" + bag.get("schoolbagbhao") + "号书包");
    }

    private static Object rankDetail(Req q) {
        List<Map<String, Object>> rows = q.store.where("rank_readers", "schoolId", q.param("schoolId"));
        rows.sort(Comparator.comparingLong(o -> ((Number) o.get("awardOrder")).longValue()));
        return m("status", 1, "msg", "", "schoolList", rows);
    }

    private static Object readingRank(Req q) {
        if (q.account() == null) {
            return m("error_code", 0, "message", "登录已过期，请重新登录");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : q.store.list("reading_rank")) {
            rows.add(m("readingAmount", r.get("readingAmount"), "student", m("xsXming", r.get("xsXming"), "xsBji", r.get("xsBji"))));
        }
        rows.sort((a, b) -> Long.compare(((Number) b.get("readingAmount")).longValue(), ((Number) a.get("readingAmount")).longValue()));
        return m("error_code", 1, "message", "", "data", rows);
    }

    private static int unreadNotices(Req q) {
        int n = 0;
        for (Map<String, Object> notice : q.store.list("notices")) {
            if (!String.valueOf(notice.get("readBy")).contains("," + q.account().get("id") + ",")) {
                n++;
            }
        }
        return n;
    }

    private static Object userInfo(Req q) {
        return withStudent(q, s -> m("flag", 1, "my", m("id", q.account().get("id"), "name", q.account().get("name"),
                "vip", Boolean.TRUE.equals(s.get("vip")), "parentID", unreadNotices(q))));
    }

    private static Object notices(Req q) {
        return withStudent(q, s -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (q.store) {
                for (Map<String, Object> n : q.store.list("notices")) {
                    rows.add(m("name", n.get("name"), "headImg", n.get("headImg"), "insertTimeStr", n.get("insertTimeStr"),
                            "contents", n.get("contents"), "teahcerId", m("jobName", n.get("jobName"))));
                    String readBy = String.valueOf(n.get("readBy"));
                    if (!readBy.contains("," + q.account().get("id") + ",")) {
                        n.put("readBy", readBy + q.account().get("id") + ",");
                    }
                }
            }
            return m("flag", 1, "CampusNoticeInfo", rows);
        });
    }

    private static Object homeWork(Req q) {
        return withStudent(q, s -> {
            Map<String, Object> hw = q.store.find("homework", "classId", s.get("classId"));
            return m("flag", 1, "studentTotalNum", q.store.where("students", "classId", s.get("classId")).size(),
                    "HomeWork", hw, "HomeWorkAnswer", q.store.where("homework_answers", "classId", s.get("classId")));
        });
    }

    private static Object homePageData(Req q) {
        return withStudent(q, s -> {
            Map<String, Object> borrow = currentBorrow(q, s);
            List<Object> books = new ArrayList<>();
            for (Map<String, Object> b : books(borrow == null ? null : bag(q, borrow.get("schoolbagbhao")))) {
                books.add(m("bookid", b.get("bookid"), "bookname", b.get("bookname"), "booklogourl", b.get("booklogourl"),
                        "bookcategory", b.get("bookcategory"), "borrowstatus", borrow.get("borrow_status")));
            }
            List<Map<String, Object>> notices = q.store.list("notices");
            Map<String, Object> last = notices.isEmpty() ? null : notices.get(notices.size() - 1);
            return m("flag", "1", "advertingList", q.store.list("parent_adverts"),
                    "bookActivityMap", m("isShow", "1", "bookActivityList", q.store.list("book_activities")),
                    "todayCourseMap", m("isShow", "1", "todayCourseList", q.store.list("today_courses")),
                    "borrowedBookMap", m("isShow", "1", "defaultImg", q.store.obj("home").get("defaultImg"),
                            "bookStatus", borrow == null ? "" : Store.same(borrow.get("borrow_status"), 1) ? "借阅中" : "已归还",
                            "borrowedBookList", books),
                    "noticeMap", last == null ? m("isShow", "0") : m("isShow", "1", "id", last.get("id"),
                            "headerName", last.get("name"), "notice", last.get("contents"), "logoimg", last.get("headImg")));
        });
    }

    private static Object signUp(Req q) {
        Map<String, Object> a = q.account();
        if (a == null) {
            return m("flag", 2, "returncode", 0, "msg", "登录已过期");
        }
        synchronized (q.store) {
            for (Map<String, Object> row : q.store.where("activity_signups", "aid", q.param("aid"))) {
                if (Store.same(row.get("accountId"), a.get("id"))) {
                    return m("flag", 1, "returncode", 0, "msg", "您已经报过名了");
                }
            }
            q.store.add("activity_signups", m("aid", q.intParam("aid", 0), "accountId", a.get("id"), "time", System.currentTimeMillis()));
        }
        return m("flag", 1, "returncode", 1, "msg", "报名成功");
    }

    private static Object openBox(Req q) {
        return withStudent(q, s -> {
            Map<String, Object> box = q.store.find("lockers", "boxNo", q.param("boxNo", "").trim());
            if (box == null || !Store.same(box.get("schoolId"), s.get("schoolId"))) {
                return m("flag", 0, "msg", "没有这个书箱，请核对箱号");
            }
            Map<String, Object> borrow = currentBorrow(q, s);
            if (borrow == null || !Store.same(borrow.get("borrow_status"), 1) || !Store.same(borrow.get("schoolbagbhao"), box.get("schoolbagbhao"))) {
                return m("flag", 0, "msg", "这个书箱里不是您借阅的书包");
            }
            q.store.add("locker_opens", m("boxNo", box.get("boxNo"), "studentId", s.get("id"), "time", System.currentTimeMillis()));
            return m("flag", 1, "msg", "箱门已打开，请取出" + box.get("schoolbagbhao") + "号书包");
        });
    }
}
