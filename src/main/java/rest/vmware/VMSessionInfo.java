/*
 * Copies a session's created time, last accessed time and user from an Info into a TObject under
 * upper-case keys. The instance get() passes its held value to the static get(Info).
 */
package rest.vmware;

import tobject.TObject;

public class VMSessionInfo {
	
	public VMSessionInfo() {
		
	}
	
	public TObject get() {
		return(get(value));
	}		

	public static class Info {
		
		String created_time = "", last_accessed_time = "", user = "";
		
		public Info() {
			
		}
	}
	
	Info value = new Info();
	
	public static TObject get(Info v) {
		TObject obj = new TObject();
		obj.put("CREATED_TIME", v.created_time);
		obj.put("LAST_ACCESSED_TIME", v.last_accessed_time);
		obj.put("USER", v.user);
		return obj;
	}	
	
	
}
