/*
 * Stand-in backend: tuition and class cameras. The garden's bank account, the child's bills (unpaid
 * and paid) and a bill's items (ParentController gardenBankAccount / PaymentDocument / newPayDetail),
 * payment orders for Bestpay (dxpay), Allinpay (PFBankRelativeCtrl, SendDataToPFBankCtrl, tradeResult)
 * and JD Pay (ParentsInternalCtrl Code=1005, SendDataToJDCtrl), the "paying" notice; the class
 * cameras with the child's access and viewing time (LeChengController Code=1001, studentInfo) and
 * camera-time packages and orders (ParentsVedioCtrl Code=1001/1002).
 * Data: feeBankAccounts, feeBills, feePay, feeOrders, cameras, cameraAccess, cameraSettings,
 * videoPrices, videoOrders of data.json. Every order is stored unpaid and no payment completes one;
 * only test code may set "paid" on an order or a bill, or open a child's cameraAccess, through the store.
 */
package stub.server;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FeesRoutes {
    private static final String PC = "/ParentService/ParentController?neededdata=";

    private FeesRoutes() {
    }

    public static void register(Router r) {
        r.on(PC + "gardenBankAccount", FeesRoutes::bankAccount);
        r.on(PC + "PaymentDocument", FeesRoutes::bills);
        r.on(PC + "newPayDetail", FeesRoutes::billDetail);
        r.on(PC + "paying", FeesRoutes::paying);
        r.on(PC + "tradeResult", FeesRoutes::tradeResult);
        r.on(PC + "studentInfo", FeesRoutes::studentInfo);
        r.on("/ParentService/dxpay", FeesRoutes::bestpayOrder);
        r.on("/ParentService/PFBankRelativeCtrl?Code=1001", FeesRoutes::bankTypes);
        r.on("/ParentService/SendDataToPFBankCtrl", FeesRoutes::allinpayOrder);
        r.on("/ParentService/ParentsInternalCtrl?Code=1005", FeesRoutes::bankToken);
        r.on("/ParentService/SendDataToJDCtrl", FeesRoutes::jdOrder);
        // the checkout page's button: JD Pay can't be reached from here, the order stays unpaid
        r.on("/ParentService/SendDataToJDCtrl/pay", q -> page("京东支付", "<p>支付未完成，订单 " + q.param("tradeNum", "") + " 未支付</p>"));
        r.on("/ParentService/LeChengController?Code=1001", FeesRoutes::cameras);
        r.on("/ParentService/ParentsVedioCtrl?Code=1001", q -> m("flag", 1, "vedioPriceList", q.store.list("videoPrices")));
        r.on("/ParentService/ParentsVedioCtrl?Code=1002", FeesRoutes::videoOrder);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static Map<String, Object> student(Req q) {
        Map<String, Object> a = q.account();
        return a == null ? null : q.store.find("students", "id", a.get("studentId"));
    }

    /** yuan as the bills show it: 1600, 1380.5 */
    private static String yuan(Object v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    private static long fen(Object yuan) {
        return new BigDecimal(String.valueOf(yuan)).movePointRight(2).longValue();
    }

    private static boolean paid(Map<String, Object> bill) {
        return Boolean.TRUE.equals(bill.get("paid"));
    }

    private static Map<?, ?> json(String s) {
        try {
            Map<?, ?> o = Req.GSON.fromJson(s, Map.class);
            return o == null ? m() : o;
        } catch (RuntimeException e) {
            return m();
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
        return b.toString();
    }

    // ---- tuition

    private static Object bankAccount(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : q.store.where("feeBankAccounts", "schoolId", s.get("schoolId"))) {
            rows.add(m("khhang", a.get("khhang"), "hming", a.get("hming"), "zhao", a.get("zhao")));
        }
        return m("flag", 1, "gardenBankAccount", rows);
    }

    private static Object bills(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        List<Object> unpaid = new ArrayList<>(), paid = new ArrayList<>();
        for (Map<String, Object> b : q.store.where("feeBills", "studentId", s.get("id"))) {
            if (paid(b)) {
                paid.add(m("xhdDhao", b.get("dh"), "xhdDjsjianStr", b.get("month"), "xhdSskuan", b.get("amount"),
                        "xhdYskuan", yuan(b.get("paidAmount")), "xhdFkfshi", b.get("payMethod"), "xhd_sfskuan", b.get("remark"),
                        "xhdDksjianStr", b.get("paidTime"), "xhdBzhu", b.get("remark")));
            } else {
                unpaid.add(m("xhdDhao", b.get("dh"), "xhdDjsjianStr", b.get("month"), "xhdSskuan", b.get("amount"),
                        "xhdWskuan", yuan(b.get("amount")), "xhdSfskuan", b.get("state"), "xhdBzhu", b.get("remark")));
            }
        }
        return m("flag", 1, "Unpaid", unpaid, "Paid", paid);
    }

    /** The child's bill dh, or null. */
    private static Map<String, Object> bill(Req q, Map<String, Object> s, String dh) {
        Map<String, Object> b = q.store.find("feeBills", "dh", dh);
        return b != null && Store.same(b.get("studentId"), s.get("id")) ? b : null;
    }

    @SuppressWarnings("unchecked")
    private static Object billDetail(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        Map<String, Object> b = bill(q, s, q.param("dh"));
        List<Object> items = new ArrayList<>();
        if (b != null) {
            for (Map<String, Object> it : (List<Map<String, Object>>) b.get("items")) {
                Map<String, Object> row = new LinkedHashMap<>(it);
                row.put("xhDhao", b.get("dh"));
                row.put("xhXming", s.get("name"));
                row.put("xhHji", yuan(b.get("amount")));
                items.add(row);
            }
        }
        return m("flag", 1, "PaymentDetail", items);
    }

    /** The app says a payment of bill orderNum went through its bridge: the bill waits for the bank. */
    private static Object paying(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        Map<String, Object> b = bill(q, s, q.param("orderNum"));
        if (b == null) return m("flag", 0, "msg", "单据不存在");
        if (!paid(b)) b.put("state", "银行处理中");
        return m("flag", 1);
    }

    /** An order the app asks for: "<JZID>,<bill>[,...]" in attach names the parent and the bill; null when they don't match. */
    private static Map<String, Object> orderBill(Req q, Object attach, Object amountFen) {
        String[] a = String.valueOf(attach).split(",");
        if (a.length < 2) return null;
        Map<String, Object> acc = q.store.find("accounts", "id", a[0]);
        Map<String, Object> b = q.store.find("feeBills", "dh", a[1]);
        if (acc == null || b == null || paid(b) || !Store.same(acc.get("studentId"), b.get("studentId"))) return null;
        return amountFen == null || String.valueOf(fen(b.get("amount"))).equals(String.valueOf(amountFen)) ? b : null;
    }

    // Bestpay: the signed order the app hands to PaymentTask
    private static Object bestpayOrder(Req q) throws Exception {
        Map<?, ?> o = json(q.param("reqOrderDXModel", "{}"));
        Map<String, Object> b = orderBill(q, o.get("attach"), o.get("amount"));
        if (b == null || o.get("out_trade_no") == null) return m("error", "订单信息有误");
        Map<String, Object> pay = q.store.obj("feePay");
        String seq = String.valueOf(o.get("out_trade_no")), amount = String.format("%.2f", fen(b.get("amount")) / 100.0), time = now("yyyyMMddHHmmss");
        q.store.add("feeOrders", m("orderNo", seq, "dh", b.get("dh"), "channel", "bestpay", "amount", fen(b.get("amount")), "paid", false));
        String sign = md5("MERCHANTID=" + pay.get("bestpayMerchant") + "&ORDERSEQ=" + seq + "&ORDERREQTRNSEQ=" + seq + "&ORDERTIME=" + time
                + "&KEY=" + pay.get("bestpayKey"));
        return m("attach", o.get("attach"), "accountid", "", "attachamount", "0.00", "busitype", "04", "backmerchanturl", pay.get("notifyUrl"),
                "curtype", "RMB", "custommerid", "", "divdetails", "", "merchantid", pay.get("bestpayMerchant"), "merchantpwd", pay.get("bestpayPwd"),
                "orderseq", seq, "ordertime", time, "orderamount", amount, "orderreqtransseq", seq, "ordervaliditytime", "",
                "productid", "04", "productdesc", o.get("body"), "productamount", amount, "service", "mobile.security.pay",
                "signtype", "MD5", "sign", sign, "subject", o.get("body"), "userip", "127.0.0.1", "submerchantid", "", "swtichacc", "true");
    }

    // Allinpay
    private static Object bankTypes(Req q) {
        return m("tipdesc", q.store.obj("feePay").get("tipdesc"), "banktypeList", q.store.list("feeBankTypes"));
    }

    /** The pay data APPayAssistEx takes; an empty answer tells the app the merchant data are wrong. */
    private static Object allinpayOrder(Req q) throws Exception {
        Map<?, ?> o = json(q.param("reqOrderModelStr", "{}"));
        Map<String, Object> type = q.store.find("feeBankTypes", "card_type", o.get("trade_type"));
        Map<String, Object> b = orderBill(q, o.get("attach"), null);
        if (type == null || b == null || o.get("out_trade_no") == null || o.get("amount") == null) return "";
        double tax = ((Number) type.get("tax")).doubleValue();
        long due = fen(b.get("amount")), asked = new BigDecimal(String.valueOf(o.get("amount"))).longValue();
        if (asked != (long) (due * tax + due + 0.5)) return "";
        Map<String, Object> pay = q.store.obj("feePay");
        String no = String.valueOf(o.get("out_trade_no")), time = now("yyyyMMddHHmmss");
        q.store.add("feeOrders", m("orderNo", no, "dh", b.get("dh"), "channel", "allinpay", "amount", asked, "paid", false));
        return m("inputCharset", "1", "receiveUrl", pay.get("notifyUrl"), "version", "v1.0", "signType", "0",
                "merchantId", pay.get("allinpayMerchant"), "orderNo", no, "orderAmount", String.valueOf(asked), "orderCurrency", "0",
                "orderDatetime", time, "productName", o.get("body"), "ext1", o.get("attach"), "payType", "33", "tradeNature", "GOODS",
                "signMsg", md5(pay.get("allinpayMerchant") + no + asked + time + pay.get("allinpayKey")));
    }

    /** tradeReturn of the bill's last Allinpay order: 0000 only when it was paid. */
    private static Object tradeResult(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        Map<String, Object> b = bill(q, s, q.param("orderNum"));
        Map<String, Object> order = null;
        if (b != null) {
            for (Map<String, Object> o : q.store.where("feeOrders", "dh", b.get("dh"))) {
                if ("allinpay".equals(o.get("channel"))) order = o;
            }
        }
        if (order == null) return m("flag", 1, "tradeReturn", m("return_code", "0002", "return_msg", "订单不存在"));
        boolean done = Boolean.TRUE.equals(order.get("paid"));
        return m("flag", 1, "tradeReturn", m("return_code", done ? "0000" : "0001", "return_msg", done ? "支付成功" : "未支付", "orderNo", order.get("orderNo")));
    }

    // JD Pay: a bank token for the parent, then the checkout page
    private static Object bankToken(Req q) {
        Map<String, Object> a = q.account();
        if (a == null) return m("flag", 2);
        String t = "jd" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        q.store.add("feeBankTokens", m("token", t, "accountId", a.get("id")));
        return m("flag", 1, "bank_token", t);
    }

    private static Object jdOrder(Req q) {
        Map<?, ?> o = json(q.param("webPayReqDtoModel", "{}"));
        Map<String, Object> t = q.store.find("feeBankTokens", "token", o.get("token"));
        if (t == null || o.get("tradeNum") == null || o.get("tradeAmount") == null) {
            return page("京东支付", "<p>支付信息校验失败，请返回重试</p>");
        }
        q.store.add("feeOrders", m("orderNo", o.get("tradeNum"), "channel", "jdpay", "accountId", t.get("accountId"),
                "amount", o.get("tradeAmount"), "name", o.get("tradeName"), "paid", false));
        return page("京东支付", "<p>商品：" + o.get("tradeName") + "</p><p>订单号：" + o.get("tradeNum") + "</p><p>金额：" + o.get("tradeAmount")
                + " 元</p><p>" + o.get("tradeDescription") + "</p><form action=\"http://app.school.example:8080/ParentService/SendDataToJDCtrl/pay\">"
                + "<input type=\"hidden\" name=\"tradeNum\" value=\"" + o.get("tradeNum") + "\"/><input type=\"submit\" value=\"确认支付\"/></form>");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ---- class cameras

    private static Map<String, Object> access(Req q, Map<String, Object> s) {
        return q.store.find("cameraAccess", "studentId", s.get("id"));
    }

    private static Object studentInfo(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        Map<String, Object> a = access(q, s);
        return m("flag", 1, "studentInfo", m("xsXming", s.get("name"), "score", s.get("points"),
                "xsSpjzsjianStr", a == null || !Boolean.TRUE.equals(a.get("opened")) ? "未开通" : a.get("expires")));
    }

    /** flag 1: the cameras of the child's class and school; 2: log in again; 6: not opened; 7: expired. */
    private static Object cameras(Req q) {
        Map<String, Object> s = student(q);
        if (s == null) return m("flag", 2);
        Map<String, Object> a = access(q, s);
        int install = a == null ? 0 : ((Number) a.get("installVedio")).intValue();
        if (a == null || !Boolean.TRUE.equals(a.get("opened"))) return m("flag", 6, "installVedio", install, "msg", "账号未开通此功能");
        if (now("yyyy-MM-dd").compareTo(String.valueOf(a.get("expires"))) > 0) return m("flag", 7, "installVedio", install, "msg", "视频过期");
        Map<String, Object> set = q.store.obj("cameraSettings");
        String hm = now("HH:mm");
        boolean inHours = hm.compareTo(String.valueOf(set.get("playFrom"))) >= 0 && hm.compareTo(String.valueOf(set.get("playTo"))) < 0;
        String token = "lc." + UUID.randomUUID().toString().replace("-", "");
        a.put("accessToken", token);
        List<Object> tv = new ArrayList<>();
        for (Map<String, Object> c : q.store.list("cameras")) {
            boolean mine = c.get("classId") != null ? Store.same(c.get("classId"), s.get("classId")) : Store.same(c.get("schoolId"), s.get("schoolId"));
            if (!mine) continue;
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("videoTime", m("id", a.get("videoTimeId"), "totaltimer", a.get("totaltimer"), "surplustimer", a.get("surplustimer")));
            tv.add(row);
        }
        return m("flag", 1, "installVedio", install, "accessToken", token, "isplay", inHours ? "1" : "0", "BabyTv", tv);
    }

    /** A camera-time order: the package id and its price in fen must match; else no order number. */
    private static Object videoOrder(Req q) {
        Map<String, Object> a = q.account();
        if (a == null) return m("flag", 2, "vedioOrderNum", "");
        Map<?, ?> o = json(q.param("VedioOrderModel", "{}"));
        Map<String, Object> price = q.store.find("videoPrices", "id", o.get("vedio_price_id"));
        if (price == null || !Store.same(price.get("price"), o.get("summoney"))) return m("flag", 0, "vedioOrderNum", "", "msg", "套餐或金额有误");
        String no = "SP" + System.currentTimeMillis() + a.get("id");
        q.store.add("videoOrders", m("vedioOrderNum", no, "accountId", a.get("id"), "studentId", a.get("studentId"),
                "vedio_price_id", price.get("id"), "summoney", price.get("price"), "paid", false));
        return m("flag", 1, "vedioOrderNum", no);
    }
}
