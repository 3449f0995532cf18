// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.api;

public enum PluginType {
	ANALYSIS, INDEX, SEARCH
}
