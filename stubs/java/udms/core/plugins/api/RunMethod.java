// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.api;

/** How an analyzer is run: over the stored data, or on each new CDS. */
public enum RunMethod {
	BATCH, STREAM
}
