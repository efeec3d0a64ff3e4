/*
 * Stand-in backend: the picture-book part (StudentBookHouseCtrl codes 5002-5030, bookActivty, playclick,
 * BookVipController, the story upload BookSpeakerUS and the payment order pay/unifiedorder). Data: the
 * book* / lecture* / teacherTalk* / readingActivit* / interaction* / stor* collections of data.json.
 * Payments never complete: orders are stored unpaid and the member flag (students.vip) stays as the store says.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BooksRoutes {
    private static final String SBH = "/ParentService/StudentBookHouseCtrl?code=";
    private static final String[] ROLES = {"", "家长", "宝宝", "宝宝和家长"};

    private BooksRoutes() {
    }

    public static void register(Router r) {
        r.on(SBH + "5002", BooksRoutes::dict);
        r.on(SBH + "5003", BooksRoutes::bookList);
        r.on(SBH + "5004", BooksRoutes::bookContent);
        r.on(SBH + "5005", q -> toggle(q, "bookPraises", "plus".equals(q.param("fOrNot"))));
        r.on(SBH + "5006", q -> toggle(q, "bookCollections", "storeUp".equals(q.param("dOrNot"))));
        r.on(SBH + "5007", BooksRoutes::bookComment);
        r.on(SBH + "5008", BooksRoutes::collections);
        r.on(SBH + "5009", BooksRoutes::member);
        r.on(SBH + "5010", BooksRoutes::borrows);
        r.on(SBH + "5011", BooksRoutes::interactions);
        r.on(SBH + "5012", BooksRoutes::interactionComment);
        r.on(SBH + "5013", q -> mine(q, "bookTrades", "tradeList"));
        r.on(SBH + "5014", BooksRoutes::lectures);
        r.on(SBH + "5015", BooksRoutes::lectureEpisodes);
        r.on(SBH + "5017", q -> mine(q, "bookDamages", "damageList"));
        r.on(SBH + "5019", BooksRoutes::stories);
        r.on(SBH + "5020", q -> storyPraise(q, true));
        r.on(SBH + "5021", q -> storyPraise(q, false));
        r.on(SBH + "5022", BooksRoutes::storyDelete);
        r.on(SBH + "5023", BooksRoutes::recordBooks);
        r.on(SBH + "5024", BooksRoutes::interactionDelete);
        r.on(SBH + "5025", BooksRoutes::interactionAdd);
        r.on(SBH + "5026", BooksRoutes::teacherTalk);
        r.on(SBH + "5027", BooksRoutes::teacherTalkPraise);
        r.on(SBH + "5028", BooksRoutes::prize);
        r.on(SBH + "5029", BooksRoutes::dayCourses);
        r.on(SBH + "5030", BooksRoutes::honorUpload);
        r.on("/ParentService/BookSpeakerUS", BooksRoutes::storyUpload);
        r.on("/ParentService/bookActivty?code=7001", BooksRoutes::activities);
        r.on("/ParentService/playclick", BooksRoutes::playClick);
        r.on("/ParentService/BookVipController?code=7001", BooksRoutes::vipPlans);
        r.on("/ParentService/BookVipController?code=7002", BooksRoutes::vipOrder);
        r.on("/ParentService/pay/unifiedorder", BooksRoutes::unifiedOrder);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static Map<String, Object> flag(int f) {
        return m("flag", f);
    }

    static long num(Object o) {
        return o == null ? 0 : (long) Double.parseDouble(String.valueOf(o));
    }

    static Map<String, Object> student(Req q, Map<String, Object> acc) {
        return q.store.find("students", "id", acc.get("studentId"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean has(Req q, String coll, String key, Object id, Object accId) {
        for (Map<String, Object> row : q.store.where(coll, key, id)) {
            if (Store.same(row.get("accountId"), accId)) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(Object hay, String needle) {
        return needle == null || needle.isEmpty() || String.valueOf(hay).contains(needle);
    }

    // 5002: the filter dictionaries
    @SuppressWarnings("unchecked")
    static Object dict(Req q) {
        if (q.account() == null) return flag(2);
        Map<String, Object> out = flag(1);
        for (Map.Entry<String, Object> e : q.store.obj("bookDict").entrySet()) {
            List<Object> l = new ArrayList<>();
            for (Object name : (List<Object>) e.getValue()) l.add(m("dictionaryname", name));
            out.put(e.getKey(), l);
        }
        return out;
    }

    // 5003: the library, 9 a page from pageNum 0, filtered by age/theme/country or searched by bookName
    static Object bookList(Req q) {
        if (q.account() == null) return flag(2);
        String age = q.param("age"), theme = q.param("theme"), country = q.param("country"), name = q.param("bookName");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> b : q.store.list("books")) {
            if (contains(b.get("agegroup"), age) && contains(b.get("bookcategory"), theme)
                    && contains(b.get("difcountry"), country) && contains(b.get("bookname"), name)) {
                hits.add(b);
            }
        }
        return m("flag", 1, "bookList", Store.page(hits, q.intParam("pageNum", 0) + 1, 9));
    }

    // 5004: a book with its counts, my like/favourite and the comments; a GET is a visit
    static Object bookContent(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        Map<String, Object> b = q.store.find("books", "id", q.param("bookId"));
        if (b == null) return flag(0);
        if ("GET".equals(q.method)) b.put("surf_count", num(b.get("surf_count")) + 1);
        Map<String, Object> info = new LinkedHashMap<>(b);
        info.put("praise_count", q.store.where("bookPraises", "bookId", b.get("id")).size());
        info.put("collect_count", q.store.where("bookCollections", "bookId", b.get("id")).size());
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : q.store.where("bookComments", "bookId", b.get("id"))) {
            Map<String, Object> a = q.store.find("accounts", "id", c.get("accountId"));
            Map<String, Object> s = a == null ? null : q.store.find("students", "id", a.get("studentId"));
            comments.add(m("Name", a == null ? "" : a.get("name"), "contents", c.get("contents"),
                    "headImg", s == null ? "" : s.get("xsPic"), "time", num(c.get("time"))));
        }
        return m("flag", 1, "isCollection", has(q, "bookCollections", "bookId", b.get("id"), acc.get("id")),
                "isPraise", has(q, "bookPraises", "bookId", b.get("id"), acc.get("id")), "bookInfo", info, "commentList", comments);
    }

    // 5005 like / 5006 favourite: the raw body "true" when the state changed
    static Object toggle(Req q, String coll, boolean on) {
        Map<String, Object> acc = q.account();
        Object bookId = q.param("bookId");
        if (acc == null || q.store.find("books", "id", bookId) == null) return "false";
        boolean had = has(q, coll, "bookId", bookId, acc.get("id"));
        if (on == had) return "false";
        if (on) {
            q.store.add(coll, m("bookId", num(bookId), "accountId", acc.get("id"), "time", System.currentTimeMillis()));
        } else {
            q.store.list(coll).removeIf(row -> Store.same(row.get("bookId"), bookId) && Store.same(row.get("accountId"), acc.get("id")));
        }
        return "true";
    }

    // 5007: a comment on a book
    static Object bookComment(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        String text = q.param("contents", "").trim();
        if (text.isEmpty() || q.store.find("books", "id", q.param("bookId")) == null) return flag(0);
        q.store.add("bookComments", m("id", q.store.nextId("bookComments", "id"), "bookId", num(q.param("bookId")),
                "accountId", acc.get("id"), "contents", text, "time", System.currentTimeMillis()));
        return flag(1);
    }

    // 5008: my favourites
    static Object collections(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : q.store.where("bookCollections", "accountId", acc.get("id"))) {
            Map<String, Object> b = q.store.find("books", "id", c.get("bookId"));
            if (b == null) continue;
            Map<String, Object> row = new LinkedHashMap<>(b);
            row.put("bookid", b.get("id"));
            row.put("time", c.get("time"));
            out.add(row);
        }
        return m("flag", 1, "myCollectionBooks", out);
    }

    // 5009: the member centre: membership days, reading beans (the student's points), speech member days
    static Object member(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        Map<String, Object> s = student(q, acc);
        Map<String, Object> mem = q.store.find("bookMembers", "studentId", s.get("id"));
        boolean vip = Boolean.TRUE.equals(s.get("vip"));
        return m("flag", 1, "vip_time", vip && mem != null ? mem.get("vip_time") : "0", "suibiana", String.valueOf(num(s.get("points"))),
                "eloMemberDay", mem == null ? 0 : num(mem.get("eloMemberDay")));
    }

    // 5010: the school bags I borrowed, each with its books
    @SuppressWarnings("unchecked")
    static Object borrows(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> bag : q.store.where("bookBorrows", "studentId", acc.get("studentId"))) {
            List<Object> books = new ArrayList<>();
            for (Object id : (List<Object>) bag.get("bookIds")) {
                Map<String, Object> b = q.store.find("books", "id", id);
                if (b != null) books.add(b);
            }
            long t = num(bag.get("borrowsuretime"));
            out.add(m("schoolbagbhao", bag.get("schoolbagbhao"), "borrowsuretime", t, "borrowsuretimeStr",
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)), "borrowstatus", num(bag.get("borrowstatus")), "books", books));
        }
        return m("flag", 1, "historyBookList", out);
    }

    // 5013 payments / 5017 damages: my rows of a collection
    static Object mine(Req q, String coll, String key) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        return m("flag", 1, key, q.store.where(coll, "studentId", acc.get("studentId")));
    }

    // 5011: the 21-day reading feed, 10 posts a page from pageNo 1
    static Object interactions(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        Map<String, Object> plan = q.store.find("readingPlans", "studentId", acc.get("studentId"));
        List<Map<String, Object>> all = new ArrayList<>(q.store.list("interactions"));
        all.sort((a, b) -> String.valueOf(b.get("inserttime")).compareTo(String.valueOf(a.get("inserttime"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : Store.page(all, q.intParam("pageNo", 1), 10)) {
            Map<String, Object> row = new LinkedHashMap<>(i);
            Map<String, Object> s = q.store.find("students", "id", i.get("studentId"));
            if (s != null) {
                row.put("xs_pic", s.get("xsPic"));
                row.put("xs_xming", s.get("name"));
            }
            row.put("candelete", Store.same(i.get("studentId"), acc.get("studentId")));
            List<Object> cl = new ArrayList<>();
            for (Map<String, Object> c : q.store.where("interactionComments", "interactionId", i.get("id"))) {
                cl.add(m("id", c.get("id"), "Name", c.get("name"), "contents", c.get("contents")));
            }
            row.put("commentList", cl);
            rows.add(row);
        }
        return m("flag", 1, "inornot", plan == null ? 0 : num(plan.get("inornot")),
                "readingStartTime", plan == null ? "" : plan.get("readingStartTime"),
                "readedDays", plan == null ? "0" : plan.get("readedDays"), "unreadedDays", plan == null ? "21" : plan.get("unreadedDays"),
                "bookAdvertListNew", q.store.list("bookAdverts"), "interactionList", rows);
    }

    // 5012: a comment on a post, under the child's name the app shows for it (Book_Fragment: xsXming)
    static Object interactionComment(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        String text = q.param("contents", "").trim();
        if (text.isEmpty() || q.store.find("interactions", "id", q.param("id")) == null) return flag(0);
        q.store.add("interactionComments", m("id", q.store.nextId("interactionComments", "id"),
                "interactionId", num(q.param("id")), "accountId", acc.get("id"), "name", student(q, acc).get("name"), "contents", text));
        return flag(1);
    }

    // 5024: delete my post; this one answers success as the number 1 (0 when refused)
    static Object interactionDelete(Req q) {
        Map<String, Object> acc = q.account();
        Map<String, Object> i = q.store.find("interactions", "id", q.param("id"));
        if (acc == null || i == null || !Store.same(i.get("studentId"), acc.get("studentId"))) return m("success", 0);
        q.store.list("interactions").remove(i);
        q.store.list("interactionComments").removeIf(c -> Store.same(c.get("interactionId"), i.get("id")));
        return m("success", 1);
    }

    // 5025: share a reading post (text, the books read, pictures); the first post of a day earns 5 reading beans
    static Object interactionAdd(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        String text = q.param("contents", "").trim();
        Map<String, Object> s = student(q, acc), school = q.store.find("schools", "id", s.get("schoolId"));
        String dir = "/image/" + school.get("mainSchoolNo") + "/" + school.get("partSchoolNo") + "/sbook/interact/";
        StringBuilder pics = new StringBuilder();
        for (String f : q.files.values()) {
            String name = System.currentTimeMillis() + "_" + f.substring(f.lastIndexOf('/') + 1);
            q.store.putFileAt(dir + name, q.store.file(f));
            q.store.putFileAt(dir + "thumbnail/" + name, q.store.file(f));
            pics.append(pics.length() == 0 ? "" : ",").append(name);
        }
        if (text.isEmpty() && pics.length() == 0) return flag(0);
        String today = now().substring(0, 10);
        boolean first = true;
        for (Map<String, Object> i : q.store.where("interactions", "studentId", acc.get("studentId"))) {
            first &= !String.valueOf(i.get("inserttime")).startsWith(today);
        }
        q.store.add("interactions", m("id", q.store.nextId("interactions", "id"), "studentId", acc.get("studentId"), "role", "1",
                "contents", text, "inserttime", now(), "pics", pics.toString(), "bookname", q.param("bookname", ""), "activitytitle", ""));
        return m("flag", 1, "cangetdou", first, "getDou", first ? reward(q, acc, 5) : 0);
    }

    static int reward(Req q, Map<String, Object> acc, int beans) {
        Map<String, Object> s = student(q, acc);
        s.put("points", num(s.get("points")) + beans);
        return beans;
    }

    // 5030: a picture for the activity honour wall
    static Object honorUpload(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        if (q.files.isEmpty()) return flag(0);
        for (String f : q.files.values()) {
            q.store.add("honorUploads", m("studentId", acc.get("studentId"), "activityId", q.param("activityId", "0"), "pic", f, "time", now()));
        }
        return flag(1);
    }

    // 5014: the lecture series, 6 a page from pageNum 0, searched by name
    static Object lectures(Req q) {
        if (q.account() == null) return flag(2);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> l : q.store.list("lectures")) {
            if (contains(l.get("categoryname"), q.param("name"))) hits.add(l);
        }
        return m("flag", 1, "todayslecture", Store.page(hits, q.intParam("pageNum", 0) + 1, 6));
    }

    // 5015: the episodes of a lecture series
    static Object lectureEpisodes(Req q) {
        if (q.account() == null) return flag(2);
        return m("flag", 1, "detailList", q.store.where("lectureEpisodes", "categorycode", q.param("categorycode")));
    }

    // 5029: the daily classroom, 10 a page from pageNum 0, searched by theme or speaker
    static Object dayCourses(Req q) {
        if (q.account() == null) return flag(2);
        String key = q.param("searchKey");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> t : q.store.list("teacherTalks")) {
            if (contains(t.get("themename") + " " + t.get("speakername") + " " + t.get("title"), key)) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.put("classroom", t.get("schoolroomname"));
                row.put("jicount", q.store.where("teacherTalks", "series", t.get("series")).size());
                hits.add(row);
            }
        }
        return m("flag", 1, "todayCourseList", Store.page(hits, q.intParam("pageNum", 0) + 1, 10));
    }

    // 5026: a teacher-talk episode with the whole series (the episode first); opening it counts a play
    static Object teacherTalk(Req q) {
        Map<String, Object> acc = q.account();
        Map<String, Object> t = q.store.find("teacherTalks", "id", q.param("id"));
        if (acc == null || t == null) return flag(acc == null ? 2 : 0);
        t.put("surf_count", num(t.get("surf_count")) + 1);
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> series = new ArrayList<>(q.store.where("teacherTalks", "series", t.get("series")));
        series.remove(t);
        series.add(0, t);
        for (Map<String, Object> e : series) {
            Map<String, Object> row = new LinkedHashMap<>(e);
            row.put("didPraise", has(q, "teacherTalkPraises", "talkId", e.get("id"), acc.get("id")) ? 1 : 0);
            list.add(row);
        }
        return m("flag", 1, "teacherSaidInfo", t, "teacherSaidList", list);
    }

    // 5027: like (plus) or unlike (minus) an episode
    static Object teacherTalkPraise(Req q) {
        Map<String, Object> acc = q.account();
        Map<String, Object> t = q.store.find("teacherTalks", "id", q.param("id"));
        if (acc == null || t == null) return m("success", false);
        boolean plus = "plus".equals(q.param("type")), had = has(q, "teacherTalkPraises", "talkId", t.get("id"), acc.get("id"));
        if (plus == had) return m("success", false);
        if (plus) {
            q.store.add("teacherTalkPraises", m("talkId", t.get("id"), "accountId", acc.get("id")));
        } else {
            q.store.list("teacherTalkPraises").removeIf(p -> Store.same(p.get("talkId"), t.get("id")) && Store.same(p.get("accountId"), acc.get("id")));
        }
        t.put("praisecount", num(t.get("praisecount")) + (plus ? 1 : -1));
        return m("success", true);
    }

    // 5028: my prize in an activity ("4": none)
    static Object prize(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        for (Map<String, Object> p : q.store.where("activityPrizes", "activityId", q.param("activityId"))) {
            if (Store.same(p.get("studentId"), acc.get("studentId"))) return m("flag", 1, "bookPrize", p);
        }
        return m("flag", 1, "bookPrize", m("goods_name", "", "goods_pic", "", "ishuojiang", "4", "description", ""));
    }

    // bookActivty 7001: the reading activities of a school (mcode = main school number), no token
    static Object activities(Req q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : q.store.list("readingActivities")) {
            if (Store.same(a.get("mainSchoolNo"), q.param("mcode"))) out.add(a);
        }
        return m("flag", 1, "bgimg", q.store.obj("readingActivityPage").get("bgimg"), "activity", out);
    }

    // 5019: the story feed ("讲吧"), 10 a page from pageNo 1, searched by book or storyteller
    static Object stories(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        Map<String, Object> act = q.store.obj("storyActivity");
        String key = q.param("name");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> st : q.store.list("stories")) {
            Map<String, Object> row = story(q, st, acc);
            if (row != null && contains(row.get("bookname") + " " + row.get("speakername"), key)) all.add(row);
        }
        all.sort((a, b) -> Long.compare(num(b.get("inserttime")), num(a.get("inserttime"))));
        long mine = q.store.where("stories", "studentId", acc.get("studentId")).size();
        return m("flag", 1, "begintime", act.get("begintime"), "madeStories", String.valueOf(mine),
                "canMakeStories", String.valueOf(Math.max(0, num(act.get("canMakeStories")) - mine)), "activityData", act,
                "shengyoulist", Store.page(all, q.intParam("pageNo", 1), 10));
    }

    static Map<String, Object> story(Req q, Map<String, Object> st, Map<String, Object> acc) {
        Map<String, Object> b = q.store.find("books", "id", st.get("bookid"));
        Map<String, Object> s = q.store.find("students", "id", st.get("studentId"));
        if (b == null || s == null) return null;
        Map<String, Object> c = q.store.find("classes", "id", s.get("classId"));
        int role = (int) num(st.get("role"));
        long praises = q.store.where("storyPraises", "sid", st.get("sid")).size();
        return m("sid", st.get("sid"), "bookid", b.get("id"), "bookname", b.get("bookname"), "bookdesc", b.get("bookdesc"),
                "booklogourl", b.get("booklogourl"), "audiourl", st.get("audiourl"),
                "speakername", role == 2 ? s.get("name") : s.get("name") + (role == 1 ? "的家长" : "和家长"),
                "bji", c == null ? "" : c.get("name"), "inserttime", num(st.get("inserttime")), "praisecount", praises,
                "isPraise", has(q, "storyPraises", "sid", st.get("sid"), acc.get("id")) ? "zan" : "notzan",
                "candelete", Store.same(st.get("studentId"), acc.get("studentId")), "activitytitle", st.get("activitytitle"));
    }

    // 5020 like / 5021 unlike a story (success read as a boolean; the home feed reads flag)
    static Object storyPraise(Req q, boolean on) {
        Map<String, Object> acc = q.account();
        Map<String, Object> st = q.store.find("stories", "sid", q.param("id"));
        if (acc == null || st == null) return m("flag", acc == null ? 2 : 0, "success", false);
        boolean had = has(q, "storyPraises", "sid", st.get("sid"), acc.get("id"));
        if (on == had) return m("flag", 0, "success", false);
        if (on) {
            q.store.add("storyPraises", m("sid", st.get("sid"), "accountId", acc.get("id")));
        } else {
            q.store.list("storyPraises").removeIf(p -> Store.same(p.get("sid"), st.get("sid")) && Store.same(p.get("accountId"), acc.get("id")));
        }
        return m("flag", 1, "success", true);
    }

    // 5022: delete my story
    static Object storyDelete(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        Map<String, Object> st = q.store.find("stories", "sid", q.param("id"));
        boolean ok = st != null && Store.same(st.get("studentId"), acc.get("studentId"));
        if (ok) q.store.list("stories").remove(st);
        return m("flag", 1, "successSayGoodBye", ok);
    }

    // 5023: the three books to record a story for
    static Object recordBooks(Req q) {
        if (q.account() == null) return flag(2);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : q.store.where("books", "recordable", true)) {
            out.add(m("booklogourl", b.get("booklogourl"), "bookname", b.get("bookname"), "bookbhao", b.get("bookbhao")));
        }
        return m("flag", 1, "huibenlist", out);
    }

    // BookSpeakerUS: upload a recorded story (bookbhao, role, the audio file ly); flag "93" is success
    static Object storyUpload(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return m("flag", "2");
        Map<String, Object> b = q.store.find("books", "bookbhao", q.param("bookbhao"));
        String file = q.files.get("ly");
        int role = q.intParam("role", 0);
        if (b == null || file == null || role < 1 || role > 3) return m("flag", "0", "cangetdou", false, "getDou", 0);
        long today = System.currentTimeMillis() / 86400000L;
        boolean first = true;
        for (Map<String, Object> st : q.store.where("stories", "studentId", acc.get("studentId"))) {
            first &= num(st.get("inserttime")) / 86400000L != today;
        }
        long sid = q.store.nextId("stories", "sid");
        String name = sid + "_" + file.substring(file.lastIndexOf('/') + 1);
        q.store.putFileAt("/image/speaker/" + name, q.store.file(file)); // where the app plays it (BOOK + "speaker/")
        q.store.add("stories", m("sid", sid, "studentId", acc.get("studentId"), "bookid", b.get("id"),
                "role", String.valueOf(role), "audiourl", name, "inserttime", System.currentTimeMillis(), "activitytitle", ""));
        return m("flag", "93", "cangetdou", first, "getDou", first ? reward(q, acc, 10) : 0);
    }

    // playclick: may this parent play a members-only story? Only a member (students.vip) may.
    static Object playClick(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return m("error_code", 401, "msg", "登录已失效，请重新登录");
        return m("error_code", 0, "msg", "", "data", m("isPlay", Boolean.TRUE.equals(student(q, acc).get("vip"))));
    }

    // BookVipController 7001: the membership plans and the deposit
    static Object vipPlans(Req q) {
        if (q.account() == null) return flag(2);
        return m("flag", 1, "marginCash", q.store.obj("bookMarginCash"), "vipkPriceList", q.store.list("bookVipPrices"));
    }

    // BookVipController 7002: a membership order, stored unpaid
    static Object vipOrder(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return flag(2);
        Map<?, ?> order = Req.GSON.fromJson(q.param("vipOrderModelStr", "{}"), Map.class);
        Map<String, Object> plan = q.store.find("bookVipPrices", "id", order.get("vip_price_id"));
        if (plan == null) return flag(0);
        String no = "VIP" + System.currentTimeMillis() + acc.get("id");
        q.store.add("bookVipOrders", m("VipOrderNum", no, "accountId", acc.get("id"), "vip_price_id", plan.get("id"),
                "summoney", order.get("summoney"), "paid", false));
        return m("flag", 1, "VipOrderNum", no);
    }

    // pay/unifiedorder: a WeChat prepay order for out_trade_no; it is stored unpaid and no payment ever completes it
    static Object unifiedOrder(Req q) {
        Map<String, Object> acc = q.account();
        if (acc == null) return m("error_code", 401, "msg", "登录已失效，请重新登录");
        Map<?, ?> body;
        try {
            body = Req.GSON.fromJson(q.body, Map.class);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || body.get("out_trade_no") == null || body.get("total_fee") == null) return m("error_code", 1, "msg", "订单信息不完整");
        String prepay = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : body.entrySet()) row.put(String.valueOf(e.getKey()), e.getValue());
        row.put("accountId", acc.get("id"));
        row.put("prepayid", prepay);
        row.put("paid", false);
        q.store.add("payOrders", row);
        Map<String, Object> wx = m("appid", "wx0000stand1n", "partnerid", "1900000109", "prepayid", prepay,
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", "STANDIN");
        return m("error_code", 0, "msg", "", "data", m("orderString", Req.GSON.toJson(wx)));
    }
}
