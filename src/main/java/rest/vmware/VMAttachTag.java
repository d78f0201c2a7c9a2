/*
 * Request wraps an id and a type in a nested object_id holder, filled from the constructor's two
 * arguments.
 */
package rest.vmware;

public class VMAttachTag {
	public static class Request {
		Object_ID object_id = new Object_ID();
		public Request(String id, String type) {
			this.object_id.id = id;
			this.object_id.type = type;
		}
	}
	public static class Object_ID {
		String id, type;
	}
}
