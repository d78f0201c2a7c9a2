/*
 * Turns the held list of tag id strings into a TResult with one ID_TAG row per string, in list
 * order; an empty list gives an empty result.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class VMListTags {	 
	
	public VMListTags() {
		
	}
	
	public TResult get() {
		return(get(value.toArray(new String[0])));
	}		
	
	public static TResult get(String[] v) {
		TResult rs = new TResult();			
		for (String tagId : v) {
			TObject obj = new TObject();
			obj.put("ID_TAG", tagId);
			rs.add(obj);
		};
		return rs;
	}	
	
	ArrayList<String> value = new ArrayList<>();	 
}
