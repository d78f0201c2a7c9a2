package app.results;

import app.App;
import app.AppLogger;
import app.Bootstrap;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.rap.rwt.application.Application;
import org.eclipse.rap.rwt.application.ApplicationConfiguration;

public class RapConfig implements ApplicationConfiguration {

	private static final String[] STRINGS;

	// decodes the string table: two blobs of length-prefixed, xor-masked chunks
	static {
		String[] decoded = new String[14];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u000b';
		int key = 53;
		int pos = -1;
		boolean lastBlob = false;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 65;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 9;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 43;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = '\b';
			key = 106;
			pos = -1;
			lastBlob = true;
		}
		STRINGS = decoded;
	}

	@Override
	public void configure(Application application) {
			
		application.addResource(STRINGS[0], r -> App.class.getResourceAsStream(STRINGS[9] + Bootstrap.osLabel));
		application.setOperationMode(Application.OperationMode.SWT_COMPATIBILITY);
		application.addStyleSheet(STRINGS[2], STRINGS[10] + ((Bootstrap.ready ? STRINGS[7] : STRINGS[3])));
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(STRINGS[13], Bootstrap.rootDir);	
		
		properties.put(STRINGS[6], STRINGS[4]);
		properties.put(STRINGS[5], STRINGS[1]);
		
		application.addEntryPoint(STRINGS[8], MainEntryPoint.class, properties);

		application.setExceptionHandler(e -> AppLogger.LOGGER_MAIN.write(Level.SEVERE, 
					STRINGS[11] + e.getMessage() + STRINGS[12] + Thread.currentThread().getName()));

	}

}
