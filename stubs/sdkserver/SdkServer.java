package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the SDK server, the maker's sign-in and billing platform, which can't be had here.
 * A small HTTP server on loopback that answers the SDK's two requests with the URLs it was
 * started with: GET /bulletin and GET /quit_image give {"status":"ok","url":"..."}, or
 * {"status":"none"} where it has none (started with "none").
 * <p>
 * Run: java -cp target/classes sdkserver.SdkServer PORT BULLETIN_URL|none QUIT_IMAGE_URL|none
 */
public final class SdkServer {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private SdkServer(HttpServer server) {
        this.server = server;
    }

    public static SdkServer start(int port, String bulletinUrl, String quitImageUrl) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SdkServer sdkServer = new SdkServer(server);
        server.createContext("/bulletin", exchange -> sdkServer.answer(exchange, bulletinUrl));
        server.createContext("/quit_image", exchange -> sdkServer.answer(exchange, quitImageUrl));
        server.start();
        return sdkServer;
    }

    /**
     * How many requests it has answered.
     */
    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String url) throws IOException {
        requests.incrementAndGet();
        System.out.println("SDK server stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String body = url == null || "none".equals(url) ? "{\"status\":\"none\"}"
                : "{\"status\":\"ok\",\"url\":\"" + url.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: SdkServer PORT BULLETIN_URL|none QUIT_IMAGE_URL|none");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("SDK server stand-in listening on http://127.0.0.1:" + args[0]);
    }
}
