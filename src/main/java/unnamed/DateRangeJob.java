/*
 * Runs one date-range request in the background. run reads one setting from context.settings and
 * lowercases it. It checks that value for three fragments to choose a name, then passes the name,
 * the formatted start and end, limit and the task's progress to context.client.request. On success
 * it stores the reply in context.result; on a DataException it stores the message in
 * context.error. The static block fills STRINGS, which supplies every key and fragment run uses.
 */
package unnamed;

import java.time.LocalDateTime;

import app.Bootstrap;

import shop.BackgroundTask;

class DateRangeJob extends BackgroundTask {

	final LocalDateTime start;
	
	final LocalDateTime end;
	
	final int limit;
	
	/**
	 * run both reads this (settings, client) and writes its outcome back to it (result or error).
	 */
	final ReportOwner context;
	
	private static final String[] STRINGS;
	
	static {
		
		final String[] decoded = new String[7];
		
		int count = 0;
		
		String encoded = "";
		
		int length = "".length();
		
		char chunkLength = '\t';
		
		int position = -1;
		
		int key = 99;
		
		boolean lastPart = false;
		
		while(true) {
			
			position++;
			
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			
			int index = 0;
			
			// each character is XOR-ed with the part key and a rotating mask
			do {
				
				final int mask;
				
				// Masks repeat every seven characters, so index 7 reuses the mask of index 0.
				switch(index % 7) {
					case 0:
						mask = 45;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 126;
						break;
					case 4:
						mask = 101;
						break;
					case 5:
						mask = 23;
						break;
					default:
						mask = 7;
						break;
				}
				
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				
				index++;
				
			} while(index < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			// The character after each chunk holds the next chunk's length; the increment at the
			// loop top skips over it.
			if((position += chunkLength) < length) {
				
				chunkLength = encoded.charAt(position);
				
				continue;
				
			}
			
			if(lastPart) {
				
				break;
				
			}
			
			// A second part follows with key 35; lastPart makes the loop stop after it.
			encoded = "";
			
			length = "".length();
			
			chunkLength = '\t';
			
			position = -1;
			
			key = 35;
			
			lastPart = true;
			
		}
		
		STRINGS = decoded;
		
	}

	DateRangeJob(ReportOwner context, LocalDateTime start, LocalDateTime end, int limit) {
		
		this.context = context;
		
		this.start = start;

		this.end = end;
		
		this.limit = limit;
		
	}
	
	@Override
	protected void run() {
		
		String name;
		
		try {
		
			final String actualName = context.settings.get(STRINGS[6]).toLowerCase();
			
			if(actualName.contains(STRINGS[1]) ||
					  
				actualName.contains(STRINGS[4]) ||
					
				actualName.contains(STRINGS[3])) {
				
				// On a match the name is another setting plus a fixed suffix; otherwise a third
				// setting is used as it is.
				name = context.settings.get(STRINGS[5]) + STRINGS[2];
				
			} else {
				
				name = context.settings.get(STRINGS[0]);
				
			}
			
			context.result = context.client.request(name, start.format(Bootstrap.timeFormatter), end.format(Bootstrap.timeFormatter), limit, getProgress());
		
		}catch(DataException fail) {
			
			// context.result is left untouched when the request fails.
			context.error = fail.getMessage();
			
		} 
		
	}

	@Override
	protected void cleanup() {}

}
