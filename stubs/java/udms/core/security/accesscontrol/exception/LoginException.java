// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.security.accesscontrol.exception;

/** Wrong user name or password. */
public class LoginException extends Exception {
	public LoginException(String message) {
		super(message);
	}
}
