/*
 * Reads a guest identity Info into a TObject of guest OS, address and host name. The instance
 * get() passes its held value to the static get(Info).
 */
package rest.vmware;

import tobject.TObject;

public class VMInfoIdentity {
	
	public VMInfoIdentity() {
		
	}

	public TObject get() {
		return(get(value));
	}	
		
	public static TObject get(Info v) {
		TObject data = new TObject();
		// GUEST_OS comes from the nested full_name's default_message; family, name and
		// full_name.id are not reported.
		data.put("GUEST_OS", v.full_name.default_message);
		data.put("ADDRESS", v.ip_address);
		data.put("HOST_NAME", v.host_name);
		return data;
	}		
	
	static class Full_Name {
		String id = "", default_message = "";
	}

	public static class Info {
		
		public Info() {
			
		}

		String family = "", host_name = "", ip_address = "", name = "";		
		Full_Name full_name = new Full_Name();
	}
	Info value = new Info();
}
