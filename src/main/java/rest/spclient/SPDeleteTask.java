package rest.spclient;

import tobject.TObject;

public class SPDeleteTask {

	public static class Response {
		/**
		 * Defaults mark success: statusRC 0 and an empty message, though showSupportInfo starts
		 * true.
		 */
		int statusRC;
		String statusMessage;
		boolean showSupportInfo;

		public Response() {
			this.statusRC = 0;								// STATUSRC - number - (optional):Status code returned with the response. Zero if there was no error, non-zero if there was an error.
			this.statusMessage = "";						// STATUSMESSAGE - string - (optional):Message that explains the error when an error happens.
			this.showSupportInfo = true;					// SHOWSUPPORTINFO - boolean - (optional):True when this response is an error message, in which case the statusMessage field is set.
		}
		
		/**
		 * Builds a fresh map on each call, so later field changes do not touch a map already
		 * returned.
		 */
		public TObject get() {
			TObject obj = new TObject();
			obj.put("STATUSRC", this.statusRC);
			obj.put("STATUSMESSAGE", this.statusMessage);
			obj.put("SHOWSUPPORTINFO", this.showSupportInfo);
			return obj;
		}
	}
}
