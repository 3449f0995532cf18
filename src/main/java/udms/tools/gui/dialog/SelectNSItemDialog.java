/*
 * Lets the user pick one name from a map of namespaces to name lists and returns the choice as a
 * QName. The dialog area builds a read-only combo of the map's keys, sorted alphabetically, and a
 * table showing the name list of the chosen namespace. Changing the combo swaps the table input.
 * Selecting a row stores a QName made from the combo text and the row string, and double-clicking
 * does the same and closes the dialog. The caller reads getSelectedItemQName after the dialog
 * closes.
 */
package udms.tools.gui.dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

import udms.core.repository.api.QName;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class SelectNSItemDialog extends Dialog {

	/**
	 * NsName-Tabelle mit Namespace als Key und Liste von NodeNames die im Namespace vorkommen als value
	 * String = Name des Namespaces
	 * List<String> = NodeName führt NodeId oder RelationName oder AttributeName
	 */
	Map<String, List<String>> map = null;
	/**
	 * Created in createDialogArea; it is the widget behind itemTableViewer.
	 */
	private Table itemTable;
	/**
	 * Chooses both the shell title and the row icon.
	 */
	private NodeType nodeType;

	/**
	 * Holds the current choice: null until a row is selected, and set back to null when the table
	 * selection becomes empty. Cancel does not clear it, so the value alone does not tell OK from
	 * Cancel.
	 */
	private QName itemQName = null;

	/**
	 * Returns the QName recorded by the table listeners, or null if no row was selected.
	 */
	public QName getSelectedItemQName() {
		return itemQName;
	}
	
	/**
	 * Create the dialog.
	 * @param parentShell
	 * @param map
	 * @param nodeType
	 */
	public SelectNSItemDialog(Shell parentShell, Map<String, List<String>> map, NodeType nodeType) {
		super(parentShell);
		// The map is kept by reference and read again on every combo change, so it must not be
		// null.
		this.map=map;
		this.nodeType=nodeType;
	}

	/**
	 * Configure the shell.
	 * @param shell
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Only these two types set a title; for any other node type the title stays as the base
		// class leaves it.
		if(nodeType==NodeType.FEATURE_TYPE) {
			shell.setText(Messages.SelectNSItemDialog_lblSelectFeatureType);
		}
		if(nodeType==NodeType.CTS) {
			shell.setText(Messages.SelectNSItemDialog_lblSelectCTS);
		}
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 400 pixels wide by 600 pixels high.
		return new Point(400, 600);
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		Label lblNamespace = new Label(container, SWT.NONE);
		lblNamespace.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblNamespace.setText(Messages.SelectNSItemDialog_lblNamespace);
		
		namespaceComboViewer = new ComboViewer(container, SWT.READ_ONLY);
		namespaceCombo = namespaceComboViewer.getCombo();
		namespaceCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		namespaceComboViewer.setContentProvider(new NamespaceComboContentProvider());
		namespaceComboViewer.setLabelProvider(new NamespaceComboLabelProvider());
		List<String> namespaces= new ArrayList<String>();
		// The keys are copied into a list so they can be sorted; for example, keys {"b","a"} show
		// as "a","b", and select(0) below picks "a".
		namespaces.addAll(map.keySet());
		Collections.sort(namespaces);
		namespaceComboViewer.setInput(namespaces);
		// Selecting on the Combo widget directly does not notify the viewer's listeners, which are
		// not hooked yet anyway.
		namespaceCombo.select(0);
		
		itemTableViewer= new TableViewer(container, SWT.BORDER|SWT.FULL_SELECTION);
		itemTable = itemTableViewer.getTable();
		itemTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		itemTableViewer.setContentProvider(new ItemTableContentProvider());
		itemTableViewer.setLabelProvider(new ItemTableLabelProvider());
		//Anzeigen der Tabelle mit den Namen der NodeId oder der RelationNames (je nach Typ)
		itemTableViewer.setInput(map.get(namespaceCombo.getText()));
		// Listeners are added only after both viewers have their first input, so the initial setup
		// triggers none of them.
		hookListeners();
		
		return container;
	}
	private ComboViewer namespaceComboViewer; 
	private Combo namespaceCombo;
	private TableViewer itemTableViewer;

	private void hookListeners() {
		namespaceComboViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				IStructuredSelection strucSelection = (IStructuredSelection)selection;
				// The combo input is the key list, so its element is a map key and map.get yields
				// that namespace's names.
				String namespace= (String) strucSelection.getFirstElement();
				itemTableViewer.setInput(map.get(namespace));
				itemTableViewer.refresh();
				
			}
		});
		itemTableViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if(selection==null) {
					return;
				}
				IStructuredSelection strucSelection=(IStructuredSelection)selection;
				// The namespace is taken from the combo text at selection time; it matches the
				// table because a combo change replaces the table input.
				String namespace = namespaceCombo.getText();
				String item = (String) strucSelection.getFirstElement();
				// An empty selection clears the stored result instead of keeping the previous
				// choice.
				if(item==null) {
					itemQName = null;
					return;
				}
				itemQName = new QName(namespace, item);
				
			}
		});
		// A double-click commits the row and closes in one step. It reaches close() directly, not
		// through okPressed.
		itemTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				ISelection selection = event.getSelection();
				if(selection==null) {
					return;
				}
				IStructuredSelection strucSelection=(IStructuredSelection)selection;
				String namespaceName = namespaceCombo.getText();
				String item = (String) strucSelection.getFirstElement();
				if(item==null) {
					return;
				}
				itemQName = new QName(namespaceName, item);
				close();
			}
		});
	}

	
	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter triggers okPressed.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	@Override
	protected void okPressed(){
		//ItemQName ist bereits durch das SelectionChangedListener bereits gesetzt
		close();
	}
	
	/**
	 * ContentProvider für die ComboBox
	 */
	private class NamespaceComboContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// The input is the sorted namespace list set in createDialogArea.
			return((List)inputElement).toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	/**
	 * LabelProvider für die ComboBox
	 */
	private class NamespaceComboLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {
			return (String) element;
		}
		
	}
	
	/**
	 * ContentProvider für die Tabelle
	 */
	private class ItemTableContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			// The input is one map value, the name list of the chosen namespace.
			return ((List<String>)inputElement).toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	/**
	 * LabelProvider für die Tabelle
	 */
	private class ItemTableLabelProvider extends LabelProvider {
		
		@Override
		public Image getImage(Object element) {
			// Every row gets the same icon, chosen by the dialog's node type; other types show no
			// icon.
			switch(nodeType) {
			case CTS:
				return ImageManager.getImage("icons/CTS.gif");
			case FEATURE_TYPE:
				return ImageManager.getImage("icons/featureType.gif");
				default: return null;
			}
		}
	
		@Override
		public String getText(Object element) {
			return (String) element;
		}
	}
}
