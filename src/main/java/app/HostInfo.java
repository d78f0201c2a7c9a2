/*
 * Resolves the local machine's host name once, at construction, and keeps it for getName.
 */
package app;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Name of the machine the program runs on.
 */
public class HostInfo {
    private final String name;

    public HostInfo() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // When the name can't be resolved, falls back to HOSTNAME, then COMPUTERNAME, then an
            // empty string.
            host = System.getenv().getOrDefault("HOSTNAME", System.getenv().getOrDefault("COMPUTERNAME", ""));
        }
        name = host;
    }

    public String getName() {
        return name;
    }
}
