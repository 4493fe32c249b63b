/*
 * Stand-in backend: the state, in memory. Tables of records (JSONObjects with string fields),
 * first filled from seed.json; ids, SMS codes, sessions and uploaded files.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** the seed's single objects (update info, agent areas ...) */
    public final JSONObject seed;
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed.json unreadable", e);
        }
        Iterator<String> keys = seed.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray rows = seed.optJSONArray(key);
            if (rows != null) {
                List<JSONObject> table = table(key);
                for (int i = 0; i < rows.length(); i++) {
                    table.add(rows.optJSONObject(i));
                }
            }
        }
    }

    /** the table of that name; an unknown name gives a new empty table */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** the first record of the table whose field holds the value, or null */
    public synchronized JSONObject find(String table, String field, String value) {
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.optString(field, null))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> findAll(String table, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.optString(field, null))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** a new id, above the seed's ids */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public String randomToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- SMS codes (printed to the log; the test reads them back here) ----

    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
        return code;
    }

    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** true once, for the code last sent to the mobile */
    public boolean checkSmsCode(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile)) && smsCodes.remove(mobile) != null;
    }

    // ---- members and sessions ----

    /** the member whose memberId and tokening the request carries, or null */
    public JSONObject member(Request request) {
        JSONObject member = find("members", "memberId", request.param("memberId"));
        return member != null && member.optString("tokening").equals(request.param("tokening")) ? member : null;
    }

    // ---- replies ----

    public static JSONObject ok() throws JSONException {
        return error("0", "");
    }

    public static JSONObject error(String code, String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("errorCode", code);
        reply.put("errorMsg", message);
        return reply;
    }

    /** the reply for a request whose session is unknown or expired */
    public static JSONObject expired() throws JSONException {
        return error("9", "登录已过期，请重新登录");
    }

    public static JSONObject result(Object result) throws JSONException {
        JSONObject reply = ok();
        reply.put("result", result);
        return reply;
    }

    /** one page of rows by the request's pageNo (from 1) and pageSize (default 20) */
    public static JSONArray page(List<JSONObject> rows, Request request) {
        int pageNo = Math.max(1, parseInt(request.param("pageNo"), 1));
        int pageSize = Math.max(1, parseInt(request.param("pageSize"), 20));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    public static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
