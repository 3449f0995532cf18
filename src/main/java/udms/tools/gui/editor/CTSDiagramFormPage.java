/*
 * Shows a CTS structure diagram on a form page by embedding a CTSStructureGraphicalEditor in a
 * collapsible section. The constructor keeps the CTS input; createFormContent titles the form with
 * its name, builds the section and initialises the embedded editor with this page's editor site
 * and that input. The embedded editor is disposed together with its container.
 */
package udms.tools.gui.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.diagram.CTSStructureGraphicalEditor;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class CTSDiagramFormPage extends FormPage {
	public final static String id = "udms.tools.gui.ctsDiagramPage";

	private CTSEditorInput ctsInput;

	public CTSDiagramFormPage(FormEditor editor, CTSEditorInput ctsInput) {
		super(editor, "ctsDiagram", Messages.CTSDiagramFormPage_tabTitle);
		this.ctsInput = ctsInput;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(ctsInput.getName());
		form.setImage(ImageManager.getImage("icons/CTS.gif"));
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif"));
		Composite container = form.getBody();
		GridLayout layout = new GridLayout();
		// A 10-pixel side margin and a single column let the diagram section span the full width.
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);

		FormToolkit toolkit = managedForm.getToolkit();

		Section diagramSection = toolkit.createSection(container,
				ExpandableComposite.TITLE_BAR | Section.DESCRIPTION
						| ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		diagramSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		diagramSection.setText(Messages.CTSDiagramFormPage_diagramSectionText);
		diagramSection
				.setDescription(Messages.CTSDiagramFormPage_diagramSectionDescription);
		toolkit.paintBordersFor(diagramSection);

		Composite diagramContainer = toolkit.createComposite(diagramSection,
				SWT.WRAP);
		diagramContainer.setLayout(new FillLayout());
		diagramContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		CTSStructureGraphicalEditor figureEditor = new CTSStructureGraphicalEditor();
		// If init or createPartControl throws, the error is printed and shown in a dialog, and the
		// section still receives the container, left without a diagram.
		try {
			figureEditor.init(getEditorSite(), ctsInput);
			figureEditor.createPartControl(diagramContainer);
			// Ties the embedded editor's lifetime to its container so it is disposed with the
			// page's widgets; the listener is added only when creation succeeded.
			diagramContainer.addDisposeListener(e -> figureEditor.dispose());
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Open diagram failed", e);
		}

		diagramSection.setClient(diagramContainer);

	}
}
