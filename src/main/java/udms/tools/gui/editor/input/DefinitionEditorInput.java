/*
 * Wraps a definition bean as form editor input, handing its definition ID to the superclass and
 * treating two inputs as equal whenever their definitions share that ID.
 */
package udms.tools.gui.editor.input;

import udms.tools.gui.model.bean.DefinitionBean;

/**
 * Editor input for UDMS definition.
 */
public class DefinitionEditorInput extends FormEditorInput {

	private DefinitionBean definition;

	/**
	 * Constructor.
	 * 
	 * @param definition
	 * 		Definition to be edited.
	 */
	public DefinitionEditorInput(DefinitionBean definition) {
		super(definition.getDefinitionID());
		this.definition = definition;
	}

	/**
	 * @return Definition.
	 */
	public DefinitionBean getDefinition() {
		return definition;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DefinitionEditorInput) {
			String definitionID = ((DefinitionEditorInput) obj).getDefinition().getDefinitionID();
			// Equality is by ID, not by bean identity; null or an input of another type gives
			// false.
			return definition.getDefinitionID().equals(definitionID);
		}
		return false;
	}
}
