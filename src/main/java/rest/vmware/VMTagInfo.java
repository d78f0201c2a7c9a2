/*
 * Copies a tag's category id, description, id and name into a TObject, and joins its used_by list
 * into one space-separated USED_BY string.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;

public class VMTagInfo {	
	
	public VMTagInfo() {
		
	}
	
	public TObject get() {
		return(get(value));
	}		
	
	public static TObject get(Info v) {
		TObject data = new TObject();
		data.put("CATEGORY_ID", v.category_id);
		data.put("DESCRIPTION", v.description);
		data.put("ID", v.id);		
		data.put("NAME", v.name);
		StringBuilder s = new StringBuilder();
		// Each entry is prefixed with a space and trim drops the leading one, so [a, b] gives "a
		// b" and an empty list gives an empty string.
		for (String t: v.used_by) s.append(" " + t);
		data.put("USED_BY", s.toString().trim());
		return data;
	}	
	
	public static class Info {
		
		public Info() {
			
		}

		String id = "", name = "", description = "", category_id = "";
		ArrayList<String> used_by = new ArrayList<>();
	}
	Info value = new Info();
	
	
}
