package udms.tools.gui.editor.diagram.editpolicy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

import udms.tools.gui.editor.diagram.command.AddFeatureCommand;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;

/**
 * Layout policy of a CTS: a feature from the palette is added to the CTS.
 * Features are neither reordered nor moved between CTSs.
 */
public class CTSEditLayoutPolicy extends FlowLayoutEditPolicy {

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		if (request.getNewObject() instanceof FeatureModel) {
			return new AddFeatureCommand((CTSModel) getHost().getModel(), (FeatureModel) request.getNewObject());
		}
		return null;
	}

	@Override
	protected Command createAddCommand(EditPart child, EditPart after) {
		return null;
	}

	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		return null;
	}
}
