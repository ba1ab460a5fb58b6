package com.jalvizo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A plain stand-in of the back office the app talks to: we do not have the real server, so this small HTTP
 * server answers the calls the app makes, with the JSON field names of the app's pojos, from an in-memory
 * state loaded from seed.json (see State). It is for tests and the start command only, never a real service.
 * Each area file (Accounts, Wallets, ...) registers its routes; requests are handled one at a time.
 * Every reply is HTTP 200 with a body (plain text, HTML or JSON); errors are message text. Tests may take a
 * path down (HTTP 500, no body) to see how the app meets a failing server.
 */
public class BackOffice {

    /** Returns a String (sent as text) or an object, Map or List (sent as JSON). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Runnable> late = new ArrayList<>();
    private final List<String> down = new ArrayList<>();
    private State state;

    public static BackOffice start(int port) throws IOException {
        BackOffice office = new BackOffice(port);
        office.server.start();
        return office;
    }

    private BackOffice(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        state = State.load();
        Accounts.register(this);
        Wallets.register(this);
        Reports.register(this);
        Network.register(this);
        Packages.register(this);
        Settings.register(this);
        Help.register(this);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the seed: fresh state. */
    public synchronized void reset() {
        state = State.load();
        down.clear();
    }

    /** Until the next reset, this path answers HTTP 500 with an empty body, as a failing server does. */
    public synchronized void down(String path) {
        down.add(trim(path));
    }

    public synchronized State state() {
        return state;
    }

    /** path as the app writes it, e.g. "Values/UpdateSystem" (leading and trailing '/' do not matter). */
    public void route(String path, Handler h) {
        routes.put(trim(path), h);
    }

    /** Runs before the first request: for routes named by app constants that must not be read at start. */
    void later(Runnable r) {
        late.add(r);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        for (Runnable r : late) {
            r.run();
        }
        late.clear();
        int code = 200;
        String type = "text/plain";
        String text;
        try {
            Req r = new Req(ex, state, trim(ex.getRequestURI().getPath()));
            Handler h = routes.get(r.path);
            if (down.contains(r.path)) {
                code = 500;
                text = "";
            } else if (h == null) {
                code = 404;
                text = "No such call: " + r.path;
            } else {
                Object reply = h.handle(r);
                if (reply instanceof String) {
                    text = (String) reply;
                    if (text.startsWith("<html")) {
                        type = "text/html";
                    }
                } else {
                    text = GSON.toJson(reply);
                    type = "application/json";
                }
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                e.printStackTrace();
            }
            text = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String trim(String path) {
        int from = 0, to = path.length();
        while (from < to && path.charAt(from) == '/') from++;
        while (to > from && path.charAt(to - 1) == '/') to--;
        return path.substring(from, to);
    }

    /** Query or form pairs; empty pairs (from paths written with a trailing '?') are skipped. */
    static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The reverse of scode.Use_h.Encrypt (AES/CBC/PKCS5, key = IV = first 16 UTF-8 bytes of key); null if it fails. */
    public static String decrypt(String base64, String key) {
        if (base64 == null || key == null) {
            return null;
        }
        try {
            byte[] k = new byte[16];
            byte[] kb = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(kb, 0, k, 0, Math.min(16, kb.length));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A JSON object in the given key order: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
