// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.api;

/** Runs UL statements; keeps the namespace chosen by "use" and the id of the last inserted CDS. */
public interface Statement {
	ResultSet executeQuery(String ul) throws Exception;

	int executeUpdate(String ul) throws Exception;

	String executeShow(String ul) throws Exception;

	Object getCDSId();
}
