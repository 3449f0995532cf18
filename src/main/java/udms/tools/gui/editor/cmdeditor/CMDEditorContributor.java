/*
 * Adds a single Execute button to the editor toolbar that runs the command of whichever editor is
 * active. The action is created once in the constructor, and contributeToToolBar adds that same
 * instance to the toolbar it is given. On each click, the action looks up the active editor at
 * that moment instead of keeping an editor reference.
 */
package udms.tools.gui.editor.cmdeditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

import udms.tools.gui.Activator;
import udms.tools.gui.editor.CMDEditorPart;
import udms.tools.gui.util.ImageManager;

/**
 * The {@link CMDEditorContributor} contributes the toolbar button that
 * executes the command of the active {@link CMDEditorPart}
 */
public class CMDEditorContributor extends EditorActionBarContributor {

	/**
	 * Created in the constructor through makeActions, so it exists before any toolbar asks for it.
	 */
	private ExecCMDAction execCMDAction;
	/**
	 * Constructor
	 */
	public CMDEditorContributor() {
		makeActions();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.EditorActionBarContributor#init(org.eclipse.ui.IActionBars
	 * , org.eclipse.ui.IWorkbenchPage)
	 */
	@Override
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
	}

	/**
	 * contributeToToolBar
	 * 
	 * @param toolBarManager
	 *            the ToolBarManager
	 */
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		// Add action to the toolbar
		toolBarManager.add(execCMDAction);
	}

	/**
	 * makeActions
	 */
	private void makeActions() {
		execCMDAction = new ExecCMDAction();
	}

	/**
	 * Holds no state of its own, which is why dispose has nothing to release.
	 */
	private class ExecCMDAction extends Action implements ActionFactory.IWorkbenchAction {
		
		public static final String ID = "udms.tools.gui.editor.cdscontainer.CMDEditorContributor.ExecCMDAction";

		public ExecCMDAction() {
			setId(ID);
			setText("Execute");
			setToolTipText("Execute Command");
			setImageDescriptor(ImageManager.getImageDescriptor("icons/exec.gif"));
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.Action#run()
		 */
		@Override
		public void run() {
			// The lookup runs on every click, so the command runs in whichever editor is active at
			// that time. That editor must be a CMDEditorPart for the cast to succeed.
			CMDEditorPart cmdEditor = (CMDEditorPart) Activator
					.getActivePage().getActiveEditor();
			cmdEditor.ExecCMD();
		}

		@Override
		public void dispose() {
		}
	}
}
