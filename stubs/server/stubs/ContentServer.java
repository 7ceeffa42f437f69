/*
 * Stand-in for the app's content server, which can't be had here: serves the files of stubs/content
 * (the JSON document, thumbnails, add-on files) on this machine, at the port that the app's
 * data_url setting and the document's URLs name. Missing files answer 404.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {

    public static final int PORT = 8741;
    public static final Path ROOT = Paths.get("stubs", "content").toAbsolutePath();

    private static HttpServer server;

    /** Starts the server unless it runs already. */
    public static void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(ROOT) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Stops the server, so that a download from it fails. */
    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
