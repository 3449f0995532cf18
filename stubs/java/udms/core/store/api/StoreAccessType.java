// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.store.api;

/** The storage a CTS's data is kept in. */
public enum StoreAccessType {
	HBASE, MYSQL
}
