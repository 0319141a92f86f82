// Development server replacement: the app's server on this machine (REST API, files, VOD uploads; other parts add their handlers).
package devserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on the host and port of the system property vlog.server (default http://127.0.0.1:18080/).
 * Port 0 picks a free port and writes the real address back into vlog.server.
 */
public class DevServer {
    /**
     * Starts one HTTP server per JVM at the address in vlog.server, with daemon worker threads, a
     * temporary file directory and handlers for each RestApi path and the IM path; other code can
     * add more through handle. stop clears the singleton, shuts the server and its threads down,
     * and deletes the directory and the files directly in it. send answers a HEAD request or an
     * empty body without writing a body.
     */
    public static final String SERVER_PROPERTY = "vlog.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    private static DevServer sRunning;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Path fileDir;
    private final RestApi rest;
    private final ImServer im;

    private DevServer() throws IOException {
        URI uri = URI.create(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "devserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        baseUrl = "http://" + uri.getHost() + ":" + server.getAddress().getPort() + "/";
        if (port == 0) {
            System.setProperty(SERVER_PROPERTY, baseUrl);
        }
        fileDir = Files.createTempDirectory("devserver");
        rest = new RestApi(this);
        for (String path : RestApi.PATHS) {
            handle(path, rest);
        }
        im = new ImServer(this);
        handle(ImServer.PATH, im);
    }

    /**
     * Starts the server, or returns the one already running in this JVM.
     */
    public static synchronized DevServer start() {
        if (sRunning == null) {
            try {
                DevServer dev = new DevServer();
                dev.server.start();
                sRunning = dev;
            } catch (IOException e) {
                throw new IllegalStateException("devserver cannot listen: " + e, e);
            }
        }
        return sRunning;
    }

    /**
     * The running server, or null.
     */
    public static synchronized DevServer get() {
        return sRunning;
    }

    public void stop() {
        synchronized (DevServer.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.list(fileDir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.deleteIfExists(file);
            }
            Files.deleteIfExists(fileDir);
        } catch (IOException e) {
            System.out.println("devserver: cannot remove " + fileDir + ": " + e);
        }
    }

    /**
     * Adds a handler for every request path that starts with path.
     */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public HttpServer server() {
        return server;
    }

    /**
     * Address of the server, ending in "/".
     */
    public String baseUrl() {
        return baseUrl;
    }

    public Path fileDir() {
        return fileDir;
    }

    /**
     * The last SMS code sent to this phone number, or null.
     */
    public String lastSmsCode(String phone) {
        return rest.lastSmsCode(phone);
    }

    ImServer im() {
        return im;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        DevServer dev = start();
        System.out.println("devserver listening on " + dev.baseUrl() + " (files in " + dev.fileDir() + ")");
        Thread.currentThread().join();
    }
}
