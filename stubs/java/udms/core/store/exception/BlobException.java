// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.store.exception;

/** A blob can't be read. */
public class BlobException extends Exception {
	public BlobException(String message) {
		super(message);
	}
}
