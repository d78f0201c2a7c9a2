package chart.apex;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ResourceLoader;
import org.eclipse.rap.rwt.service.ResourceManager;

/**
 * Registry of the chart scripts served to the client, one per application (Chart takes it through
 * SingletonUtil.getUniqueInstance with the application context). Each resource is registered once
 * with RWT's resource manager; later calls only return its URL.
 */
public class Resources {

    public Resources() {
    }

    /**
     * Registers the resource read by the loader from location under the given name and returns the
     * URL the client loads it from, or null when the loader finds nothing there.
     */
    public synchronized String register(String name, String location, ResourceLoader loader) {
        ResourceManager manager = RWT.getResourceManager();
        // A name registered earlier is never read again, even from a different location.
        // Synchronized, so two calls cannot both register it.
        if (!manager.isRegistered(name)) {
            try (InputStream in = loader.getResourceAsStream(location)) {
                if (in == null) {
                    // Nothing is registered, so a later call asks the loader again.
                    return null;
                }
                manager.register(name, in);
            } catch (IOException e) {
                // Read failures are rethrown unchecked, with the resource name.
                throw new IllegalStateException("Failed to register resource " + name, e);
            }
        }
        return manager.getLocation(name);
    }
}
