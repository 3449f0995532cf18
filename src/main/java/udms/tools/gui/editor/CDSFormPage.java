/*
 * Shows the rows stored under the editor input's CTS bean in a collapsible form section, with a
 * condition field above the results. The page builds a select command from a fixed prefix plus the
 * bean's qualified name and passes it to a CDSContainer for display. It runs the command
 * unfiltered when the page is built, and adds the typed condition as a where clause when Enter is
 * released in the field or the button is pressed. Each query failure is printed and shown in an
 * error dialog.
 */
package udms.tools.gui.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.cdscontainer.CDSContainer;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.nls.Messages;

public class CDSFormPage extends FormPage {
	/**
	 * Passed to the FormPage constructor as this page's id.
	 */
	public static final String id="udms.tools.gui.cdsFormPage";
	
	private CDSContainer cdsPanel;
	private Text txtCondition;
	/**
	 * Taken from the editor input once in the constructor; its qualified name is the source named
	 * in every command.
	 */
	private CTSBean cts;
	
	/**
	 * The qualified name and any where clause are appended directly after this prefix.
	 */
	private String selectCMD="select top 2147483647 from ";
	
	public CDSFormPage(FormEditor editor, CTSEditorInput ctsInput){
		super(editor, id, Messages.CDSFormPage_tabTitle);
		this.cts=ctsInput.getCTS();
	}
	
	/**
	 * Only works after createFormContent has assigned cdsPanel; before that, the call hits a null
	 * panel.
	 */
	public void refreshCDS() {
		String cmd=selectCMD+cts.getQName().toString();
		
		try {
			cdsPanel.setSelectResult(cmd);
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionHelper.openError("Refresh CDS failed", ex);
		}
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.CDSFormPage_formText);
		form.setImage(ImageManager.getImage("icons/cds.gif"));
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif"));
		Composite container = form.getBody();
		
		GridLayout layout = new GridLayout();
		layout.marginWidth=10;
		layout.numColumns=1;
		form.getBody().setLayout(layout);
		FormToolkit toolkit = managedForm.getToolkit();
		Section cdsSection=toolkit.createSection(container, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
	    cdsSection.setText(Messages.CDSFormPage_cdsSectionText);
		toolkit.paintBordersFor(cdsSection);
		cdsSection.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
		
		Composite cdsContainer=toolkit.createComposite(cdsSection,SWT.WRAP);
		cdsContainer.setLayout(new GridLayout());
		// Making cdsContainer the section's client lets the twistie collapse it.
		cdsSection.setClient(cdsContainer);        	
		
		Composite conditionContainer=toolkit.createComposite(cdsContainer, SWT.WRAP);
		conditionContainer.setLayoutData(new GridData(SWT.FILL,SWT.TOP,true,false,1,1));
		conditionContainer.setLayout(LayoutHelper.getGridLayout(2));
		
		txtCondition=new Text(conditionContainer, SWT.BORDER);
		txtCondition.setLayoutData(new GridData(SWT.FILL,SWT.TOP,true,false,1,1));
		txtCondition.addKeyListener(new FilterListener());
		
		Button btnFilter=new Button(conditionContainer,SWT.NONE);
		btnFilter.setText(Messages.CDSFormPage_btnFilter);
		btnFilter.setLayoutData(new GridData(SWT.RIGHT,SWT.TOP,false,false,1,1));
		btnFilter.addSelectionListener(new ExecuteButtonSelectionListener());
		
		Composite cdsTablecomposite=toolkit.createComposite(cdsContainer,SWT.WRAP);
		cdsTablecomposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
		cdsTablecomposite.setLayout(new GridLayout());
		
		cdsPanel=new CDSContainer(cdsTablecomposite);
		cdsPanel.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
		// The panel was just assigned, so the first unfiltered load can run here.
		refreshCDS();
	}
	
	/**
	 * A blank or whitespace-only field gives the same command as refreshCDS. Otherwise the trimmed
	 * text follows " where ", so "  id=5 " becomes "...from <qname> where id=5".
	 */
	private void filter(){
		String condition=txtCondition.getText().trim();
		String cmd=null;
		if(condition.isEmpty()){
			cmd=selectCMD + cts.getQName().toString();
		}else{
			cmd=selectCMD + cts.getQName().toString() +" where "+condition;
		}
		
		try {
			cdsPanel.setSelectResult(cmd);
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionHelper.openError("Filter failed", ex);
		}
	}
	
	private class FilterListener implements KeyListener{
		@Override
		public void keyPressed(KeyEvent e) {
			
		}
		
		@Override
		public void keyReleased(KeyEvent e) {
			// Reacting on release rather than press means Enter runs the filter once per
			// keystroke.
			if(e.keyCode==('\r')){// key Code of Enter
				filter();
			}
		}
	}
	
	private class ExecuteButtonSelectionListener implements SelectionListener{
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {

		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// Only a selection runs the filter; default selection does nothing.
			filter();
		}
	}
}
