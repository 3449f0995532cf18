/*
 * Defines a JFace wizard page that collects a namespace, a CTS name, a store access type, a mixin
 * list and a feature list, and builds a CTSBean from them. The constructor used decides the mode:
 * a namespace starts a new CTS, while an existing CTSBean puts the page in alter mode and locks
 * the identity fields. createControl builds the widgets in a three-column grid, fills them in
 * alter mode, and only then attaches the listeners. Both tables take plain lists as viewer input,
 * so every button handler changes those lists in place and calls refresh; getCTS and
 * getNewFeatures read the same lists later. In create mode each change runs inputChanged, which
 * sets the error message and page completion; in alter mode validation is skipped, and features
 * whose names match the original CTS cannot be edited or removed.
 */
package udms.tools.gui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

import udms.core.repository.api.QName;
import udms.core.store.api.StoreAccessType;
import udms.tools.gui.dialog.FeatureDialog;
import udms.tools.gui.dialog.MixinDialog;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.model.bean.MixinBean;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.InputChecker;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

/**
 * Create CTS Wizard Page for creating CTS.
 */
public class CreateCTSWizardPage extends WizardPage
{

  /**
   * Instantiates a new create CTS wizard page.
   * 
   * @param namespace
   *          the namespace
   */
  public CreateCTSWizardPage(String namespace)
  {
    // initWizard reads newCTS, which is still null here, so this constructor always produces
    // create mode with the page marked incomplete.
    super("wizardPage");
    this.namespace = namespace;
    initWizard();
  }

  /**
   * Instantiates a new create CTS wizard page.
   * 
   * @param cts
   *          the old CTS
   */
  public CreateCTSWizardPage(CTSBean cts)
  {
    super("wizardPage");
    // newCTS must be set before initWizard runs, because initWizard uses it to pick the alter-mode
    // title and the complete state.
    this.newCTS = cts;
    this.namespace = cts.getQName().getNamespace();
    this.ctsName = cts.getQName().getName();
    initWizard();
    // fill old Features
    for (FeatureBean f : cts.getFeatures())
    {
      // Each original feature is copied into a fresh bean that keeps only its name, type and
      // primary-key flag, with a no-argument QName in the fourth slot. The copies form the
      // baseline for isNew and canEdit. They stay separate from the beans the user edits in the
      // table, so later edits do not shift the baseline.
      oldFeatures.add(new FeatureBean(f.getName(), f.getFeatureTypeQName(), f.isPrimaryKey(), new QName()));
    }
  }

  /**
   * Baseline of feature names from the CTS being altered. It stays empty in create mode, so isNew
   * is true for every feature.
   */
  private List<FeatureBean> oldFeatures = new ArrayList<>();

  /**
   * Null means create mode and non-null means alter mode. Many methods branch on it, and in alter
   * mode the mixin and feature lists returned by its getters become the table inputs.
   */
  private CTSBean newCTS = null;

  /**
   * Inits the wizard.
   */
  private void initWizard()
  {
    // A new CTS starts incomplete and only becomes complete once inputChanged passes every check.
    // An altered CTS is complete from the start, because inputChanged returns at once in that
    // mode.
    if (newCTS == null)
    {
      setTitle(Messages.CreateCTSWizardPage_title);
      setDescription(Messages.CreateCTSWizardPage_description);
      setPageComplete(false);
    }
    else
    {
      setTitle("CTS ");
      setDescription("Alter CTS");
      setPageComplete(true);
    }

  }

  /**
   * get the CTS specified in wizard page.
   * 
   * @return the CTS
   */
  public CTSBean getCTS()
  {
    // storeAccessType is only set when the widgets are built, so this must be called after
    // createControl; while it is null, valueOf throws. valueOf also needs the combo text to equal
    // a constant name, and the combo items come from toString() of HBASE and MYSQL.
    return new CTSBean(new QName(namespace, ctsName), selectedMixin, getFeatureList(), StoreAccessType
        .valueOf(storeAccessType));
  }

  private List<FeatureBean> getFeatureList()
  {
    List<FeatureBean> features = new ArrayList<>();
    for (FeatureBean f : featureList)
    {
      // set SQName after Name been confirmed
      f.setFromCTSName(new QName(namespace, ctsName));
      // The returned list is new, but it holds the same bean objects as featureList.
      features.add(f);
    }
    return features;
  }

  /**
   * Get the new added features in CTS
   * 
   * @return the new features
   */
  public List<FeatureBean> getNewFeatures()
  {
    // Returns the features whose names match no original name, ignoring case. Example: originals
    // "Id"; table "ID", "Age"; the result is only "Age". In create mode it returns every feature.
    List<FeatureBean> newFeatures = new ArrayList<>();
    for (FeatureBean f : featureList)
    {
      if (isNew(f))
        newFeatures.add(f);
    }
    return newFeatures;
  }

