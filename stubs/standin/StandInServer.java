/*
 * Routes each request by the end of its path, so any host or prefix before /weather/v3/ or
 * /sharecoupon/ matches, and the finally block always closes the exchange. All state is static and
 * guarded by the class lock. start builds a loopback HttpServer on daemon threads with a fresh
 * CouponStore. useAsHttpProxy saves the earlier proxy properties only on its first call, so stop
 * can restore them. stop drops the store, and a coupon request still in flight then gets 503. Only
 * http.proxyHost and http.proxyPort are set, so plain HTTP goes through the server but HTTPS,
 * governed by the https.* properties, does not. Bad lat or lng gives 400 with a data.error[].msg
 * body. An empty or unparseable coupon body gives 400 "error".
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixvadex.alarmclock.Coupon;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the maker's weather host and coupon host, which can't be had here: an HTTP server
 * on 127.0.0.1 that the JVM uses as its HTTP proxy, so the app's own URLs reach it unchanged
 * (a proxy receives the original host, path and query). It answers by path:
 * <ul>
 * <li>{@code /weather/v3/weatherlong.php?lat=..&lng=..}: current conditions and five days
 * ({@link WeatherAnswers});</li>
 * <li>{@code /weather/v3/search.php?q=..}: cities by name or by "lat,lng" ({@link Cities});</li>
 * <li>{@code POST /sharecoupon/register.php} with a coupon as JSON: the stored coupon
 * ({@link CouponStore}).</li>
 * </ul>
 * Anything else gets 404. Call {@link #start(int)}, then {@link #useAsHttpProxy()}; {@link #stop()}
 * ends both.
 */
public final class StandInServer {

    private static HttpServer server;
    private static ExecutorService executor;
    private static CouponStore coupons;
    private static String previousProxyHost;
    private static String previousProxyPort;
    private static boolean proxySet;

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("stand-in server already running on port " + getPort());
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", StandInServer::handle);
        coupons = new CouponStore();
        s.start();
        server = s;
        return getPort();
    }

    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Points the JVM's http.proxyHost / http.proxyPort at the running server. */
    public static synchronized void useAsHttpProxy() {
        if (server == null) {
            throw new IllegalStateException("stand-in server not started");
        }
        if (!proxySet) {
            previousProxyHost = System.getProperty("http.proxyHost");
            previousProxyPort = System.getProperty("http.proxyPort");
            proxySet = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /** Stops the server, forgets its coupons and gives the proxy settings their former values. */
    public static synchronized void stop() {
        if (proxySet) {
            restore("http.proxyHost", previousProxyHost);
            restore("http.proxyPort", previousProxyPort);
            proxySet = false;
        }
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            coupons = null;
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/weather/v3/weatherlong.php")) {
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(query.get("lat"));
                    lng = Double.parseDouble(query.get("lng"));
                } catch (NullPointerException | NumberFormatException e) {
                    send(exchange, 400, "application/json", error("lat and lng are required").toString());
                    return;
                }
                send(exchange, 200, "application/json",
                        WeatherAnswers.weather(lat, lng, System.currentTimeMillis()).toString());
            } else if (path.endsWith("/weather/v3/search.php")) {
                send(exchange, 200, "application/json", WeatherAnswers.search(query.get("q")).toString());
            } else if (path.endsWith("/sharecoupon/register.php") && "POST".equals(exchange.getRequestMethod())) {
                Coupon sent;
                try {
                    sent = new Gson().fromJson(readBody(exchange), Coupon.class);
                } catch (JsonParseException e) {
                    sent = null;
                }
                if (sent == null) {
                    send(exchange, 400, "text/html", "error");
                    return;
                }
                CouponStore store;
                synchronized (StandInServer.class) {
                    store = coupons;
                }
                if (store == null) {
                    send(exchange, 503, "text/html", "stopped");
                    return;
                }
                send(exchange, 200, "text/html", "success" + new Gson().toJson(store.register(sent)) + "couponEND");
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject error(String message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msg", message);
        JsonArray errors = new JsonArray();
        errors.add(msg);
        JsonObject data = new JsonObject();
        data.add("error", errors);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream is = exchange.getRequestBody()) {
            is.transferTo(bytes);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** Sends the text, gzipped when the request accepts gzip. */
    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
