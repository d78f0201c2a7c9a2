package rest.spclient;

import tobject.TObject;

public class SPGetSessionID {
	
	// This response type contains session information for further requests in other requests.
	public static class Response {
		int statusRC;
		String statusMessage;
		boolean showSupportInfo;
		String contextId;
		boolean authenticated;
		String tcpServerAddress;
		int tcpPort;
		String serverName;
		String nodeName;

		public Response() {
			// Defaults report success and a session not yet authenticated on port 1500 before any
			// server reply fills them.
			this.statusRC = 0;									// STATUSRC - number - (optional):Status code returned with the response. Zero if there was no error, non-zero if there was an error.
			this.statusMessage = "";						// STATUSMESSAGE - string - (optional):Message that explains the error when an error happens.
			this.showSupportInfo = true;				// SHOWSUPPORTINFO - boolean - (optional):True when this response is an error message, in which case the statusMessage field is set.
			this.contextId = "";								// CONTEXTID - string - This opaque sessions ID is required for later authenticated requests.
			this.authenticated = false;					// AUTHENTICATED - boolean - True when the session is authenticated using the supplied password.
			this.tcpServerAddress = "";					// TCPSERVERADDRESS - string - TCP/IP address of the TSM server which authenticated the session.
			// Port 1500 is only the starting value and is sent as is if nothing sets it.
			this.tcpPort = 1500;								// TCPPORT - number - TCP/IP port number.
			this.serverName = "";								// SERVERNAME - string - Proper name of the TSM storage server, which authenticated the session.
			this.nodeName = "";									// NODENAME - string - Proper name of the node which is authenticated.
		}
		
		/**
		 * Same fields as the constructor sets, under upper-case keys.
		 */
		public TObject get() {
			TObject obj = new TObject();
			obj.put("STATUSRC", this.statusRC);												// Status code returned with the response. Zero if there was no error, non-zero if there was an error.
			obj.put("STATUSMESSAGE", this.statusMessage);							// Message that explains the error when an error happens.
			obj.put("SHOWSUPPORTINFO", this.showSupportInfo);					// True when this response is an error message, in which case the statusMessage field is set.
			obj.put("AUTHENTICATED", this.authenticated);							// True when the session is authenticated using the supplied password.
			obj.put("CONTEXTID", this.contextId);											// This opaque sessions ID is required for later authenticated requests.
			obj.put("TCPSERVERADDRESS", this.tcpServerAddress);				// TCP/IP address of the server which authenticated the session.
			obj.put("TCPPORT", this.tcpPort);													// TCP/IP port number.
			obj.put("NODENAME", this.nodeName);												// Proper name of the TSM node which is authenticated.
			obj.put("SERVERNAME", this.serverName);										// Proper name of the TSM storage server, which authenticated the session.
			return obj;
		}
	}
	
	
	// getSessionID struct:
	public static class Post {
		String nodeId;
		String nodeAdminId;
		String password;
		String httpPort;

		public Post(TObject data) {
			this.nodeId = data.get("NODEID");
			this.nodeAdminId = data.get("NODEADMINID");
			this.password = data.get("PASSWORD");
			this.httpPort = data.get("HTTPPORT");
		}
	}
}
