// Stand-in for Instagram's web and API servers, for the requests the app makes: an HTTPS server on
// 127.0.0.1:443 answering from a data folder. A JVM hosts file (-Djdk.net.hosts.file) points the
// instagram hosts here, and a trust store holding this server's certificate lets the app trust it.
//
// Data folder:
//   posts/<shortcode>.json    a public post's ?__a=1 answer (/p/, /tv/ or /reel/<shortcode>/?__a=1)
//   private/<shortcode>.json  a private post's answer, given only with a session cookie
//   reels_tray.json           /api/v1/feed/reels_tray/, session cookie needed
//   reels/<user id>.json      /api/v1/feed/user/<user id>/reel_media/, session cookie needed
//   media/<name>              /media/<name>, the files the answers name
// The session cookie is a non-empty "sessionid". Answers are deflated when the client accepts deflate,
// else gzipped when it accepts gzip.
package standin.instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InstagramServer implements AutoCloseable {

    private static final Pattern POST = Pattern.compile("/(?:p|tv|reel)/([A-Za-z0-9_-]+)/");
    private static final Pattern REEL = Pattern.compile("/api/v1/feed/user/([0-9]+)/reel_media/");
    private static final Pattern MEDIA = Pattern.compile("/media/([A-Za-z0-9_.-]+)");
    private static final Pattern SESSION = Pattern.compile("(?:^|;)\\s*sessionid=([^;]+)");

    private final File data;
    private final HttpsServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** Starts serving the data folder, with the key pair of the key store (PKCS12 or JKS). */
    public InstagramServer(File data, File keyStore, String password) throws Exception {
        this.data = data;
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keyStore, password.toCharArray()), password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        boolean session = cookie != null && SESSION.matcher(cookie).find();
        File file = null;
        boolean needsSession = true;
        Matcher m;
        if (path.equals("/api/v1/feed/reels_tray/")) {
            file = new File(data, "reels_tray.json");
        } else if ((m = REEL.matcher(path)).matches()) {
            file = new File(data, "reels/" + m.group(1) + ".json");
        } else if ((m = POST.matcher(path)).matches() && "__a=1".equals(query)) {
            file = new File(data, "posts/" + m.group(1) + ".json");
            needsSession = !file.isFile();
            if (needsSession) {
                file = new File(data, "private/" + m.group(1) + ".json");
            }
        } else if ((m = MEDIA.matcher(path)).matches()) {
            file = new File(data, "media/" + m.group(1));
            needsSession = false;
        }
        int status = file == null || !file.isFile() ? 404 : needsSession && !session ? 403 : 200;
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : type != null ? type : "application/octet-stream");
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        String encoding = accept == null ? null : accept.contains("deflate") ? "deflate" : accept.contains("gzip") ? "gzip" : null;
        if (encoding != null) {
            exchange.getResponseHeaders().set("Content-Encoding", encoding);
        }
        exchange.sendResponseHeaders(200, encoding != null ? 0 : body.length);
        try (OutputStream out = "deflate".equals(encoding) ? new DeflaterOutputStream(exchange.getResponseBody())
                : "gzip".equals(encoding) ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: data folder, key store, key store password. */
    public static void main(String[] args) throws Exception {
        new InstagramServer(new File(args[0]), new File(args[1]), args[2]);
    }
}
