// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.security.accesscontrol.exception;

/** The user's role does not exist. */
public class RoleNotExistException extends Exception {
	public RoleNotExistException(String message) {
		super(message);
	}
}
