// Stand-in for the company's backend servers (the .example hosts the app names): one HTTPS server on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every host of the hosts file on port 443 of the address it gives them, with TLS. The certificate is made on the
 * first start (keytool) into target/backend and kept there with a trust store of it, which the
 * JVMs that call this server name as javax.net.ssl.trustStore. Start: main(), or start() from a test.
 */
public final class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Path HOME = Paths.get(System.getProperty("backend.home", "stubs/backend"));
    static final Path KEYS = Paths.get(System.getProperty("backend.keys", "target/backend"));
    static final char[] PASSWORD = "backend".toCharArray();
    static final int PORT = 443;

    private static HttpsServer running;

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("keys")) {
            tls(); // the build makes the certificate and trust store before the tests start
            return;
        }
        if (!start()) {
            System.out.println("backend: port " + PORT + " is already served");
            return;
        }
        System.out.println("backend: serving https://127.0.0.1:" + PORT + " for the hosts in " + HOME.resolve("hosts"));
        Thread.currentThread().join();
    }

    /**
     * Starts the server once in this JVM. Returns false when another process already listens on
     * the port (the start command's server), which then serves this JVM too.
     */
    public static synchronized boolean start() throws Exception {
        if (running != null) return true;
        Api api = new Api(Seed.read(HOME.resolve("seed.json")));
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(address(), PORT), 64);
        } catch (BindException e) {
            return false;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", exchange -> serve(api, exchange));
        server.start();
        running = server;
        return true;
    }

    /**
     * The address the JVM's hosts file gives the app's hosts: 127.0.0.1 with stubs/backend/hosts;
     * another loopback address with another file (-Dbackend.hosts), so that test runs side by side
     * each have their own server.
     */
    static InetAddress address() {
        try {
            return InetAddress.getByName("release-gateway.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** The names of the hosts file, each of which this server answers. */
    static List<String> hostNames() throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(HOME.resolve("hosts"))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) names.add(words[i]);
        }
        return names;
    }

    private static SSLContext tls() throws Exception {
        Path keystore = KEYS.resolve("server.p12");
        Path truststore = KEYS.resolve("truststore.p12");
        if (!Files.exists(keystore) || !Files.exists(truststore)) {
            Files.createDirectories(KEYS);
            Files.deleteIfExists(keystore);
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String name : hostNames()) san.append(",dns:").append(name);
            Path keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
            Process p = new ProcessBuilder(keytool.toString(), "-genkeypair", "-alias", "backend",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend stand-in",
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keystore.toString(),
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = load(keystore);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend", keys.getCertificate("backend"));
            try (OutputStream out = Files.newOutputStream(truststore)) {
                trust.store(out, PASSWORD);
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(keystore), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private static void serve(Api api, HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            Reply reply;
            try {
                reply = api.handle(call);
            } catch (Fail f) {
                reply = Reply.envelope(f.status, f.code, f.getMessage(), f.data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.envelope(500, 0, "server error: " + e, null);
            }
            exchange.getResponseHeaders().putAll(reply.headers);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean head = "HEAD".equals(call.method);
            exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head) exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    /** One request: method, host without port, decoded path, query, body and headers. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            URI uri = exchange.getRequestURI();
            path = uri.getPath();
            query = form(uri.getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON body as an object (empty when there is none). */
        JsonObject json() throws Fail {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Fail(400, 100400, "The request body is not a JSON object");
        }

        /** A url-encoded form body. */
        Map<String, String> formBody() {
            return form(new String(body, StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A response; JSON envelopes are the app's ResponseData (code 1 = success, message, data). */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        static Reply envelope(int status, int code, String message, Object data) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("code", code);
            map.put("message", message);
            map.put("data", data);
            Reply r = new Reply();
            r.status = status;
            r.body = GSON.toJson(map).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply ok(Object data) {
            return envelope(200, 1, "success", data);
        }

        static Reply bytes(int status, String contentType, byte[] body) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        Reply header(String name, String value) {
            headers.put(name, List.of(value));
            return this;
        }
    }

    /** A refused request, answered as an envelope with this HTTP status (200 unless given) and business code. */
    static final class Fail extends Exception {
        final int status;
        final int code;
        final Object data;

        Fail(int code, String message) {
            this(200, code, message, null);
        }

        Fail(int status, int code, String message) {
            this(status, code, message, null);
        }

        Fail(int status, int code, String message, Object data) {
            super(message);
            this.status = status;
            this.code = code;
            this.data = data;
        }
    }
}
