/*
 * Base editor input for the form editors, identified only by a name that also serves as the tool
 * tip and the hash code. It reports that it does not exist, has no image, and cannot be persisted
 * or adapted.
 */
package udms.tools.gui.editor.input;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Base of the form editors' inputs: named after the edited element.
 */
public abstract class FormEditorInput implements IEditorInput {

	private String name;

	public FormEditorInput(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getToolTipText() {
		return name;
	}

	@Override
	public boolean exists() {
		// Returning false keeps these inputs out of the workbench's list of recently opened
		// editors.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public int hashCode() {
		// The name must be non-null for this to work.
		return name.hashCode();
	}
}
