/*
 * Stand-in for the app's HTTP backend (test class path only, never shipped in the app).
 * One proxy port: plain requests ("GET http://host/palm/x.html") are answered by path whatever the
 * host; CONNECT is tunnelled into the server's own TLS listener, whose certificate
 * (target/stand-in-key.jks, made by scripts/stand-in-cert.sh) the JVM trusts through
 * javax.net.ssl.trustStore. start() points http(s).proxyHost/Port of this JVM at it.
 * State lives in memory (Store), seeded from seed.json beside this file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** Answers one path; returns a JSONObject, a String (sent as HTML) or a byte[]. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stand-in backend");
        thread.setDaemon(true);
        return thread;
    });
    private HttpServer plain;
    private HttpsServer tls;
    private ServerSocket proxy;

    public StandInServer() {
        store = new Store();
        AccountApi.register(this);
        BrowseApi.register(this);
        PublishApi.register(this);
        OrderApi.register(this);
        SocialApi.register(this);
    }

    /** Starts a fresh stand-in and points this JVM's http and https proxies at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.listen();
        return server;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** the route that answers this path now */
    public Route route(String path) {
        return routes.get(path);
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        plain = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        plain.createContext("/", this::handle);
        plain.setExecutor(pool);
        plain.start();
        tls = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", this::handle);
        tls.setExecutor(pool);
        tls.start();
        proxy = new ServerSocket(0, 50, loopback);
        pool.execute(this::acceptProxy);
        String host = loopback.getHostAddress();
        String proxyPort = String.valueOf(proxy.getLocalPort());
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", proxyPort);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", proxyPort);
        System.out.println("[stand-in] backend listening as proxy on " + host + ":" + proxyPort);
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        plain.stop(0);
        tls.stop(0);
        pool.shutdownNow();
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("standin.keyStore", "target/stand-in-key.jks");
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- the proxy port: CONNECT goes to the TLS listener, anything else to the plain one ----

    private void acceptProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            String firstLine = readLine(in, head);
            if (firstLine == null) {
                return;
            }
            int target;
            if (firstLine.startsWith("CONNECT ")) {
                while (readLine(in, new ByteArrayOutputStream()).length() > 0) {
                    // the proxy request's headers are not needed
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
                head.reset();
                target = tls.getAddress().getPort();
            } else {
                target = plain.getAddress().getPort();
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
                server.getOutputStream().write(head.toByteArray());
                pool.execute(() -> pipe(server, c));
                pipe(c, server);
            }
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in, ByteArrayOutputStream copy) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            copy.write(b);
            if (b == '\n') {
                return line.toString().trim();
            }
            line.append((char) b);
        }
        return line.length() == 0 ? null : line.toString();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    // ---- answering ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            if (route == null) {
                for (Map.Entry<String, Route> prefix : routes.entrySet()) {
                    if (prefix.getKey().endsWith("/") && request.path.startsWith(prefix.getKey())) {
                        route = prefix.getValue();
                    }
                }
            }
            Object answer = route == null ? null : route.answer(request);
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no such page: " + request.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof JSONObject) {
                send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "text/html;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
