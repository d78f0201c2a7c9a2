package unnamed;

/**
 * Tests the connection of a session: to its server when no node is given, otherwise whether
 * the server knows the node.
 */
class ConnectionTest {
	final Session2 connection;
	final String nodeName;

	ConnectionTest(Session2 connection, String nodeName) {
		this.connection = connection;
		this.nodeName = nodeName;
	}

	boolean run() throws DataException {
		// An empty node name tests the connection to the server itself; nodeName must not be null.
		if (nodeName.isEmpty()) {
			connection.connect(false, true);
			return connection.isConnected();
		}
		// The node counts as known when the server's answer to the query is not empty.
		return !connection.query("query node " + nodeName).isEmpty2();
	}
}
