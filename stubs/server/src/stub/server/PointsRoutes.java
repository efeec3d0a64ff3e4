/*
 * Stand-in backend: the points (读豆) mall internal/trade Code=8001..8004 (goods and my points, redeem,
 * my redemptions, a gift's pictures) and the reading ranking ParentController?neededdata=AndroidRankingList.
 * Data: students.points, pointsMall (header and rules pictures), pointsGoods, pointsRedemptions and
 * readingRank of data.json. A redemption is refused when the points or the stock are short.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PointsRoutes {
    private static final String TRADE = "/ParentService/internal/trade?Code=";

    private PointsRoutes() {
    }

    public static void register(Router r) {
        r.on(TRADE + "8001", PointsRoutes::goods);
        r.on(TRADE + "8002", PointsRoutes::redeem);
        r.on(TRADE + "8003", PointsRoutes::redemptions);
        r.on(TRADE + "8004", PointsRoutes::goodsPictures);
        r.on("/ParentService/ParentController?neededdata=AndroidRankingList", PointsRoutes::ranking);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static long num(Object o) {
        return o == null ? 0 : (long) Double.parseDouble(String.valueOf(o));
    }

    /** The logged-in parent's child, or null when the token is unknown (the app then asks to log in: flag 2). */
    private static Map<String, Object> student(Req q) {
        Map<String, Object> acc = q.account();
        return acc == null ? null : q.store.find("students", "id", acc.get("studentId"));
    }

    private static Object goods(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("flag", 2);
        }
        Map<String, Object> mall = q.store.obj("pointsMall");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : q.store.list("pointsGoods")) {
            list.add(goodsRow(g));
        }
        return m("flag", 1, "gbImg", mall.get("gbImg"), "doushu", num(s.get("points")),
                "BookDudouInfoDefaultImage", mall.get("BookDudouInfoDefaultImage"), "goodsList", list);
    }

    private static Map<String, Object> goodsRow(Map<String, Object> g) {
        return m("internal_goods_id", num(g.get("id")), "goods_name", g.get("goods_name"), "goods_pic", g.get("goods_pic"),
                "price", g.get("price"), "unit", g.get("unit"), "size", g.get("size"),
                "neededdudou", num(g.get("neededdudou")), "stock", num(g.get("stock")));
    }

    private static Object redeem(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("flag", 2);
        }
        synchronized (q.store) {
            Map<String, Object> g = q.store.find("pointsGoods", "id", q.param("goodsId"));
            if (g == null) {
                return m("flag", 1, "success", false, "message", "没有这件礼品");
            }
            long needed = num(g.get("neededdudou"));
            long points = num(s.get("points"));
            if (points < needed) {
                return m("flag", 1, "success", false, "message", "积分不足，无法兑换");
            }
            if (num(g.get("stock")) <= 0) {
                return m("flag", 1, "success", false, "message", "库存不足，无法兑换");
            }
            s.put("points", points - needed);
            g.put("stock", num(g.get("stock")) - 1);
            q.store.add("pointsRedemptions", m("id", q.store.nextId("pointsRedemptions", "id"), "studentId", s.get("id"),
                    "goodsId", g.get("id"), "doushu", needed, "beizhu", q.param("beizhu", ""),
                    "insert_time", System.currentTimeMillis()));
        }
        return m("flag", 1, "success", true);
    }

    private static Object redemptions(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("flag", 2);
        }
        List<Map<String, Object>> rows = new ArrayList<>(q.store.where("pointsRedemptions", "studentId", s.get("id")));
        rows.sort((a, b) -> Long.compare(num(b.get("insert_time")), num(a.get("insert_time"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> g = q.store.find("pointsGoods", "id", row.get("goodsId"));
            Map<String, Object> item = g == null ? m() : goodsRow(g);
            item.remove("internal_goods_id");
            item.put("neededdudou", num(row.get("doushu")));
            item.put("insert_time", num(row.get("insert_time")));
            list.add(item);
        }
        return m("flag", 1, "duihuanliebiao", list);
    }

    private static Object goodsPictures(Req q) {
        if (student(q) == null) {
            return m("flag", 2);
        }
        Map<String, Object> g = q.store.find("pointsGoods", "id", q.param("goodsId"));
        if (g == null) {
            return m("flag", 0);
        }
        return m("flag", 1, "goodsMap", m("internal_goods_id", num(g.get("id")), "goods_name", g.get("goods_name"),
                "goods_desc_pic", g.get("goods_desc_pic")));
    }

    /** The reading ranking of the child's school, highest score first. */
    private static Object ranking(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) {
            return m("flag", 2);
        }
        List<Map<String, Object>> rows = new ArrayList<>(q.store.where("readingRank", "schoolId", s.get("schoolId")));
        rows.sort((a, b) -> Long.compare(num(b.get("score")), num(a.get("score"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(m("xsId", String.valueOf(num(row.get("studentId"))), "xsPic", row.get("xsPic"),
                    "score", String.valueOf(num(row.get("score"))), "xsXming", row.get("name")));
        }
        return m("flag", 1, "AndroidRankingList", list);
    }
}
