package rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.function.Function;

import rest.spclient.SPDeleteTask;
import rest.spclient.SPFSArchive;
import rest.spclient.SPFSBackup;
import rest.spclient.SPFSLocal;
import rest.spclient.SPGetSessionID;
import rest.spclient.SPJobBackup;
import rest.spclient.SPJobLocal;
import rest.spclient.SPSearchArchive;
import rest.spclient.SPSearchBackup;
import rest.spclient.SPSearchLocal;
import rest.spclient.SPStartArchive;
import rest.spclient.SPStartBackup;
import rest.spclient.SPStartRestore;
import rest.spclient.SPStartRetrieve;
import rest.spclient.SPStopProc;
import rest.spclient.SPTasks;

import tobject.TObject;
import tobject.TResult;

/**
 * Client of the backup-archive client's REST service: signs the node on, then lists local file
 * systems, backed-up and archived objects, searches them, starts backups, archives, restores and
 * retrieves, and follows their tasks and jobs. Each request is sent as JSON and its reply read
 * into the shapes of rest.spclient, returned as their TObject. A failed request returns the
 * shape's empty reply with STATUSRC -1 and the error under STATUSMESSAGE.
 */
public class RestSPClient extends TRestClient {

    /**
     * In seconds. Used both for the SSL setup and as each request's timeout.
     */
    private static final int TIMEOUT = 30;
    /**
     * Used when the address names no port.
     */
    private static final int DEFAULT_PORT = 443;
    /**
     * Header that carries the sign-on's session id on every later request.
     */
    private static final String HEADERID = "contextId";

    /**
     * Null fields of request bodies are sent as JSON null rather than left out.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final TObject login = new TObject();
    /**
     * Empty until a sign-on succeeds. While it is empty, no session header is sent.
     */
    private String contextId = "";
    private String responseMessage = "";

