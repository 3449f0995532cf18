/*
 * Builds a form page that shows a namespace as a graphical diagram inside one collapsible section.
 * The constructor only stores the namespace input. createFormContent sets the form heading,
 * creates the section and a fill-layout container, and hosts a CTSStructureGraphicalEditor in that
 * container, set up with this page's editor site and the stored input. getRootEdit reaches into
 * that embedded editor, so it works only after createFormContent has run.
 */
package udms.tools.gui.editor;

import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.diagram.CTSStructureGraphicalEditor;
import udms.tools.gui.editor.input.NamespaceEditorInput;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.ImageManager;

public class NSDiagramFormPage extends FormPage {
	/**
	 * Public identifier constant; the page registers with FormPage under the id "nsDiagram" passed
	 * to super, not under this value.
	 */
	public static final String id = "udms.tools.gui.ctsDiagramPage";
	
	private NamespaceEditorInput nsInput;
	/**
	 * Assigned only in createFormContent, so it is null before the form content is built, and
	 * getRootEdit would then fail with a NullPointerException.
	 */
	private CTSStructureGraphicalEditor figureEditor;
	
	public NSDiagramFormPage(FormEditor editor, NamespaceEditorInput nsInput) {
		super(editor, "nsDiagram", "Namespace Diagram");
		this.nsInput = nsInput;
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(nsInput.getName());
		form.setImage(ImageManager.getImage("icons/CTS.gif"));
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif"));
		Composite container = form.getBody();
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);
		
		FormToolkit toolkit = managedForm.getToolkit();
		
		// The section fills both directions and grabs spare space, so the diagram gets whatever
		// area the form body leaves.
		Section diagramSection = toolkit.createSection(container, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED);
		diagramSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		diagramSection.setText("namespace");
		diagramSection.setDescription(nsInput.getName());
		toolkit.paintBordersFor(diagramSection);
		
		Composite diagramContainer = toolkit.createComposite(diagramSection, SWT.WRAP);
		diagramContainer.setLayout(new FillLayout());
		diagramContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// init must come before createPartControl so the editor has its site and input before it
		// builds controls; a failure in either is shown in an error dialog, and the section still
		// receives its container below.
		figureEditor = new CTSStructureGraphicalEditor();
		try {
			figureEditor.init(this.getEditorSite(), nsInput);
			figureEditor.createPartControl(diagramContainer);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Open diagram failed", e);
		}
		
		diagramSection.setClient(diagramContainer);
	}
	
	public ScalableRootEditPart getRootEdit() {
		return figureEditor.getRootPart();
	}
}
