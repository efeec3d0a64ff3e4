/*
 * Stand-in for an obfuscated internal of the JPush Android SDK (cn.jpush.android.service.n, the
 * push connection that ServiceHandler hands its messages to), named by ServiceHandler.java in
 * src/main/java. With no push server it keeps the requests waiting by id (a), the packets it
 * received with their argument, and how often each request was sent.
 */
package cn.jpush.android.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jpush.b.a.a.h;

public class n {

    /** requests waiting for an answer, by request id */
    public final Map<Long, p> a = new ConcurrentHashMap<Long, p>();
    private final List<Object[]> received = new ArrayList<Object[]>();
    private final Map<p, Integer> sent = new ConcurrentHashMap<p, Integer>();

    /** The connection closes: nothing waits any longer. */
    public void a() {
        a.clear();
        sent.clear();
    }

    /** A packet came in. */
    public void a(h packet, int arg) {
        received.add(new Object[] {packet, arg});
    }

    /** The answer to request rid came: it no longer waits. */
    public void a(long rid, Object answer) {
        p request = a.remove(rid);
        if (request != null) {
            sent.remove(request);
            received.add(new Object[] {answer, rid});
        }
    }

    /** Send (again) a waiting request. */
    public void a(p request) {
        Integer n = sent.get(request);
        sent.put(request, n == null ? 1 : n + 1);
    }

    /** A request timed out: it is given up. */
    public void b(p request) {
        sent.remove(request);
        a.values().remove(request);
    }
}
