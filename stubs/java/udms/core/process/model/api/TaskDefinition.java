// Stand-in for the UDMS back end's definition task, as BaseTaskModel returns it.
package udms.core.process.model.api;

public class TaskDefinition {
	private DefinitionState state;

	public TaskDefinition(DefinitionState state) {
		this.state = state;
	}

	public DefinitionState getDefinitionState() {
		return state;
	}
}
