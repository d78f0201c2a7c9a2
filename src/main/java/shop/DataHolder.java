/*
 * Wraps a session object and holds a static three-slot array of result dialogs, created at class
 * load and replaceable through setCache for every user.
 */
package shop;

import unnamed.Session2;

public class DataHolder {

	public final Session2 data;
	
	private static ResultDialog[] cache;
	
	static {
		if(getCache() == null) setCache(new ResultDialog[3]);
	}
	
	protected DataHolder(Session2 session) {
		data = session;
	}

	public static void setCache(ResultDialog[] dialogs) {
		cache=dialogs;
	}
	
	public static ResultDialog[] getCache() {
		return cache;
	}
	
	
}