  private boolean isNew(FeatureBean feature)
  {
    for (FeatureBean oldF : oldFeatures)
    {
      // The comparison ignores case, the same rule isFeatureExist and canEdit use, so the three
      // checks agree on which names count as the same.
      if (oldF.getName().equalsIgnoreCase(feature.getName()))
        return false;
    }
    return true;
  }

  public void createControl(Composite parent)
  {

    Composite container = new Composite(parent, SWT.NULL);
    // Three columns: each row is a label, an input area, and a third cell holding a button, a
    // button column or a placeholder label.
    container.setLayout(LayoutHelper.getGridLayout(3));

    createTextContainer(container);
    createMixinContainer(container);
    createFeatureContainer(container);
    // setState must come after the widget builders, since it writes into their widgets. It also
    // comes before hookListeners, so its setText calls fire no modify handlers.
    setState();

    hookListeners();

    // WizardPage requires setControl, so the wizard knows which composite to show for this page.
    setControl(container);

  }

  /**
   * Set widgets state.
   */
  private void setState()
  {
    if (newCTS != null)
    {
      // Alter mode fills the namespace and name from the existing CTS and disables both fields and
      // the Browse button, so the CTS identity cannot change.
      txtNamespace.setText(newCTS.getQName().getNamespace());
      txtNamespace.setEnabled(false);
      btnSelectNamespace.setEnabled(false);
      txtCTSName.setText(newCTS.getQName().getName());
      txtCTSName.setEnabled(false);
      // On a read-only SWT combo, setText selects the matching item and leaves the current
      // selection alone if there is none. If the CTS type is not in the list, the combo stays on
      // its first item. storeAccessType is then re-read from the combo so the field and the widget
      // agree.
      storeAccessTypeCombo.setText(newCTS.getStoreAccessType().toString());
      storeAccessType = storeAccessTypeCombo.getText();
      btnAddMixin.setEnabled(false);
      btnRemoveMixin.setEnabled(false);
    }

  }

  /** Creates the namespace widgets. */
  private void createTextContainer(Composite c)
  {
    // The widgets go straight into the parent's three-column grid, so their creation order decides
    // which cell each one takes.
    Composite textContainer = c;

    Label lblNamespace = new Label(textContainer, SWT.NONE);
    lblNamespace.setText(Messages.CreateCTSWizardPage_lblNamespace);
    txtNamespace = new Text(textContainer, SWT.BORDER);
    // The namespace text is never typed into. Only the Browse handler or setState fills it, and
    // inputChanged reads it back.
    txtNamespace.setEnabled(false);
    txtNamespace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
    // The create-mode constructor may receive a null namespace, in which case the field starts
    // empty and inputChanged reports the missing namespace.
    if (namespace != null)
    {
      txtNamespace.setText(namespace);
    }

    btnSelectNamespace = new Button(textContainer, SWT.NONE);
    btnSelectNamespace.setText(Messages.CreateCTSWizardPage_browse);
    btnSelectNamespace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

    // CTS Name
    Label lblCtsName = new Label(textContainer, SWT.NONE);
    lblCtsName.setText(Messages.CreateCTSWizardPage_lblCtsName);
    lblCtsName.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

    txtCTSName = new Text(textContainer, SWT.BORDER);
    txtCTSName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

    // An empty label fills the third cell of the name row, so the store access label starts the
    // next row in column one.
    Label lblPlaceHolder = new Label(textContainer, SWT.NONE);
    // Store Acess Type
    Label lblStoreAccessType = new Label(textContainer, SWT.NONE);
    lblStoreAccessType.setText("Store Access Type:");
    lblStoreAccessType.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

    storeAccessTypeViewer = new ComboViewer(c, SWT.READ_ONLY);

    storeAccessTypeCombo = storeAccessTypeViewer.getCombo();
    storeAccessTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
    // The items are set on the combo widget directly, not through a content provider. Selecting
    // index 0 (HBASE, the first entry of storeTypes) and copying it into storeAccessType gives
    // getCTS a value even if the user never opens the combo.
    storeAccessTypeCombo.setItems(storeTypes);
    storeAccessTypeCombo.select(0);
    storeAccessType = storeAccessTypeCombo.getText();

    if (newCTS != null)
    {
      storeAccessTypeCombo.setEnabled(false);
    }

    // Fills the third cell of the store access row, so the mixin label that follows starts a new
    // row.
    lblPlaceHolder = new Label(textContainer, SWT.NONE);

  }

  /** The store acess type widgets. */
  private ComboViewer storeAccessTypeViewer;

  /** The store access type combo. */
  private Combo storeAccessTypeCombo;

  /** The store type. */
  private String[] storeTypes =
  {StoreAccessType.HBASE.toString(), StoreAccessType.MYSQL.toString()};

  /** The txt namespace. */
  private Text txtNamespace;

  /** The CTS name text. */
  private Text txtCTSName;

