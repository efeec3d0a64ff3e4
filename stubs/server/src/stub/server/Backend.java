/*
 * Stand-in for the app's backend (the kindergarten servers behind the *.example hosts), for tests
 * and the start command only. It answers on the path and ignores the host: every host of
 * stubs/hosts resolves to the address this server binds, on each port the app calls.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    static final int[] HTTP_PORTS = {8080, 8082, 8083, 8087, 8099};
    static final int HTTPS_PORT = 443;

    private static Backend running;

    public final Store store;
    public final Router router = new Router();
    private final List<HttpServer> servers = new ArrayList<>();

    private Backend(Store store) {
        this.store = store;
    }

    /** Starts the stand-in once per JVM (fresh data on the first call) and returns it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                Backend b = new Backend(Store.load());
                b.registerRoutes();
                b.listen();
                running = b;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return running;
    }

    /** Reloads the data file, so each test starts from the same store. */
    public static synchronized Backend reset() {
        Backend b = start();
        b.store.reload();
        return b;
    }

    /** Every class of this package named *Routes registers its paths with a static register(Router). */
    private void registerRoutes() throws Exception {
        File dir = new File(Backend.class.getResource("Backend.class").toURI()).getParentFile();
        String[] names = dir.list();
        java.util.Arrays.sort(names);
        for (String n : names) {
            if (n.endsWith("Routes.class")) {
                Class<?> c = Class.forName("stub.server." + n.substring(0, n.length() - 6));
                c.getMethod("register", Router.class).invoke(null, router);
            }
        }
    }

    private void listen() throws Exception {
        // bind where the hosts file sends the app's hosts
        InetAddress addr = InetAddress.getByName("app.kindergarten.example");
        for (int port : HTTP_PORTS) {
            HttpServer s = HttpServer.create(new InetSocketAddress(addr, port), 0);
            serve(s);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        serve(https);
    }

    private void serve(HttpServer s) {
        s.createContext("/", this::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        servers.add(s);
    }

    private void handle(HttpExchange ex) {
        try {
            Req req = new Req(ex, store);
            router.dispatch(req);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                Req.send(ex, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The server key: stubs/server/stand-in.p12, trusted by the JVMs through javax.net.ssl.trustStore. */
    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new java.io.FileInputStream(Store.path("stand-in.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
