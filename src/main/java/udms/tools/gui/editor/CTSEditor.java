/*
 * Multi-page form editor for CTS editor input. init only stores the site and input; addPages then
 * builds three form pages from that input, adds them in order and sets the title. selectFeature
 * and refreshCDS switch to a page by id and delegate to it. Saving does nothing and isDirty is
 * always false.
 */
package udms.tools.gui.editor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.util.ExceptionHelper;

/**
 * An editor capable of manipulating a CTSBean. 
 */
public class CTSEditor extends FormEditor {

	/** The ID of this editor type. */
	public static final String ID = "udms.tools.gui.editors.CTSEditor"; //$NON-NLS-1$
	
	/**
	 * Simply initializes the editor part.
	 */
	public CTSEditor() {
		super();
	}    
	/**
	 * Set only by initPages, so they stay null until addPages runs; selectFeature and refreshCDS
	 * depend on that order.
	 */
	private CTSInfoFormPage infoPage;
	private CDSFormPage cdsPage;
	private CTSDiagramFormPage diagramPage;

	/**
	 * Updates the title to the name of the editor input.
	 */
	void updateTitle() {
		IEditorInput input = getEditorInput();
		setPartName(input.getName());
		setTitleToolTip(input.getToolTipText());
	}
	/**
	 * Creates application specific forms pages and adds them to the editor.
	 */
	private void initPages() {
		// Throws ClassCastException unless the input given to init is a CTSEditorInput.
		CTSEditorInput ctsInput = (CTSEditorInput) getEditorInput();
			infoPage = new CTSInfoFormPage(this,ctsInput);
			cdsPage = new CDSFormPage(this,ctsInput);
			diagramPage = new CTSDiagramFormPage(this,ctsInput);
	}

	@Override
	protected void addPages() {
		initPages();
		try{
			addPage(infoPage);
			addPage(cdsPage);
			addPage(diagramPage);
		} catch (Exception e)
		{
			// Pages added before the failure stay in the editor, and the title is still updated
			// afterwards.
			e.printStackTrace();
			ExceptionHelper.openError("Open CTS editor failed", e);
		}
		updateTitle();
	}
	
	public void selectFeature(String featureName)
	{
		setActivePage(CTSInfoFormPage.id);
		infoPage.selectFeature(featureName);
	}


	
	public void refreshCDS()
	{
		setActivePage("udms.tools.gui.cdsFormPage"); //$NON-NLS-1$
		cdsPage.refreshCDS();
	}
	
	@Override
	public void setFocus() {

	}

	private final static Logger logger = Logger.getLogger(CTSEditor.class);

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// The input's type is not checked here; a wrong type fails later in initPages.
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
