/*
 * A form editor with one page that is never dirty and never saves; ExecCMD forwards to that page's
 * exe, so it relies on addPages having run first.
 */
package udms.tools.gui.editor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class CMDEditorPart extends FormEditor {

	public static final String ID = "udms.tools.gui.CMDEditor"; //$NON-NLS-1$

	private CMDEditorFormPage page;

	void updateTitle() {
		setPartName("CMD"); //$NON-NLS-1$
		setTitleToolTip("CMD Editor"); //$NON-NLS-1$
	}

	
	@Override
	protected void addPages() {
		page = new CMDEditorFormPage(this, null);
		try {
			// If adding fails, the error is only printed, and the field still holds the page for
			// ExecCMD.
			addPage(page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateTitle();
	}	
	
	
	public void ExecCMD() {
		// page stays null until addPages runs.
		page.exe();
	}	
	

	private static final Logger logger = Logger.getLogger(CTSEditor.class);

	public CMDEditorPart() {
	}

	public void setFocus() {

	}

	public void doSave(IProgressMonitor monitor) {

	}

	public void doSaveAs() {

	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Accepts any input, since it only stores the site and input.
		setSite(site);
		setInput(input);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	

}
