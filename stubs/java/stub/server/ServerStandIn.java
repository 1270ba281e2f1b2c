// Stand-in for the app's API server (app/api/AppApi.java, HostChecker): a small HTTP server on this
// machine, bound to localhost only, that answers the host check (GET /api/ping), the guest login,
// the recommended video list and the event reports as the app's DataResult JSON, and serves plain
// placeholder PNGs under /img/ and a plain page under /web/ for the online URLs of the stand-in
// content (stubs/data). API requests must carry the app's signature.
// Port: start(port), or the system property "stub.server.port" (default 18080) for start().
package stub.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ServerStandIn {
    public static final String PORT_PROPERTY = "stub.server.port";
    public static final int DEFAULT_PORT = 18080;
    /**
     * Reward videos (play_video reports) a user may be shown before the answers say limit_ad "1";
     * room for a new user's whole first run. Property "stub.server.ad_limit".
     */
    public static final int DEFAULT_AD_LIMIT = 60;

    private static final String PACKAGE = "com.lack.sunrise.presentation";

    private static HttpServer server;
    private static ExecutorService executor;
    private static int adLimit = Integer.getInteger("stub.server.ad_limit", DEFAULT_AD_LIMIT);

    /** Guest users by device_id (a request without one gets a new user): userid, usertoken, nickname. */
    private static final Map<String, Map<String, String>> users = new HashMap<>();
    /** Every content/report_data request's fields, in arrival order. */
    private static final List<Map<String, String>> reports = new ArrayList<>();
    private static final AtomicInteger nextUserId = new AtomicInteger(200001);
    private static final SecureRandom random = new SecureRandom();

    private ServerStandIn() {
    }

    /** Starts on the port of "stub.server.port" (default 18080). */
    public static synchronized int start() {
        return start(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
    }

    /**
     * Starts on localhost:port (0 picks a free port) and returns the port. Already running on
     * that port: nothing changes; on another: restarted there.
     */
    public static synchronized int start(int port) {
        if (server != null) {
            if (port == 0 || port == getPort()) {
                return getPort();
            }
            stop();
        }
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "server-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            created.setExecutor(executor);
            created.createContext("/api/", ServerStandIn::handleApi);
            created.createContext("/img/", ServerStandIn::handleImage);
            created.createContext("/web/", ServerStandIn::handlePage);
            created.start();
            server = created;
            return getPort();
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in cannot listen on localhost:" + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The port listened on, or -1 when stopped. */
    public static synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : -1;
    }

    /** Forgets the guest users and the recorded reports. */
    public static void reset() {
        synchronized (users) {
            users.clear();
        }
        synchronized (reports) {
            reports.clear();
        }
    }

    public static void setAdLimit(int limit) {
        adLimit = limit;
    }

    /** A copy of the recorded reports: each one's form fields, signature included. */
    public static List<Map<String, String>> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The guest users made so far, as userid, usertoken and nickname. */
    public static List<Map<String, String>> getUsers() {
        synchronized (users) {
            return new ArrayList<>(users.values());
        }
    }

    private static void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            if ("ping".equals(path)) {
                send(exchange, 200, "text/plain; charset=UTF-8", "pong".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            Object answer;
            switch (path) {
                case "user/guest_login":
                    answer = signed(form) ? result(1, "ok", login(form, host(exchange))) : badSignature();
                    break;
                case "content/index":
                    answer = signed(form) ? result(1, "ok", videoList(form.get("type"), host(exchange))) : badSignature();
                    break;
                case "content/report_data":
                    answer = signed(form) ? result(1, "ok", report(form)) : badSignature();
                    break;
                default:
                    sendJson(exchange, 404, result(404, "not found", null));
                    return;
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, result(500, String.valueOf(e), null));
        }
    }

    private static void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        send(exchange, 200, "image/png", png(64, 64, 0x404040 | (name.hashCode() & 0x7F7F7F)));
    }

    private static void handlePage(HttpExchange exchange) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Stand-in page</title></head>"
                + "<body><p>Stand-in page</p></body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ----- answers -----

    private static Map<String, Object> login(Map<String, String> form, String host) {
        String device = form.get("device_id");
        Map<String, String> user;
        synchronized (users) {
            user = device != null ? users.get(device) : null;
            if (user == null) {
                String userid = String.valueOf(nextUserId.getAndIncrement());
                user = new LinkedHashMap<>();
                user.put("userid", userid);
                user.put("nickname", "Guest " + userid);
                users.put(device != null ? device : "guest-" + userid, user);
            }
            // A fresh token on every login.
            user.put("usertoken", token());
        }
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.put("avatar", "http://" + host + "/img/avatar_" + user.get("userid") + ".png");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("vip_cover", "http://" + host + "/img/vip_cover.png");
        config.put("delay_unlock_vip", "3");
        config.put("unlock_vip_num", "5");
        config.put("popup_cpm_num", "3");
        config.put("online_src", "1");
        config.put("auto_play_video", "0");
        config.put("limit_ad", limitAd(user.get("userid")));
        config.put("close_ad", "0");
        config.put("limit_package", Collections.singletonList("com.example.blocked.cleaner"));
        Map<String, Object> tips = new LinkedHashMap<>();
        tips.put("unlock", tip("Watch one short clip to unlock this video"));
        tips.put("task", tip("Finish the task to get a free day of VIP"));
        tips.put("vip", tip("VIP members watch every video without ads"));
        config.put("tips_data", tips);
        info.put("app_config", config);
        return info;
    }

    private static Map<String, String> tip(String text) {
        Map<String, String> tip = new LinkedHashMap<>();
        tip.put("txt", text);
        tip.put("open", "1");
        return tip;
    }

    /** Six videos of the type asked; the odd ones are locked (no url until unlocked). */
    private static Map<String, Object> videoList(String type, String host) {
        List<Map<String, String>> list = new ArrayList<>();
        int category = parseInt(type);
        for (int i = 1; category > 0 && i <= 6; i++) {
            String id = String.valueOf(50000 + category * 100 + i);
            Map<String, String> video = new LinkedHashMap<>();
            video.put("id", id);
            video.put("title", "Recommended clip " + i + " of category " + category);
            video.put("cover", "http://" + host + "/img/remote_" + id + ".png");
            video.put("url", i % 2 == 1 ? "" : "android.resource://" + PACKAGE + "/raw/video" + (i / 2));
            video.put("nickname", "Streamer " + (char) ('A' + i - 1));
            video.put("avatar", "http://" + host + "/img/avatar_" + id + ".png");
            video.put("num", String.valueOf(1200 * i + 37));
            video.put("up_num", String.valueOf(90 * i + 4));
            video.put("up", "0");
            list.add(video);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private static Map<String, String> report(Map<String, String> form) {
        synchronized (reports) {
            reports.add(new LinkedHashMap<>(form));
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("limit_ad", limitAd(form.get("userid") != null ? form.get("userid") : form.get("device_id")));
        return data;
    }

    /** "1" once the user (or device) has sent adLimit play_video reports or more, else "0". */
    private static String limitAd(String who) {
        int count = 0;
        synchronized (reports) {
            for (Map<String, String> report : reports) {
                if (who != null && "play_video".equals(report.get("event_name"))
                        && (who.equals(report.get("userid")) || who.equals(report.get("device_id")))) {
                    count++;
                }
            }
        }
        return count >= adLimit ? "1" : "0";
    }

    private static Map<String, Object> badSignature() {
        return result(0, "signature mismatch", null);
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    // ----- the app's signing (app/net/request/ParamsBuilder, app/net/sign/Signer) -----

    /**
     * The non-empty fields but "signature", sorted by name and joined as url-encoded name=value
     * pairs; Base64 of that; MD5 hex; characters 5 to 21.
     */
    private static boolean signed(Map<String, String> form) {
        String signature = form.get("signature");
        if (signature == null) {
            return false;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (!"signature".equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                query.append('&').append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
            }
        }
        String encoded = Base64.getEncoder().encodeToString(query.substring(Math.min(1, query.length())).getBytes(StandardCharsets.UTF_8));
        return md5(encoded).substring(5, 21).equals(signature);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- HTTP plumbing -----

    /** name=value pairs of a query or x-www-form-urlencoded body, decoded; later names win. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                form.put(name, value);
            }
        }
        return form;
    }

    /** The Host header the client used (e.g. localhost:18080), for the URLs handed back. */
    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null && !host.isEmpty() ? host : "localhost:" + getPort();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain PNG of one colour (0xRRGGBB). */
    private static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
