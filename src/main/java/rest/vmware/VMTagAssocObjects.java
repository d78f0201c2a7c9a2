/*
 * Expands tag associations into rows: each Assoc names one tag and a list of objects, and the
 * result gets one row per object, pairing that object's id and type with the Assoc's tag_id.
 * PostTag separately holds a list of tag ids built from a caller's list.
 */
package rest.vmware;

import java.util.ArrayList;
import java.util.List;

import tobject.TObject;
import tobject.TResult;

public class VMTagAssocObjects {

	static class OBJECT {
		public OBJECT() {
			
		}
		String id = "", type = "";
	}
	
	public static class Assoc {
		public Assoc() {
			
		}
		ArrayList<OBJECT> object_ids = new ArrayList<>(); String tag_id = "";		
	}
	
	public VMTagAssocObjects() {
		
	}
	
	
	public TResult get() {
		return(get(value.toArray(new Assoc[0])));
	}		
	
	/**
	 * For example, an Assoc with tag_id T and objects A and B yields rows (A, T) and (B, T). An
	 * Assoc with no objects adds no rows.
	 */
	public static TResult get(Assoc[] v) {
		TResult rs = new TResult();
		
		for (Assoc assoc : v) {
			assoc.object_ids.forEach(o -> {
				TObject obj = new TObject();
				obj.put("ID_OBJECT", o.id);
				obj.put("ID_TAG", assoc.tag_id);
				obj.put("TYPE", o.type);
 				rs.add(obj);
			});
		};		
		return rs;
	}		
	
	ArrayList<Assoc> value = new ArrayList<>();
	
	
	
	public static class PostTag {
		ArrayList<String> tag_ids = new ArrayList<>();
		public PostTag(List<String> ids) {
			// addAll copies the entries, so later changes to the caller's list do not reach
			// tag_ids. A null list throws.
			tag_ids.addAll(ids);
		}		
		
	}
	
}
