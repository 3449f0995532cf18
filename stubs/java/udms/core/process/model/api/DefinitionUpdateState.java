// Stand-in for the UDMS back end's update state of a definition's subscription (after Lily's IndexUpdateState).
package udms.core.process.model.api;

public enum DefinitionUpdateState {
	SUBSCRIBE_AND_LISTEN, SUBSCRIBE_DO_NOT_LISTEN, DO_NOT_SUBSCRIBE
}
