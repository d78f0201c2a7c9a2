/*
 * Turns the held virtual machines into a TResult with one row per machine, giving its name, vm id
 * and power state in list order. The CPU count and memory size are held but not put in the rows.
 */
package rest.vmware;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class VMMachineList {
	
	public static class VM {
		public VM() {
			
		}		
		/**
		 * A VM whose power_state is never set reports POWERED_OFF.
		 */
		String power_state = "POWERED_OFF", 
				name = "",
				vm = "";
		Long 
			cpu_count = 0L, 
			memory_size_MiB = 0L;		
	}
	
	public VMMachineList() {
		
	}
	
	public TResult get() {
		return(get(value.toArray(new VM[0])));
	}		
	
	public static TResult get(VM[] v) {
		TResult rs = new TResult();			
		for (VM vm : v) {
			TObject obj = new TObject();
			obj.put("VM_NAME", vm.name);
			obj.put("VM", vm.vm);
			obj.put("POWER_STATE", vm.power_state);
			rs.add(obj);
		};
		return rs;
	}	
	
	ArrayList<VM> value = new ArrayList<>();
	
}
