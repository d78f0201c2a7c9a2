/*
 * Reports the held guest_OS string as a single-entry TObject keyed GUEST_OS; it is empty until
 * value is set.
 */
package rest.vmware;

import tobject.TObject;

public class VMInfo {
	
	static class Info {
		String guest_OS = "";
	}
	Info value = new Info();
	
	public TObject get() {
		TObject data = new TObject();
		data.put("GUEST_OS", value.guest_OS);
		return(data);
	}	
}
