package rest;

import app.AppLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;

/**
 * Base of the REST clients: one HTTPS client on the JDK's java.net.http for one server, whose
 * address comes from the caller (settings or request data).
 */
public class TRestClient {

    protected HttpClient CLIENT;
    private String address = "";
    private int port;
    private int timeout;

    /**
     * Builds the HTTPS client for address:port. The server's certificate is checked against the
     * JVM's trust store.
     */
    protected void initSSL(String address, int port, int timeout) throws KeyManagementException, NoSuchAlgorithmException {
        this.address = address;
        this.port = port;
        this.timeout = timeout;
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key and trust managers make the JVM defaults apply, so only server certificates
        // that the default trust store accepts get through.
        context.init(null, null, null);
        // Redirects are followed, except from HTTPS to HTTP. The connect timeout is given in
        // seconds.
        CLIENT = HttpClient.newBuilder()
                .sslContext(context)
                .connectTimeout(Duration.ofSeconds(timeout))
                .followRedirects(HttpClient.Redirect.NORMAL)
                .build();
    }

    public String getAddress() {
        return address;
    }

    /**
     * True when a TCP connection to the server opens within the timeout.
     */
    public boolean isAvailable() {
        try (Socket socket = new Socket()) {
            // Seconds become milliseconds, so 5 waits 5000 ms and 0 waits without limit. An
            // unresolvable host, a port outside 0..65535 or a negative timeout ends in the catch.
            socket.connect(new InetSocketAddress(address, port), timeout * 1000);
            return true;
        } catch (IOException | IllegalArgumentException ex) {
            AppLogger.LOGGER_REST.write(Level.WARNING, address + ":" + port + " " + ex.getMessage());
            return false;
        }
    }

    public URI getURI(String path) {
        return getURI(path, new HashMap<>());
    }

    /**
     * https://address:port/path with the parameters appended as a URL-encoded query; a path that
     * already has a query keeps it.
     */
    public URI getURI(String path, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder("https://").append(address).append(":").append(port).append("/").append(path);
        // An existing query is continued with '&', so "a?x=1" with y=2 gives "a?x=1&y=2". Several
        // parameters come in HashMap order.
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator)
                    .append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            separator = '&';
        }
        // The path is not encoded, so characters such as spaces make URI.create throw
        // IllegalArgumentException.
        return URI.create(sb.toString());
    }

    protected static String basicAuth(String username, String password) {
        // User "a" and password "b" are joined to "a:b" and encoded as UTF-8, which gives "Basic
        // YTpi".
        return "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    protected void checkResponse(HttpResponse<String> response) throws IOException {
        checkResponse(response, true, 200);
    }

    /**
     * Throws when the status is not the expected one. The body goes to the log only when logBody
     * is set, so replies that carry a session token are not written out.
     */
    protected void checkResponse(HttpResponse<String> response, boolean logBody, int status) throws IOException {
        if (response.statusCode() == status) {
            return;
        }
        // The body never reaches the message, so the thrown exception never carries it.
        String message = response.request().method() + " " + response.uri() + " -> " + response.statusCode();
        AppLogger.LOGGER_REST.write(Level.WARNING, logBody ? message + " " + response.body() : message);
        throw new IOException(message);
    }
}
