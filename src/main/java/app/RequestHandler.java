package app;

import app.results.AppSession;
import tobject.TObject;

/**
 * Serves the requests of the browser sessions: gives the product's data shown in the info
 * dialog and the user of the session whose request is being handled.
 */
public class RequestHandler {
    /** Product data: name, version, support address, runtime. */
    public final TObject data = new TObject();

    public RequestHandler() {
        // This is the manifest's Implementation-Version. It is null when the package has none, so
        // an empty string is shown instead.
        String version = App.class.getPackage().getImplementationVersion();
        data.put("NAME", Bootstrap.appName);
        data.put("VERSION", version == null ? "" : version);
        // Before the configuration is loaded, the support address stays empty.
        data.put("SUPPORT", Bootstrap.config == null ? "" : Bootstrap.config.getValue("SUPPORT_EMAIL", ""));
        data.put("JAVA", Bootstrap.javaVersion);
        data.put("HOST", Bootstrap.hostName);
    }

    /** The handler of the current request. */
    public RequestHandler get() {
        // Returns this same instance; nothing is looked up per request.
        return this;
    }

    /** The signed-in user of the session whose request is being handled. */
    public TObject getUser() {
        return AppSession.getInstance().getUserData();
    }
}
