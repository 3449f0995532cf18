/*
 * Contributes an editor action that builds an AddExistingCTSCommand when run and passes it to
 * execute, which runs it on the part's command stack so the dialog-driven add can be undone.
 * Enablement is fixed to true, so the action does not depend on what is selected in the diagram.
 */
package udms.tools.gui.editor.diagram.action;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

import udms.tools.gui.editor.diagram.command.AddExistingCTSCommand;
import udms.tools.gui.util.ImageManager;

/**
 * Add exist cts to the canvas
 *
 */

public class AddExistingCTSAction extends SelectionAction {
	
	public static final String Id="udms.tools.gui.AddExistingCTSAction";
	
	public AddExistingCTSAction(IWorkbenchPart part) {
		super(part);
		setLazyEnablementCalculation(true);
	}
	
	@Override
	protected void init() {
		super.init();
		
		setId(Id);
		setText("Add existing CTS...");
		setToolTipText("Add CTS");
		setImageDescriptor(ImageManager.getImageDescriptor("icons/CTS.gif"));
		setEnabled(true);
	}
	
	@Override
	protected boolean calculateEnabled() {
		
		return true;
	}
	
	private Command createCommand() {
		
		return new AddExistingCTSCommand();
	}
	
	@Override
	public void run() {
		Command cmd = createCommand();
		
		// The command's canExecute always returns true, so this guard only filters a null command.
		if (cmd != null && cmd.canExecute()) {
			
			execute(cmd);
		}
	}
}
