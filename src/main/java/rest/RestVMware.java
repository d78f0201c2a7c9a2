/*
 * Talks to the vCenter REST interface: it logs in, lists hosts, VMs, folders, tags and tag
 * categories, and attaches or detaches tags, returning rows as TObject or TResult. Every URL goes
 * through getURI, which picks the "api" or "rest" prefix from the NEWAPI flag. That flag and the
 * session token are instance state set by getSessionID, so a login must come before the other
 * calls can send a usable header. Each fetch sends one request with the session header and parses
 * the body with Gson, either into the new API's bare array or object or into the old API's wrapper
 * class. The request methods turn any exception into TObject.EMPTY, TResult.EMPTY or false, and
 * the folder, VM and category lists are kept in MyCache.
 */
package rest;

import app.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import rest.vmware.VMAttachTag;
import rest.vmware.VMCategoryInfo;
import rest.vmware.VMGetAdressesVM;
import rest.vmware.VMGetSessionID;
import rest.vmware.VMInfo;
import rest.vmware.VMInfoIdentity;
import rest.vmware.VMListCategory;
import rest.vmware.VMListFolder;
import rest.vmware.VMListHosts;
import rest.vmware.VMListTags;
import rest.vmware.VMMachineList;
import rest.vmware.VMSessionInfo;
import rest.vmware.VMSystemInfo;
import rest.vmware.VMTagAssocObjects;
import rest.vmware.VMTagInfo;

