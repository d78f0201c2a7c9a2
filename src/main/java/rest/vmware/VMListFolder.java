/*
 * Turns the held folders into a TResult with one row per folder, carrying its folder id as FOLDER
 * and its name as NAME, in list order. The type field is held but not copied. An empty list gives
 * an empty result.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class VMListFolder {
	
	public VMListFolder() {
		
	}
	
	public TResult get() {
		return(get(value.toArray(new Folder[value.size()])));
	}		
	
	public static TResult get(Folder[] v) {
		TResult rs = new TResult();			
		for (Folder folder : v) {
			TObject obj = new TObject();
			obj.put("FOLDER", folder.folder);
			obj.put("NAME", folder.name);
			rs.add(obj);
		};
		return rs;
	}	
	
	public static class Folder {				
		String name = "", folder = "", type = "";		
	}
	
	ArrayList<Folder> value = new ArrayList<>();	
}
