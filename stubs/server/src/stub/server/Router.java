/* Stand-in backend: maps a request path (and, for shared paths, a selector parameter) to its handler. */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Router {
    /** A handler returns the reply: a JsonElement/Map/List (sent as JSON), a String (sent as it is), a byte[], or null (404). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>();

    /** path without the host, e.g. "/ParentService/capt/send"; "sel" form: "/ParentService/X?code=5019" routes on that parameter. */
    public void on(String path, Handler h) {
        if (exact.put(path, h) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /** Every path that starts with prefix (REST paths with ids in them). */
    public void onPrefix(String prefix, Handler h) {
        prefixes.add(new Object[] {prefix, h});
        prefixes.sort((a, b) -> ((String) b[0]).length() - ((String) a[0]).length());
    }

    void dispatch(Req req) throws Exception {
        Handler h = null;
        for (String sel : new String[] {"sign", "code", "action", "neededdata", "Code"}) {
            String v = req.param(sel);
            if (v != null && (h = exact.get(req.path + "?" + sel + "=" + v)) != null) {
                break;
            }
        }
        if (h == null) {
            h = exact.get(req.path);
        }
        if (h == null) {
            for (Object[] p : prefixes) {
                if (req.path.startsWith((String) p[0])) {
                    h = (Handler) p[1];
                    break;
                }
            }
        }
        if (h == null) {
            byte[] file = req.store.file(req.path);
            if (file != null) {
                req.reply(file);
                return;
            }
            System.err.println("backend stand-in: no route for " + req.method + " " + req.path + "?" + req.query);
            Req.send(req.exchange, 404, "text/plain", ("no route " + req.path).getBytes("UTF-8"));
            return;
        }
        req.reply(h.handle(req));
    }
}
