// Stand-in for the UDMS back end's exception for a definition the store does not hold.
package udms.core.process.model.exception;

public class DefinitionNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public DefinitionNotFoundException(String definitionId) {
		super("Definition not found: " + definitionId);
	}
}
