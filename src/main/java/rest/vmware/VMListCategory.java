/*
 * Turns the held list of category id strings into a TResult with one ID row per string, in list
 * order; an empty list gives an empty result.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class VMListCategory {	 
	
	public VMListCategory() {
		
	}
	
	public TResult get() {
		return(get(value.toArray(new String[0])));
	}		
	
	public static TResult get(String[] v) {
		TResult rs = new TResult();			
		for (String cat : v) {
			TObject obj = new TObject();
			obj.put("ID", cat);
			rs.add(obj);
		};
		return rs;
	}	
	
	ArrayList<String> value = new ArrayList<>();
	
}
