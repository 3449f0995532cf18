// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.api;

/** A connection that runs UL. */
public interface ULClient {
	Statement createStatement();

	void close();
}
