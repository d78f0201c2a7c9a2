package shop;

import java.net.URL;
import java.util.LinkedHashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** Loads images that are resources of the program. */
public class ImageLoader {

	private static final LinkedHashMap<String, Image> cache = new LinkedHashMap<>();

	/** The image at the given resource path; an empty image where there is none. */
	public static synchronized Image load(String path) {
		// Cached images are shared by every caller, so no caller may dispose one.
		if (cache.containsKey(path)) return cache.get(path);
		URL url = ImageLoader.class.getResource(path);
		// A missing resource gives a new 1x1 image that is not cached, so each call for that path
		// makes another.
		if (url == null) return new Image(Display.getDefault(), 1, 1);
		Image image = ImageDescriptor.createFromURL(url).createImage();
		cache.put(path, image);
		return image;
	}

	/** The image registered under the given name (see {@link ImageRegistry}). */
	public static Image getImage(String name) {
		ImageRegistry.init();
		return ImageRegistry.getImage(name);
	}
}
