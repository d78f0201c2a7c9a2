/*
 * Flattens an array of network entries into a TResult with one ADDRESS row per address, walking
 * each entry's nested IP list in array order.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class VMGetAdressesVM {

	public static class VALUE {
		
		String mac_address = "";
		String nic = "";
		IP ip = new IP();
		
	}
	
	public static class IP {
		ArrayList<ADDRESS> ip_addresses = new ArrayList<>();
	}
	
	public static class ADDRESS {
		/**
		 * Only ip_address reaches the result; state and prefix_length are held but not reported.
		 */
		String state = "PREFERRED";
		String ip_address = "";
		int prefix_length = 0;
	}
	
	
	/**
	 * An empty array, or entries with empty address lists, give an empty TResult; a null array
	 * throws on the for-each.
	 */
	public static TResult get(VALUE[] values) {

		TResult rs = new TResult();

		for (VALUE x: values) {
			for (ADDRESS v : x.ip.ip_addresses) {
				// IPv6 addresses are skipped
				if (!v.ip_address.contains(":")) {
					TObject obj = new TObject();
					obj.put("ADDRESS", v.ip_address);
					rs.add(obj);
				}
			}
		}
		
		return rs;
	}	
}
