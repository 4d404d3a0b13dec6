/*
 * Runs an HTTP server on a loopback port for the length of a try block, records the last request
 * it received, and answers with whatever status and body the test has set. A process-wide URL
 * handler redirects https calls for the Graph host to whichever port the newest server published.
 */
package mellevan.implementations;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * A local server in place of the fixed Graph address: a test-only URL handler sends
 * https://graph.facebook.com there. The handler can be set once a JVM while Robolectric loads
 * test classes once a sandbox, so its flag and the port live in System properties.
 */
public final class GraphServer implements AutoCloseable {
    /**
     * The server thread writes the request fields and reads the response fields while the test
     * thread does the opposite, hence volatile.
     */
    public volatile int status = 200;
    public volatile String response = "{\"id\":\"10_20\"}";
    public volatile String query;
    public volatile String contentType;
    public volatile byte[] body;

    private final HttpServer _server;

    public GraphServer() throws IOException {
        // Port 0 lets the system pick a free port, which is published below.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = exchange.getRequestBody().readAllBytes();
            byte[] out = response.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        _server.start();
        System.setProperty("graph.port", String.valueOf(_server.getAddress().getPort()));
        // The property outlives each sandbox, so the factory is installed at most once; a second
        // setURLStreamHandlerFactory call would throw an Error.
        if (System.getProperty("graph.handler") == null) {
            System.setProperty("graph.handler", "installed");
            // Returning null for other protocols leaves them to the default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"graph.facebook.com".equals(url.getHost())) {
                        throw new IOException("the tests serve only the Graph address");
                    }
                    // The port is read at each connection, so a later server's port takes effect;
                    // getFile keeps both the path and the query.
                    return new URL("http", "127.0.0.1", Integer.getInteger("graph.port"), url.getFile()).openConnection();
                }
            });
        }
    }

    public String bodyText() {
        // ISO-8859-1 maps each byte to one char, so binary parts survive the conversion to text.
        return new String(body, StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() {
        // stop(0) stops at once; the port property stays until the next server replaces it.
        _server.stop(0);
    }
}
