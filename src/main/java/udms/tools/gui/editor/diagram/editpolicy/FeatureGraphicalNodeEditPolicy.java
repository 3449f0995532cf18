/*
 * Connection rules for feature nodes, which can only be the source of a connection. Completing a
 * connection on a feature, or moving a target onto one, always returns null. Mixin connections can
 * neither start from a feature nor have their source moved onto one. A feature whose feature type
 * has the LINK primitive value type refuses to start any connection.
 */
package udms.tools.gui.editor.diagram.editpolicy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

import udms.tools.gui.editor.diagram.command.AddConnectionCommand;
import udms.tools.gui.editor.diagram.command.ReconnectSourceCommand;
import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.model.MixinModel;
import udms.tools.gui.editor.diagram.util.FeatureTypeHelper;
import udms.tools.gui.model.bean.FeatureTypeBean;

public class FeatureGraphicalNodeEditPolicy extends GraphicalNodeEditPolicy {
	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		// No connection may end on a feature, so GEF shows the not-allowed cursor here.
		return null;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// 1 get command
		AbstractConnectionModel conn = (AbstractConnectionModel) request.getNewObject();
		// deal with MIXIN model for "Draw" tools
		if (conn instanceof MixinModel) {
			return null;
		}

		// 2
		AddConnectionCommand command = new AddConnectionCommand((AbstractConnectionModel) request.getNewObject());
		// The command is built before the checks below, so a refused start simply discards it.
		FeatureModel feature = (FeatureModel) getHost().getModel();
		// 判断该FeatureModel的featureType的primitiveValueType是否是Link类型
		// 是Link类型时不返回命令，连线时出现"禁止"图标
		FeatureTypeBean newFT = FeatureTypeHelper.getFeatureType(feature.getBean().getFeatureTypeQName());
		// The feature type is looked up by the feature's qualified name. If none is found, the
		// check is skipped and the connection may start. LINK is compared ignoring case, so "link"
		// blocks it too.
		if(null!=newFT){
			if (newFT.getPrimitiveValueType().equalsIgnoreCase("LINK")) {
				return null;
			}
		}
		
		// Only after the checks does this feature become the source. The request then carries the
		// command to the target's getConnectionCompleteCommand.
		command.setSrc(feature);

		// 3
		request.setStartCommand(command);

		// 4 return command
		return command;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		// 1 get connection
		AbstractConnectionModel conn = (AbstractConnectionModel) request.getConnectionEditPart().getModel();

		// deal with MIXIN model for "Drag" operation
		if (conn instanceof MixinModel)
			return null;
		// 2 return command
		FeatureModel feature = (FeatureModel) getHost().getModel();
		// Any connection that is not a Mixin may move its source onto this feature.
		ReconnectSourceCommand command = new ReconnectSourceCommand(conn, feature);
		return command;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		// Targets are never moved onto a feature, which matches the refusal in
		// getConnectionCompleteCommand.
		return null;
	}
}