  /**
   * Opens the namespace chooser; it is disabled in alter mode.
   */
  private Button btnSelectNamespace;

  // Mixin widgets

  /** The btn remove mixin. */
  private Button btnRemoveMixin;

  /** The btn edit mixin. */
  private Button btnEditMixin;

  /** The btn add mixin. */
  private Button btnAddMixin;

  /** The btn add feature. */
  private Button btnAddFeature;

  /** The btn remove feature. */
  private Button btnRemoveFeature;

  /** The btn edit feature. */
  private Button btnEditFeature;

  /** The feature table viewer. */
  private TableViewer featureTableViewer;

  /** The feature list. */
  private List<FeatureBean> featureList;

  /** The mixin table viewer. */
  private TableViewer mixinTableViewer;

  private void createMixinContainer(Composite c)
  {

    // Builds one grid row: a label, a table inside a composite managed by TableColumnLayout, and a
    // column of Add, Edit and Remove buttons.
    Composite mixinContainer = c;

    // label
    Label lblMixin = new Label(mixinContainer, SWT.NONE);
    lblMixin.setText(Messages.CreateCTSWizardPage_lblMixin);
    lblMixin.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

    Composite tableContainer = new Composite(mixinContainer, SWT.NULL);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    // With minimumHeight set, the grid keeps at least 150 pixels for the table when space is
    // short.
    gd.minimumHeight = 150;
    tableContainer.setLayoutData(gd);

    TableColumnLayout columnLayout = new TableColumnLayout();

    tableContainer.setLayout(columnLayout);

    mixinTableViewer = new TableViewer(tableContainer, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
        | SWT.FULL_SELECTION);
    Table mixinTable = mixinTableViewer.getTable();
    mixinTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

    TableColumn colWithDefinition = new TableColumn(mixinTable, SWT.CENTER);
    colWithDefinition.setText("With Definition");

    TableColumn colCTSQName = new TableColumn(mixinTable, SWT.CENTER);
    colCTSQName.setText("Name");

    // Equal weights split the table width evenly between the two columns.
    columnLayout.setColumnData(colWithDefinition, new ColumnWeightData(1));
    columnLayout.setColumnData(colCTSQName, new ColumnWeightData(1));

    mixinTable.setHeaderVisible(true);

    // button container
    Composite btnContainer = new Composite(mixinContainer, SWT.NULL);
    btnContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

    GridLayout btnLayout = new GridLayout();
    btnContainer.setLayout(btnLayout);

    btnAddMixin = new Button(btnContainer, SWT.NONE);
    btnAddMixin.setText(Messages.CreateCTSWizardPage_btnAddMixin);
    btnAddMixin.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

    // Add is disabled in alter mode. Edit and Remove start disabled in both modes, and the
    // selection listener never turns them on in alter mode because it returns early.
    if (newCTS != null)
    {
      btnAddMixin.setEnabled(false);
    }

    btnEditMixin = new Button(btnContainer, SWT.NONE);
    btnEditMixin.setText("Edit");
    btnEditMixin.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
    btnEditMixin.setEnabled(false);

    btnRemoveMixin = new Button(btnContainer, SWT.NONE);
    btnRemoveMixin.setText(Messages.CreateCTSWizardPage_btnRemoveMixin);
    btnRemoveMixin.setEnabled(false);
    btnRemoveMixin.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

    if (newCTS != null)
    {
      btnRemoveMixin.setEnabled(false);
    }

    mixinTableViewer.setColumnProperties(new String[]
    {"withDefinition", "ctsQName"});

    mixinTableViewer.setContentProvider(new MixinTableContentProvider());
    mixinTableViewer.setLabelProvider(new MixinTableLabelProvider());

    // The list given to setInput must be the same object that getCTS later passes on. In create
    // mode it is the empty selectedMixin; in alter mode selectedMixin is first replaced by the
    // CTS's mixin list.
    if (newCTS != null)
    {
      selectedMixin = newCTS.getMixins();
    }
    mixinTableViewer.setInput(selectedMixin);

  }

