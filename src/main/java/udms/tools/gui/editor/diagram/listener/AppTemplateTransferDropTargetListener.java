/*
 * Handles palette templates dropped onto a GEF viewer by turning each dropped template into a
 * ModelCreationFactory that builds the new model.
 */
package udms.tools.gui.editor.diagram.listener;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

import udms.tools.gui.editor.diagram.command.ModelCreationFactory;

public class AppTemplateTransferDropTargetListener extends TemplateTransferDropTargetListener {
	public AppTemplateTransferDropTargetListener(EditPartViewer viewer) {
		super(viewer);
	}

	@Override
	protected CreationFactory getFactory(Object template) {
		// The template must be a Class object; any other template fails this cast with a
		// ClassCastException.
		return new ModelCreationFactory((Class) template);
	}
}
