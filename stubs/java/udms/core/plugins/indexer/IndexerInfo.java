// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.indexer;

import udms.core.plugins.api.PluginInfo;

/** An indexer. */
public class IndexerInfo extends PluginInfo {
	private static final long serialVersionUID = 1L;
}
