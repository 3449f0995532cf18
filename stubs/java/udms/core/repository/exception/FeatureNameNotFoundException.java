// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.exception;

/** A CTS has no feature of the given name. */
public class FeatureNameNotFoundException extends Exception {
	public FeatureNameNotFoundException(String message) {
		super(message);
	}
}
