/*
 * StubServer: a stand-in, for runs and tests, for every server the app talks to:
 *  - the station's WordPress REST API and its plug-in endpoints (wp-json/...: posts, kabar-terkini,
 *    all-related, radio on demand, chat, podcasts, events, push/profile, update check, CCTV, the BMKG
 *    proxy and alerts, IPTV, music charts, tap counter);
 *  - BMKG's public data (DataMKG/TEWS/gempaterkini.json, publik/prakiraan-cuaca);
 *  - OpenWeatherMap (data/2.5/weather);
 *  - the traffic tile server (any .../{z}/{x}/{y}.png) and the IPTV EPG (epg/<channel>.json);
 *  - media: placeholder images (PNG drawn in memory, SVG weather icons), audio (a short WAV tone for any
 *    .mp3 path, the endless live stream at station_stereo with an Icecast status-json.xsl) and HLS
 *    playlists (any .m3u8, silent MP3 segments).
 * The app sends every request here (its HTTP clients rewrite scheme/host/port to this base URL and
 * keep path and query), so everything is served under one root. Content comes from the JSON files in
 * stubs/data; answers are computed from the request (filtering, paging, counting) and whatever is
 * posted (chat messages, profiles and their photos, clicks, taps) is kept in memory and shows in later reads.
 * In the data, URLs are written "{BASE}path", dates "{TODAY}", "{TODAY+3}", "{TODAY-2}" and times
 * "{NOW-90}" (minutes); they are filled in when served (chat seeds: when the server starts).
 * Only the JDK (com.sun.net.httpserver) and Gson are used; it binds 127.0.0.1 only.
 *
 * Start:  java -cp <gson-2.11.0.jar> stubs/server/stubserver/StubServer.java --port 8089 [--data stubs/data] [--quiet]
 * In-process: StubServer s = StubServer.start(0, Path.of("stubs/data")); s.baseUrl(); ... s.stop();
 * Optional system property stub.now=2026-12-16T08:00:00 fixes the server's clock (WIB).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StubServer {

    // ------------------------------------------------------------------ constants
    static final ZoneId WIB = ZoneId.of("Asia/Jakarta");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final String SITE = "https://www.station.example/";
    static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
            "September", "Oktober", "November", "Desember"};
    static final String[] BLN = {"Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des"};
    static final String[] DIR = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern TODAY = Pattern.compile("\\{TODAY([+-]\\d+)?\\}"), NOW = Pattern.compile("\\{NOW([+-]\\d+)?\\}");

    // ------------------------------------------------------------------ server state
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean log;

    private final JsonObject posts, podcasts, programs, events, cctv, bmkg, iptv, charts, app, chatSeed;
    private final Map<Integer, JsonObject> catById = new HashMap<>(), tagById = new HashMap<>(), authorById = new HashMap<>();
    private final Map<String, JsonObject> podCatBySlug = new LinkedHashMap<>(), showByKey = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> wxCodes = new LinkedHashMap<>();

    // what clients post, kept in memory
    private final Map<String, List<JsonObject>> chat = new HashMap<>();
    private int nextChatId = 1;
    private final Map<Integer, JsonObject> subscribers = new LinkedHashMap<>();
    private int nextSubscriberId = 1001;
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private final List<JsonObject> clicks = new ArrayList<>();
    private final Map<String, Integer> taps = new LinkedHashMap<>();
    private final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();

    // ------------------------------------------------------------------ public API
    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        Path data = Path.of("stubs/data");
        boolean quiet = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--data" -> data = Path.of(args[++i]);
                case "--quiet" -> quiet = true;
                default -> { System.err.println("usage: StubServer [--port N] [--data DIR] [--quiet]"); System.exit(2); }
            }
        }
        StubServer s = start(port, data);
        s.log = !quiet;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer listening on " + s.baseUrl() + " (data: " + data.toAbsolutePath().normalize() + ")");
        new CountDownLatch(1).await();
    }

    private StubServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (!Files.isDirectory(dataDir)) throw new IOException("data directory not found: " + dataDir.toAbsolutePath());
        posts = load(dataDir, "posts.json");
        podcasts = load(dataDir, "podcasts.json");
        programs = load(dataDir, "programs.json");
        chatSeed = load(dataDir, "chat.json");
        events = load(dataDir, "events.json");
        cctv = load(dataDir, "cctv.json");
        bmkg = load(dataDir, "bmkg.json");
        iptv = load(dataDir, "iptv.json");
        charts = load(dataDir, "charts.json");
        app = load(dataDir, "app.json");
        for (JsonElement e : posts.getAsJsonArray("categories")) catById.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : posts.getAsJsonArray("tags")) tagById.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : posts.getAsJsonArray("authors")) authorById.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : podcasts.getAsJsonArray("categories")) podCatBySlug.put(str(e.getAsJsonObject(), "slug"), e.getAsJsonObject());
        for (JsonElement e : programs.getAsJsonArray("shows")) showByKey.put(str(e.getAsJsonObject(), "key"), e.getAsJsonObject());
        for (JsonElement e : bmkg.getAsJsonArray("weather_codes")) wxCodes.put(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("tap_totals").entrySet()) taps.put(e.getKey(), e.getValue().getAsInt());

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (String room : List.of("live", "cctv")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : chatSeed.getAsJsonArray(room)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("created_at", fill(str(m, "created_at")));
                nextChatId = Math.max(nextChatId, Integer.parseInt(str(m, "id")) + 1);
                list.add(m);
            }
            chat.put(room, list);
        }
        registerRoutes();
        http.createContext("/", this::exchange);
    }

    private static JsonObject load(Path dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ------------------------------------------------------------------ routing
    interface Handler { Resp handle(Req r) throws Exception; }

    record Route(String method, Pattern pattern, Handler handler) { }

    private void route(String method, String regex, Handler h) { routes.add(new Route(method, Pattern.compile(regex), h)); }

    private void registerRoutes() {
        String wp = "wp-json/";
        // WordPress core
        route("GET", wp + "wp/v2/posts", this::wpPosts);
        route("GET", wp + "wp/v2/posts/(\\d+)", this::wpPost);
        // station plug-ins
        route("GET", wp + "syvoria/v1/kabar-terkini", this::kabarTerkini);
        route("GET", wp + "syvoria/v1/all-related/(\\d+)", this::allRelated);
        route("GET", wp + "rod/v1/programs", this::rodPrograms);
        route("GET", wp + "rod/v1/programs/(\\d+)", this::rodProgram);
        route("GET", wp + "rod/v1/all-schedule", this::allSchedule);
        route("GET", wp + "syvoria-chatbox/v1/(live|cctv)/messages", this::chatMessages);
        route("POST", wp + "syvoria-chatbox/v1/(live|cctv)/send", this::chatSend);
        route("GET", wp + "podcast-manager/v1/podcasts", this::podcastList);
        route("GET", wp + "tematis/v1/events", this::eventList);
        route("POST", wp + "rasikafm-push/v1/track-click", this::trackClick);
        route("POST", wp + "rasikafm-push/v1/save-token", this::saveToken);
        route("GET", wp + "uam/v1/check", this::updateCheck);
        route("GET", wp + "cctp/v1/cameras/all", this::cctvCameras);
        route("GET", wp + "cctp/v1/regions", this::cctvRegions);
        route("GET", wp + "bmkg/v1/jateng/areas", this::bmkgAreas);
        route("GET", wp + "bmkg/v1/jateng/areas/([^/]+)", this::bmkgArea);
        route("GET", wp + "bmkg/v1/jateng/weather", this::jatengWeather);
        route("GET", wp + "bmkg-alerts/v1/alerts", this::bmkgAlerts);
        route("GET", wp + "iptvmp/v1/categories", this::iptvCategories);
        route("GET", wp + "iptvmp/v1/channels", this::iptvChannels);
        route("GET", wp + "music-chart/v1/chart-stats/current", r -> chartCurrent(r, r.q("chart_type")));
        route("GET", wp + "music-chart/v1/chart-stats", r -> chartPeriod(r, r.q("chart_type")));
        route("GET", wp + "javanese-chart/v1/charts/current", r -> chartCurrent(r, "jawa"));
        route("GET", wp + "javanese-chart/v1/charts", r -> chartPeriod(r, "jawa"));
        route("POST", wp + "tap-counter/v1/tap", this::tapSend);
        route("GET", wp + "tap-counter/v1/totals", this::tapTotals);
        // BMKG public data, OpenWeatherMap, EPG
        route("GET", "DataMKG/TEWS/gempaterkini\\.json", this::gempaTerkini);
        route("GET", "publik/prakiraan-cuaca", this::prakiraan);
        route("GET", "data/2\\.5/weather", this::owmWeather);
        route("GET", "epg/([^/]+)\\.json", this::epg);
        // stored uploads, state, downloads
        route("GET", "uploads/profile/([^/]+)", this::profilePhoto);
        route("GET", "_stub/state", this::state);
        route("GET", "downloads/.+\\.apk", r -> bytes(r, new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                "application/vnd.android.package-archive"));
        // media
        route("GET", "status-json\\.xsl", this::icecastStatus);
        route("GET", "station_stereo", r -> liveStream());
        route("GET", "(.+)/seg-(\\d+)\\.mp3", this::hlsSegment);
        route("GET", "(.+)\\.m3u8", this::hlsPlaylist);
        route("GET", "(?:.*/)?(\\d{1,2})/(\\d+)/(\\d+)\\.png", this::tile);
        route("GET", "(.+)\\.svg", this::svg);
        route("GET", "(.+)(?:\\.png|/png)", this::image);
        route("GET", "(.+)\\.mp3", this::audio);
    }

    private void exchange(HttpExchange ex) {
        long t0 = System.nanoTime();
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        path = path.replaceAll("/{2,}", "/");
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Resp resp;
        try {
            Req req = new Req(method, path, parseQuery(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(),
                    ex.getRequestBody().readAllBytes());
            resp = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, o("code", "internal_error", "message", String.valueOf(e), "data", o("status", 500)));
        }
        try {
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", resp.type);
            h.set("Cache-Control", "no-cache");
            resp.headers.forEach(h::set);
            if (method.equals("HEAD") || resp.body.length == 0) {
                ex.sendResponseHeaders(resp.status, -1);
            } else if (resp.loop != null) {
                ex.sendResponseHeaders(resp.status, 0);
                try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); while (true) os.write(resp.loop); }
            } else {
                ex.sendResponseHeaders(resp.status, resp.body.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
            }
        } catch (IOException e) {
            // client went away
        } finally {
            ex.close();
        }
        if (log) {
            String q = ex.getRequestURI().getRawQuery();
            System.out.printf("%s /%s%s -> %d (%d bytes, %d ms)%n", method, path, q == null ? "" : "?" + q, resp.status,
                    resp.body.length, (System.nanoTime() - t0) / 1_000_000);
        }
    }

    private Resp dispatch(Req req) throws Exception {
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(req.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (rt.method.equals(req.method) || (req.method.equals("HEAD") && rt.method.equals("GET"))) {
                req.m = m;
                return rt.handler.handle(req);
            }
        }
        if (pathKnown) return wpError(405, "rest_no_route", "No route was found matching the URL and request method.");
        return wpError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    // ------------------------------------------------------------------ request / response
    static final class Req {
        final String method, path; final Map<String, List<String>> query; final Headers headers; final byte[] body;
        Matcher m;
        private Map<String, String> fields;
        private final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path, Map<String, List<String>> query, Headers headers, byte[] body) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.body = body;
        }
        String g(int i) { return m.group(i); }
        String h(String k) { return headers.getFirst(k); }
        boolean has(String k) { return query.containsKey(k); }
        String q(String k) { List<String> v = query.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        int qi(String k, int d) {
            String v = q(k);
            try { return v == null || v.isBlank() ? d : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return d; }
        }
        /** The comma-separated ids of a parameter. */
        Set<Integer> ids(String k) {
            Set<Integer> out = new LinkedHashSet<>();
            String v = q(k);
            if (v != null) for (String s : v.split(",")) if (!s.isBlank()) out.add(Integer.parseInt(s.trim()));
            return out;
        }
        /** Fields of a POST: form-urlencoded, JSON object or multipart (text parts). */
        Map<String, String> fields() {
            if (fields != null) return fields;
            fields = new LinkedHashMap<>();
            String ct = headers.getFirst("Content-Type");
            String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (lct.startsWith("multipart/")) {
                parseMultipart(ct);
            } else if (lct.contains("json") || text.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v.isJsonNull()) continue;
                        fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                } catch (RuntimeException ignored) { }
            } else if (!text.isEmpty()) {
                parseQuery(text).forEach((k, v) -> { if (!v.isEmpty()) fields.put(k, v.get(0)); });
            }
            return fields;
        }
        Map<String, byte[]> files() { fields(); return files; }
        String f(String k) {
            String v = fields().get(k);
            return v == null || v.isBlank() ? null : v.trim();
        }

        private void parseMultipart(String ct) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] crlf2 = {'\r', '\n', '\r', '\n'};
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                if (start + 1 < body.length && body[start] == '\r') start += 2;
                int hdrEnd = indexOf(body, crlf2, start);
                if (hdrEnd < 0) break;
                String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                int dataStart = hdrEnd + 4;
                int next = indexOf(body, delim, dataStart);
                if (next < 0) break;
                int dataEnd = Math.max(dataStart, next - 2);
                byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
                Matcher nm = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(hdrs);
                Matcher fm = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(hdrs);
                String name = nm.find() ? nm.group(1) : "part" + files.size();
                if (fm.find()) files.put(name, data);
                else fields.put(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }
    }

    static final class Resp {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body = new byte[0];
        /** Sent again and again after the body until the client goes away: a live stream. */
        byte[] loop;
        final Map<String, String> headers = new LinkedHashMap<>();
        Resp h(String k, Object v) { headers.put(k, String.valueOf(v)); return this; }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    /** Fills {BASE}, {TODAY[+-days]} (yyyy-MM-dd) and {NOW[+-minutes]} (yyyy-MM-dd HH:mm:ss) placeholders. */
    String fill(String s) {
        if (s == null || s.indexOf('{') < 0) return s;
        s = s.replace("{BASE}", base);
        ZonedDateTime now = now();
        Matcher m = TODAY.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, now.toLocalDate().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
        m.appendTail(sb);
        m = NOW.matcher(sb.toString());
        sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, now.plusMinutes(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toLocalDateTime().format(SQL));
        m.appendTail(sb);
        return sb.toString();
    }

    Resp json(int status, JsonElement el) {
        Resp r = new Resp();
        r.status = status;
        r.body = fill(GSON.toJson(el)).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    Resp json(JsonElement el) { return json(200, el); }

    Resp wpError(int status, String code, String message) {
        return json(status, o("code", code, "message", message, "data", o("status", status)));
    }

    Resp fail(int status, String message) { return json(status, o("success", false, "message", message)); }

    static Resp bytes(Req r, byte[] data, String type) {
        Resp resp = new Resp();
        resp.type = type;
        resp.h("Accept-Ranges", "bytes");
        String range = r.h("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ab = range.substring(6).split("-", -1);
            long len = data.length;
            long a, b;
            try {
                if (ab[0].isEmpty()) { a = Math.max(0, len - Long.parseLong(ab[1])); b = len - 1; }
                else { a = Long.parseLong(ab[0]); b = ab[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(ab[1])); }
            } catch (NumberFormatException e) { a = 0; b = len - 1; }
            if (a >= len || a > b) {
                resp.status = 416;
                resp.h("Content-Range", "bytes */" + len);
                return resp;
            }
            resp.status = 206;
            resp.h("Content-Range", "bytes " + a + "-" + b + "/" + len);
            resp.body = Arrays.copyOfRange(data, (int) a, (int) b + 1);
            return resp;
        }
        resp.body = data;
        return resp;
    }

    // ------------------------------------------------------------------ JSON helpers
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); for (Object x : c) a.add(el(x)); return a; }
        if (v instanceof Map<?, ?> m) { JsonObject j = new JsonObject(); m.forEach((k, x) -> j.add(String.valueOf(k), el(x))); return j; }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k, int d) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? d : e.getAsInt();
    }

    static double dbl(JsonObject o, String k) { return o.get(k).getAsDouble(); }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static Set<Integer> intSet(JsonArray a) {
        Set<Integer> s = new LinkedHashSet<>();
        if (a != null) for (JsonElement e : a) s.add(e.getAsInt());
        return s;
    }

    static boolean anyIn(Set<Integer> a, Set<Integer> b) {
        for (Integer x : a) if (b.contains(x)) return true;
        return false;
    }

    static <T> List<T> page(List<T> list, int from, int count) {
        if (from >= list.size() || count <= 0) return new ArrayList<>();
        return new ArrayList<>(list.subList(Math.max(0, from), Math.min(list.size(), Math.max(0, from) + count)));
    }

    static JsonObject pagination(int page, int perPage, int total) {
        int pages = perPage <= 0 ? 1 : (int) Math.ceil(total / (double) perPage);
        return o("current_page", page, "total_pages", pages, "total_posts", total, "per_page", perPage, "has_more", page < pages);
    }

    static String slugify(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("&[a-z#0-9]+;", "").replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    ZonedDateTime now() {
        String fixed = System.getProperty("stub.now");
        return fixed == null || fixed.isBlank() ? ZonedDateTime.now(WIB) : LocalDateTime.parse(fixed).atZone(WIB);
    }

    static String tanggal(LocalDate d) { return d.getDayOfMonth() + " " + BULAN[d.getMonthValue() - 1] + " " + d.getYear(); }

    // ------------------------------------------------------------------ WordPress posts
    private List<JsonObject> allPosts() {
        List<JsonObject> list = objs(posts.getAsJsonArray("posts"));
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "date")).reversed());
        return list;
    }

    private List<JsonObject> newsPosts() {
        Set<Integer> nonNews = intSet(posts.getAsJsonArray("non_news_categories"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : allPosts()) if (!anyIn(intSet(p.getAsJsonArray("categories")), nonNews)) out.add(p);
        return out;
    }

    private JsonObject findPost(int id) {
        for (JsonObject p : allPosts()) if (p.get("id").getAsInt() == id) return p;
        return null;
    }

    private String postSlug(JsonObject p) { String s = str(p, "slug"); return s != null ? s : slugify(str(p, "title")); }

    private String postLink(JsonObject p) {
        int cat = p.getAsJsonArray("categories").get(0).getAsInt();
        String catSlug = catById.containsKey(cat) ? str(catById.get(cat), "slug") : "berita";
        return SITE + catSlug + "/" + postSlug(p) + "/";
    }

    private String authorName(JsonObject p) {
        JsonObject a = authorById.get(num(p, "author", 1));
        return a == null ? "Redaksi" : str(a, "name");
    }

    private JsonArray termObjs(JsonArray ids, Map<Integer, JsonObject> terms, String taxonomy) {
        JsonArray a = new JsonArray();
        for (Integer id : intSet(ids)) {
            JsonObject t = terms.get(id);
            if (t == null) continue;
            JsonObject x = o("id", id, "name", str(t, "name"), "slug", str(t, "slug"));
            if (taxonomy != null) { x.addProperty("taxonomy", taxonomy); x.addProperty("link", SITE + (taxonomy.equals("category") ? "" : "tag/") + str(t, "slug") + "/"); }
            a.add(x);
        }
        return a;
    }

    private static String gmt(String localIso) { return LocalDateTime.parse(localIso).minusHours(7).format(ISO); }

    private JsonObject wpPostJson(JsonObject p, boolean embed, boolean detail) {
        int id = p.get("id").getAsInt();
        String date = str(p, "date"), title = str(p, "title"), excerpt = str(p, "excerpt"), img = str(p, "image");
        String caption = str(p, "caption") == null ? title : str(p, "caption");
        String link = postLink(p), slug = postSlug(p), author = authorName(p), site = str(posts.getAsJsonObject("site"), "name");
        int authorId = num(p, "author", 1);
        // Unlike WordPress, no _links object is added, modified and modified_gmt always repeat the
        // publication date, and the featured media id is ten times the post id. og_image and
        // media_details report fixed sizes whatever size the image URL actually serves.
        JsonObject out = o("id", id, "date", date, "date_gmt", gmt(date), "guid", o("rendered", SITE + "?p=" + id),
                "modified", date, "modified_gmt", gmt(date), "slug", slug, "status", "publish", "type", "post", "link", link,
                "title", o("rendered", title), "content", o("rendered", str(p, "content") + "\n", "protected", false),
                "excerpt", o("rendered", "<p>" + excerpt + "</p>\n", "protected", false), "author", authorId,
                "featured_media", id * 10, "comment_status", "open", "ping_status", "closed",
                "sticky", p.has("sticky") && p.get("sticky").getAsBoolean(), "template", "", "format", "standard",
                "categories", p.get("categories"), "tags", p.get("tags"), "jetpack_featured_media_url", img,
                "yoast_head_json", o("title", title + " - " + site, "description", excerpt, "og_locale", "id_ID", "og_type", "article",
                        "og_title", title, "og_description", excerpt, "og_url", link, "og_site_name", site,
                        "article_published_time", gmt(date) + "+00:00",
                        "og_image", arr(o("width", 1200, "height", 675, "url", img, "type", "image/png")),
                        "author", author, "twitter_card", "summary_large_image"));
        if (embed || detail) {
            out.add("_embedded", o(
                    "author", arr(o("id", authorId, "name", author, "slug", slugify(author), "link", SITE + "author/" + slugify(author) + "/",
                            "avatar_urls", o("96", "{BASE}img/authors/" + authorId + ".png"))),
                    "wp:featuredmedia", arr(o("id", id * 10, "date", date, "slug", slug + "-image", "type", "attachment",
                            "link", link + "#image", "title", o("rendered", title), "author", authorId,
                            "caption", o("rendered", "<p>" + caption + "</p>\n"), "alt_text", caption, "media_type", "image",
                            "mime_type", "image/png", "media_details", o("width", 1024, "height", 576), "source_url", img)),
                    "wp:term", arr(termObjs(p.getAsJsonArray("categories"), catById, "category"),
                            termObjs(p.getAsJsonArray("tags"), tagById, "post_tag"))));
        }
        if (detail) {
            JsonObject rel = relatedBundle(p, 1, 5);
            out.add("smart_related", rel);
            out.add("syvoria_related_posts", rel.get("syvoria_related_posts"));
            out.add("syvoria_media_gambar", o("type", "image", "url", img, "alt_text", caption, "caption", caption, "description", excerpt));
        }
        return out;
    }

    /** Newest first; sticky=true keeps only the sticky posts (the app sends no sticky=false). */
    private Resp wpPosts(Req r) {
        // Only per_page, page, categories, categories_exclude, tags, sticky and _embed are read.
        // WordPress filters such as search, exclude, include, orderby or order are ignored, so
        // results are always newest first. Neither number is range-checked: WordPress answers 400
        // rest_invalid_param for a per_page outside 1 to 100 or a page below 1. Here, per_page 500
        // returns up to 500 posts and page 0 gives the first page.
        int perPage = r.qi("per_page", 10), page = r.qi("page", 1);
        Set<Integer> cats = r.ids("categories"), catsEx = r.ids("categories_exclude"), tags = r.ids("tags");
        boolean stickyOnly = "true".equals(r.q("sticky"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : allPosts()) {
            Set<Integer> pc = intSet(p.getAsJsonArray("categories")), pt = intSet(p.getAsJsonArray("tags"));
            if (!cats.isEmpty() && !anyIn(pc, cats)) continue;
            if (anyIn(pc, catsEx)) continue;
            if (!tags.isEmpty() && !anyIn(pt, tags)) continue;
            if (stickyOnly && !(p.has("sticky") && p.get("sticky").getAsBoolean())) continue;
            list.add(p);
        }
        int total = list.size(), pages = (int) Math.ceil(total / (double) perPage);
        if (page > 1 && page > pages)
            return wpError(400, "rest_post_invalid_page_number", "The page number requested is larger than the number of pages available.");
        boolean embed = r.has("_embed");
        JsonArray out = new JsonArray();
        for (JsonObject p : page(list, (page - 1) * perPage, perPage)) out.add(wpPostJson(p, embed, false));
        return json(out).h("X-WP-Total", total).h("X-WP-TotalPages", pages);
    }

    private Resp wpPost(Req r) {
        JsonObject p = findPost(Integer.parseInt(r.g(1)));
        if (p == null) return wpError(404, "rest_post_invalid_id", "Invalid post ID.");
        // A single post always comes with _embedded and the related blocks, whereas WordPress adds
        // _embedded only when the request carries _embed; the list route follows WordPress in
        // this.
        return json(wpPostJson(p, true, true));
    }

    // ------------------------------------------------------------------ kabar terkini / related
    private JsonObject relatedPost(JsonObject p) {
        String img = str(p, "image"), date = str(p, "date");
        return o("id", p.get("id").getAsInt(), "title", str(p, "title"), "link", postLink(p), "date", date,
                "date_formatted", tanggal(LocalDate.parse(date.substring(0, 10))), "slug", postSlug(p),
                "thumbnail", o("thumbnail", img + "?w=150&h=150", "medium", img + "?w=300&h=169", "large", img + "?w=1024&h=576", "full", img),
                "excerpt", str(p, "excerpt"), "categories", termObjs(p.getAsJsonArray("categories"), catById, null),
                "tags", termObjs(p.getAsJsonArray("tags"), tagById, null), "author", authorName(p),
                "sumber_artikel", o("label", str(posts.getAsJsonObject("site"), "name"), "source", authorName(p)));
    }

    private JsonArray relatedArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) a.add(relatedPost(p));
        return a;
    }

    /** syvoria_related_posts (same category, scored by shared tags), kabar_lainnya (other news), kabar_terkini (latest rest, paged). */
    private JsonObject relatedBundle(JsonObject post, int page, int perPage) {
        int id = post.get("id").getAsInt();
        Set<Integer> pc = intSet(post.getAsJsonArray("categories")), pt = intSet(post.getAsJsonArray("tags"));
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject p : allPosts())
            if (p.get("id").getAsInt() != id && anyIn(intSet(p.getAsJsonArray("categories")), pc)) same.add(p);
        same.sort(Comparator.comparingInt((JsonObject p) -> {
            int score = 0;
            for (Integer t : intSet(p.getAsJsonArray("tags"))) if (pt.contains(t)) score += 2;
            return -score;
        }).thenComparing(p -> str(p, "date"), Comparator.reverseOrder()));
        List<JsonObject> related = page(same, 0, 5);
        Set<Integer> used = new LinkedHashSet<>();
        used.add(id);
        related.forEach(p -> used.add(p.get("id").getAsInt()));
        List<JsonObject> lainnya = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject p : newsPosts()) {
            if (used.contains(p.get("id").getAsInt())) continue;
            if (lainnya.size() < 5 && !anyIn(intSet(p.getAsJsonArray("categories")), pc)) lainnya.add(p);
            else rest.add(p);
        }
        return o("syvoria_related_posts", relatedArray(related), "kabar_lainnya", relatedArray(lainnya),
                "kabar_terkini", relatedArray(page(rest, (page - 1) * perPage, perPage)), "pagination", pagination(page, perPage, rest.size()));
    }

    private Resp kabarTerkini(Req r) {
        int page = Math.max(1, r.qi("page", 1)), perPage = Math.max(1, Math.min(100, r.qi("per_page", 7)));
        Set<Integer> exclude = r.ids("exclude_ids");
        boolean dropCurrent = "yes".equals(r.q("exclude_current"));
        int current = r.qi("current_id", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : newsPosts()) {
            int id = p.get("id").getAsInt();
            if (exclude.contains(id) || (dropCurrent && id == current)) continue;
            list.add(p);
        }
        return json(o("posts", relatedArray(page(list, (page - 1) * perPage, perPage)), "pagination", pagination(page, perPage, list.size())))
                .h("X-WP-Total", list.size());
    }

    private Resp allRelated(Req r) {
        JsonObject p = findPost(Integer.parseInt(r.g(1)));
        if (p == null) return wpError(404, "rest_post_invalid_id", "Invalid post ID.");
        return json(relatedBundle(p, 1, 5));
    }

    // ------------------------------------------------------------------ radio on demand, schedule
    private JsonArray hostsOf(JsonObject show) {
        JsonArray a = new JsonArray();
        JsonObject hosts = programs.getAsJsonObject("hosts");
        for (JsonElement k : show.getAsJsonArray("hosts")) {
            JsonObject h = hosts.getAsJsonObject(k.getAsString());
            a.add(o("key", k.getAsString(), "name", str(h, "name"), "image", str(h, "image"), "avatar", str(h, "image"), "bio", str(h, "bio")));
        }
        return a;
    }

    private JsonObject episodeJson(JsonObject ep) {
        JsonObject show = showByKey.get(str(ep, "show"));
        LocalDate d = LocalDate.parse(str(ep, "date"));
        String start = str(show, "time_start"), end = str(show, "time_end");
        long ts = ZonedDateTime.of(d, LocalTime.parse(start), WIB).toEpochSecond();
        int dur = num(ep, "duration", 1800);
        JsonObject img = show.getAsJsonObject("image");
        String dayEn = d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
        return o("id", ep.get("id").getAsInt(), "title", str(ep, "title"), "description", str(show, "description"),
                "excerpt", str(ep, "excerpt"), "content", str(ep, "content"),
                "schedule", o("timestamp", ts, "day_indonesian", HARI[d.getDayOfWeek().getValue() - 1], "day", dayEn,
                        "date", d.toString(), "time", start + ":00"),
                "audio", o("url", str(ep, "audio"), "duration", String.valueOf(dur),
                        "duration_formatted", String.format("%02d:%02d:%02d", dur / 3600, dur / 60 % 60, dur % 60)),
                "image", img, "hosts", hostsOf(show), "thumbnail", str(img, "thumbnail"), "image_landscape", str(img, "image_landscape"),
                "day_indonesian", HARI[d.getDayOfWeek().getValue() - 1], "time_start", start, "time_end", end,
                "show", o("key", str(show, "key"), "title", str(show, "title")),
                "permalink", SITE + "radio-on-demand/" + slugify(str(ep, "title")) + "/");
    }

    private Resp rodPrograms(Req r) {
        int page = Math.max(1, r.qi("page", 1)), perPage = Math.max(1, Math.min(100, r.qi("per_page", 10)));
        List<JsonObject> list = objs(programs.getAsJsonArray("episodes"));
        list.sort(Comparator.comparing((JsonObject e) -> str(e, "date")).thenComparing(e -> e.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject ep : page(list, (page - 1) * perPage, perPage)) out.add(episodeJson(ep));
        int pages = (int) Math.ceil(list.size() / (double) perPage);
        return json(o("success", true, "page", page, "per_page", perPage, "total", list.size(), "total_programs", list.size(),
                "total_pages", pages, "programs", out)).h("X-WP-Total", list.size()).h("X-WP-TotalPages", pages);
    }

    private Resp rodProgram(Req r) {
        int id = Integer.parseInt(r.g(1));
        for (JsonObject ep : objs(programs.getAsJsonArray("episodes")))
            if (ep.get("id").getAsInt() == id) return json(o("success", true, "programs", arr(episodeJson(ep))));
        return json(404, o("success", false, "message", "Program tidak ditemukan", "programs", new JsonArray()));
    }

    private Resp allSchedule(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            for (JsonObject s : showByKey.values()) {
                if (!intSet(s.getAsJsonArray("days")).contains(day)) continue;
                JsonObject img = s.getAsJsonObject("image");
                out.add(o("id", str(s, "key") + "-" + day, "title", str(s, "title"), "description", str(s, "description"),
                        "day_indonesian", HARI[day - 1], "time_start", str(s, "time_start"), "time_end", str(s, "time_end"),
                        "hosts", hostsOf(s), "image", img, "image_landscape", str(img, "image_landscape"), "thumbnail", str(img, "thumbnail")));
            }
        }
        out.sort(Comparator.comparing((JsonObject x) -> Arrays.asList(HARI).indexOf(str(x, "day_indonesian"))).thenComparing(x -> str(x, "time_start")));
        return json(o("success", true, "total", out.size(), "schedule", el(out)));
    }

    // ------------------------------------------------------------------ chat
    private JsonObject chatJson(JsonObject m) {
        String name = str(m, "user_name");
        LocalDateTime at = LocalDateTime.parse(str(m, "created_at"), SQL);
        JsonArray colors = chatSeed.getAsJsonArray("avatar_colors");
        String photo = str(m, "profile_photo");
        return o("id", str(m, "id"), "user_name", name, "message", str(m, "message"), "created_at", str(m, "created_at"),
                "timestamp", String.valueOf(at.atZone(WIB).toEpochSecond()),
                "timestamp_formatted", at.toLocalDate().equals(now().toLocalDate()) ? at.format(DateTimeFormatter.ofPattern("HH:mm"))
                        : at.format(DateTimeFormatter.ofPattern("dd/MM HH:mm")),
                "avatar_url", photo, "profile_photo", photo,
                "avatar_initial", name.isBlank() ? "?" : name.trim().substring(0, 1).toUpperCase(Locale.ROOT),
                "avatar_color", colors.get(Math.floorMod(name.trim().toLowerCase(Locale.ROOT).hashCode(), colors.size())).getAsString());
    }

    private synchronized Resp chatMessages(Req r) {
        int limit = Math.max(1, Math.min(100, r.qi("limit", 50))), offset = Math.max(0, r.qi("offset", 0));
        List<JsonObject> list = new ArrayList<>(chat.get(r.g(1)));
        list.sort(Comparator.comparingInt((JsonObject m) -> Integer.parseInt(str(m, "id"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject m : page(list, offset, limit)) out.add(chatJson(m));
        return json(o("success", true, "data", out, "total", list.size(), "limit", limit, "offset", offset,
                "has_more", offset + out.size() < list.size()));
    }

    private synchronized Resp chatSend(Req r) {
        String name = r.f("user_name"), message = r.f("message");
        if (name == null || message == null) return fail(400, "Nama dan pesan wajib diisi");
        if (message.length() > 500) return fail(400, "Pesan terlalu panjang (maks. 500 karakter)");
        if (name.length() > 50) return fail(400, "Nama terlalu panjang (maks. 50 karakter)");
        String photo = null;
        for (JsonObject s : subscribers.values())
            if (name.equalsIgnoreCase(str(s, "nama")) && str(s, "foto_profile") != null) photo = str(s, "foto_profile");
        JsonObject m = o("id", String.valueOf(nextChatId++), "user_name", name, "message", message,
                "created_at", now().toLocalDateTime().format(SQL), "profile_photo", photo);
        chat.get(r.g(1)).add(m);
        JsonObject out = chatJson(m);
        return json(o("success", true, "message", "Pesan terkirim", "data", out, "id", Integer.parseInt(str(m, "id"))));
    }

    // ------------------------------------------------------------------ podcasts, events
    private JsonObject podcastJson(JsonObject p) {
        JsonArray cats = new JsonArray();
        for (JsonElement s : p.getAsJsonArray("categories")) {
            JsonObject c = podCatBySlug.get(s.getAsString());
            if (c != null) cats.add(o("id", c.get("id").getAsInt(), "name", str(c, "name"), "slug", str(c, "slug")));
        }
        JsonArray audio = p.has("audio_urls") ? p.getAsJsonArray("audio_urls") : new JsonArray();
        JsonArray video = p.has("video_urls") ? p.getAsJsonArray("video_urls") : new JsonArray();
        List<String> a = new ArrayList<>();
        audio.forEach(x -> a.add(x.getAsString()));
        String embed = "";
        if (video.size() > 0) {
            Matcher m = Pattern.compile("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{11})").matcher(video.get(0).getAsString());
            if (m.find()) embed = "<iframe width=\"560\" height=\"315\" src=\"https://www.youtube.com/embed/" + m.group(1)
                    + "\" frameborder=\"0\" allowfullscreen></iframe>";
        }
        return o("id", p.get("id").getAsInt(), "title", str(p, "title"), "excerpt", str(p, "excerpt"), "content", str(p, "content"),
                "date", str(p, "date"), "featured_image", str(p, "featured_image"), "categories", cats,
                "media", o("video_urls", video, "audio_urls", audio, "audio_url", a.isEmpty() ? null : String.join(", ", a),
                        "embed_code", embed, "has_audio", !a.isEmpty(), "has_video", video.size() > 0, "total_audio", a.size()),
                "permalink", SITE + "podcast/" + slugify(str(p, "title")) + "/");
    }

    /** The podcasts of one category (by slug), newest first; per_page=-1 gives them all on one page. */
    private Resp podcastList(Req r) {
        String category = r.q("category");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : objs(podcasts.getAsJsonArray("podcasts")))
            for (JsonElement s : p.getAsJsonArray("categories")) if (s.getAsString().equals(category)) { list.add(p); break; }
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "date")).reversed());
        int perPage = r.qi("per_page", 10);
        if (perPage <= 0) perPage = Math.max(1, list.size());
        perPage = Math.min(perPage, 100);
        int page = Math.max(1, r.qi("page", 1)), pages = (int) Math.ceil(list.size() / (double) perPage);
        JsonArray out = new JsonArray();
        for (JsonObject p : page(list, (page - 1) * perPage, perPage)) out.add(podcastJson(p));
        return json(o("success", true, "total", list.size(), "total_pages", pages, "current_page", page, "per_page", perPage, "data", out)).h("X-WP-Total", list.size()).h("X-WP-TotalPages", pages);
    }

    /** The events that have not ended yet, soonest first. */
    private Resp eventList(Req r) {
        LocalDate today = now().toLocalDate();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : objs(events.getAsJsonArray("events"))) {
            LocalDate s = LocalDate.parse(fill(str(e, "start_date"))), en = LocalDate.parse(fill(str(e, "end_date")));
            boolean active = !today.isBefore(s) && !today.isAfter(en);
            if (today.isAfter(en)) continue;
            JsonObject x = e.deepCopy();
            x.addProperty("is_active", active);
            list.add(x);
        }
        list.sort(Comparator.comparing(x -> fill(str(x, "start_date"))));
        return json(o("success", true, "total", list.size(), "data", o("events", el(list))));
    }

    // ------------------------------------------------------------------ push, profile, update
    private synchronized Resp trackClick(Req r) {
        String id = r.f("notification_id");
        if (id == null) return fail(400, "notification_id wajib diisi");
        clicks.add(o("notification_id", id, "timestamp", r.f("timestamp"), "url", r.f("url"), "received_at", now().toLocalDateTime().format(SQL)));
        long n = clicks.stream().filter(c -> id.equals(str(c, "notification_id"))).count();
        return json(o("success", true, "message", "Klik tercatat", "data", o("notification_id", id, "clicks", n)));
    }

    private String storePhoto(int subscriberId, byte[] photo) {
        String file = subscriberId + "-" + (photos.size() + 1) + ".jpg";
        photos.put(file, photo);
        return "{BASE}uploads/profile/" + file;
    }

    private static final String[] PROFILE_FIELDS = {"nama", "alamat", "tempat_lahir", "tanggal_lahir", "email", "phone", "platform"};

    private synchronized Resp saveToken(Req r) {
        // A device without a push token (no push service) still registers by its device id.
        String token = r.f("token"), device = r.f("mac_address");
        if (token == null && device == null) return fail(400, "token wajib diisi");
        String uid = r.f("user_id");
        JsonObject sub = null;
        try { if (uid != null) sub = subscribers.get(Integer.parseInt(uid)); } catch (NumberFormatException ignored) { }
        if (sub == null) for (JsonObject s : subscribers.values())
            if (token != null ? token.equals(str(s, "token")) : device.equals(str(s, "mac_address"))) sub = s;
        boolean created = sub == null;
        if (created) {
            int id = nextSubscriberId++;
            sub = o("user_id", id, "token", token, "platform", "android", "created_at", now().toLocalDateTime().format(SQL));
            subscribers.put(id, sub);
        }
        int id = sub.get("user_id").getAsInt();
        if (token != null) sub.addProperty("token", token);
        if (device != null) sub.addProperty("mac_address", device);
        for (String key : PROFILE_FIELDS) { String v = r.f(key); if (v != null) sub.addProperty(key, v); }
        byte[] photo = r.files().isEmpty() ? null : r.files().values().iterator().next();
        if (photo != null && photo.length > 0) sub.addProperty("foto_profile", storePhoto(id, photo));
        sub.addProperty("updated_at", now().toLocalDateTime().format(SQL));
        return json(o("success", true, "message", created ? "Token tersimpan" : "Profil diperbarui", "id", id, "subscriber_id", id, "data", sub.deepCopy()));
    }

    private Resp profilePhoto(Req r) {
        byte[] b = photos.get(r.g(1));
        return b == null ? wpError(404, "not_found", "Foto tidak ditemukan") : bytes(r, b, "image/jpeg");
    }

    private Resp updateCheck(Req r) { return json(app.getAsJsonObject("update")); }

    private synchronized Resp state(Req r) {
        JsonArray subs = new JsonArray();
        subscribers.values().forEach(s -> subs.add(s.deepCopy()));
        return json(o("base", base, "now", now().toLocalDateTime().format(ISO), "taps", el(taps), "clicks", el(clicks),
                "subscribers", subs, "photos", el(new ArrayList<>(photos.keySet())),
                "chat", o("live", chat.get("live").size(), "cctv", chat.get("cctv").size())));
    }

    // ------------------------------------------------------------------ CCTV
    private JsonObject region(String id) {
        for (JsonObject g : objs(cctv.getAsJsonArray("regions"))) if (id.equals(str(g, "id"))) return g;
        return null;
    }

    private JsonObject cameraJson(JsonObject c) {
        JsonObject g = region(str(c, "region"));
        return o("id", str(c, "id"), "name", str(c, "name"), "url", str(c, "url"), "address", str(c, "address"),
                "properti", str(c, "properti"), "gpsLocation", str(c, "gpsLocation"), "aspect_ratio", str(c, "aspect_ratio"),
                "status", str(c, "status"), "region_id", g == null ? "lainnya" : str(g, "id"), "region_name", g == null ? "Lainnya" : str(g, "name"));
    }

    private Resp cctvRegions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : objs(cctv.getAsJsonArray("regions"))) {
            int count = 0, active = 0;
            for (JsonObject c : objs(cctv.getAsJsonArray("cameras")))
                if (str(g, "id").equals(str(c, "region"))) { count++; if ("online".equals(str(c, "status"))) active++; }
            out.add(o("id", str(g, "id"), "name", str(g, "name"), "description", str(g, "description"), "source_url", str(g, "source_url"),
                    "camera_count", count, "active_cameras", active));
        }
        return json(o("success", true, "data", out, "total", out.size()));
    }

    /** Every camera, grouped by region (the app always asks with group_by_region=true). */
    private Resp cctvCameras(Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject c : objs(cctv.getAsJsonArray("cameras"))) {
            JsonObject cam = cameraJson(c);
            total++;
            groups.computeIfAbsent(str(cam, "region_id"), k -> o("region_id", k, "region_name", str(cam, "region_name"), "cameras", new JsonArray()))
                    .getAsJsonArray("cameras").add(cam);
        }
        return json(o("success", true, "data", el(new ArrayList<>(groups.values())), "total", total,
                "message", total + " kamera di " + groups.size() + " wilayah"));
    }

    // ------------------------------------------------------------------ BMKG: places
    record Place(JsonObject city, JsonObject district, JsonObject village) { }

    private List<JsonObject> cities() { return objs(bmkg.getAsJsonArray("cities")); }

    /**
     * Villages under an adm4 code: a village (33.74.01.1001), or a city (33.74), which the village
     * forecast screen sends when it could not learn the city's representative village.
     */
    private List<Place> places(String code) {
        List<Place> out = new ArrayList<>();
        for (JsonObject c : cities()) {
            for (JsonObject d : objs(c.getAsJsonArray("districts"))) {
                for (JsonObject v : objs(d.getAsJsonArray("villages"))) {
                    if (str(v, "code").equals(code) || str(c, "code").equals(code)) out.add(new Place(c, d, v));
                }
            }
        }
        return out;
    }

    private JsonObject lokasi(Place p) {
        String prov = str(bmkg, "province");
        return o("adm1", "33", "adm2", str(p.city, "code"), "adm3", str(p.district, "code"), "adm4", str(p.village, "code"),
                "provinsi", prov, "kotkab", str(p.city, "name"), "kota", str(p.city, "name"), "kecamatan", str(p.district, "name"),
                "desa", str(p.village, "name"), "kemendagri", str(p.village, "code"), "lon", dbl(p.village, "lon"), "lat", dbl(p.village, "lat"),
                "timezone", str(bmkg, "timezone"));
    }

    private Resp bmkgAreas(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : cities()) {
            int villages = 0;
            for (JsonObject d : objs(c.getAsJsonArray("districts"))) villages += d.getAsJsonArray("villages").size();
            out.add(o("code", str(c, "code"), "name", str(c, "name"), "representative", str(c, "representative"),
                    "lat", dbl(c, "lat"), "lon", dbl(c, "lon"), "district_count", c.getAsJsonArray("districts").size(), "village_count", villages));
        }
        return json(o("success", true, "total", out.size(), "data", out));
    }

    private Resp bmkgArea(Req r) {
        String code = r.g(1);
        for (JsonObject c : cities()) {
            if (!code.equals(str(c, "code"))) continue;
            JsonObject districts = new JsonObject();
            for (JsonObject d : objs(c.getAsJsonArray("districts"))) {
                JsonObject villages = new JsonObject();
                for (JsonObject v : objs(d.getAsJsonArray("villages"))) villages.addProperty(str(v, "code"), str(v, "name"));
                districts.add(str(d, "code"), o("code", str(d, "code"), "kecamatan", str(d, "name"), "villages", villages));
            }
            return json(o("success", true, "data", o("code", str(c, "code"), "name", str(c, "name"), "districts", districts)));
        }
        return json(404, o("success", false, "message", "Kode wilayah tidak ditemukan: " + code, "data", null));
    }

    // ------------------------------------------------------------------ BMKG: weather model
    record Wx(int code, int t, int hu, double ws, int wdDeg, int tcc, double tp, int vs) { }

    /** Deterministic weather for a place and a 3-hour slot: seeded by code and time, shaped by hour and season. */
    static Wx weatherAt(String code, ZonedDateTime slot) {
        Random rnd = new Random((code + "@" + slot.toEpochSecond() / 3600).hashCode() * 31L + 7);
        int hour = slot.withZoneSameInstant(WIB).getHour();
        int month = slot.getMonthValue();
        boolean wet = month >= 11 || month <= 3;
        double pRain = hour >= 13 && hour <= 19 ? (wet ? 0.55 : 0.12) : hour >= 20 || hour <= 2 ? (wet ? 0.25 : 0.05) : (wet ? 0.1 : 0.03);
        double x = rnd.nextDouble();
        int wc;
        if (x < pRain) {
            double y = rnd.nextDouble();
            wc = y < 0.5 ? 60 : y < 0.8 ? 61 : y < 0.9 ? 63 : 95;
        } else if (hour >= 4 && hour <= 7 && rnd.nextDouble() < 0.06) {
            wc = 45;
        } else {
            double y = rnd.nextDouble();
            wc = y < 0.2 ? 0 : y < 0.55 ? 1 : y < 0.85 ? 3 : 4;
        }
        double sun = Math.max(0, Math.sin(Math.PI * (hour - 6) / 12.0));
        int t = (int) Math.round(23 + 9 * sun - (wc >= 60 ? 2 : 0) + rnd.nextInt(3) - 1 - (code.startsWith("33.22") ? 3 : 0));
        int hu = wc >= 60 ? 85 + rnd.nextInt(11) : (int) Math.round(88 - 22 * sun + rnd.nextInt(7));
        double ws = Math.round((2 + rnd.nextDouble() * (wc == 95 ? 25 : 12)) * 10) / 10.0;
        int wd = wet ? (rnd.nextDouble() < 0.6 ? 270 : 315) : (rnd.nextDouble() < 0.6 ? 90 : 135);
        wd = (wd + 45 * (rnd.nextInt(3) - 1) + 360) % 360;
        int tcc = switch (wc) {
            case 0 -> rnd.nextInt(11);
            case 1 -> 20 + rnd.nextInt(21);
            case 3 -> 50 + rnd.nextInt(26);
            case 45 -> 60 + rnd.nextInt(21);
            default -> 80 + rnd.nextInt(21);
        };
        double tp = switch (wc) {
            case 60 -> 0.5 + rnd.nextDouble() * 1.5;
            case 61 -> 2 + rnd.nextDouble() * 4;
            case 63 -> 8 + rnd.nextDouble() * 12;
            case 95 -> 5 + rnd.nextDouble() * 10;
            default -> 0;
        };
        int vs = wc == 45 ? 500 + rnd.nextInt(1000) : wc >= 60 ? 3000 + rnd.nextInt(5000) : 9000 + rnd.nextInt(3000);
        return new Wx(wc, t, Math.min(100, hu), ws, wd, tcc, Math.round(tp * 10) / 10.0, vs);
    }

    static String vsText(int vs) { return vs > 10000 ? "> 10 km" : vs >= 5000 ? "5 - 10 km" : vs >= 1000 ? "1 - 5 km" : "< 1 km"; }

    /** The 3-hour slot (01, 04, 07, ... WIB, i.e. 00, 03, 06 ... UTC + 7 h) that contains t. */
    static ZonedDateTime slotOf(ZonedDateTime t) {
        ZonedDateTime utc = t.withZoneSameInstant(ZoneOffset.UTC).withMinute(0).withSecond(0).withNano(0);
        return utc.withHour(utc.getHour() / 3 * 3).withZoneSameInstant(WIB);
    }

    private JsonObject cuacaItem(String code, ZonedDateTime slot, ZonedDateTime analysis) {
        Wx w = weatherAt(code, slot);
        JsonObject c = wxCodes.get(w.code);
        ZonedDateTime utc = slot.withZoneSameInstant(ZoneOffset.UTC);
        return o("datetime", utc.format(ISO) + "Z", "utc_datetime", utc.format(SQL), "local_datetime", slot.format(SQL),
                "t", w.t, "temp", w.t, "hu", w.hu, "tcc", w.tcc, "tp", w.tp, "weather", w.code, "weather_desc", str(c, "desc"),
                "weather_desc_en", str(c, "desc_en"), "image", str(c, "icon"), "wd_deg", w.wdDeg, "wd", DIR[Math.floorMod(Math.round(w.wdDeg / 45f), 8)],
                "wd_to", DIR[Math.floorMod(Math.round(w.wdDeg / 45f) + 4, 8)], "ws", w.ws, "vs", w.vs, "vs_text", vsText(w.vs),
                "time_index", Duration.between(analysis, slot).toHours() + "-" + (Duration.between(analysis, slot).toHours() + 3),
                "analysis_date", analysis.withZoneSameInstant(ZoneOffset.UTC).format(ISO));
    }

    /** 3 days of 3-hourly forecasts for a place, grouped by local date (as BMKG serves them). */
    private JsonArray cuaca(Place p) {
        ZonedDateTime first = slotOf(now());
        ZonedDateTime analysis = first.withZoneSameInstant(ZoneOffset.UTC).withHour(0).withZoneSameInstant(WIB);
        JsonArray days = new JsonArray();
        JsonArray day = null;
        LocalDate cur = null;
        for (int i = 0; i < 24; i++) {
            ZonedDateTime s = first.plusHours(3L * i);
            if (!s.toLocalDate().equals(cur)) { cur = s.toLocalDate(); day = new JsonArray(); days.add(day); }
            day.add(cuacaItem(str(p.village, "code"), s, analysis));
        }
        return days;
    }

    private Resp prakiraan(Req r) {
        String code = r.q("adm4");
        List<Place> list = places(code);
        if (list.isEmpty()) return json(404, o("message", "Data tidak ditemukan untuk kode wilayah " + code));
        JsonArray data = new JsonArray();
        for (Place p : page(list, 0, 50)) {
            JsonArray c = cuaca(p);
            data.add(o("lokasi", lokasi(p), "cuaca", c, "forecast", o("cuaca", c)));
        }
        JsonObject top = lokasi(list.get(0));
        if (list.size() > 1) for (String k : new String[]{"adm3", "adm4", "kecamatan", "desa", "kemendagri"}) top.remove(k);
        return json(o("lokasi", top, "data", data));
    }

    private Resp jatengWeather(Req r) {
        ZonedDateTime now = now(), slot = slotOf(now);
        JsonArray data = new JsonArray();
        for (JsonObject c : cities()) {
            Place p = places(str(c, "representative")).get(0);
            String code = str(p.village, "code");
            Wx w = weatherAt(code, slot);
            JsonObject wc = wxCodes.get(w.code);
            long age = Duration.between(slot, now).toMinutes();
            JsonObject current = o("temperature", (double) w.t, "humidity", w.hu, "wind_speed", w.ws, "wind_direction", DIR[Math.floorMod(Math.round(w.wdDeg / 45f), 8)],
                    "wind_direction_deg", w.wdDeg, "weather_desc", str(wc, "desc"), "weather_desc_en", str(wc, "desc_en"), "cloud_cover", w.tcc,
                    "visibility", vsText(w.vs), "rainfall", w.tp, "icon_url", str(wc, "icon"),
                    "datetime", o("utc", slot.withZoneSameInstant(ZoneOffset.UTC).format(ISO) + "Z", "local", slot.format(SQL)),
                    "data_freshness", o("status", age < 180 ? "current" : "stale", "label", age < 180 ? "Terkini" : "Lama",
                            "description", "Prakiraan untuk " + slot.format(DateTimeFormatter.ofPattern("HH:mm")) + " WIB",
                            "age_minutes", age, "age_human_readable", age < 60 ? age + " menit lalu" : (age / 60) + " jam lalu", "is_current", age < 180));
            JsonArray fc = new JsonArray();
            for (int d = 1; d <= 3; d++) {
                for (int h : new int[]{7, 13, 19}) {
                    ZonedDateTime s = slotOf(now.toLocalDate().plusDays(d).atTime(h, 0).atZone(WIB));
                    Wx f = weatherAt(code, s);
                    fc.add(o("datetime", o("utc", s.withZoneSameInstant(ZoneOffset.UTC).format(ISO) + "Z", "local", s.format(SQL)),
                            "temperature", (double) f.t, "humidity", f.hu, "weather_desc", str(wxCodes.get(f.code), "desc"),
                            "wind_speed", f.ws, "wind_direction", DIR[Math.floorMod(Math.round(f.wdDeg / 45f), 8)], "rainfall", f.tp, "cloud_cover", f.tcc));
                }
            }
            JsonObject loc = lokasi(p);
            data.add(o("code", str(c, "code"), "city", str(c, "name"), "location", loc,
                    "coordinates", o("lat", dbl(c, "lat"), "lon", dbl(c, "lon")), "current_weather", current,
                    "forecast_3days", fc, "last_update", slot.format(SQL)));
        }
        return json(o("success", true, "metadata", o("total_cities_attempted", data.size(), "success_count", data.size(), "error_count", 0,
                "timestamp", now.format(ISO) + "+07:00", "timezone", "Asia/Jakarta"), "data", data, "errors", new JsonArray()));
    }

    /** The app asks with units=metric and lang=id. */
    private Resp owmWeather(Req r) {
        // Any non-blank appid is accepted, while OpenWeatherMap answers a key it does not know
        // with this same 401.
        String appid = r.q("appid");
        if (appid == null || appid.isBlank())
            return json(401, o("cod", 401, "message", "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info."));
        // A missing or non-numeric lat or lon throws here and ends as the 500 internal_error built
        // in exchange, where OpenWeatherMap answers 400.
        double lat = Double.parseDouble(r.q("lat")), lon = Double.parseDouble(r.q("lon"));
        JsonObject best = null;
        double bd = Double.MAX_VALUE;
        for (JsonObject c : cities()) {
            double d = Math.pow(dbl(c, "lat") - lat, 2) + Math.pow(dbl(c, "lon") - lon, 2);
            if (d < bd) { bd = d; best = c; }
        }
        ZonedDateTime now = now();
        String code = String.format(Locale.ROOT, "%.2f,%.2f", lat, lon);
        Wx w = weatherAt(code, slotOf(now));
        JsonObject wc = wxCodes.get(w.code);
        int owmId = switch (w.code) { case 0 -> 800; case 1 -> 801; case 3 -> 803; case 4 -> 804; case 45 -> 741; case 60 -> 500; case 61 -> 501; case 63 -> 502; default -> 211; };
        String main = switch (w.code) { case 0 -> "Clear"; case 1, 3, 4 -> "Clouds"; case 45 -> "Fog"; case 95 -> "Thunderstorm"; default -> "Rain"; };
        // units and lang are never read, so values are always as for units=metric: Celsius, metres
        // per second (ws divided by 3.6) and the desc of the weather-code table. OpenWeatherMap
        // without units gives Kelvin, and lang changes its descriptions.
        double temp = w.t + (w.code >= 60 ? 0.3 : 0.6), speed = w.ws / 3.6;
        // Day and night icons switch at a fixed 06:00 and 18:00 on the server clock. Sunrise and
        // sunset below are 05:15 and 17:50 WIB of today, and timezone is always 25200 s, whereas
        // OpenWeatherMap works these out for the coordinates and date.
        boolean day = now.getHour() >= 6 && now.getHour() < 18;
        String desc = str(wc, "desc").toLowerCase(Locale.ROOT);
        JsonObject out = o("coord", o("lon", lon, "lat", lat),
                "weather", arr(o("id", owmId, "main", main, "description", desc, "icon", str(wc, "owm_icon") + (day ? "d" : "n"))),
                "base", "stations", "main", o("temp", round2(temp), "feels_like", round2(temp + (w.hu > 80 ? 2 : 1)), "temp_min", round2(temp - 1),
                        "temp_max", round2(temp + 1), "pressure", 1008 + Math.floorMod(code.hashCode(), 6), "humidity", w.hu),
                "visibility", Math.min(10000, w.vs), "wind", o("speed", round2(speed), "deg", w.wdDeg), "clouds", o("all", w.tcc),
                "dt", now.toEpochSecond(),
                "sys", o("country", "ID", "sunrise", now.toLocalDate().atTime(5, 15).atZone(WIB).toEpochSecond(),
                        "sunset", now.toLocalDate().atTime(17, 50).atZone(WIB).toEpochSecond()),
                "timezone", 25200, "id", Math.abs(str(best, "code").hashCode()), "name", str(best, "name"), "cod", 200);
        if (w.tp > 0) out.add("rain", o("1h", round2(w.tp / 3)));
        return json(out);
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    // ------------------------------------------------------------------ BMKG: earthquakes, alerts
    private JsonObject gempaJson(JsonObject g) {
        ZonedDateTime t = ZonedDateTime.parse(str(g, "datetime")).withZoneSameInstant(WIB);
        double lat = Double.parseDouble(str(g, "lat")), lon = Double.parseDouble(str(g, "lon"));
        return o("Tanggal", String.format("%02d %s %d", t.getDayOfMonth(), BLN[t.getMonthValue() - 1], t.getYear()),
                "Jam", t.format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " WIB", "DateTime", str(g, "datetime"),
                "Coordinates", str(g, "lat") + "," + str(g, "lon"),
                "Lintang", String.format(Locale.ROOT, "%.2f %s", Math.abs(lat), lat < 0 ? "LS" : "LU"),
                "Bujur", String.format(Locale.ROOT, "%.2f %s", Math.abs(lon), lon < 0 ? "BB" : "BT"),
                "Magnitude", String.format(Locale.ROOT, "%.1f", g.get("magnitude").getAsDouble()), "Kedalaman", str(g, "depth"),
                "Wilayah", str(g, "region"), "Potensi", str(g, "potential"));
    }

    private List<JsonObject> pastQuakes() {
        ZonedDateTime now = now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : objs(bmkg.getAsJsonArray("gempa"))) if (!ZonedDateTime.parse(str(g, "datetime")).isAfter(now)) list.add(g);
        list.sort(Comparator.comparing((JsonObject g) -> ZonedDateTime.parse(str(g, "datetime"))).reversed());
        return list;
    }

    private Resp gempaTerkini(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : pastQuakes()) if (g.get("magnitude").getAsDouble() >= 5.0 && out.size() < 15) out.add(gempaJson(g));
        return json(o("Infogempa", o("gempa", out)));
    }

    private LocalDateTime effective(JsonObject alert) { return LocalDateTime.parse(fill(str(alert, "effective")).replace(' ', 'T')); }

    private Resp bmkgAlerts(Req r) {
        int page = Math.max(1, r.qi("page", 1)), perPage = Math.max(1, Math.min(50, r.qi("per_page", 5)));
        ZonedDateTime now = now();
        List<JsonObject> list = objs(bmkg.getAsJsonArray("alerts"));
        list.sort(Comparator.comparing((JsonObject a) -> effective(a)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : page(list, (page - 1) * perPage, perPage)) {
            LocalDateTime eff = effective(a);
            LocalDateTime pub = eff.minusMinutes(10), exp = eff.plusHours(num(a, "expires_hours", 3));
            boolean img = a.get("has_image").getAsBoolean();
            int id = a.get("id").getAsInt();
            String headline = "Peringatan dini " + str(a, "event").toLowerCase(Locale.ROOT) + " di " + str(a, "province");
            out.add(o("id", id, "title", str(a, "title"), "excerpt", str(a, "excerpt"),
                    "content", "<p>" + str(a, "excerpt") + "</p><p>Wilayah terdampak: " + str(a, "areas") + ".</p><p>Berlaku hingga "
                            + exp.format(DateTimeFormatter.ofPattern("HH:mm")) + " WIB.</p>",
                    "province", str(a, "province"), "areas", str(a, "areas"),
                    "effective_at", eff.format(SQL), "effectiveAt", eff.format(SQL), "published_at", pub.format(ISO), "publishedAt", pub.format(ISO),
                    "expires_at", exp.format(SQL), "status", exp.atZone(WIB).isAfter(now) ? "active" : "expired",
                    "image", o("url", img ? "{BASE}img/alerts/" + id + ".png" : null, "has_image", img),
                    "cap", o("event", str(a, "event"), "headline", headline, "urgency", "Immediate", "severity", str(a, "severity"),
                            "certainty", "Likely", "effective", eff.format(ISO) + "+07:00")));
        }
        return json(o("success", true, "data", o("total", list.size(), "alerts", out, "page", page, "per_page", perPage,
                "total_pages", (int) Math.ceil(list.size() / (double) perPage)), "timestamp", now.format(ISO) + "+07:00"));
    }

    // ------------------------------------------------------------------ IPTV, EPG
    private Resp iptvCategories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objs(iptv.getAsJsonArray("categories"))) {
            long count = objs(iptv.getAsJsonArray("channels")).stream().filter(ch -> str(c, "slug").equals(str(ch, "category"))).count();
            out.add(o("id", c.get("id").getAsInt(), "name", str(c, "name"), "slug", str(c, "slug"), "count", count, "icon", str(c, "icon")));
        }
        return json(o("success", true, "data", out, "total", out.size()));
    }

    private Resp iptvChannels(Req r) {
        int catId = r.qi("category_id", 0);
        Map<String, JsonObject> cats = new HashMap<>();
        for (JsonObject c : objs(iptv.getAsJsonArray("categories"))) cats.put(str(c, "slug"), c);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ch : objs(iptv.getAsJsonArray("channels"))) {
            JsonObject c = cats.get(str(ch, "category"));
            if (catId != 0 && (c == null || c.get("id").getAsInt() != catId)) continue;
            String epg = "{BASE}epg/" + str(ch, "epg") + ".json";
            list.add(o("id", ch.get("id").getAsInt(), "name", str(ch, "name"), "category", c == null ? null : str(c, "name"),
                    "category_id", c == null ? null : c.get("id").getAsInt(), "category_slug", str(ch, "category"), "logo", str(ch, "logo"),
                    "stream_url", str(ch, "stream_url"), "streamUrl", str(ch, "stream_url"), "epg_url", epg, "epgUrl", epg));
        }
        int perPage = r.qi("per_page", 100), page = r.qi("page", 1);
        return json(o("success", true, "data", el(page(list, (page - 1) * perPage, perPage)), "total", list.size(), "page", page,
                "per_page", perPage, "total_pages", (int) Math.ceil(list.size() / (double) perPage)));
    }

    private Resp epg(Req r) {
        JsonObject grid = iptv.getAsJsonObject("epg");
        String key = r.g(1);
        if (!grid.has(key)) return json(404, o("message", "EPG tidak ditemukan: " + key));
        String name = key;
        for (JsonObject ch : objs(iptv.getAsJsonArray("channels"))) if (key.equals(str(ch, "epg"))) name = str(ch, "name");
        List<JsonObject> slots = objs(grid.getAsJsonArray(key));
        LocalDate today = now().toLocalDate();
        JsonArray list = new JsonArray();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
        for (int d = -1; d <= 1; d++) {
            for (int i = 0; i < slots.size(); i++) {
                JsonObject s = slots.get(i);
                ZonedDateTime start = today.plusDays(d).atTime(LocalTime.parse(str(s, "time"))).atZone(WIB);
                ZonedDateTime end = i + 1 < slots.size() ? today.plusDays(d).atTime(LocalTime.parse(str(slots.get(i + 1), "time"))).atZone(WIB)
                        : today.plusDays(d + 1).atStartOfDay(WIB);
                list.add(o("title", str(s, "title"), "start_date", start.format(f), "end_date", end.format(f), "desc", str(s, "desc")));
            }
        }
        return json(o("name", name, "epg_list", list));
    }

    // ------------------------------------------------------------------ music charts
    private Resp chartCurrent(Req r, String type) {
        JsonObject chart = charts.getAsJsonObject("charts").getAsJsonObject(type);
        if (chart == null) return json(404, o("status", "error", "success", false, "message", "Chart tidak dikenal: " + type));
        LocalDate today = now().toLocalDate();
        int nowKey = today.get(IsoFields.WEEK_BASED_YEAR) * 100 + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        List<JsonObject> weeks = sortedWeeks(chart);
        int best = 0;
        for (int i = 0; i < weeks.size(); i++) {
            int k = weekKey(weeks.get(i));
            if (k <= nowKey && k >= weekKey(weeks.get(best))) best = i;
        }
        return json(chartJson(type, chart, best));
    }

    private Resp chartPeriod(Req r, String type) {
        JsonObject chart = charts.getAsJsonObject("charts").getAsJsonObject(type);
        if (chart == null) return json(404, o("status", "error", "success", false, "message", "Chart tidak dikenal: " + type));
        int year = r.qi("year", -1), week = r.qi("week", -1);
        List<JsonObject> weeks = sortedWeeks(chart);
        for (int i = 0; i < weeks.size(); i++)
            if (weekKey(weeks.get(i)) == year * 100 + week) return json(chartJson(type, chart, i));
        return json(404, o("status", "error", "success", false, "message", "Chart minggu " + week + " tahun " + year + " tidak ditemukan"));
    }

    static List<JsonObject> sortedWeeks(JsonObject chart) {
        List<JsonObject> weeks = objs(chart.getAsJsonArray("weeks"));
        weeks.sort(Comparator.comparingInt(StubServer::weekKey));
        return weeks;
    }

    static int weekKey(JsonObject w) { return w.get("year").getAsInt() * 100 + w.get("week").getAsInt(); }

    private static List<String> ranking(JsonObject week) {
        List<String> l = new ArrayList<>();
        week.getAsJsonArray("ranking").forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private JsonObject chartJson(String type, JsonObject chart, int idx) {
        List<JsonObject> weeks = sortedWeeks(chart);
        JsonObject wk = weeks.get(idx);
        int year = wk.get("year").getAsInt(), week = wk.get("week").getAsInt();
        List<String> cur = ranking(wk), prev = idx > 0 ? ranking(weeks.get(idx - 1)) : List.of();
        LocalDate monday = LocalDate.of(year, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(DayOfWeek.MONDAY);
        JsonObject songs = chart.getAsJsonObject("songs");
        JsonArray data = new JsonArray();
        for (int i = 0; i < cur.size(); i++) {
            String id = cur.get(i);
            JsonObject s = songs.getAsJsonObject(id);
            int pos = i + 1, weeksOn = 0, highest = pos;
            boolean earlier = false;
            for (int j = 0; j <= idx; j++) {
                int p = ranking(weeks.get(j)).indexOf(id);
                if (p >= 0) { weeksOn++; highest = Math.min(highest, p + 1); if (j < idx - 1) earlier = true; }
            }
            int pp = prev.indexOf(id);
            String movement, trend, icon;
            boolean reentry = false;
            if (pp >= 0) {
                int diff = pp + 1 - pos;
                movement = diff > 0 ? "+" + diff : String.valueOf(diff);
                trend = diff > 0 ? "up" : diff < 0 ? "down" : "steady";
                icon = diff > 0 ? "▲" : diff < 0 ? "▼" : "●";
            } else if (earlier) {
                movement = "Re-Entry"; trend = "reentry"; icon = "↺"; reentry = true;
            } else {
                movement = "New"; trend = "new"; icon = "★";
            }
            int plays = (13 - pos) * 137 + Math.floorMod(id.hashCode(), 500) + week * 3;
            data.add(o("id", id, "title", str(s, "title"), "artist", str(s, "artist"), "album", str(s, "album"),
                    "year", String.valueOf(year), "week", String.valueOf(week), "cover_url", str(s, "cover"), "music_audio", str(s, "youtube"),
                    "position", String.valueOf(pos), "previous_position", pp >= 0 ? String.valueOf(pp + 1) : null,
                    "weeks_on_chart", weeksOn, "movement_icon", icon, "movement", movement, "trend", trend, "intro_url", null,
                    "highest_position", highest, "genre", str(s, "genre"), "total_plays", String.valueOf(plays), "is_reentry", reentry,
                    "start", "0", "end", null));
        }
        int latest = weekKey(weeks.get(weeks.size() - 1));
        LocalDate today = now().toLocalDate();
        boolean isCurrent = today.get(IsoFields.WEEK_BASED_YEAR) == year && today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == week;
        JsonArray available = new JsonArray();
        for (JsonObject w : weeks) available.add(o("year", w.get("year").getAsInt(), "week", w.get("week").getAsInt()));
        return o("status", "success", "success", true, "chart_type", type, "chart_title", str(chart, "title"),
                "type_chart_active", chart.get("active").getAsBoolean(), "data", data, "total", data.size(),
                "current_week", latest % 100, "current_year", latest / 100, "display_week", String.valueOf(week), "display_year", String.valueOf(year),
                "is_current", isCurrent, "week_start_date", monday.toString(), "week_end_date", monday.plusDays(6).toString(),
                "jingle_url", str(chart, "jingle_url"), "intro_url", str(chart, "intro_url"),
                "intro", o("intro_url", str(chart, "intro_url"), "intro_text", str(chart, "intro_text")),
                "host", chart.getAsJsonObject("host"), "available_weeks", available);
    }

    // ------------------------------------------------------------------ tap counter
    private synchronized Resp tapSend(Req r) {
        String key = r.h("X-API-Key");
        if (key == null || key.isBlank()) return fail(401, "API key tidak valid");
        String fid = r.f("fragment_id");
        int count;
        try { count = Integer.parseInt(r.f("count") == null ? "" : r.f("count")); } catch (NumberFormatException e) { count = -1; }
        if (fid == null) return fail(400, "fragment_id wajib diisi");
        if (count < 1 || count > 1000) return fail(400, "count harus antara 1 dan 1000");
        int total = taps.merge(fid, count, Integer::sum);
        return json(o("success", true, "fragment_id", fid, "total", total, "added", count));
    }

    private synchronized Resp tapTotals(Req r) {
        String fid = r.q("fragment_id");
        return json(o("fragment_id", fid, "total", taps.getOrDefault(fid, 0)));
    }

    // ------------------------------------------------------------------ live stream status (Icecast status-json.xsl)
    /** The track on air: the chart songs played in turn, four minutes each, from the server's clock. */
    private Resp icecastStatus(Req r) {
        List<JsonObject> songs = new ArrayList<>();
        for (String type : List.of("indonesia", "jawa", "mancanegara")) {
            JsonObject c = charts.getAsJsonObject("charts").getAsJsonObject(type);
            if (c != null) for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("songs").entrySet()) songs.add(e.getValue().getAsJsonObject());
        }
        ZonedDateTime now = now();
        long slot = now.toEpochSecond() / 240;
        JsonObject song = songs.isEmpty() ? o("title", "Syvoria 105.6 FM", "artist", "") : songs.get(Math.floorMod(slot, songs.size()));
        String name = str(app.getAsJsonObject("station"), "name");
        // listeners is derived from the four-minute slot of the clock and listener_peak is fixed,
        // unlike Icecast, which counts the clients connected to the mount. The stream and server
        // start times are both reported as today's midnight.
        JsonObject source = o("listenurl", base + "station_stereo", "server_name", name, "server_description", "Radio keluarga Semarang",
                "server_type", "audio/mpeg", "audio_info", "channels=2;samplerate=44100;bitrate=128", "genre", "Various",
                "listeners", 40 + Math.floorMod(slot * 7919, 60), "listener_peak", 180,
                "stream_start_iso8601", now.toLocalDate().atStartOfDay(WIB).format(ISO) + "+0700",
                "title", str(song, "artist") + " - " + str(song, "title"), "artist", str(song, "artist"));
        return json(o("icestats", o("admin", "admin@station.example", "host", "127.0.0.1", "location", "Semarang",
                "server_id", "Icecast 2.4.4", "server_start_iso8601", now.toLocalDate().atStartOfDay(WIB).format(ISO) + "+0700",
                "source", source)));
    }

    // ------------------------------------------------------------------ media
    interface Maker { byte[] make() throws IOException; }

    private byte[] media(String key, Maker maker) throws IOException {
        byte[] b = mediaCache.get(key);
        if (b == null) {
            if (mediaCache.size() > 400) mediaCache.clear();
            b = maker.make();
            mediaCache.put(key, b);
        }
        return b;
    }

    static Color colorFor(String key) {
        int h = key.hashCode();
        return Color.getHSBColor((h & 0xffff) / 65536f, 0.35f + ((h >>> 16) & 0xff) / 255f * 0.3f, 0.65f + ((h >>> 24) & 0x7f) / 127f * 0.25f);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Resp image(Req r) throws IOException {
        String p = r.path.toLowerCase(Locale.ROOT);
        int w = 640, h = 360;
        if (p.matches(".*(hosts|authors|covers|iptv|dicebear|wn/).*")) { w = 256; h = 256; }
        if (p.contains("portrait")) { w = 360; h = 640; }
        if (p.contains("thumb")) { w = 150; h = 150; }
        w = Math.max(1, Math.min(2000, r.qi("w", w)));
        h = Math.max(1, Math.min(2000, r.qi("h", h)));
        final int fw = w, fh = h;
        byte[] b = media("img:" + r.path + ":" + w + "x" + h, () -> {
            BufferedImage img = new BufferedImage(fw, fh, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(colorFor(r.path));
            g.fillRect(0, 0, fw, fh);
            g.dispose();
            return png(img);
        });
        return bytes(r, b, "image/png");
    }

    private Resp tile(Req r) throws IOException {
        int x = Integer.parseInt(r.g(2)), y = Integer.parseInt(r.g(3));
        byte[] b = media("tile:" + (x + y) % 3, () -> {
            BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color[]{new Color(76, 175, 80, 170), new Color(255, 152, 0, 170), new Color(244, 67, 54, 170)}[(x + y) % 3]);
            g.setStroke(new BasicStroke(4f));
            g.drawLine(0, 128, 256, 128);
            g.drawLine(128, 0, 128, 256);
            g.dispose();
            return png(img);
        });
        return bytes(r, b, "image/png");
    }

    private Resp svg(Req r) {
        String n = r.path.toLowerCase(Locale.ROOT);
        StringBuilder s = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\" viewBox=\"0 0 64 64\">");
        boolean cloud = n.contains("berawan") || n.contains("hujan") || n.contains("petir") || n.contains("kabut");
        if (!n.contains("tebal") && !n.contains("hujan") && !n.contains("petir") && !n.contains("kabut"))
            s.append("<circle cx=\"").append(cloud ? 24 : 32).append("\" cy=\"").append(cloud ? 24 : 32).append("\" r=\"14\" fill=\"#FDB813\"/>");
        if (cloud) s.append("<ellipse cx=\"36\" cy=\"38\" rx=\"20\" ry=\"12\" fill=\"").append(n.contains("tebal") || n.contains("petir") ? "#78909C" : "#CFD8DC").append("\"/>");
        if (n.contains("hujan")) s.append("<path d=\"M24 52l-3 8M34 52l-3 8M44 52l-3 8\" stroke=\"#1E88E5\" stroke-width=\"3\"/>");
        if (n.contains("petir")) s.append("<path d=\"M34 48l-6 10h6l-4 8\" stroke=\"#FDD835\" stroke-width=\"3\" fill=\"none\"/>");
        if (n.contains("kabut")) s.append("<path d=\"M12 54h40M16 60h32\" stroke=\"#90A4AE\" stroke-width=\"3\"/>");
        s.append("</svg>");
        Resp resp = new Resp();
        resp.type = "image/svg+xml";
        resp.body = s.toString().getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    /** 16-bit mono PCM WAV at 8 kHz: a steady tone (freq > 0) or, for the live stream, a repeating melody. */
    static byte[] wav(int seconds, double freq, boolean melody) {
        int sr = 8000, n = sr * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(sr).putInt(sr * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        double[] scale = {261.63, 293.66, 329.63, 392.00, 440.00, 523.25, 440.00, 392.00};
        int noteLen = sr / 2;
        double phase = 0;
        for (int i = 0; i < n; i++) {
            double f = melody ? scale[(i / noteLen) % scale.length] : freq;
            int inNote = melody ? i % noteLen : i;
            int len = melody ? noteLen : n;
            double env = Math.min(1, Math.min(inNote / 80.0, (len - inNote) / 240.0));
            phase += 2 * Math.PI * f / sr;
            b.putShort((short) (Math.sin(phase) * 0.3 * 32767 * Math.max(0, env)));
        }
        return b.array();
    }

    private Resp audio(Req r) throws IOException {
        String p = r.path.toLowerCase(Locale.ROOT);
        int s = p.contains("jingle") ? 4 : p.contains("intro") ? 6 : 8;
        double freq = 220 + Math.floorMod(r.path.hashCode(), 440);
        return bytes(r, media("wav:" + r.path + ":" + s, () -> wav(s, freq, false)), "audio/wav");
    }

    /** The station's live stream: a WAV of unbounded length (sizes 0xFFFFFFFF) whose melody repeats without end. */
    private Resp liveStream() throws IOException {
        byte[] w = media("live", () -> wav(30, 0, true));
        Resp resp = new Resp();
        resp.type = "audio/wav";
        resp.body = ByteBuffer.wrap(Arrays.copyOf(w, 44)).order(ByteOrder.LITTLE_ENDIAN).putInt(4, -1).putInt(40, -1).array();
        resp.loop = Arrays.copyOfRange(w, 44, w.length);
        return resp;
    }

    private Resp hlsPlaylist(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 5);
        long seq = now().toEpochSecond() / 4;
        StringBuilder s = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:").append(seq - 4).append('\n');
        for (long i = seq - 4; i <= seq; i++) s.append("#EXTINF:4.000,\n").append(name).append("/seg-").append(i).append(".mp3\n");
        Resp resp = new Resp();
        resp.type = "application/vnd.apple.mpegurl";
        resp.body = s.toString().getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    /** A 4-second packed-audio HLS segment: ID3 PRIV transport-stream timestamp, then silent MPEG-1 Layer III frames. */
    private Resp hlsSegment(Req r) throws IOException {
        long seq = Long.parseLong(r.g(2));
        byte[] frames = media("mp3-silence", () -> {
            int frameLen = 144 * 32000 / 44100, count = (int) Math.ceil(4.0 * 44100 / 1152);
            byte[] out = new byte[frameLen * count];
            for (int i = 0; i < count; i++) {
                out[i * frameLen] = (byte) 0xFF; out[i * frameLen + 1] = (byte) 0xFB;
                out[i * frameLen + 2] = (byte) 0x10; out[i * frameLen + 3] = (byte) 0xC0;
            }
            return out;
        });
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.ISO_8859_1);
        long pts = (seq * 4L * 90000L) & 0x1FFFFFFFFL;
        int frameSize = owner.length + 8, tagSize = 10 + frameSize;
        ByteBuffer b = ByteBuffer.allocate(10 + tagSize + frames.length);
        b.put(new byte[]{'I', 'D', '3', 3, 0, 0});
        b.put((byte) ((tagSize >> 21) & 0x7F)).put((byte) ((tagSize >> 14) & 0x7F)).put((byte) ((tagSize >> 7) & 0x7F)).put((byte) (tagSize & 0x7F));
        b.put("PRIV".getBytes(StandardCharsets.US_ASCII)).putInt(frameSize).putShort((short) 0).put(owner).putLong(pts);
        b.put(frames);
        return bytes(r, b.array(), "audio/mpeg");
    }
}
