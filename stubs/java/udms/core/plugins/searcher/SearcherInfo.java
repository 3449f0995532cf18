// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.searcher;

import udms.core.plugins.api.PluginInfo;

/** A searcher. */
public class SearcherInfo extends PluginInfo {
	private static final long serialVersionUID = 1L;
}
