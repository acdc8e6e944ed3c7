// Stand-in for the app's content, Twitter-proxy, feedback and online-check servers (tests only).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.tls.HeldCertificate;

/**
 * Serves the guide content, calculator tables, vouchers, Twitter proxy pages, placeholder images,
 * the online check and the feedback endpoint on 127.0.0.1:80 (HTTP) and :443 (HTTPS), for every
 * host name in stubs/hosts. Paths are host independent and written without the leading slash
 * ("sample/", "twitter.php?page=2").
 * <p>
 * All mutable state lives in one map stored in the system properties and holds JDK types only, so
 * copies of this class loaded by different class loaders (Robolectric sandboxes) share one server.
 */
public final class ContentServer {

    public static final String[] HOSTS = {"cms-preprod.example", "www.company.example",
            "twitterproxy.example", "examplecorp.example", "google.com", "localhost", "127.0.0.1"};
    public static final int TWEETS_PER_PAGE = 10;
    private static final String STATE_KEY = "contentserver.state";
    private static final char[] PASSWORD = "contentserver".toCharArray();
    private static final Pattern GUIDE_SECTION = Pattern.compile("sample/sample-guide/([\\w-]+)/([\\w-]+)/?");
    private static final Pattern ABOUT_SECTION = Pattern.compile("sample/about/([\\w-]+)/?");
    private static final Pattern CALC_TABLE = Pattern.compile("sample/calcdata/([\\w-]+)/?");
    private static final ContentServer INSTANCE = new ContentServer();

    /** One feedback POST as received. */
    public static final class Feedback {
        public final String authorization;
        public final String body;
        public final int status;
        /** Request headers, names lower-cased, values joined with ",". */
        public final Map<String, String> headers;

        Feedback(Map<String, String> raw) {
            Map<String, String> record = new LinkedHashMap<>(raw);
            body = record.remove("#body");
            status = Integer.parseInt(record.remove("#status"));
            headers = Collections.unmodifiableMap(record);
            authorization = record.get("authorization");
        }

        /** The body as a JSON object (FeedbackBody keys such as "EMAIL", "MESSAGE"). */
        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private ContentServer() {
    }

