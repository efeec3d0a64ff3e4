/*
 * Stand-in backend: the data in memory, loaded from stubs/server/data.json at start (and on reset).
 * Collections are lists of JSON objects; routes read and change them, so what a job stores shows
 * in the next list. Tokens, SMS codes and uploaded files live here too.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Map<String, Object> data;
    private final Map<String, Object> tokens = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    static File path(String name) {
        File dir = new File(System.getProperty("stub.server.dir", "stubs/server"));
        return new File(dir, name);
    }

    static Store load() {
        Store s = new Store();
        s.reload();
        return s;
    }

    public synchronized void reload() {
        try {
            String json = new String(Files.readAllBytes(path("data.json").toPath()), StandardCharsets.UTF_8);
            data = GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/server/data.json", e);
        }
        tokens.clear();
        smsCodes.clear();
        files.clear();
    }

    /** A collection of the data file (created empty when the file has none). */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A top-level object of the data file (settings such as the newest app version). */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> obj(String name) {
        return (Map<String, Object>) data.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The first row of a collection whose field equals value (compared as text), or null. */
    public synchronized Map<String, Object> find(String collection, String field, Object value) {
        for (Map<String, Object> row : list(collection)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows of a collection whose field equals value (compared as text). */
    public synchronized List<Map<String, Object>> where(String collection, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : list(collection)) {
            if (same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && num(a).equals(num(b));
    }

    private static String num(Object o) {
        String s = String.valueOf(o);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** One past the highest numeric "id" of a collection. */
    public synchronized long nextId(String collection, String idField) {
        long max = 0;
        for (Map<String, Object> row : list(collection)) {
            try {
                max = Math.max(max, Long.parseLong(num(row.get(idField))));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    public synchronized void add(String collection, Map<String, Object> row) {
        list(collection).add(row);
    }

    /** Rows from page pageNo (1-based) of size pageSize. */
    public static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // accounts and sessions

    /** Checks phone and password against "accounts"; returns a new token, or null. */
    public synchronized String login(String phone, String password) {
        Map<String, Object> a = find("accounts", "phone", phone);
        if (a == null || !String.valueOf(a.get("password")).equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.get("id"));
        return token;
    }

    public synchronized Map<String, Object> accountForToken(String token) {
        if (token == null || !tokens.containsKey(token)) {
            return null;
        }
        return find("accounts", "id", tokens.get(token));
    }

    /** Ends a session: the token no longer resolves to its account. */
    public synchronized void logout(String token) {
        if (token != null) tokens.remove(token);
    }

    /** Test code only: a session for an account without its password. */
    public synchronized String tokenFor(String phone) {
        Map<String, Object> a = find("accounts", "phone", phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.get("id"));
        return token;
    }

    /** Makes up an SMS code for the phone and keeps it for the check. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone (what the parent reads on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    // files

    /** Keeps an uploaded file; returns the path it is served under. */
    public synchronized String putFile(String name, byte[] content) {
        String p = "/upload/" + (files.size() + 1) + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(p, content);
        return p;
    }

    /** Keeps a file under the path the app asks for it (an upload shown under the app's own picture paths). */
    public synchronized void putFileAt(String p, byte[] content) {
        files.put(p, content);
    }

    /** An uploaded file, or a placeholder picture for any /image/ path; null otherwise. */
    public synchronized byte[] file(String p) {
        byte[] f = files.get(p);
        if (f == null && p.contains("/image/")) {
            f = PLACEHOLDER_PNG;
        }
        return f;
    }

    /** A 1x1 grey PNG standing in for the server's pictures. */
    static final byte[] PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
}
