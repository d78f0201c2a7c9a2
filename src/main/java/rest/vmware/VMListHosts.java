/*
 * Turns the held hosts into a TResult with one row per host in list order. Each row carries only
 * the host field as HOST, while name and both state fields stay out. An empty list gives an empty
 * result.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class VMListHosts {	

	public static class Host {				
		String name = "", connection_state = "", power_state = "", host = "";		
	}
	
	public VMListHosts() {
		
	}
	
	public TResult get() {
		return(get(value.toArray(new Host[0])));
	}		
	
	public static TResult get(Host[] v) {
		TResult rs = new TResult();			
		for (Host host : v) {
			TObject obj = new TObject();
			obj.put("HOST", host.host);
			rs.add(obj);
		};
		return rs;
	}	
	
	ArrayList<Host> value = new ArrayList<>();	
}