import shop.func.MyCache;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class RestVMware extends TRestClient {

    /**
     * One entry per cached list; each holds the lifetime passed to MyCache.setToCache (3 * 60 * 60
     * = 10800) and the title used in the cache key.
     */
    public enum Timeout {
        CATEGORIES("CATEGORIES", 3 * 60 * 60),
        FOLDERS("FOLDERS", 3 * 60 * 60),
        ALL_VMS("ALL_VMS", 3 * 60 * 60);

        private final int timeout;
        private final String title;

        Timeout(String title, int timeout) {
            this.title = title;
            this.timeout = timeout;
        }

        public int getTimeout() {
            return timeout;
        }

        /**
         * Returns the lowercased title, e.g. ALL_VMS gives "all_vms"; generateKey uses the raw
         * title, so this name is not part of any cache key.
         */
        public String getName() {
            return title.toLowerCase();
        }
    }

    private final String username;
    private final String password;
    /**
     * Seconds for every request's Duration.ofSeconds; the same number is also passed to initSSL.
     */
    private final int TIMEOUT = 30;
    /**
     * Token sent in the HEADERID header on every call after login; it stays null until a
     * getSessionID attempt succeeds.
     */
    private String SESSIONID;
    private final String HEADERID = "vmware-api-session-id";
    /**
     * Chooses the URL prefix, the endpoint paths and the JSON shape parsed in each method.
     * getSessionID(boolean) overwrites it, so it always reflects the last login attempt.
     */
    private boolean NEWAPI = true;

    /**
     * Connects on port 443. The credentials are kept so that checkSession can log in again when
     * the token has expired.
     */
    public RestVMware(String address, String username, String password) throws KeyManagementException, NoSuchAlgorithmException {
        super.initSSL(address, 443, TIMEOUT);
        this.username = username;
        this.password = password;
    }

    @Override
    public URI getURI(String path) {
        return getURI(path, new HashMap<>());
    }

    @Override
    public URI getURI(String path, HashMap<String, String> params) {
        // For the path "session" this gives "api/session" under the new API and "rest/session"
        // otherwise, which is why old-API callers pass full "com/vmware/cis/..." paths.
        return super.getURI((NEWAPI ? "api" : "rest") + "/" + path, params);
    }

    /**
     * Tries the new API first and falls back to the old one only when that attempt returns false.
     * Each attempt sets NEWAPI, so if both fail the flag is left false.
     */
    public boolean getSessionID() {
        return getSessionID(true) || getSessionID(false);
    }
    
    /**
     * Combines getAddress() with the untransformed title, e.g. "VMWARE" + address + "#FOLDERS", so
     * clearCache and the fetch methods address the same entry.
     */
    private String generateKey(Timeout key) {
        return "VMWARE" + getAddress() + "#" + key.title;
    }

    /**
     * A new Gson is built on each call; serializeNulls and pretty printing only shape toJson
     * output, which is used for the two POST bodies.
     */
    private Gson createJson() {
        return new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    }

    public boolean getSessionID(boolean newApi) {
        // When the server is not available, the method returns before touching NEWAPI, so the flag
        // keeps its previous value.
        if (!isAvailable()) {
            return false;
        }
        try {
            HttpRequest request;
            HttpResponse<String> response;
            // Set before the request is built so that getURI below picks the matching prefix.
            this.NEWAPI = newApi;
            String path = NEWAPI ? "session" : "com/vmware/cis/session";
            // Login is a POST with basic auth and an empty body; no session header exists yet.
            request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .header("Authorization", basicAuth(username, password))
                    .uri(getURI(path))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(""))
                    .build();

            response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            if (NEWAPI) {
                // The new API answers 201 with the token as a bare JSON string, e.g. "abc"
                // including the quotes, so the quotes are stripped to keep abc.
                checkResponse(response, false, 201);
                this.SESSIONID = response.body().replace("\"", "");
            } else {
                checkResponse(response);
                // The old API wraps the token in an object, and VMGetSessionID exposes it under
                // the key SESSIONID.
                VMGetSessionID info = createJson().fromJson(response.body(), VMGetSessionID.class);
                this.SESSIONID = info.get().get("SESSIONID");
            }
            return true;

        } catch (Exception ex) {
            // Any exception, from sending, checking or parsing, gives false so the no-argument
            // overload can try the other API.
            return false;
        }
    }

    /**
     * Probes the current token and logs in again when the probe comes back empty, which happens on
     * any exception in getSessionInfo. Only the two tag-association POSTs call it.
     */
    private void checkSession() {
        TObject objSession = getSessionInfo();
        if (objSession.isEmpty()) {
            AppLogger.LOGGER_REST.write(Level.WARNING, "Expired session " + System.currentTimeMillis());
            getSessionID();
        }
    }

    public TObject getSessionInfo() {
        try {
            HttpRequest request;
            // The new API reads the session with a GET on the session path, while the old one
            // needs a POST with the ~action=get query.
            if (NEWAPI) {
                request = HttpRequest.newBuilder()
                        .timeout(Duration.ofSeconds(TIMEOUT))
                        .uri(getURI("session"))
                        .header(HEADERID, SESSIONID)
                        .GET()
                        .build();
            } else {
                request = HttpRequest.newBuilder()
                        .timeout(Duration.ofSeconds(TIMEOUT))
                        .uri(getURI("com/vmware/cis/session?~action=get"))
                        .header(HEADERID, SESSIONID)
                        .POST(HttpRequest.BodyPublishers.ofString(""))
                        .build();
            }
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                VMSessionInfo.Info info = createJson().fromJson(response.body(), VMSessionInfo.Info.class);
                return VMSessionInfo.get(info);
            } else {
                VMSessionInfo info = createJson().fromJson(response.body(), VMSessionInfo.class);
                return info.get();
            }
        } catch (Exception ex) {
            // checkSession treats this empty result as an expired session.
            return TObject.EMPTY;
        }
    }

    public TObject getVersionSystem() {
        try {
            // The request is the same for both APIs apart from the prefix; only the parsed shape
            // differs.
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI("appliance/system/version"))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                VMSystemInfo.Info info = createJson().fromJson(response.body(), VMSystemInfo.Info.class);
                return VMSystemInfo.get(info);
            } else {
                VMSystemInfo info = createJson().fromJson(response.body(), VMSystemInfo.class);
                return info.get();
            }
        } catch (Exception ex) {
            return TObject.EMPTY;
        }
    }

    /**
     * Lists the VMs on one host, which is passed as a query filter whose parameter name differs by
     * API: "hosts" or "filter.hosts".
     */
    private TResult getListVMS(String nameHost) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NEWAPI ? "hosts" : "filter.hosts", nameHost);
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI("vcenter/vm", map))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                VMMachineList.VM[] info = createJson().fromJson(response.body(), VMMachineList.VM[].class);
                return VMMachineList.get(info);
            } else {
                VMMachineList info = createJson().fromJson(response.body(), VMMachineList.class);
                return info.get();
            }
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }

    /**
     * Builds a task that fills GUEST_OS, ADDRESS and HOST_NAME on one VM row in place, using up to
     * three requests.
     */
    private Callable<Boolean> createVMThread(TObject objVM) {
        return () -> {
            TObject objInfo = getVMInfoIdentity(objVM.get("VM"));
            objVM.put("GUEST_OS", objInfo.get("GUEST_OS"));
            // Falls back to the configured OS when guest identity gives none. Under the new API
            // getVMInfo returns empty, so GUEST_OS is set from that empty object's GUEST_OS value.
            if (objVM.isEmptyValue("GUEST_OS")) {
                objVM.put("GUEST_OS", getVMInfo(objVM.get("VM")).get("GUEST_OS"));
            }
            // The identity address is only a default and can be replaced by the interface list
            // below.
            objVM.put("ADDRESS", objInfo.get("ADDRESS"));
            objVM.put("HOST_NAME", objInfo.get("HOST_NAME"));
            StringBuilder addr = new StringBuilder();
            // Under the new API, all interface addresses joined by spaces replace the identity
            // address; interfaces giving x and y produce "x y". Under the old API getVMAddresses
            // returns empty, the builder stays empty and the identity address is kept.
            getVMAddresses(objVM.get("VM")).forEach((obj) -> {
                addr.append(obj.get("ADDRESS")).append(" ");
            });
            if (!addr.isEmpty()) {
                objVM.put("ADDRESS", addr.toString().trim());
            }
            return true;
        };
    }

    /**
     * Runs one task per VM row on a pool of 40 threads and blocks until all have finished, so the
     * rows are fully filled in when getVMSAll appends them. Each task writes only to its own row.
     */
    private void getVMInfoThread(TResult rsVMS) {
        ExecutorService taskExecutor = Executors.newFixedThreadPool(40, MyShop.getNameThread("get vm info"));
        rsVMS.forEach((obj) -> {
            taskExecutor.submit(createVMThread(obj));
        });
        // shutdown stops new submissions. awaitTermination with Long.MAX_VALUE nanoseconds then
        // waits with effectively no limit.
        taskExecutor.shutdown();
        try {
            taskExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Reads the guest-reported identity of one VM; createVMThread takes GUEST_OS, ADDRESS and
     * HOST_NAME from the result.
     */
    public TObject getVMInfoIdentity(String vm_name) {
        try {
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI("vcenter/vm/" + vm_name + "/guest/identity"))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                VMInfoIdentity.Info info = createJson().fromJson(response.body(), VMInfoIdentity.Info.class);
                return VMInfoIdentity.get(info);
            } else {
                VMInfoIdentity info = createJson().fromJson(response.body(), VMInfoIdentity.class);
                return info.get();
            }
        } catch (Exception ex) {
            return TObject.EMPTY;
        }
    }

    /**
     * The guest OS the VM is configured with, for a VM whose guest identity gives none (no running
     * tools). Only the older API wraps the answer as {@link VMInfo} reads it; with the newer one an
     * empty result is returned without a request.
     */
    public TObject getVMInfo(String vm_name) {
        if (NEWAPI) {
            return TObject.EMPTY;
        }
        try {
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI("vcenter/vm/" + vm_name))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            return createJson().fromJson(response.body(), VMInfo.class).get();
        } catch (Exception ex) {
            return TObject.EMPTY;
        }
    }

    /**
     * Per-interface addresses reported by the guest. Under the old API no request is sent and the
     * result is empty.
     */
    public TResult getVMAddresses(String vm_name) {
        if (!NEWAPI) {
            return TResult.EMPTY;
        }
        try {
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI("vcenter/vm/" + vm_name + "/guest/networking/interfaces"))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            VMGetAdressesVM.VALUE[] adresses = createJson().fromJson(response.body(), VMGetAdressesVM.VALUE[].class);
            return VMGetAdressesVM.get(adresses);
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }

    /**
     * The cache is checked first. A fresh list is stored only after it has been fetched and
     * parsed, and whatever setToCache returns is handed back to the caller.
     */
    public TResult getFolders(boolean enableCache) {
        try {
            String key = generateKey(Timeout.FOLDERS);
            TResult rsCache = MyCache.getFromCache(key, AppLogger.LOGGER_REST, enableCache);
            if (rsCache != null) {
                return rsCache;
            }
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI("vcenter/folder"))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);

            TResult rs;
            if (NEWAPI) {
                VMListFolder.Folder[] info = createJson().fromJson(response.body(), VMListFolder.Folder[].class);
                rs = VMListFolder.get(info);
            } else {
                VMListFolder info = createJson().fromJson(response.body(), VMListFolder.class);
                rs = info.get();
            }
            return MyCache.setToCache(key, Timeout.FOLDERS.getTimeout(), rs);
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }

    /**
     * Not cached. getVMSAll checks the result by identity against TResult.EMPTY to detect a
     * failure.
     */
    private TResult getHosts() {
        try {
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .header(HEADERID, SESSIONID)
                    .uri(getURI("vcenter/host"))
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            TResult rs;
            if (NEWAPI) {
                VMListHosts.Host[] info = createJson().fromJson(response.body(), VMListHosts.Host[].class);
                rs = VMListHosts.get(info);
            } else {
                VMListHosts info = createJson().fromJson(response.body(), VMListHosts.class);
                rs = info.get();
            }

            return rs;
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }
    
    /**
     * Lists VMs host by host, enriching each host's VMs in parallel before appending them. Like
     * the folder list, a failed host listing returns TResult.EMPTY without caching it.
     */
    public TResult getVMSAll(boolean enableCache) {
        String key = generateKey(Timeout.ALL_VMS);
        TResult rsCache = MyCache.getFromCache(key, AppLogger.LOGGER_REST, enableCache);
        if (rsCache != null) {
            return rsCache;
        }
        TResult rsHosts = getHosts();
        if (rsHosts == TResult.EMPTY) {
            return TResult.EMPTY;
        }
        TResult vms = new TResult();
        // Hosts are handled one after another, and only the VMs within one host are filled in in
        // parallel. A host whose VM listing fails does not stop the loop.
        for (TObject objHost : rsHosts) {
            TResult rsList = getListVMS(objHost.get("HOST"));
            getVMInfoThread(rsList);
            vms.append(rsList);
        }
        // The combined list is cached even when some hosts contributed no VMs.
        return MyCache.setToCache(key, Timeout.ALL_VMS.getTimeout(), vms);
    }

    public TObject getTagInfo(String id_tag) {
        try {
            // Old-API paths address objects as id:<value>, while the new API takes the bare id.
            String path = NEWAPI ? "cis/tagging/tag/" + id_tag : "com/vmware/cis/tagging/tag/id:" + id_tag;
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI(path))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                VMTagInfo.Info info = createJson().fromJson(response.body(), VMTagInfo.Info.class);
                return VMTagInfo.get(info);
            } else {
                VMTagInfo info = createJson().fromJson(response.body(), VMTagInfo.class);
                return info.get();
            }
        } catch (Exception ex) {
            return TObject.EMPTY;
        }
    }

    private TResult getListTags() {
        try {
            String path = NEWAPI ? "cis/tagging/tag" : "com/vmware/cis/tagging/tag";
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI(path))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                String[] tags = createJson().fromJson(response.body(), String[].class);
                return VMListTags.get(tags);
            } else {
                VMListTags tags = createJson().fromJson(response.body(), VMListTags.class);
                return tags.get();
            }
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }

    /**
     * Builds the tag table in three steps: one detail request per tag, category names looked up in
     * the category list, then one association request covering all tag ids to count the tagged
     * objects.
     */
    public TResult getTagsAll() {
        TResult rsTags = getListTags();
        ArrayList<String> arrTags = new ArrayList<>();
        // Fetched once before the loop with caching enabled, so each tag's category is a lookup
        // rather than a request.
        TResult rsCat = getListCategories(true);
        for (TObject objTag : rsTags) {
            TObject objTagInfo = getTagInfo(objTag.get("ID_TAG"));
            objTag.put("NAME", objTagInfo.get("NAME"));
            objTag.put("DESCRIPTION", objTagInfo.get("DESCRIPTION"));
            objTag.put("USED_BY", objTagInfo.get("USED_BY"));
            // Finds the category row whose ID equals the tag's CATEGORY_ID.
            TObject cat = rsCat.searchObj("ID", objTagInfo.get("CATEGORY_ID"));
            objTag.put("NAME_CATEGORY", cat.get("NAME"));
            arrTags.add(objTag.get("ID_TAG"));
        }

        TResult rsAssocObject = getAssocTagObjects(arrTags);
        // The default "0" gives a value to tags that appear in no association row.
        rsTags.addColumn("NUM_OBJECTS", "0");
        for (TObject objTag : rsTags) {
            // count returns how many association rows carry this ID_TAG; a tag attached to two VMs
            // and one folder gets 3.
            objTag.put("NUM_OBJECTS", rsAssocObject.count("ID_TAG", objTag.get("ID_TAG")));
        }
        return rsTags;
    }

    /**
     * Lists the objects attached to the given tags and labels each one with details from fresh VM
     * and folder listings.
     */
    public TResult getAssocTagObjects(List<String> tags) {
        String path = NEWAPI ? "cis/tagging/tag-association?action=list-attached-objects-on-tags" : "com/vmware/cis/tagging/tag-association?~action=list-attached-objects-on-tags";
        try {
            // Runs before the POST so that an expired token is replaced first.
            checkSession();
            String jsonData = createJson().toJson(new VMTagAssocObjects.PostTag(tags));
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI(path))
                    .header(HEADERID, SESSIONID)
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(jsonData))
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            TResult rs;
            if (NEWAPI) {
                VMTagAssocObjects.Assoc[] info = createJson().fromJson(response.body(), VMTagAssocObjects.Assoc[].class);
                rs = VMTagAssocObjects.get(info);
            } else {
                VMTagAssocObjects info = createJson().fromJson(response.body(), VMTagAssocObjects.class);
                rs = info.get();
            }
            // These blank columns make every row carry the same keys, whether or not a VM or
            // folder matches below.
            rs.addColumn("NAME", "");
            rs.addColumn("ADDRESS", "");
            rs.addColumn("HOST_NAME", "");
            rs.addColumn("POWER_STATE", "");
            rs.addColumn("GUEST_OS", "");
            rs.forEach((obj) -> {
                // The raw object id becomes the fallback name for unmatched objects and for types
                // other than VirtualMachine and Folder.
                obj.put("NAME", obj.get("ID_OBJECT"));
            });

            // Both listings are requested with enableCache false. When getVMSAll is not served
            // from cache, it sends host, VM and per-VM requests, which makes this the costliest
            // step.
            TResult rsVMS = getVMSAll(false);
            TResult rsFOLDER = getFolders(false);

            for (TObject obj : rs) {
                // Type names are compared ignoring case. VM rows are found by their VM id and
                // folder rows by their FOLDER id.
                if (obj.get("TYPE").equalsIgnoreCase("VirtualMachine")) {
                    TObject objVM = rsVMS.searchObj("VM", obj.get("ID_OBJECT"));
                    if (!objVM.isEmpty()) {
                        obj.put("NAME", objVM.get("VM_NAME"));
                        obj.put("HOST_NAME", objVM.get("HOST_NAME"));
                        obj.put("ADDRESS", objVM.get("ADDRESS"));
                        obj.put("POWER_STATE", objVM.get("POWER_STATE"));
                        obj.put("GUEST_OS", objVM.get("GUEST_OS"));
                    }
                }
                if (obj.get("TYPE").equalsIgnoreCase("Folder")) {
                    TObject objFolder = rsFOLDER.searchObj("FOLDER", obj.get("ID_OBJECT"));
                    if (!objFolder.isEmpty()) {
                        obj.put("NAME", objFolder.get("NAME"));
                    }
                }
            }

            return rs;
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }

    /**
     * Attaches or detaches one object on a tag, depending on attach. It returns true on completion
     * and false if any exception occurs.
     */
    public boolean assocTagObject(String id_tag, String id_object, String type_object, boolean attach) {
        String action = attach ? "attach" : "detach";
        String path = NEWAPI ? "cis/tagging/tag-association/" + id_tag + "?action=" + action : "com/vmware/cis/tagging/tag-association/id:" + id_tag + "?~action=" + action;
        try {
            checkSession();
            String jsonData = createJson().toJson(new VMAttachTag.Request(id_object, type_object));
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI(path))
                    .header(HEADERID, SESSIONID)
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(jsonData))
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            if (NEWAPI) {
                // The new API answers these actions with 204, so that status is checked
                // explicitly.
                checkResponse(response, false, 204);
            } else {
                checkResponse(response);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Each listed category gets its NAME and DESCRIPTION from a separate request before the list
     * is cached, so a cache hit returns the filled-in rows without any request.
     */
    public TResult getListCategories(boolean enableCache) {
        String key = generateKey(Timeout.CATEGORIES);
        TResult rsCache = MyCache.getFromCache(key, AppLogger.LOGGER_REST, enableCache);
        if (rsCache != null) {
            return rsCache;
        }
        try {
            String path = NEWAPI ? "cis/tagging/category" : "com/vmware/cis/tagging/category";
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI(path))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            TResult rs;
            if (NEWAPI) {
                String[] cats = createJson().fromJson(response.body(), String[].class);
                rs = VMListCategory.get(cats);
            } else {
                VMListCategory cats = createJson().fromJson(response.body(), VMListCategory.class);
                rs = cats.get();
            }

            for (TObject obj : rs) {
                // One extra request per category.
                TObject objInfo = getVMInfoCategory(obj.get("ID"));
                obj.put("NAME", objInfo.get("NAME"));
                obj.put("DESCRIPTION", objInfo.get("DESCRIPTION"));
            }

            return MyCache.setToCache(key, Timeout.CATEGORIES.getTimeout(), rs);
        } catch (Exception ex) {
            return TResult.EMPTY;
        }
    }

    public TObject getVMInfoCategory(String catagory_id) {
        try {
            // Like the tag detail, an old-API path addresses the category as id:<value>.
            String path = NEWAPI ? "cis/tagging/category/" + catagory_id : "com/vmware/cis/tagging/category/id:" + catagory_id;
            HttpRequest request = HttpRequest.newBuilder()
                    .timeout(Duration.ofSeconds(TIMEOUT))
                    .uri(getURI(path))
                    .header(HEADERID, SESSIONID)
                    .GET()
                    .build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            checkResponse(response);
            if (NEWAPI) {
                VMCategoryInfo.Info info = createJson().fromJson(response.body(), VMCategoryInfo.Info.class);
                return VMCategoryInfo.get(info);
            } else {
                VMCategoryInfo info = createJson().fromJson(response.body(), VMCategoryInfo.class);
                return info.get();
            }
        } catch (Exception ex) {
            // getListCategories and getTagsAll read NAME and DESCRIPTION from this empty object
            // when the request fails.
            return TObject.EMPTY;
        }
    }
    
    /**
     * Removes this server's cached entry for one list, so the next fetch of that list cannot be
     * served from the removed entry.
     */
    public void clearCache(Timeout timeout) {
        MyCache.clearCache(generateKey(timeout));
    } 
    
}