  /**
   * Creates the feature widgets.
   * 
   * @param c
   *          the c
   */
  private void createFeatureContainer(Composite c)
  {

    Composite feauteContainer = c;

    Label lblFeature = new Label(feauteContainer, SWT.NONE);
    lblFeature.setText(Messages.CreateCTSWizardPage_lblFeature);
    lblFeature.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1));

    Composite tableContainer = new Composite(feauteContainer, SWT.NULL);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    gd.minimumHeight = 150;
    tableContainer.setLayoutData(gd);

    TableColumnLayout columnLayout = new TableColumnLayout();

    tableContainer.setLayout(columnLayout);

    featureTableViewer = new TableViewer(tableContainer, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
        | SWT.FULL_SELECTION);
    Table featureTable = featureTableViewer.getTable();
    featureTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

    featureTableViewer.setColumnProperties(new String[]
    {"isPrimary", "name", "type"});

    TableColumn colPrimary = new TableColumn(featureTable, SWT.CENTER);
    colPrimary.setText("Primary Key");

    TableColumn colName = new TableColumn(featureTable, SWT.CENTER);
    colName.setText(Messages.CreateCTSWizardPage_colName);

    TableColumn colType = new TableColumn(featureTable, SWT.CENTER);
    colType.setText(Messages.CreateCTSWizardPage_colType);

    columnLayout.setColumnData(colPrimary, new ColumnWeightData(1));
    // Weights 1:2:2 give the primary key column one fifth of the width and the name and type
    // columns two fifths each.
    columnLayout.setColumnData(colName, new ColumnWeightData(2));
    columnLayout.setColumnData(colType, new ColumnWeightData(2));

    featureTable.setHeaderVisible(true);

    // content provider
    featureTableViewer.setContentProvider(new FeatureTableContentProvider());
    featureTableViewer.setLabelProvider(new FeatureTableLabelProvider());

    // init content

    if (newCTS != null)
    {
      // In alter mode the table edits the list returned by getFeatures. The original names stay
      // safe in oldFeatures because those are separate copies.
      featureList = newCTS.getFeatures();
    }
    else
    {
      featureList = new ArrayList<FeatureBean>();
    }
    // featureList is the list that getCTS, getNewFeatures and addFeature later read through the
    // viewer input.
    featureTableViewer.setInput(featureList);

    // button for adding
    Composite btnContainer = new Composite(feauteContainer, SWT.NULL);
    btnContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

    GridLayout btnLayout = new GridLayout();
    btnContainer.setLayout(btnLayout);

    btnAddFeature = new Button(btnContainer, SWT.NONE);
    btnAddFeature.setText(Messages.CreateCTSWizardPage_btnAddFeature);
    btnAddFeature.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

    btnEditFeature = new Button(btnContainer, SWT.NONE);
    btnEditFeature.setText(Messages.CreateCTSWizardPage_btnEditFeature);
    btnEditFeature.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

    // by default not enabled until selected
    btnEditFeature.setEnabled(false);

    btnRemoveFeature = new Button(btnContainer, SWT.NONE);
    btnRemoveFeature.setText(Messages.CreateCTSWizardPage_btnRemoveFeature);
    btnRemoveFeature.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

    // by default not enabled until selected
    btnRemoveFeature.setEnabled(false);

  }

  /**
   * Hook listeners.
   */
  private void hookListeners()
  {

    // select namespace
    btnSelectNamespace.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {

        // A null result leaves the namespace and its text field unchanged and runs no validation.
        String ns = WizardHelper.selectNamespace();
        if (ns != null)
        {
          namespace = ns;
          // The text must be set before inputChanged runs, because inputChanged re-reads namespace
          // from this field.
          txtNamespace.setText(namespace);
          inputChanged();
        }
      }
    });

    // name modify listener, check conflict
    txtCTSName.addModifyListener(new ModifyListener()
    {

      @Override
      public void modifyText(ModifyEvent e)
      {

        // The field is updated on every keystroke, so getCTS sees the typed name even in the rare
        // path where inputChanged is not reached.
        ctsName = txtCTSName.getText();

        inputChanged();
      }
    });

    // add mixin button selection listener
    btnAddMixin.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {

        MixinDialog mixinDialog = new MixinDialog(null);
        int code = mixinDialog.open();

        if (code == Dialog.OK)
        {

          MixinBean mixin = mixinDialog.getMixin();
          // The viewer input is cast back to the list that was passed to setInput, so adding to it
          // also changes selectedMixin.
          @SuppressWarnings("unchecked")
          List<MixinBean> mixinList = (List<MixinBean>) mixinTableViewer.getInput();
          // A mixin equal to one already listed (by MixinBean.equals) is dropped silently: there
          // is no refresh, no validation and no message.
          if (!mixinList.contains(mixin))
          {
            mixinList.add(mixin);
            mixinTableViewer.refresh();
            inputChanged();
          }

        }

      }

    });

    btnEditMixin.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {

        ISelection s = mixinTableViewer.getSelection();
        if (s instanceof IStructuredSelection)
        {
          IStructuredSelection selection = (IStructuredSelection) s;
          // Only the first selected element is used. The instanceof test also rejects an empty
          // selection, since getFirstElement then returns null.
          if (selection.size() >= 0 && selection.getFirstElement() instanceof MixinBean)
          {

            MixinBean oldMixin = (MixinBean) selection.getFirstElement();

            editMixin(oldMixin);
          }
        }

      }
    });

    btnRemoveMixin.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {

        ISelection selection = mixinTableViewer.getSelection();
        // removeAll works by equals, so every selected mixin is removed. Validation then re-runs,
        // because an empty mixin list may now fail the content check.
        IStructuredSelection strucSelection = (IStructuredSelection) selection;
        List<MixinBean> selectedItems = strucSelection.toList();
        @SuppressWarnings("unchecked")
        List<MixinBean> mixins = (List<MixinBean>) mixinTableViewer.getInput();
        mixins.removeAll(selectedItems);
        mixinTableViewer.refresh();
        inputChanged();
      }
    });

    // mixin selection changed

    mixinTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {

      @Override
      public void selectionChanged(SelectionChangedEvent event)
      {
        // In alter mode the mixin buttons stay in the disabled state set when they were built.
        if (newCTS != null)
          return; // no operation when alter cts

        ISelection selection = event.getSelection();
        IStructuredSelection strucSelection = (IStructuredSelection) selection;
        if (strucSelection != null && !strucSelection.isEmpty())
        {

          // Remove is enabled whenever the selection is non-empty and starts with a MixinBean, so
          // several mixins can be removed at once.
          if (strucSelection.getFirstElement() instanceof MixinBean)
          {
            btnRemoveMixin.setEnabled(true);

          }
          else
          {
            btnRemoveMixin.setEnabled(false);
          }
        }
        else
        {
          btnRemoveMixin.setEnabled(false);
        }

        List<MixinBean> selectedMixins = getSelectedMixins();
        // Edit needs exactly one selected mixin. Example: two rows selected enables Remove but
        // disables Edit.
        if (selectedMixins != null && selectedMixins.size() == 1)
        {
          btnEditMixin.setEnabled(true);
        }
        else
        {
          btnEditMixin.setEnabled(false);
        }

      }
    });

    mixinTableViewer.addDoubleClickListener(new IDoubleClickListener()
    {

      @Override
      public void doubleClick(DoubleClickEvent event)
      {
        if (newCTS != null)
          return; // no operation when alter cts

        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // Outside alter mode a double-click edits the first selected mixin; the cast assumes the
        // mixin table only holds MixinBean rows.
        MixinBean oldMixin = (MixinBean) selection.getFirstElement();
        editMixin(oldMixin);

      }
    });

    // add feature button
    btnAddFeature.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {

        // addFeature may reject a duplicate name with an error dialog, but inputChanged runs after
        // OK either way.
        FeatureDialog addFeatureDialog = new FeatureDialog(null);
        int result = addFeatureDialog.open();

        if (result == Dialog.OK)
        {
          // get result
          addFeature(addFeatureDialog.getFeature());
          inputChanged();
        }
      }
    });

    btnEditFeature.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {

        ISelection s = featureTableViewer.getSelection();
        if (s instanceof IStructuredSelection)
        {
          IStructuredSelection selection = (IStructuredSelection) s;
          if (selection.size() >= 0 && selection.getFirstElement() instanceof FeatureBean)
          {

            FeatureBean oldFeature = (FeatureBean) selection.getFirstElement();
            // canEdit is checked again here, so an original feature in alter mode cannot reach the
            // edit dialog even if this button were enabled.
            if (canEdit(oldFeature))
            {
              editFeature(oldFeature);
            }

          }
        }

      }
    });

    // remove feature button selection listener
    btnRemoveFeature.addSelectionListener(new SelectionListener()
    {

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      @SuppressWarnings("unchecked")
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        IStructuredSelection selection = (IStructuredSelection) featureTableViewer.getSelection();
        List<FeatureBean> selectedList = selection.toList();
        List<FeatureBean> inputList = (List<FeatureBean>) featureTableViewer.getInput();
        // The Remove button is only enabled when every selected feature passes canEdit, so in
        // alter mode this never removes an original feature.
        inputList.removeAll(selectedList);
        featureTableViewer.refresh();
        inputChanged();
      }
    });

    // featureTable's selection changed, feature selected, edit and remove button get enabled
    featureTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {

      @Override
      public void selectionChanged(SelectionChangedEvent event)
      {

        List<FeatureBean> selectedFeatures = getSelectedFeatures();

        if (selectedFeatures.size() > 0)
        {
          // Editability is the AND over all selected rows. Example: in alter mode, selecting one
          // original and one new feature makes editable false, which disables Remove.
          boolean editable = true;
          for (FeatureBean f : selectedFeatures)
          {
            editable = editable && canEdit(f);
          }
          btnRemoveFeature.setEnabled(editable);
        }
        else
        {
          btnRemoveFeature.setEnabled(false);
        }

        if (selectedFeatures.size() == 1)
        {
          btnEditFeature.setEnabled(canEdit(selectedFeatures.get(0)));// disable edit when select
                                                                      // multi items
        }
        else
        {
          btnEditFeature.setEnabled(false);
        }

      }
    });

    // double click to modify the feature
    featureTableViewer.addDoubleClickListener(new IDoubleClickListener()
    {

      @Override
      public void doubleClick(DoubleClickEvent event)
      {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // The first selected feature is edited only if canEdit allows it. In create mode that is
        // always true; in alter mode original features ignore the double-click.
        FeatureBean feature = (FeatureBean) selection.getFirstElement();
        if (canEdit(feature))
          editFeature(feature);

      }
    });

    // select StoreAccessType listener
    storeAccessTypeViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {

      @Override
      public void selectionChanged(SelectionChangedEvent event)
      {
        // The field mirrors the combo text, which getCTS later passes to StoreAccessType.valueOf.
        // In alter mode the combo is disabled, so this does not fire.
        storeAccessType = storeAccessTypeCombo.getText();
        inputChanged();

      }
    });

  }

  /**
   * Helper method to handle edit MixinBean
   * 
   * @param oldMixin
   *          old Mixin
   */
  private void editMixin(MixinBean oldMixin)
  {

    // The dialog starts from the old mixin's values; cancelling leaves the list untouched.
    MixinDialog mixinDialog = new MixinDialog(null, oldMixin);
    int code = mixinDialog.open();

    if (code == Dialog.OK)
    {
      @SuppressWarnings("unchecked")
      List<MixinBean> inputList = (List<MixinBean>) mixinTableViewer.getInput();
      MixinBean newMixin = mixinDialog.getMixin();
      // oldMixin has to be in the input list, which holds when it comes from the current table
      // selection. Otherwise indexOf returns -1 and set throws IndexOutOfBoundsException. The
      // first equal entry is the one replaced.
      int index = inputList.indexOf(oldMixin);
      inputList.set(index, newMixin);
      mixinTableViewer.refresh();
      inputChanged();

    }
  }

  /**
   * If the given feature can be edit.
   * 
   * @param feature
   *          the feature to check
   * @return true, if successful
   */
  private boolean canEdit(FeatureBean feature)
  {
    // In create mode every feature can be edited.
    if (newCTS == null)
      return true; // default can be edit
    // In alter mode a feature is locked if its name matches any original name, ignoring case.
    // Example: original "Id" locks a row named "ID" as well.
    for (FeatureBean f : oldFeatures)
    {
      if (f.getName().equalsIgnoreCase(feature.getName()))
        return false;
    }
    return true;

  }

  /**
   * Helper method to add feature into CTS
   * 
   * @param feature
   *          the feature to be added
   */
  private void addFeature(FeatureBean feature)
  {
    // check whether feature name already exists
    @SuppressWarnings("unchecked")
    List<FeatureBean> inputList = (List<FeatureBean>) featureTableViewer.getInput();
    // Names are compared ignoring case. Example: with "Name" already listed, adding "name" shows
    // the error and the list stays unchanged.
    if (isFeatureExist(feature.getName(), inputList))
    {
      MessageDialog.openError(null, Messages.CreateCTSWizardPage_error, Messages.bind(
          Messages.CreateCTSWizardPage_featureExistError, feature.getName()));
      return;
    }

    inputList.add(feature);

    // only one feature can be the primary key
    if (feature.isPrimaryKey())
    {
      // Only one primary key may exist. When the new feature is one, every other bean loses the
      // flag, including beans that canEdit locks. Example: [id(pk), name] plus code(pk) gives [id,
      // name, code(pk)].
      for (FeatureBean f : inputList)
      {
        if (!f.getName().equals(feature.getName()))
          f.setPrimaryKey(false);
      }
    }

    // The refresh shows the new row and any primary-key flags the loop cleared.
    featureTableViewer.refresh();

  }

  /**
   * If feature exist in given feature list.
   * 
   * @param featureName
   *          the feature name
   * @param featureList
   *          the feature list
   * @return true, if successful
   */
  private boolean isFeatureExist(String featureName, List<FeatureBean> featureList)
  {
    // Comparison ignores case; an empty list returns false.
    for (FeatureBean f : featureList)
    {
      if (f.getName().equalsIgnoreCase(featureName))
        return true; // ignore case
    }

    return false;
  }

  /**
   * Helper method to edit Feature
   * 
   * @param oldFeature
   *          the feature to edit
   */
  @SuppressWarnings("unchecked")
  private void editFeature(FeatureBean oldFeature)
  {

    FeatureDialog addFeatureDialog = new FeatureDialog(null, oldFeature);
    int result = addFeatureDialog.open();
    if (result == Dialog.OK)
    {
      List<FeatureBean> inputList = (List<FeatureBean>) featureTableViewer.getInput();
      FeatureBean newFeature = addFeatureDialog.getFeature();
      // oldFeature comes from the table selection, so indexOf finds it. The first equal entry is
      // replaced by the dialog's new bean.
      int index = inputList.indexOf(oldFeature);
      inputList.set(index, newFeature);

      // Same single-primary-key rule as addFeature: the edited feature keeps the flag and all
      // other beans lose it.
      if (newFeature.isPrimaryKey())
      {
        for (FeatureBean f : inputList)
        {
          if (!f.getName().equals(newFeature.getName()))
            f.setPrimaryKey(false);
        }
      }
      featureTableViewer.refresh();

    }

  }

  /**
   * Helper method to get selected features.
   * 
   * @return the selected features
   */
  private List<FeatureBean> getSelectedFeatures()
  {
    // Never returns null. A selection that is not structured yields an empty list, and each
    // element is cast on the assumption that the table only holds FeatureBean rows.
    ISelection s = featureTableViewer.getSelection();
    List<FeatureBean> features = new ArrayList<FeatureBean>();
    if (s instanceof IStructuredSelection)
    {
      IStructuredSelection selection = (IStructuredSelection) s;
      List elements = selection.toList();
      for (Object e : elements)
      {
        features.add((FeatureBean) e);
      }
      return features;
    }

    return features;
  }

  /**
   * Helper method to get selected mixins.
   * 
   * @return the selected Mixins
   */
  private List<MixinBean> getSelectedMixins()
  {
    // Works like getSelectedFeatures: it never returns null and casts each selected element to
    // MixinBean.
    ISelection s = mixinTableViewer.getSelection();
    List<MixinBean> mixins = new ArrayList<MixinBean>();
    if (s instanceof IStructuredSelection)
    {
      IStructuredSelection selection = (IStructuredSelection) s;
      List elements = selection.toList();
      for (Object e : elements)
      {
        mixins.add((MixinBean) e);
      }
      return mixins;
    }

    return mixins;
  }

  /**
   * The Class FeatureTableContentProvider.
   */
  private class FeatureTableContentProvider implements IStructuredContentProvider
  {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    @Override
    public Object[] getElements(Object inputElement)
    {
      // The input must be a List. Each refresh takes a fresh array from its current contents,
      // which is how in-place list changes appear.
      return ((List<?>) inputElement).toArray();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    @Override
    public void dispose()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     * java.lang.Object, java.lang.Object)
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

  }

  /**
   * The Class FeatureTableLabelProvider.
   */
  private class FeatureTableLabelProvider implements ITableLabelProvider, ITableColorProvider
  {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
      FeatureBean feature = (FeatureBean) element;
      // Column indices follow creation order: 0 is primary key, 1 is name, 2 is type. Any other
      // index gets no text.
      if (columnIndex == 0)
        return String.valueOf(feature.isPrimaryKey());

      if (columnIndex == 1)
        return feature.getName();

      if (columnIndex == 2)
      {
        QName ftQName = feature.getFeatureTypeQName();
        // getQNameString turns a missing or blank type into an empty cell instead of text from
        // QName.toString.
        return getQNameString(ftQName);
      }

      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
      if (columnIndex == 0)
      {
        FeatureBean feature = (FeatureBean) element;
        // The primary-key column shows an enabled radio image for the key feature and a disabled
        // one for all others.
        if (feature.isPrimaryKey())
          return ImageManager.getImage("icons/radioButtonEnable.png");
        else
          return ImageManager.getImage("icons/radioButtonDisable.png");
      }

      if (columnIndex == 2)
      {
        return ImageManager.getImage("icons/featureType.gif");
      }
      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object, int)
     */
    @Override
    public Color getBackground(Object element, int columnIndex)
    {

      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
     */
    @Override
    public Color getForeground(Object element, int columnIndex)
    {
      // Only alter mode greys rows out; in create mode the default color is used.
      if (newCTS == null)
        return null;

      FeatureBean feature = (FeatureBean) element;
      if (!canEdit(feature))
      {
        // Rows that canEdit locks are drawn in dark gray. The color comes from
        // Display.getSystemColor, so it belongs to the display and must not be disposed here.
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
      }
      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    @Override
    public void dispose()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object,
     * java.lang.String)
     */
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
      // Returning false means a property-based viewer update does not relabel rows. The handlers
      // use refresh, which relabels everything.
      return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener
     * )
     */
    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener
     * )
     */
    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }

  }

  /**
   * Helper method to get user friendly QName String from QName
   * 
   * @param qName
   *          the given QName
   * @return user friendly QName String
   */
  private String getQNameString(QName qName)
  {
    // A null QName or a null part gives an empty string, which keeps null text out of the table.
    if (qName == null || qName.getNamespace() == null || qName.getName() == null)
      return "";
    // A QName whose namespace and name are both empty also shows as empty. If only one part is
    // empty, the QName's own toString is used.
    if (qName.getNamespace().isEmpty() && qName.getName().isEmpty())
      return "";
    return qName.toString();
  }

  /**
   * The Class MixinTableContentProvider.
   */
  private class MixinTableContentProvider implements IStructuredContentProvider
  {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    @Override
    public Object[] getElements(Object inputElement)
    {
      // Same as the feature provider: the input must be a List, copied to an array on each
      // refresh.
      return ((List<?>) inputElement).toArray();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    @Override
    public void dispose()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     * java.lang.Object, java.lang.Object)
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

  }

  /**
   * The Class MixinTableLabelProvider.
   */
  private class MixinTableLabelProvider implements ITableLabelProvider, ITableColorProvider
  {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
      MixinBean mixin = (MixinBean) element;
      // Column 0 shows "true" or "false" for the with-definition flag, next to the checked or
      // unchecked image.
      if (columnIndex == 0)
        return String.valueOf(mixin.isWithDefinition());

      if (columnIndex == 1)
        return mixin.getMixinQName().toString();

      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
      if (columnIndex == 0)
      {
        MixinBean mixin = (MixinBean) element;
        if (mixin.isWithDefinition())
          return ImageManager.getImage("icons/checked.gif");
        else
          return ImageManager.getImage("icons/unchecked.gif");
      }

      if (columnIndex == 2)
      {
        return ImageManager.getImage("icons/CTS.gif");
      }

      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object, int)
     */
    @Override
    public Color getBackground(Object element, int columnIndex)
    {
      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
     */
    @Override
    public Color getForeground(Object element, int columnIndex)
    {
      // In alter mode every mixin row is greyed, since no mixin can be added, edited or removed in
      // that mode.
      if (newCTS == null)
        return null;
      return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    @Override
    public void dispose()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object,
     * java.lang.String)
     */
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
      return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener
     * )
     */
    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener
     * )
     */
    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }

  }

  /**
   * Input changed.
   */
  @SuppressWarnings("unchecked")
  private void inputChanged()
  {
    // In alter mode no check runs and the page stays complete, as set in initWizard.
    if (newCTS != null)
    {
      return; // don't need to validate when altering a CTS.
    }

    namespace = txtNamespace.getText();

    // Checks run in a fixed order and stop at the first failure, so only one error message shows
    // at a time. The order is namespace, empty name, identifier form, length, existing CTS, then
    // content.
    if (namespace == null || namespace.isEmpty())
    {
      updateStatus(Messages.CreateCTSWizardPage_namespaceNotSelectError);
      return; // end in advance
    }

    ctsName = txtCTSName.getText();

    if (ctsName == null || ctsName.isEmpty())
    {
      updateStatus(Messages.CreateCTSWizardPage_CTSNameNullError);
      return; // end in advance
    }

    // check identifier correct
    if (!InputChecker.isIdentifier(ctsName))
    {
      // The identifier rule comes from InputChecker.isIdentifier; the message is built with the
      // rejected name.
      updateStatus(Messages.bind(Messages.CreateCTSWizardPage_IllegalIdentifierError, ctsName));
      return;
    }

    // check the name less than max length
    if (ctsName.length() > InputChecker.ctsNameLengthLimit)
    {
      updateStatus(Messages.bind(Messages.CreateCTSWizardPage_CTSNametooLongError,
          Integer.valueOf(InputChecker.ctsNameLengthLimit)));
      return;
    }

    // The lookup through DataProxy runs only after the name has passed every local check, so it
    // sees a well-formed name.
    if (DataProxy.hasCTS(new QName(namespace, ctsName)))
    {
      updateStatus(Messages.bind(Messages.CreateCTSWizardPage_CTSAlreadyExistError, ctsName, namespace));
      return;
    }

    List<FeatureBean> features = (List<FeatureBean>) featureTableViewer.getInput();
    // Only isEmpty is called on this list, so the element type in the cast does not matter here.
    List<QName> mixins = (List<QName>) mixinTableViewer.getInput();
    // Either list alone is enough. Example: no features and one mixin passes, while both lists
    // empty fails.
    if (features.isEmpty() && mixins.isEmpty())
    {
      updateStatus("At least one feature or mixin must selected");
      return;
    }
    // A null message clears the error and marks the page complete.
    updateStatus(null);
  }

  /**
   * Update status with specified error message.
   * 
   * @param message
   *          the message
   */
  private void updateStatus(String message)
  {
    // A null message clears any error shown before.
    setErrorMessage(message);
    setPageComplete(message == null || newCTS != null); // always complete when altering a CTS
  }

  /**
   * Set by the create constructor, by the Browse handler, and by inputChanged from the text field;
   * getCTS uses it for the QName.
   */
  private String namespace = null;
  /**
   * The list getCTS passes as the mixins. It is the mixin table's input, replaced by the CTS's own
   * mixin list in alter mode.
   */
  private List<MixinBean> selectedMixin = new ArrayList<MixinBean>();
  /**
   * Null in create mode until the name field fires its modify listener; in alter mode it is set
   * from the CTS being altered.
   */
  private String ctsName;
  /**
   * Null until the store access combo is built; must be a StoreAccessType constant name by the
   * time getCTS is called.
   */
  private String storeAccessType = null;

  /** The text width. */
  int textWidth = 400;

  /** The table width. */
  int tableWidth = 200;

  /** The feaute table height. */
  int feauteTableHeight = 200;

  /** The select mixin table height. */
  int selectMixinTableHeight = 150;
}