    /**
     * address is the service's "host" or "host:port" from the connection settings (an https://
     * prefix is allowed); its port is also sent at sign-on as the node's HTTP port.
     */
    public RestSPClient(String address, String nodeId, String nodeAdminId, String password) throws KeyManagementException, NoSuchAlgorithmException {
        String host = address.trim().replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "");
        int port = DEFAULT_PORT;
        // colon > 0 keeps a leading colon from being read as a port. "srv:8443" gives port 8443; a
        // port that is not a number throws NumberFormatException.
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        initSSL(host, port, TIMEOUT);
        login.put("NODEID", nodeId);
        login.put("NODEADMINID", nodeAdminId);
        login.put("PASSWORD", password);
        // The login body carries the port as text.
        login.put("HTTPPORT", String.valueOf(port));
    }

    /**
     * Signs on; true when the reply is authenticated. Otherwise getResponseMessage tells why.
     */
    public boolean initSession() {
        // Cleared first, so the login request carries no old session header.
        contextId = "";
        TObject obj = send("POST", "login", new SPGetSessionID.Post(login), new SPGetSessionID.Response(), SPGetSessionID.Response::get);
        // A failed request has STATUSRC -1, so it also ends up here.
        if (obj.getInt("STATUSRC") != 0 || !obj.getBool("AUTHENTICATED")) {
            // A generic message is set only when no message is held yet.
            if (responseMessage.isEmpty()) {
                responseMessage = "Not authenticated: " + login.get("NODEID");
            }
            return false;
        }
        // Sent as the contextId header on every later request.
        contextId = obj.get("CONTEXTID");
        return true;
    }

    /**
     * Message of the last failed request, or of the last reply that carried one.
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    // Local file systems

    public TObject getFSLocal() {
        return send("GET", "filesystems", null, new SPFSLocal.getRootFS(), SPFSLocal.getRootFS::get);
    }

    public TObject getFSLocal(TObject data) {
        return send("POST", "filesystems/objects", new SPFSLocal.Post(data), new SPFSLocal.getFS(), SPFSLocal.getFS::get);
    }

    // Backed-up objects

    public TObject getFSBackup() {
        return send("GET", "backup/filespaces", null, new SPFSBackup.getRootFS(), SPFSBackup.getRootFS::get);
    }

    public TObject getFSBackup(TObject data) {
        return send("POST", "backup/objects", new SPFSBackup.Post(data), new SPFSBackup.getFS(), SPFSBackup.getFS::get);
    }

    /**
     * The backed-up versions of one object, under OBJECTLIST.
     */
    public TObject getBackupObject(TObject data) {
        return send("POST", "backup/versions", new SPFSBackup.PostListRestore(data), new SPFSBackup.ResponseListFiles(), SPFSBackup.ResponseListFiles::get);
    }

    // Archived objects

    public TObject getFSArchive() {
        return send("GET", "archive/descriptions", null, new SPFSArchive.getArchive(), SPFSArchive.getArchive::get);
    }

    public TObject getFSArchive(TObject data) {
        return send("POST", "archive/filespaces", new SPFSArchive.Post(data), new SPFSArchive.getFS(), SPFSArchive.getFS::get);
    }

    /**
     * One level below getFSArchive(data): archive/objects rather than archive/filespaces.
     */
    public TObject getFSArchive2(TObject data) {
        return send("POST", "archive/objects", new SPFSArchive.Post2(data), new SPFSArchive.getFS2(), SPFSArchive.getFS2::get);
    }

    // Searches

    /**
     * Starts a search of the local file systems; its results are read with getSearchLocal.
     */
    public TObject searchLocal(TObject data) {
        return send("POST", "search/local", new SPSearchLocal.Post(data), new SPSearchLocal.Response(), SPSearchLocal.Response::get);
    }

    public TObject getSearchLocal() {
        return send("GET", "search/local", null, new SPSearchLocal.Response2(), SPSearchLocal.Response2::get);
    }

    public TObject searchBackup(TObject data) {
        return send("POST", "search/backup", new SPSearchBackup.Post(data), new SPSearchBackup.Response(), SPSearchBackup.Response::get);
    }

    public TObject searchArchive(TObject data) {
        return send("POST", "search/archive", new SPSearchArchive.Post(data), new SPSearchArchive.Response(), SPSearchArchive.Response::get);
    }

    // Operations

    public TObject startBackup(TResult rs) {
        return send("POST", "backup", new SPStartBackup.Post(rs), new SPStartBackup.Response(), SPStartBackup.Response::get);
    }

    public TObject startArchive(String description, TResult rs) {
        return send("POST", "archive", new SPStartArchive.Post(description, rs), new SPStartArchive.Response(), SPStartArchive.Response::get);
    }

    public TObject startRestore(boolean overwrite, TResult rs) {
        return send("POST", "restore", new SPStartRestore.Post(overwrite, rs), new SPStartRestore.Response(), SPStartRestore.Response::get);
    }

    public TObject startRetrieve(boolean overwrite, TResult rs) {
        return send("POST", "retrieve", new SPStartRetrieve.Post(overwrite, rs), new SPStartRetrieve.Response(), SPStartRetrieve.Response::get);
    }

    // Tasks and jobs

    public TObject getTasks() {
        return send("GET", "tasks", null, new SPTasks.getTasks(), SPTasks.getTasks::get);
    }

    /**
     * Sends an action (such as a stop) to a running task.
     */
    public TObject stopProc(String taskId, String action) {
        return send("POST", "tasks/" + taskId, new SPStopProc.Post(action), new SPStopProc.Response(), SPStopProc.Response::get);
    }

    public TObject deleteTask(String taskId) {
        return send("DELETE", "tasks/" + taskId, null, new SPDeleteTask.Response(), SPDeleteTask.Response::get);
    }

    /**
     * Backup and archive jobs, under BACKUPJOBINFOLIST.
     */
    public TObject getJobsLocal() {
        return send("GET", "jobs/backup", null, new SPJobLocal.getJob(), SPJobLocal.getJob::get);
    }

    /**
     * Restore or retrieve jobs (jobType "RESTORE" or "RETRIEVE"), each marked with the job type,
     * under BACKUPJOBINFOLIST.
     */
    public TObject getJobs(String jobType) {
        // The path uses the lower-cased type ("RESTORE" gives jobs/restore), while the reply part
        // is picked by the type as given.
        return send("GET", "jobs/" + jobType.toLowerCase(), null, new SPJobBackup.getJob(), reply -> reply.get(jobType));
    }

    /**
     * Sends one request and returns the reply's TObject; when the request fails, the TObject of
     * the empty reply, marked as failed.
     */
    @SuppressWarnings("unchecked")
    private <T> TObject send(String method, String path, Object body, T empty, Function<T, TObject> get) {
        try {
            // The reply is read into the empty shape's class. That instance then serves only as
            // the type and as the failure value.
            TObject obj = get.apply(request(method, path, body, (Class<T>) empty.getClass()));
            // A reply without STATUSRC never sets the message. A non-zero one records
            // STATUSMESSAGE, but the reply is still returned.
            if (obj.hasKey("STATUSRC") && obj.getInt("STATUSRC") != 0) {
                responseMessage = obj.get("STATUSMESSAGE");
            }
            return obj;
        } catch (Exception ex) {
            // Any exception from sending, checking or parsing gives the shape's empty reply,
            // marked as failed.
            return fail(get.apply(empty), path, ex);
        }
    }

    /**
     * Throws on any send, status or parse failure; send turns that into a failed reply.
     */
    private <T> T request(String method, String path, Object body, Class<T> type) throws Exception {
        HttpRequest.Builder builder = HttpRequest.newBuilder()
                .timeout(Duration.ofSeconds(TIMEOUT))
                .uri(getURI(path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(gson.toJson(body)));
        if (!contextId.isEmpty()) {
            builder.header(HEADERID, contextId);
        }
        // Blocks until the reply arrives or the timeout passes.
        HttpResponse<String> response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        // The sign-on reply carries the session id, so its body is not logged.
        checkResponse(response, !path.equals("login"), 200);
        // A body that is not valid JSON throws here and becomes a failure in send.
        return gson.fromJson(response.body(), type);
    }

    private TObject fail(TObject empty, String path, Exception ex) {
        // Uses the exception's class name when it has no message, for example "tasks/7:
        // HttpTimeoutException".
        responseMessage = path + ": " + (ex.getMessage() == null ? ex.getClass().getSimpleName() : ex.getMessage());
        // Callers read STATUSRC the same way as on a real reply.
        empty.put("STATUSRC", -1);
        empty.put("STATUSMESSAGE", responseMessage);
        return empty;
    }
}
