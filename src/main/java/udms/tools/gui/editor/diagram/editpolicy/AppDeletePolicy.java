/*
 * Delete behaviour for tree items. A delete request becomes a DeleteCommand that holds both the
 * host's model and its parent's model, so the command has both ends of the link to cut.
 */
package udms.tools.gui.editor.diagram.editpolicy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

import udms.tools.gui.editor.diagram.command.DeleteCommand;
import udms.tools.gui.editor.diagram.model.AbstractModel;

/**
 * 定义树删除编辑策略
 */
public class AppDeletePolicy extends ComponentEditPolicy {
	@Override
	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		// 1 get command
		DeleteCommand command = new DeleteCommand();
		
		// 2 set value
		command.setModel((AbstractModel) getHost().getModel());
		// The host must have a parent part whose model is an AbstractModel; for a top-level item
		// this is the canvas root's model.
		command.setParentModel((AbstractModel) getHost().getParent().getModel());
		return command;
	}
}