    /** Starts the servers once per JVM (later calls, from any class loader, only return). */
    public static ContentServer start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(STATE_KEY) == null) {
                Map<String, Object> state = new ConcurrentHashMap<>();
                state.put("overrides", new ConcurrentHashMap<String, String>());
                state.put("failures", new ConcurrentHashMap<String, Integer>());
                state.put("requests", Collections.synchronizedList(new ArrayList<String>()));
                state.put("feedback", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
                state.put("contentDir", findContentDir().toString());
                System.getProperties().put(STATE_KEY, state);
                try {
                    launch(state);
                } catch (Exception e) {
                    System.getProperties().remove(STATE_KEY);
                    throw new IllegalStateException("content server stand-in failed to start", e);
                }
            }
        }
        return INSTANCE;
    }

    /** Stops both servers; a later start() starts them again. */
    public static void stop() {
        synchronized (System.getProperties()) {
            Map<String, Object> state = stateOrNull();
            if (state != null) {
                ((Runnable) state.get("stop")).run();
                System.getProperties().remove(STATE_KEY);
            }
        }
    }

    /** Serves body (200, JSON) for path instead of the content files. */
    public static void setOverride(String path, String body) {
        overrides().put(normalize(path), body);
    }

    /** Answers path with the given status (no JSON); status 0 or less drops the connection. */
    public static void failPath(String path, int status) {
        failures().put(normalize(path), status);
    }

    /** Clears overrides, failures, the request log and the received feedback. */
    public static void reset() {
        overrides().clear();
        failures().clear();
        clearLog();
    }

    public static void clearLog() {
        requestList().clear();
        feedbackList().clear();
    }

    /** Paths requested so far, in order, e.g. "sample/", "sample/calcdata/xfreq/", "twitter.php?page=1". */
    public static List<String> requests() {
        synchronized (requestList()) {
            return new ArrayList<>(requestList());
        }
    }

    /** How often path was requested (with any query string). */
    public static int requestCount(String path) {
        String p = normalize(path);
        int n = 0;
        for (String r : requests()) {
            if (r.equals(p) || r.startsWith(p + "?")) n++;
        }
        return n;
    }

    /** Every POST to examplecorp.feed, accepted (200) or rejected (400). */
    public static List<Feedback> receivedFeedback() {
        List<Feedback> result = new ArrayList<>();
        synchronized (feedbackList()) {
            for (Map<String, String> raw : feedbackList()) result.add(new Feedback(raw));
        }
        return result;
    }

    /**
     * The JSON the server answers for a content path now (override or content files), or null.
     * Handy for overrides: setOverride(p, content(p).replace(oldDate, newDate)).
     */
    public static String content(String path) {
        String p = normalize(path);
        String override = overrides().get(p);
        return override != null ? override : fileContent(p);
    }

    /** "/Date(ms)/", the date format the app's DateDeserializer reads. */
    public static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    // ---------------------------------------------------------------- state

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stateOrNull() {
        return (Map<String, Object>) System.getProperties().get(STATE_KEY);
    }

    private static Map<String, Object> state() {
        Map<String, Object> state = stateOrNull();
        if (state == null) throw new IllegalStateException("ContentServer.start() was not called");
        return state;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> overrides() {
        return (Map<String, String>) state().get("overrides");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> failures() {
        return (Map<String, Integer>) state().get("failures");
    }

    @SuppressWarnings("unchecked")
    private static List<String> requestList() {
        return (List<String>) state().get("requests");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> feedbackList() {
        return (List<Map<String, String>>) state().get("feedback");
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static Path findContentDir() {
        String configured = System.getProperty("contentserver.dir");
        if (configured != null) return Paths.get(configured);
        for (Path p = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); p != null; p = p.getParent()) {
            for (String candidate : new String[]{"stubs/server/content", "main/stubs/server/content"}) {
                if (Files.isDirectory(p.resolve(candidate))) return p.resolve(candidate);
            }
        }
        throw new IllegalStateException("stubs/server/content not found above " + System.getProperty("user.dir"));
    }

    // ---------------------------------------------------------------- start-up

    private static void launch(Map<String, Object> state) throws Exception {
        HeldCertificate.Builder builder = new HeldCertificate.Builder()
                .commonName("content server stand-in").rsa2048();
        for (String host : HOSTS) builder.addSubjectAlternativeName(host);
        HeldCertificate cert = builder.build();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, PASSWORD);
        keyStore.setKeyEntry("server", cert.keyPair().getPrivate(), PASSWORD, new Certificate[]{cert.certificate()});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(kmf.getKeyManagers(), new TrustManager[0], new SecureRandom());
        // Robolectric puts Conscrypt first among the security providers, and the JDK's TLS classes read
        // every named curve once, when they are first used, which Conscrypt can't answer: let them
        // initialise with the JDK's own providers.
        Provider first = Security.getProviders()[0];
        if (!first.getName().startsWith("SUN")) {
            Security.removeProvider(first.getName());
            try {
                serverContext.createSSLEngine();
            } finally {
                Security.insertProviderAt(first, 1);
            }
        }

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, PASSWORD);
        trustStore.setCertificateEntry("contentserver", cert.certificate());
        Path trustFile = Files.createTempFile("contentserver-trust", ".p12");
        trustFile.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(trustFile)) {
            trustStore.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "contentserver");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", ContentServer::handle);
            server.setExecutor(executor);
        }
        // The servers' dispatcher threads inherit the daemon flag of the thread that starts them.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        state.put("stop", (Runnable) () -> {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
        });
    }

    // ---------------------------------------------------------------- requests

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            String query = exchange.getRequestURI().getRawQuery();
            String key = query == null ? path : path + "?" + query;
            byte[] requestBody = exchange.getRequestBody().readAllBytes();
            requestList().add(key);

            Integer failure = failures().containsKey(key) ? failures().get(key) : failures().get(path);
            if (failure != null) {
                if (failure <= 0) return; // closed without an answer
                send(exchange, failure, "text/plain", ("stand-in failure " + failure).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String override = overrides().containsKey(key) ? overrides().get(key) : overrides().get(path);
            if (override != null) {
                sendJson(exchange, 200, override);
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("examplecorp.feed")) {
                receiveFeedback(exchange, requestBody);
            } else if (path.isEmpty()) {
                // An empty path on any of the hosts, google.com included, gets a fixed plain-text
                // 200 "OK" here, whereas the real google.com answers its root with an HTML page
                // rather than this text.
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.matches(".*\\.(png|jpe?g|gif)")) {
                send(exchange, 200, "image/png", placeholderPng(path));
            } else if (path.equals("twitter.php")) {
                sendJson(exchange, 200, twitterPage(query));
            } else {
                String body = fileContent(path);
                if (body == null) {
                    send(exchange, 404, "text/plain", ("no stand-in content for " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(exchange, 200, body);
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void receiveFeedback(HttpExchange exchange, byte[] requestBody) throws IOException {
        String body = new String(requestBody, StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean isObject;
        try {
            isObject = JsonParser.parseString(body).isJsonObject();
        } catch (RuntimeException e) {
            isObject = false;
        }
        int status = isObject && auth != null && auth.startsWith("Basic ") ? 200 : 400;
        Map<String, String> record = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            record.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        record.put("#body", body);
        record.put("#status", String.valueOf(status));
        feedbackList().add(record);
        sendJson(exchange, status, status == 200 ? "{\"status\":\"received\"}" : "{\"status\":\"bad request\"}");
    }

    private static String twitterPage(String query) {
        int page = 1;
        if (query != null) {
            for (String param : query.split("&")) {
                if (param.startsWith("page=")) page = Integer.parseInt(param.substring(5));
            }
        }
        JsonArray all = JsonParser.parseString(read("twitter/feed.json")).getAsJsonArray();
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * TWEETS_PER_PAGE); i < Math.min(all.size(), page * TWEETS_PER_PAGE); i++) {
            result.add(all.get(i));
        }
        return result.toString();
    }

    private static byte[] placeholderPng(String path) throws IOException {
        int rgb = 0x303030 | (path.hashCode() & 0xCFCFCF);
        // Small enough that the app's saved copy stays under 64 KiB even uncompressed: Robolectric's
        // legacy Bitmap.compress writes PNG quality 100 without compression (a device ignores quality
        // for PNG), and its BitmapFactory reads the whole file even for bounds, past the 64 KiB that
        // Picasso can rewind before decoding a saved image.
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- content files

    /** JSON for a content path from the files (listings as they are, sections built), or null. */
    private static String fileContent(String path) {
        switch (path) {
            case "sample/": return read("base.json");
            case "sample/sample-guide/": return read("guide/menu.json");
            case "sample/about/": return read("about/about.json");
            case "sample/calcdata/": return read("calcdata/calcdata.json");
            case "sample/vouchers/": return read("vouchers/vouchers.json");
            default: break;
        }
        Matcher m = GUIDE_SECTION.matcher(path);
        if (m.matches()) {
            JsonObject entry = findByUrl(content("sample/sample-guide/"), "/" + m.group(1) + "/" + m.group(2));
            return section(entry, "guide/" + m.group(1) + "/" + m.group(2) + ".html", true);
        }
        m = ABOUT_SECTION.matcher(path);
        if (m.matches()) {
            return section(findByUrl(content("sample/about/"), "/" + m.group(1)), "about/" + m.group(1) + ".html", false);
        }
        m = CALC_TABLE.matcher(path);
        if (m.matches()) {
            JsonObject listing = JsonParser.parseString(content("sample/calcdata/")).getAsJsonObject();
            for (JsonElement child : listing.getAsJsonArray("containers")) {
                JsonObject table = child.getAsJsonObject();
                if (table.has("title") && table.get("title").getAsString().toLowerCase().equals(m.group(1))) {
                    return section(table, "calcdata/" + m.group(1) + ".html", false);
                }
            }
        }
        return null;
    }

    /** A Section / CalculatorDataTable: id, title, url, lastUpdated of the listing entry + HTML. */
    private static String section(JsonObject entry, String htmlFile, boolean useContentId) {
        if (entry == null || !Files.isRegularFile(contentDir().resolve(htmlFile))) return null;
        JsonObject section = new JsonObject();
        String idKey = useContentId && entry.has("contentId") ? "contentId" : "id";
        section.add("id", entry.get(idKey));
        for (String k : new String[]{"title", "url", "lastUpdated"}) {
            if (entry.has(k)) section.add(k, entry.get(k));
        }
        String html = read(htmlFile);
        if (html.startsWith("<!--")) html = html.substring(html.indexOf("-->") + 3).trim();
        section.addProperty("content", html);
        return section.toString();
    }

    /** Breadth-first search of a listing's "containers" for a leaf whose url ends with suffix. */
    private static JsonObject findByUrl(String listingJson, String suffix) {
        List<JsonObject> todo = new ArrayList<>();
        todo.add(JsonParser.parseString(listingJson).getAsJsonObject());
        while (!todo.isEmpty()) {
            JsonObject node = todo.remove(0);
            if (node.has("url") && node.get("url").getAsString().endsWith(suffix)) return node;
            if (node.has("containers") && node.get("containers").isJsonArray()) {
                for (JsonElement child : node.getAsJsonArray("containers")) todo.add(child.getAsJsonObject());
            }
        }
        return null;
    }

    private static Path contentDir() {
        return Paths.get((String) state().get("contentDir"));
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(contentDir().resolve(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stand-in content " + file, e);
        }
    }
}
