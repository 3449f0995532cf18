// Stand-in for the UDMS back end's state of a definition task.
package udms.core.process.model.api;

public class DefinitionState {
	private DefinitionUpdateState updateState;

	public DefinitionState(DefinitionUpdateState updateState) {
		this.updateState = updateState;
	}

	public DefinitionUpdateState getDefinitionUpdateState() {
		return updateState;
	}
}
