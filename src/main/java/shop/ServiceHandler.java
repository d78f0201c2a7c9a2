/*
 * Serves files from the cache folder to the browser as downloads through a RAP service handler.
 * build registers the handler on its first call and returns an address that names the file; handle
 * makes the client open that address, and the request then reaches service, which streams the file
 * back as an attachment.
 */
package shop;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;

import app.Bootstrap;

/**
 * Hands the files written to the cache folder (exports) to the browser as downloads.
 */
public class ServiceHandler implements org.eclipse.rap.rwt.service.ServiceHandler {

    private static final String ID = "shopDownload";
    private static final String FILE = "file";
    private static boolean registered;

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Only the last name part of the parameter is kept, so the file is always looked up
        // directly in the cache folder; a missing parameter becomes the text "null", which
        // normally names no file and so gets 404.
        String name = new File(String.valueOf(request.getParameter(FILE))).getName();
        // The name is appended to Bootstrap.cacheDir without a separator, so that path must end
        // with one.
        File file = new File(Bootstrap.cacheDir + name);
        if (!file.isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        // Unknown extensions fall back to a generic binary type; the attachment header makes the
        // browser save the file rather than show it.
        response.setContentType(type == null ? "application/octet-stream" : type);
        response.setContentLengthLong(file.length());
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
        Files.copy(file.toPath(), response.getOutputStream());
    }

    /** The address under which the browser downloads the file of the cache folder. */
    public static synchronized String build(String fileName) {
        // The static flag, guarded by the method's lock, registers the handler once per class
        // loader before its first address is built.
        if (!registered) {
            RWT.getServiceManager().registerServiceHandler(ID, new ServiceHandler());
            registered = true;
        }
        // The handler address already carries a query, so the file name is added with "&"; it is
        // UTF-8 encoded here, and getParameter in service decodes it again.
        return RWT.getServiceManager().getServiceHandlerUrl(ID) + "&" + FILE + "="
                + URLEncoder.encode(fileName, StandardCharsets.UTF_8);
    }

    /** Lets the browser open the address. */
    public static void handle(String url) {
        RWT.getClient().getService(UrlLauncher.class).openURL(url);
    }
}
