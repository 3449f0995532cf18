/*
 * Builds a wizard page whose main content is an editable table of plugin properties, backed by one
 * list that the table, its Add, Edit and Remove buttons and getPluginProperties all share.
 * createControl only makes an empty container; createPropertyContainer must then be called with a
 * composite to add the label, the table and a button column, and it hooks the listeners last. Add
 * and Edit open a property dialog, reject a name already in the list, change the list in place and
 * refresh the viewer. The table selection decides which buttons are enabled, and the label
 * provider maps each property onto four columns.
 */
package udms.tools.gui.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import udms.core.repository.api.QName;
import udms.tools.gui.dialog.PluginPropertyDialog;
import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class CreateDefinitionWizardPage extends WizardPage {

    /**
     * Root composite made by createControl and returned by getParentContainer; it stays null until
     * createControl runs.
     */
    Composite container; 

    protected String pluginName;
    /**
     * Qualified name given at construction and replaceable through setCTSQName; the shown code
     * only stores and returns it.
     */
    protected QName ctsQName;

    private Button btnNewProperty;
    private Button btnEditProperty;
    private Button btnDeleteProperty;

    private Table propertyTable;
    private TableViewer propertyTableViewer;

	public CreateDefinitionWizardPage(QName ctsQName) {
        super(Messages.CreateDefinitionWizardPage_title); 
        this.ctsQName = ctsQName;
	}

    public QName getCTSQName() {
        return ctsQName;
    }

    public void setCTSQName(QName ctsQName) {
        this.ctsQName = ctsQName;
    }

    public String getPluginName() {
        return pluginName;
    }

    /**
     * Returns the same list the table viewer uses as input, not a copy, so it reflects every add,
     * edit and remove made on the page.
     */
    public List<PluginProperty> getPluginProperties() {
        return pluginProperties;
    }

    /**
     * Each child gets GridData, so the given container needs a GridLayout; the three children fill
     * three cells in order: label, table, buttons.
     */
    public void createPropertyContainer(Composite container) {
  
        Label lblProperties = new Label(container, SWT.NONE);
        lblProperties.setText(Messages.CreateDefinitionWizardPage_lblProperties);
        lblProperties.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        
        Composite tableContainer = new Composite(container, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd.minimumHeight = 100;
        tableContainer.setLayoutData(gd);

        // TableColumnLayout sizes the columns from the weights set in createColumns, and it has to
        // be the layout of a composite holding only the table, hence the separate tableContainer.
        TableColumnLayout columnLayout = new TableColumnLayout();
        tableContainer.setLayout(columnLayout);

        // SWT.MULTI allows several rows to be selected at once, which the Remove handler uses to
        // delete all of them in one click.
        propertyTableViewer = new TableViewer(tableContainer, SWT.MULTI | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        propertyTable = propertyTableViewer.getTable();
                
        gd = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        gd.minimumHeight = 100;
        propertyTable.setLayoutData(gd);

        propertyTableViewer.setColumnProperties(new String[] { "name", "value", "modify", "description" }); //$NON-NLS-1$
        createColumns(propertyTable, columnLayout);
        
        propertyTable.setHeaderVisible(true);
        
        propertyTableViewer.setContentProvider(new PropertyTableContentProvider());
        propertyTableViewer.setLabelProvider(new PropertyTableLabelProvider());
        // The input is the live pluginProperties list; the handlers below change it in place and
        // call refresh instead of setting a new input.
        propertyTableViewer.setInput(pluginProperties);

        Composite btnContainer = new Composite(container, SWT.NONE);
        btnContainer.setLayout(new GridLayout());
        btnContainer.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        
        btnNewProperty = new Button(btnContainer, SWT.NONE);
        btnNewProperty.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        btnNewProperty.setText("Add...");
        
        btnEditProperty = new Button(btnContainer, SWT.NONE);
        btnEditProperty.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        btnEditProperty.setText("Edit");
        // Edit and Remove start disabled because nothing is selected yet; the selection listener
        // enables them.
        btnEditProperty.setEnabled(false);
        
        btnDeleteProperty = new Button(btnContainer, SWT.NONE);
        btnDeleteProperty.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        btnDeleteProperty.setText("Remove");
        btnDeleteProperty.setEnabled(false);

        // Listeners are hooked last because they refer to the buttons and the viewer created
        // above.
        hookListeners();
    }
    
    /**
     * Opens the dialog on a blank property; on OK the result is appended unless its name is
     * already listed, e.g. adding "host" while "host" exists shows an error and leaves the list
     * unchanged.
     */
    private void addProperty() {
        PluginPropertyDialog propertyDialog = new PluginPropertyDialog(new PluginProperty("", "", false, ""));
        int result = propertyDialog.open();
        if (result == Dialog.OK) {
            PluginProperty newProperty = propertyDialog.getPluginProperty();
            List<PluginProperty> propertyList = (List<PluginProperty>) propertyTableViewer.getInput();
            if (isPropertyExist(newProperty.getName(), propertyList)) {
                MessageDialog.openError(null, "Property already exist", "Property " + newProperty.getName() + " already exist");
                return;
            }
            propertyList.add(newProperty);
            propertyTableViewer.refresh();
        }
    }
    
    /**
     * Linear scan comparing names with equals, so matching is case-sensitive; an empty list
     * returns false.
     */
    private boolean isPropertyExist(String propertyName, List<PluginProperty> propertyList) {
        for (PluginProperty p : propertyList) {
            if (p.getName().equals(propertyName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The duplicate check is skipped when the name is unchanged, so editing only the value of
     * "host" succeeds, while renaming it to an existing "port" is rejected. The new property
     * replaces the old one at the old one's index, so the row keeps its position.
     */
    private void editProperty(PluginProperty oldProperty) {
        PluginPropertyDialog propertyDialog = new PluginPropertyDialog(oldProperty);
        int result = propertyDialog.open();
        if (result == Dialog.OK) {
            PluginProperty newProperty = propertyDialog.getPluginProperty();
            List<PluginProperty> propertyList = (List<PluginProperty>) propertyTableViewer.getInput();
            if (!newProperty.getName().equals(oldProperty.getName()) && isPropertyExist(newProperty.getName(), propertyList)) {
                MessageDialog.openError(null, "Property already exist", "Property " + newProperty.getName() + " already exist");
                return;
            }
            int index = propertyList.indexOf(oldProperty);
            propertyList.set(index, newProperty);
            propertyTableViewer.refresh();
        }
    }

    private void hookListeners() {
        btnNewProperty.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                addProperty();
                
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        
        btnEditProperty.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Edit acts on the first selected element only; the selection listener keeps this
                // button enabled only when exactly one row is selected.
                ISelection s = propertyTableViewer.getSelection();
                if (s instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) s;
                    if (selection.size()>=0) {
                        if (selection.getFirstElement() instanceof PluginProperty) {
                            PluginProperty oldProperty = (PluginProperty) selection.getFirstElement();
                            editProperty(oldProperty);
                        }
                    }
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        
        // Double-clicking a row starts the same edit flow as the Edit button, whatever the
        // button's enabled state.
        propertyTableViewer.addDoubleClickListener(new IDoubleClickListener() {
            
            @Override
            public void doubleClick(DoubleClickEvent event) {
                ISelection s = propertyTableViewer.getSelection();
                if (s instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) s;
                    if (selection.size()>=0) {
                        if (selection.getFirstElement() instanceof PluginProperty) {
                            PluginProperty oldProperty = (PluginProperty) selection.getFirstElement();
                            editProperty(oldProperty);
                        }
                    }
                }
            }
        });
        
        btnDeleteProperty.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                ISelection s = propertyTableViewer.getSelection();
                if (s instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) s;
                    if (selection.size()>=0) {
                        if (selection.getFirstElement() instanceof PluginProperty) {
                            // Every selected row is removed, not just the first; removeAll matches
                            // the selected elements against the backing list with equals.
                            List<PluginProperty> selectedList = selection.toList();
                            List<PluginProperty> inputList = (List<PluginProperty>) propertyTableViewer.getInput();
                            inputList.removeAll(selectedList);
                            propertyTableViewer.refresh();
                        }
                    }
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        
        propertyTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                List<PluginProperty> properties = getSelectedProperties();
                // Remove needs at least one selected row and Edit exactly one, e.g. selecting
                // three rows enables Remove and disables Edit.
                btnDeleteProperty.setEnabled(properties.size() > 0);
                btnEditProperty.setEnabled(properties.size() == 1);
                
            }
        });
    }
    
    /**
     * Copies the viewer selection into a new list; a selection that is not structured gives an
     * empty list. Each element is cast to PluginProperty, which holds because the table's input
     * list holds PluginProperty objects.
     */
    private List<PluginProperty> getSelectedProperties() {
        ISelection s = propertyTableViewer.getSelection();
        List<PluginProperty> properties = new ArrayList<PluginProperty>();
        if (s instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) s;
            List elements = selection.toList();
            for (Object e : elements) {
                properties.add((PluginProperty) e);
            }
        } else {
            return properties;
        }
        return properties;
    }

    /**
     * The order of column creation fixes the indices 0 to 3 that the label provider switches on.
     * Weights 1, 1, 1 and 2 out of a total of 5 give the description column two fifths of the
     * width and each other column one fifth.
     */
    private void createColumns(Table propertyTable, TableColumnLayout columnLayout) {
        
        TableColumn colName = new TableColumn(propertyTable, SWT.CENTER);
        colName.setText(Messages.CreateDefinitionWizardPage_colName);
        TableColumn colValue = new TableColumn(propertyTable, SWT.CENTER);
        colValue.setText(Messages.CreateDefinitionWizardPage_colValue);
        TableColumn colModify = new TableColumn(propertyTable, SWT.CENTER);
        colModify.setText(Messages.CreateDefinitionWizardPage_colModify);
        TableColumn colDescription = new TableColumn(propertyTable, SWT.CENTER);
        colDescription.setText(Messages.CreateDefinitionWizardPage_colDescription);
        
        columnLayout.setColumnData(colName, new ColumnWeightData(1));
        columnLayout.setColumnData(colValue, new ColumnWeightData(1));
        columnLayout.setColumnData(colModify, new ColumnWeightData(1));
        columnLayout.setColumnData(colDescription, new ColumnWeightData(2));
    }

    /**
     * Requires the viewer input to be a List and returns an array of its current contents, which
     * is why every change to the list is followed by refresh.
     */
    private class PropertyTableContentProvider implements IStructuredContentProvider {

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public Object[] getElements(Object inputElement) {
            return ((List) inputElement).toArray();
        }

        @Override
        public void dispose() {
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
        
    }

    private class PropertyTableLabelProvider implements ITableLabelProvider {

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            PluginProperty property = (PluginProperty) element;
            // Column 2 shows a checked or unchecked icon depending on isModify; the other columns
            // get no image.
            if (columnIndex == 2) {
                if (property.isModify()) {
                    return ImageManager.getImage("icons/checked.gif");
                } else {
                    return ImageManager.getImage("icons/unchecked.gif");
                }
            }
            return null;
        }

        @Override
        public String getColumnText(Object element, int columnIndex) {
            PluginProperty property = (PluginProperty) element;
            if (columnIndex == 0) {
                return property.getName();
            } else
            if (columnIndex == 1) {
                return property.getValue();
            } else
            if (columnIndex == 2) {
                // Column 2 also gets the flag as text, so it shows "true" or "false" next to the
                // icon; indices outside 0 to 3 return null.
                return String.valueOf(property.isModify());
            } else
            if (columnIndex == 3) {
                return property.getDescription();
            } else
            return null;
        }

        @Override
        public void addListener(ILabelProviderListener listener) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean isLabelProperty(Object element, String property) {
            // Returning false means an update of one element by property name never relabels it;
            // the handlers call refresh instead.
            return false;
        }

        @Override
        public void removeListener(ILabelProviderListener listener) {
        }
        
    }

    /**
     * Declared after the inner classes but still initialized during construction, before any
     * method can use it as the table input.
     */
    private List<PluginProperty> pluginProperties = new ArrayList<PluginProperty>();

    public Composite getParentContainer() {
        return container;
    }
    
	/**
	 * Only creates and registers the empty container; the property table appears only after
	 * createPropertyContainer is called with a composite to fill.
	 */
	@Override
	public void createControl(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        setControl(container);
	}
}
