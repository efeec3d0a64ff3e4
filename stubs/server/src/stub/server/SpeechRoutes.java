/*
 * Stand-in backend: the speech-practice servers (/ParentService/eloquence/...): stages and levels with the
 * weekly and member gates, training groups and sentences, scores sent after each attempt (speechAttempts,
 * speechScores), the pet rabbit's carrots (speechKids, speechFeeds), rankings, invitations, practice
 * videos, prices and orders. Data: the speech* collections and the speechSettings object of data.json.
 * Replies carry "code" (0 = ok) and "msg". The speech membership is students.speechMember (false unless
 * test code sets it); an order is stored unpaid and no payment ever completes (pay/unifiedorder: BooksRoutes).
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpeechRoutes {
    private static final String E = "/ParentService/eloquence/";
    private static final long DAY = 24L * 3600 * 1000;

    private SpeechRoutes() {
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static long num(Object o) {
        return o == null ? 0 : (long) Double.parseDouble(String.valueOf(o));
    }

    static Map<String, Object> fail(String msg) {
        return m("code", 1, "msg", msg);
    }

    interface Kid {
        Object handle(Req q, Map<String, Object> student) throws Exception;
    }

    /** resolves the token to the child; an unknown token answers code 401 */
    static Router.Handler kid(Kid h) {
        return q -> {
            Map<String, Object> acc = q.account();
            Map<String, Object> st = acc == null ? null : q.store.find("students", "id", acc.get("studentId"));
            return st == null ? m("code", 401, "msg", "登录已过期，请重新登录") : h.handle(q, st);
        };
    }

    public static void register(Router r) {
        r.on(E + "manual/pass", q -> m("code", 0, "manual", "http://app.example:8080" + E + "manual/pass.html"));
        r.on(E + "manual/badge", q -> m("code", 0, "manual", "http://app.example:8080" + E + "manual/badge.html"));
        r.on(E + "manual/pass.html", q -> page("闯关说明", settings(q).get("passRule")));
        r.on(E + "manual/badge.html", q -> page("获奖说明", settings(q).get("badgeRule")));
        r.on(E + "invite.html", q -> page("免费学口才", "邀请好友注册，一起学口才。"));
        r.onPrefix(E + "media/", q -> SILENT_WAV);
        r.on(E + "index", kid(SpeechRoutes::index));
        r.on(E + "rank/badge", kid(SpeechRoutes::rankBadge));
        r.on(E + "data/adjust", kid((q, st) -> {
            kidRow(q, st);
            return m("code", 0, "msg", "");
        }));
        r.on(E + "section/list", kid(SpeechRoutes::sectionList));
        r.on(E + "section/get", kid(SpeechRoutes::sectionGet));
        r.on(E + "rabbit/state", kid((q, st) -> m("code", 0, "isHungry", hungry(kidRow(q, st)))));
        r.on(E + "training/get", kid(SpeechRoutes::trainingGet));
        r.on(E + "evaluationStandard/list", q -> m("code", 0, "standards", q.store.list("speechStandards")));
        r.on(E + "v1/training/update", kid(SpeechRoutes::trainingUpdate));
        r.on(E + "carota-surplus", kid((q, st) -> m("code", 0, "carotaCount", num(kidRow(q, st).get("carota")))));
        r.on(E + "carota-eating", kid(SpeechRoutes::carotaEating));
        r.on(E + "rank/award", kid(SpeechRoutes::rankAward));
        r.on(E + "rank/barrier", kid(SpeechRoutes::rankBarrier));
        r.on(E + "share-activi", kid(SpeechRoutes::invites));
        r.on(E + "share", kid((q, st) -> m("code", 0, "shareDate", m("title", "趣味口才大闯关",
                "content", st.get("name") + "邀请你一起学口才", "image", "http://app.example:8080/image/common/speech_share.png",
                "shareUrl", "http://app.example:8080" + E + "invite.html?from=" + st.get("id")))));
        r.on(E + "price/list", kid((q, st) -> m("code", 0, "msg", "", "price", q.store.list("speechPrices"),
                "notes", settings(q).get("notes"))));
        r.on(E + "orderNo/get", kid(SpeechRoutes::orderNo));
        r.on(E + "elo-video-list", kid(SpeechRoutes::videoList));
        r.on(E + "elo-video-share", kid(SpeechRoutes::videoShare));
        r.on(E + "elo-video-del", kid(SpeechRoutes::videoDelete));
    }

    static Map<String, Object> settings(Req q) {
        return q.store.obj("speechSettings");
    }

    static String page(String title, Object text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + text + "</p></body></html>";
    }

    /** the child's speech record (carrots, last meal, WeChat binding, first visit), made on first use */
    static Map<String, Object> kidRow(Req q, Map<String, Object> st) {
        synchronized (q.store) {
            Map<String, Object> k = q.store.find("speechKids", "studentId", st.get("id"));
            if (k == null) {
                k = m("studentId", st.get("id"), "carota", 0L, "fedAt", 0L, "wechat", 0L, "start", 0L);
                q.store.add("speechKids", k);
            }
            if (num(k.get("start")) == 0) {
                k.put("start", System.currentTimeMillis());
            }
            return k;
        }
    }

    static boolean hungry(Map<String, Object> kid) {
        return System.currentTimeMillis() - num(kid.get("fedAt")) > DAY;
    }

    static boolean member(Map<String, Object> st) {
        return Boolean.TRUE.equals(st.get("speechMember"));
    }

    // progress: stars and best point per sentence (speechScores), derived clears

    static Map<String, Object> score(Req q, Object studentId, Object trainingId) {
        for (Map<String, Object> s : q.store.where("speechScores", "studentId", studentId)) {
            if (Store.same(s.get("trainingId"), trainingId)) {
                return s;
            }
        }
        return null;
    }

    static long stars(Req q, Object studentId, Object trainingId) {
        Map<String, Object> s = score(q, studentId, trainingId);
        return s == null ? 0 : num(s.get("starCount"));
    }

    static long count(Map<String, Object> group) {
        return Math.max(1, num(group.get("trainingCount")));
    }

    /** a practice group is cleared when every sentence has its stars (trainingCount each) */
    static boolean groupClear(Req q, Object studentId, Map<String, Object> g) {
        List<Map<String, Object>> ts = q.store.where("speechTrainings", "groupId", g.get("id"));
        for (Map<String, Object> t : ts) {
            if (stars(q, studentId, t.get("id")) < count(g)) {
                return false;
            }
        }
        return !ts.isEmpty();
    }

    static List<Map<String, Object>> practiceGroups(Req q, Object sectionId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : q.store.where("speechGroups", "sectionId", sectionId)) {
            if (num(g.get("type")) != 2) {
                out.add(g);
            }
        }
        return out;
    }

    /** a level is cleared when all its practice groups are */
    static boolean sectionClear(Req q, Object studentId, Map<String, Object> sec) {
        List<Map<String, Object>> gs = practiceGroups(q, sec.get("id"));
        for (Map<String, Object> g : gs) {
            if (!groupClear(q, studentId, g)) {
                return false;
            }
        }
        return !gs.isEmpty();
    }

    static List<Map<String, Object>> stage(Req q, long type) {
        List<Map<String, Object>> out = new ArrayList<>(q.store.where("speechSections", "type", type));
        out.sort(Comparator.comparingLong(s -> num(s.get("no"))));
        return out;
    }

    /** levels open by progress: the cleared ones from the start plus the next one */
    static int pass(Req q, Object studentId, List<Map<String, Object>> sections) {
        int i = 0;
        while (i < sections.size() && sectionClear(q, studentId, sections.get(i))) {
            i++;
        }
        return Math.min(i + 1, sections.size());
    }

    static Map<String, Object> stats(Req q, Map<String, Object> st) {
        long stars = 0, medals = 0, gems = 0, best = 0, practised = 0;
        for (Map<String, Object> s : q.store.where("speechScores", "studentId", st.get("id"))) {
            stars += num(s.get("starCount"));
            best += num(s.get("point"));
            practised++;
        }
        for (Map<String, Object> g : q.store.list("speechGroups")) {
            if (num(g.get("type")) != 2 && groupClear(q, st.get("id"), g)) {
                medals++;
            }
        }
        for (Map<String, Object> sec : q.store.list("speechSections")) {
            if (sectionClear(q, st.get("id"), sec)) {
                gems++;
            }
        }
        Map<String, Object> c = q.store.find("classes", "id", st.get("classId"));
        return m("studentName", st.get("name"), "clazzName", c == null ? "" : c.get("name"), "pic", st.get("xsPic"),
                "level_1", stars, "level_2", medals, "level_3", gems, "point", best, "trainingCount", practised);
    }

    static Object index(Req q, Map<String, Object> st) {
        Map<String, Object> kid = kidRow(q, st);
        Map<String, Object> s = stats(q, st);
        int type = 1;
        while (type < 4) {
            List<Map<String, Object>> secs = stage(q, type);
            if (secs.isEmpty() || !sectionClear(q, st.get("id"), secs.get(secs.size() - 1))) {
                break;
            }
            type++;
        }
        return m("code", 0, "msg", "", "isHungry", hungry(kid), "type", type, "isMember", member(st) ? 1 : 0,
                "isBandingWebChat", num(kid.get("wechat")), "level_1", s.get("level_1"), "level_2", s.get("level_2"),
                "level_3", s.get("level_3"), "homework", settings(q).get("homework"));
    }

    static List<Map<String, Object>> everyone(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : q.store.list("students")) {
            out.add(stats(q, st));
        }
        return out;
    }

    static Object rankBadge(Req q, Map<String, Object> st) {
        List<Map<String, Object>> all = everyone(q);
        all.sort(Comparator.comparingLong((Map<String, Object> a) -> -num(a.get("level_2"))).thenComparingLong(a -> -num(a.get("level_3"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : Store.page(all, q.intParam("pageNo", 1), q.intParam("pageSize", 10))) {
            list.add(m("studentName", a.get("studentName"), "clazzName", a.get("clazzName"), "medal", a.get("level_2"), "jewel", a.get("level_3")));
        }
        return m("code", 0, "msg", "", "ranks", m("pageNo", q.intParam("pageNo", 1), "count", all.size(), "list", list));
    }

    static Object rankAward(Req q, Map<String, Object> st) {
        List<Map<String, Object>> all = everyone(q);
        all.sort(Comparator.comparingLong(a -> -num(a.get("point"))));
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (Map<String, Object> a : all) {
            ranks.add(m("studentName", a.get("studentName"), "clazz", a.get("clazzName"), "point", a.get("point"),
                    "trainingCount", a.get("trainingCount"), "pic", a.get("pic")));
        }
        Map<String, Object> mine = stats(q, st);
        long n = num(mine.get("trainingCount"));
        long avg = n == 0 ? 0 : num(mine.get("point")) / n;
        java.util.Set<Long> days = new java.util.HashSet<>();
        for (Map<String, Object> a : q.store.where("speechAttempts", "studentId", st.get("id"))) {
            days.add(num(a.get("at")) / DAY);
        }
        String content = n == 0 ? "还没有练习" : avg >= 90 ? "优秀" : avg >= 75 ? "良好" : "继续加油";
        return m("code", 0, "msg", "", "estimate", m("content", content, "time", days.size() + "天"), "ranks", ranks);
    }

    static Object rankBarrier(Req q, Map<String, Object> st) {
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (Map<String, Object> a : everyone(q)) {
            ranks.add(m("studentName", a.get("studentName"), "clazz", a.get("clazzName"), "clear", a.get("level_3"), "pic", a.get("pic")));
        }
        ranks.sort(Comparator.comparingLong(a -> -num(a.get("clear"))));
        return m("code", 0, "msg", "", "ranks", ranks);
    }

    static Object sectionList(Req q, Map<String, Object> st) {
        long type = q.intParam("type", 0);
        List<Map<String, Object>> secs = stage(q, type);
        if (secs.isEmpty()) {
            return fail("没有这个阶段的课程");
        }
        Map<String, Object> kid = kidRow(q, st);
        long weeks = (System.currentTimeMillis() - num(kid.get("start"))) / (7 * DAY) + 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : secs) {
            list.add(m("id", s.get("id"), "title", s.get("title")));
        }
        return m("code", 0, "msg", "", "sectionLists", list, "pass", pass(q, st.get("id"), secs),
                "week", weeks * num(settings(q).get("weeklyLevels")),
                "open_clear", member(st) ? 0 : num(settings(q).get("freeLevels")));
    }

    static Object sectionGet(Req q, Map<String, Object> st) {
        Map<String, Object> sec = q.store.find("speechSections", "id", q.param("sectionId"));
        if (sec == null) {
            return fail("关卡不存在");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        long point = 0, cleared = 0, rounds = Long.MAX_VALUE;
        for (Map<String, Object> g : q.store.where("speechGroups", "sectionId", sec.get("id"))) {
            long obtain = 0, total = 0;
            for (Map<String, Object> t : q.store.where("speechTrainings", "groupId", g.get("id"))) {
                long s = stars(q, st.get("id"), t.get("id"));
                obtain += Math.min(s, count(g));
                total += count(g);
                rounds = Math.min(rounds, s / count(g));
                Map<String, Object> sc = score(q, st.get("id"), t.get("id"));
                point += sc == null ? 0 : num(sc.get("point"));
            }
            boolean clear = num(g.get("type")) != 2 && groupClear(q, st.get("id"), g);
            cleared += clear ? 1 : 0;
            groups.add(m("id", g.get("id"), "type", g.get("type"), "title", g.get("title"), "point", g.get("point"),
                    "totalStar", total, "obtainStar", obtain, "clear", clear ? 1 : 0, "audio", g.get("audio"),
                    "videoUrl", g.get("videoUrl"), "trainingId", g.get("trainingId")));
        }
        Map<String, Object> section = new LinkedHashMap<>(sec);
        section.put("passTimes", Math.min(3, (rounds == Long.MAX_VALUE ? 0 : rounds) + 1));
        section.put("starCount", cleared);
        section.put("point", point);
        return m("code", 0, "msg", "", "carotaCount", num(kidRow(q, st).get("carota")), "section", section, "trainingGroup", groups);
    }

    static Object trainingGet(Req q, Map<String, Object> st) {
        Map<String, Object> g = q.store.find("speechGroups", "id", q.param("groupId"));
        if (g == null) {
            return fail("练习不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : q.store.where("speechTrainings", "groupId", g.get("id"))) {
            Map<String, Object> row = new LinkedHashMap<>(t);
            Map<String, Object> sc = score(q, st.get("id"), t.get("id"));
            row.put("point", sc == null ? 0 : num(sc.get("point")));
            row.put("starCount", sc == null ? 0 : num(sc.get("starCount")));
            list.add(row);
        }
        return m("code", 0, "msg", "", "trainingCount", count(g), "trainingList", list);
    }

    /** one finished attempt: stored as sent; a star when unscored (point 0) or at least the standard */
    static Object trainingUpdate(Req q, Map<String, Object> st) {
        Map<String, Object> t = q.store.find("speechTrainings", "id", q.param("trainingId"));
        if (t == null) {
            return fail("练习不存在");
        }
        long point = q.intParam("point", 0), eval = q.intParam("eval", 0);
        q.store.add("speechAttempts", m("studentId", st.get("id"), "trainingId", t.get("id"), "point", point, "eval", eval,
                "evalId", (long) q.intParam("evalId", 0), "time", (long) q.intParam("time", 0), "at", System.currentTimeMillis()));
        synchronized (q.store) {
            Map<String, Object> sc = score(q, st.get("id"), t.get("id"));
            if (sc == null) {
                sc = m("studentId", st.get("id"), "trainingId", t.get("id"), "point", 0L, "starCount", 0L);
                q.store.add("speechScores", sc);
            }
            if (point == 0 || point >= eval) {
                sc.put("starCount", num(sc.get("starCount")) + 1);
            }
            sc.put("point", Math.max(point, num(sc.get("point"))));
            return m("code", 0, "msg", "", "starCount", sc.get("starCount"));
        }
    }

    static Object carotaEating(Req q, Map<String, Object> st) {
        synchronized (q.store) {
            Map<String, Object> kid = kidRow(q, st);
            long left = num(kid.get("carota"));
            if (left <= 0) {
                return fail("胡萝卜吃完了，上传练习视频可以获得胡萝卜");
            }
            kid.put("carota", left - 1);
            kid.put("fedAt", System.currentTimeMillis());
            q.store.add("speechFeeds", m("studentId", st.get("id"), "at", System.currentTimeMillis()));
            return m("code", 0, "msg", "", "carotaCount", left - 1);
        }
    }

    static Object invites(Req q, Map<String, Object> st) {
        List<Map<String, Object>> all = q.store.where("speechInvites", "studentId", st.get("id"));
        return m("code", 0, "msg", "", "label", "已成功邀请" + all.size() + "位好友",
                "page", m("pageNo", q.intParam("pageNo", 1), "count", all.size(),
                        "list", Store.page(all, q.intParam("pageNo", 1), q.intParam("pageSize", 10))));
    }

    static Object orderNo(Req q, Map<String, Object> st) {
        Map<String, Object> price = q.store.find("speechPrices", "id", q.param("priceId"));
        if (price == null) {
            return fail("请选择课程套餐");
        }
        String no = "EL" + System.currentTimeMillis() + st.get("id");
        q.store.add("speechOrders", m("orderNo", no, "studentId", st.get("id"), "priceId", price.get("id"),
                "price", price.get("price"), "paid", false));
        return m("code", 0, "msg", "", "orderNo", no);
    }

    static List<Map<String, Object>> videos(Req q, Map<String, Object> st) {
        List<Map<String, Object>> out = new ArrayList<>(q.store.where("speechVideos", "studentId", st.get("id")));
        out.sort(Comparator.comparingLong(v -> -num(v.get("modifyTime"))));
        return out;
    }

    static Object videoList(Req q, Map<String, Object> st) {
        List<Map<String, Object>> all = videos(q, st);
        String sectionId = q.param("sectionId");
        if (sectionId != null && !sectionId.isEmpty() && !"-1".equals(sectionId)) {
            all.removeIf(v -> !Store.same(v.get("sectionId"), sectionId));
        }
        return m("code", 0, "msg", "", "videoList", m("pageNo", q.intParam("pageNo", 1), "count", all.size(),
                "list", Store.page(all, q.intParam("pageNo", 1), q.intParam("pageSize", 20))));
    }

    static Map<String, Object> myVideo(Req q, Map<String, Object> st) {
        for (Map<String, Object> v : videos(q, st)) {
            if (Store.same(v.get("id"), q.param("videoId"))) {
                return v;
            }
        }
        return null;
    }

    static Object videoShare(Req q, Map<String, Object> st) {
        Map<String, Object> v = myVideo(q, st);
        if (v == null) {
            return fail("视频不存在");
        }
        return m("code", 0, "msg", "", "share", m("shareUrl", v.get("videoUrl"),
                "title", v.get("title"), "content", st.get("name") + "的口才练习视频", "image", v.get("poster")));
    }

    static Object videoDelete(Req q, Map<String, Object> st) {
        synchronized (q.store) {
            for (Iterator<Map<String, Object>> it = q.store.list("speechVideos").iterator(); it.hasNext(); ) {
                Map<String, Object> v = it.next();
                if (Store.same(v.get("id"), q.param("videoId")) && Store.same(v.get("studentId"), st.get("id"))) {
                    it.remove();
                    return m("code", 0, "msg", "删除成功");
                }
            }
        }
        return fail("视频不存在");
    }

    /** a short silent WAV for the model audio, lesson videos and intro sounds */
    static final byte[] SILENT_WAV;

    static {
        byte[] h = new byte[44 + 1600];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        h[4] = (byte) (36 + 1600);
        h[5] = (byte) ((36 + 1600) >> 8);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        h[16] = 16;
        h[20] = 1;
        h[22] = 1;
        h[24] = (byte) 0x80;
        h[25] = 0x3e;
        h[28] = 0;
        h[29] = 0x7d;
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        h[40] = (byte) 1600;
        h[41] = (byte) (1600 >> 8);
        SILENT_WAV = h;
    }
}
