package udms.tools.gui.model.util;

/**
 * A login session: server, user and password (null is kept as "").
 */
public class Connection {

	private String server;
	private String userName;
	private String password;

	public Connection(String server, String userName, String password) {
		this.server = server;
		this.userName = userName == null ? "" : userName;
		this.password = password == null ? "" : password;
	}

	public String getServer() {
		return server;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
