/*
 * Wraps the held session string, empty until set, into a one-entry TObject under SESSIONID.
 */
package rest.vmware;

import tobject.TObject;

public class VMGetSessionID {
	public VMGetSessionID() {

	}	
	public TObject get() {
		TObject obj = new TObject();
		obj.put("SESSIONID", value);
		return obj;
	}		
	protected String value = "";
}
