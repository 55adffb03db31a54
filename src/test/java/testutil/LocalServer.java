/*
 * Binds an HTTP server to a free loopback port whose handler answers from the shared bodies map,
 * so tests can give the code under test real URLs built by url(). The test thread fills bodies
 * while the server's own threads read it. waitFor lets main-thread callbacks run while the test
 * polls for a result. close stops the server with no grace delay.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** An HTTP server on the loopback address serving fixed bodies by path (404 for others), and a wait helper. */
public class LocalServer implements AutoCloseable {

    /**
     * Concurrent because the test thread writes it while server threads read it; keys are request
     * paths without the query, e.g. "/a.bin" also answers url("/a.bin?x=1").
     */
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick any free port, read back in url(); a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends the status with no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // The real length is sent even for HEAD, so a client sees Content-Length while the
                // bytes themselves are written only for other methods.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (!"HEAD".equals(exchange.getRequestMethod())) out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the main looper before testing the condition, because callbacks posted
        // to the main thread only run when that looper is idled; the 20 ms sleep gives background
        // threads time between passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
