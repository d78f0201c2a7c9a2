/*
 * Copies a category's name, description and id from an Info into a TObject under upper-case keys.
 * The instance get() passes its held value to the static get(Info).
 */
package rest.vmware;

import tobject.TObject;

public class VMCategoryInfo {
	
	public VMCategoryInfo() {
		
	}
	
	public TObject get() {
		return(get(value));
	}	
		
	public static TObject get(Info v) {
		TObject data = new TObject();
		data.put("NAME", v.name);
		data.put("DESCRIPTION", v.description);
		data.put("ID", v.id);
		return data;
	}		

	public static class Info {
		
		public Info() {
			
		}

		String id = "", name = "", description = "";
	}
	Info value = new Info();
}
