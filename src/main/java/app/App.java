package app;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.rap.rwt.application.Application;
import org.eclipse.rap.rwt.application.ApplicationConfiguration;
import org.eclipse.rap.rwt.engine.RWTServlet;
import org.eclipse.rap.rwt.engine.RWTServletContextListener;

import app.results.RapConfig;

/**
 * The program's start: sets up the folders and the store, then serves the RAP application
 * ({@link RapConfig}) with Jetty on the port of the setting {@code PORT} (system property
 * {@code app.port} first; 8080 when neither is set).
 */
public class App {

    private static String[] flags = new String[0];

    public static void main(String[] args) throws Exception {
        flags = args;
        Bootstrap.init();
        // The store is shared through Bootstrap and AppContext before the following steps use it.
        Bootstrap.config = new CacheStore(Bootstrap.dataDir);
        Bootstrap.instance = Bootstrap.config;
        AppContext.config = Bootstrap.config;
        Bootstrap.config.loadServers();
        Bootstrap.handler = new RequestHandler();
        ThemeManager.apply();

        // The PORT argument is parsed even when app.port is set, so a non-numeric PORT setting
        // stops the start either way.
        int port = Integer.getInteger("app.port", Integer.parseInt(Bootstrap.config.getValue("PORT", "8080").trim()));
        Bootstrap.server = new Server(port);

        // RAP writes its client files into the context's folder, which the default servlet serves
        File webRoot = Files.createTempDirectory("rap").toFile();
        webRoot.deleteOnExit();
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setResourceBase(webRoot.getAbsolutePath());
        context.setInitParameter(ApplicationConfiguration.CONFIGURATION_PARAM, RapConfig.class.getName());
        context.addEventListener(new RWTServletContextListener());
        // The session handler takes seconds, and the setting is in minutes.
        context.getSessionHandler().setMaxInactiveInterval(Bootstrap.sessionMinutes * 60);
        for (String path : entryPointPaths()) {
            context.addServlet(RWTServlet.class, path);
        }
        // The RWT servlets have their own, more specific paths. Every other request falls to "/"
        // and is served from webRoot.
        context.addServlet(DefaultServlet.class, "/");
        Bootstrap.server.setHandler(context);

        Bootstrap.server.start();
        // Reports are scheduled only after the server has started.
        unnamed.ReportScheduler.launch();
        AppLogger.LOGGER_MAIN.write(java.util.logging.Level.INFO, "Listening on port " + port);
        // Blocks the main thread until the server stops.
        Bootstrap.server.join();
    }

    /** The paths RapConfig gives its entry points; the RWT servlet is mapped to each. */
    private static List<String> entryPointPaths() {
        List<String> paths = new ArrayList<>();
        Application recorder = (Application) Proxy.newProxyInstance(App.class.getClassLoader(),
                new Class<?>[] {Application.class}, (proxy, method, methodArgs) -> {
                    if (method.getName().equals("addEntryPoint")) {
                        paths.add((String) methodArgs[0]);
                    }
                    return null;
                });
        // This runs RapConfig.configure a second time, outside RAP, only to learn the entry point
        // paths.
        new RapConfig().configure(recorder);
        return paths;
    }

    /** The program's arguments. */
    public static String[] getFlags() {
        return flags;
    }
}
