package rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * What every REST request rests on: the address it goes to, the status check of the reply and the
 * availability check before signing in. (The replies themselves are read into TObject, whose
 * string table is withheld, so they can't be run here.)
 */
class RestClientTest {

    private static HttpServer serve(int status) throws IOException {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 sends the headers with no body, so the reply is only the
            // status.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static TRestClient client(HttpServer server) throws Exception {
        TRestClient client = new TRestClient();
        client.initSSL("127.0.0.1", server.getAddress().getPort(), 5);
        return client;
    }

    @Test
    void vmwareRequestsGoOverHttpsToTheApiPathWithEncodedParameters() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("hosts", "host 1&2");
        RestVMware vmware = new RestVMware("vcenter.test", "user", "secret");
        // The space becomes + and & becomes %26, which keeps "host 1&2" a single parameter; the
        // path is put under /api/ and port 443 is written out.
        assertEquals("https://vcenter.test:443/api/vcenter/vm?hosts=host+1%262", vmware.getURI("vcenter/vm", params).toString());
        assertEquals("https://vcenter.test:443/api/session", vmware.getURI("session").toString());
    }

    @Test
    void aReplyWithAnotherStatusThanExpectedFails() throws Exception {
        HttpServer server = serve(500);
        try {
            TRestClient client = client(server);
            URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/api/session");
            HttpResponse<String> reply = client.CLIENT.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
            // The single-argument check throws on 500, while the call below passes because 500 is
            // in its list of expected statuses.
            assertThrows(IOException.class, () -> client.checkResponse(reply));
            client.checkResponse(reply, false, 500);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void anUnreachableServerIsReportedAsFalse() throws Exception {
        HttpServer server = serve(200);
        TRestClient client = client(server);
        assertTrue(client.isAvailable());
        // Once the server is stopped, the same client can no longer connect, and isAvailable
        // returns false instead of throwing.
        server.stop(0);
        assertFalse(client.isAvailable());
        assertFalse(new RestVMware("127.0.0.1", "user", "secret").getSessionID());
    }
}
