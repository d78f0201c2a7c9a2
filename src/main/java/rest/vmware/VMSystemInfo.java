/*
 * Copies the five string fields of a system Info (build, product, summary, type and version) into
 * a TObject under upper-case keys. The instance get() passes its held value to the static
 * get(Info).
 */
package rest.vmware;

import tobject.TObject;

public class VMSystemInfo {
	
	public static class Info {

	String build = "", product = "", summary = "", type = "", version = "";
}
	
	Info value = new Info();
	
	public VMSystemInfo() {
		
	}
	
	public TObject get() {
		return(get(value));
	}	
	
	public static TObject get(Info v) {
		TObject data = new TObject();
		data.put("BUILD", v.build);
		data.put("PRODUCT", v.product);
		data.put("SUMMARY", v.summary);
		data.put("TYPE", v.type);
		data.put("VERSION", v.version);
		return data;
	}			

}
