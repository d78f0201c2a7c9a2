/*
 * Builds a static string table when the class loads, then maps image names to classpath resource
 * paths once through init(). getImage serves images from a cache and loads and caches each one on
 * its first request. init() must run before getImage; until then every name is unknown and yields
 * a blank image.
 */
package shop;

import java.net.URL;
import java.util.LinkedHashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageRegistry {

	private static final String[] strings;
	
	static {
		// The table size must equal the total segment count of both blocks, since x indexes it
		// with no bound check.
		String[] decoded = new String[44];
		int x = 0;
		String[] blocks = { "", "" };
		// Length of the first segment of each block; every later length comes from the char just
		// before its segment.
		int[] firstLengths = { 25, 9 };
		int[] keys = { 53, 106 };
		for ( int b = 0; b < blocks.length; b++ ) {
			String s = blocks[ b ];
			int n = s.length(), l = firstLengths[ b ];
			// every further segment is preceded by a char holding its length
			for ( int e = -1; ; ) {
				// ++e runs before e + l is evaluated, so the segment spans l chars after the
				// length char; on the first pass e moves from -1 to 0.
				char[] sc = s.substring( ++e, e + l ).toCharArray();
				for ( int p = 0; p < sc.length; p++ ) {
					int i;
					// The mask cycles every seven chars and is combined with the block's key, so
					// position 8 reuses the mask of position 1 because 8 % 7 is 1.
					switch ( p%7 ) {
						case 0: i = 98; break;
						case 1: i = 74; break;
						case 2: i = 49; break;
						case 3: i = 117; break;
						case 4: i = 33; break;
						case 5: i = 14; break;
						default: i = 24; break;
					}
					sc[ p ] = (char) ( sc[ p ] ^ ( keys[ b ] ^ i ) );
				}
				decoded[ x++ ] = new String( sc ).intern();
				// e now points at the next length char; reaching or passing the end closes this
				// block.
				if ( ( e += l ) >= n ) break;
				l = s.charAt( e );
			}
		}
		strings = decoded;
	}
	
	private static final LinkedHashMap<String, String> resourcePaths = new LinkedHashMap<>();
	private static final LinkedHashMap<String, Image> imageCache = new LinkedHashMap<>();

	public static void init() {
		populate();
	}

	private static void populate() {
		
		// Makes every call after the first a no-op, so no entries are added twice.
		if (!resourcePaths.isEmpty()) return;
		
		String ignoredEntry = strings[33];
		String otherIgnoredEntry = strings[31];
		
		// Keys are the names callers pass to getImage; values are resource paths resolved in
		// getImage.
		resourcePaths.put( strings[ 9 ], strings[ 20 ] );
		resourcePaths.put( strings[ 25 ], strings[ 10 ] );
		resourcePaths.put( strings[ 26 ], strings[ 43 ] );
		resourcePaths.put( strings[ 4 ], strings[ 39 ]  );
		resourcePaths.put( strings[ 22 ], strings[ 1 ]  );
		resourcePaths.put( strings[ 21 ], strings[ 27 ]  );
		resourcePaths.put( strings[ 16 ], strings[ 12 ]  );
		resourcePaths.put( strings[ 36 ], strings[17 ]  );
		resourcePaths.put( strings[ 5 ], strings[ 24 ]  );
		resourcePaths.put( strings[ 41 ], strings[ 7 ]  );
		resourcePaths.put( strings[ 6 ], strings[ 8 ]  );
		resourcePaths.put( strings[ 29 ], strings[ 37 ]  );
		resourcePaths.put( strings[ 38 ], strings[ 40 ]  );
		resourcePaths.put( strings[ 34 ], strings[ 32 ] );
		resourcePaths.put( strings[ 42 ], strings[ 30 ]   );
		resourcePaths.put( strings[ 35 ], strings[ 0 ]   );
		resourcePaths.put( strings[ 18 ], strings[ 14 ]   );
		resourcePaths.put( strings[ 28 ], strings[ 19 ]  );
		resourcePaths.put( strings[ 3 ], strings[ 15 ]  );
		resourcePaths.put( strings[ 2 ], strings[ 11 ]  );
		resourcePaths.put( strings[ 23 ], strings[ 13 ] );

	}
	
	public static Image getImage(String name) {
		
		// A hit returns the same Image object each time, so disposing it affects every caller
		// holding it.
		if( imageCache.containsKey(name) ) return imageCache.get(name); 
		
		// Unknown names and missing resources get a fresh 1x1 image that is never cached, so each
		// such call allocates a new one.
		if(!resourcePaths.containsKey(name)) return new Image(Display.getDefault(), 1, 1);

		// Resolved through ImageLoader's class, so a path without a leading slash is looked up in
		// that class's package.
		URL imageUrl = ImageLoader.class.getResource(resourcePaths.get(name));
		if (imageUrl == null) return new Image(Display.getDefault(), 1, 1);
		
		Image image = ImageDescriptor.createFromURL(imageUrl).createImage();
		imageCache.put(name, image);
		
		return image;
	}


}
