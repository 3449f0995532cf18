/*
 * Shows a preference page where the user picks a syntax element ("keyword" or "string") and edits
 * its font: an enable flag, a color, and bold, italic, strikethrough and underline flags. init
 * loads each element's settings from the plugin preference store into the fonts map, and
 * createContents builds the widgets, so init must run first. Selecting a table row copies that
 * element's FontConfig into the controls. Each control change writes back into the same map entry,
 * and performOk saves every entry under keys of the form
 * "semanticHighlighting.<element>.<attribute>". Below the controls, a CMDEditor shows the demo
 * file.
 */
package udms.tools.gui.dialog.preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.ide.FileStoreEditorInput;

import udms.tools.gui.Activator;
import udms.tools.gui.action.OpenCMDEditorHandler;
import udms.tools.gui.editor.cmdeditor.CMDEditor;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.XMLProcessor;

public class SyntaxColorPage extends PreferencePage implements
		IWorkbenchPreferencePage {
	/**
	 * Single-column list of element names; its current selection decides which FontConfig the
	 * controls read and write.
	 */
	private TableViewer elementTableViewer;
	
	/**
	 * Working copy of each element's font, keyed by element name; edits stay here until performOk
	 * saves them.
	 */
	private Map<String, FontConfig> fonts;
	
	// Element container
	private List<String> elements;
	
	// Font container
	private Button btnEnabled;
	private ColorSelector colorSelector;
	private Button btnBold;
	private Button btnItalic;
	private Button btnStrikethrough;
	private Button btnUnderLine;

	/**
	 * Fixed element list; every entry needs matching "semanticHighlighting.<name>.*" keys in the
	 * store or initStore fails.
	 */
	private void initElements() {
		elements = new ArrayList<String>();
		elements.add("keyword");
		elements.add("string");
	}
	
	/**
	 * Parses the stored "r,g,b" text, e.g. "255,0,128" gives {255, 0, 128}; parts after the third
	 * are ignored, fewer than three throws ArrayIndexOutOfBoundsException, and non-integer parts
	 * throw NumberFormatException.
	 */
	private static int[] getRGB(String colorStr) {
		String[] rgbStr = colorStr.split(",");
		int[] rgb = new int[3];
		for(int i = 0; i < 3; i++) {
			rgb[i] = Integer.valueOf(rgbStr[i]);
		}
		return rgb;
	}
	
	/**
	 * Builds one FontConfig per element from the store; needs elements filled first, so
	 * initElements runs before it.
	 */
	private void initStore() {
		IPreferenceStore store = getPreferenceStore();
		fonts = new TreeMap<String, FontConfig>();
		for(String element: elements) {
			fonts.put(element, getFontConfig(store, element));
		}
	}

	/**
	 * The font of an element (keyword, string) as the preferences hold it.
	 */
	public static FontConfig getFontConfig(IPreferenceStore store, String element) {
		// For "keyword" the keys read are e.g. "semanticHighlighting.keyword.color" and
		// "semanticHighlighting.keyword.bold"; performOk writes the same keys.
		String prefix = "semanticHighlighting." + element + ".";
		
		boolean enabled = store.getBoolean(prefix + "enabled");
		String colorStr = store.getString(prefix + "color");
		int[] rgb = getRGB(colorStr);
		boolean bold = store.getBoolean(prefix + "bold");
		boolean italic = store.getBoolean(prefix + "italic");
		boolean strike = store.getBoolean(prefix + "strikethrough");
		boolean underline = store.getBoolean(prefix + "underline");
		
		return new FontConfig(enabled, new RGB(rgb[0], rgb[1], rgb[2]), bold, italic, strike, underline);
	}

	@Override
	public void init(IWorkbench workbench) {
		// Initialize the preference store
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Configuration of color syntax.");
		initElements();
		initStore();
	}

	@Override
	public Control createContents(Composite parent) {
		// Outmost container
		Composite container = new Composite(parent, SWT.NONE);
		// Two columns: the heading and demo editor span both, while the element table and font
		// controls sit side by side.
		container.setLayout(LayoutHelper.getGridLayout(2));
		
		Label lblElement = new Label(container, SWT.NONE);
		lblElement.setText("Elements:");
		lblElement.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		
		Composite elementContainer = new Composite(container, SWT.NONE);
		elementContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		Composite valueContainer = new Composite(container, SWT.NONE);
		valueContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		valueContainer.setLayout(LayoutHelper.getGridLayout(2));
		
		createElementContainer(elementContainer);
		createFontContainer(valueContainer);
		
		// Show the demo
		IEditorSite site = OpenCMDEditorHandler.getSite("/gui_config/syntax_color");
		CMDEditor cmdEditor = new CMDEditor();
		// The editor's orientation is used as the style bits of its host composite.
		Composite cmdEditorContainer = new Composite(container, cmdEditor.getOrientation());
		cmdEditorContainer.setLayout(new FillLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		// Fixed minimum height for the demo, which also takes any spare vertical space.
		gd.heightHint = 200;
		cmdEditorContainer.setLayoutData(gd);
		
		// Eclipse editors need init before createPartControl; if either throws, the stack trace is
		// printed and the page still opens without the demo.
		try {
			File file = new File(XMLProcessor.syntax_color_file);
			IFileStore fileStore = EFS.getStore(file.toURI());
			cmdEditor.init(site, new FileStoreEditorInput(fileStore));
			cmdEditor.createPartControl(cmdEditorContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Listeners are added last because they refer to the table viewer and every control, all
		// created above.
		hookListeners();
		
		return container;
	}
	
	private void createElementContainer(Composite parent) {
		// TableColumnLayout with weight 1 stretches the single unnamed column to the table's full
		// width.
		TableColumnLayout columnLayout = new TableColumnLayout();
		parent.setLayout(columnLayout);
		
		elementTableViewer = new TableViewer(parent, SWT.NONE);
		Table elementTable = elementTableViewer.getTable();
		elementTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		TableColumn colElement = new TableColumn(elementTable, SWT.NONE);	
		
		columnLayout.setColumnData(colElement, new ColumnWeightData(1));
		
		elementTable.setHeaderVisible(false);
		elementTableViewer.setLabelProvider(new ElementLabelProvider());
		elementTableViewer.setContentProvider(new ElementContentProvider());
		// The list itself is the input; ElementContentProvider turns it into rows in list order.
		elementTableViewer.setInput(elements);
	}

	private void createFontContainer(Composite parent) {
		// Grid of two columns: the "Color:" label and the selector share one row, and each check
		// box spans both.
		btnEnabled = new Button(parent, SWT.CHECK);
		btnEnabled.setText("Enable");
		btnEnabled.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 2, 1));

		Label lblColor = new Label(parent, SWT.NONE);
		lblColor.setText("Color:");
		
		colorSelector = new ColorSelector(parent);
		
		// Only an initial value; selectButtons replaces it once an element is selected.
		colorSelector.setColorValue(new RGB(22, 211, 105));

		btnBold = new Button(parent, SWT.CHECK);
		btnBold.setText("Bold");
		btnBold.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 2, 1));

		btnItalic = new Button(parent, SWT.CHECK);
		btnItalic.setText("Italic");
		btnItalic.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 2, 1));

		btnStrikethrough = new Button(parent, SWT.CHECK);
		btnStrikethrough.setText("Strikethrough");
		btnStrikethrough.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 2, 1));

		btnUnderLine = new Button(parent, SWT.CHECK);
		btnUnderLine.setText("Underline");
		btnUnderLine.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 2, 1));

		// No element is selected yet, so the style controls start disabled.
		enableButtons(false);
	}

	/**
	 * The Enable box itself stays clickable whatever the argument, so styling can be switched back
	 * on; only the color and style controls follow the flag.
	 */
	private void enableButtons(boolean enabled) {
		btnEnabled.setEnabled(true);
		colorSelector.setEnabled(enabled);
		btnBold.setEnabled(enabled);
		btnItalic.setEnabled(enabled);
		btnStrikethrough.setEnabled(enabled);
		btnUnderLine.setEnabled(enabled);
	}
	
	/**
	 * SWT's Button.setSelection sends no Selection event, so loading values here does not trigger
	 * updateFont.
	 */
	private void selectButtons(FontConfig fontConfig) {
		btnEnabled.setSelection(fontConfig.isEnabled());
		colorSelector.setColorValue(fontConfig.getColor());
		btnBold.setSelection(fontConfig.isBold());
		btnItalic.setSelection(fontConfig.isItalic());
		btnStrikethrough.setSelection(fontConfig.isStrikethtough());
		btnUnderLine.setSelection(fontConfig.isUnderline());
	}
	
	private void hookListeners() {
		elementTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection s = event.getSelection();
				// An empty selection leaves nothing to edit, so the style controls are disabled.
				if(!s.isEmpty() && s instanceof IStructuredSelection) {
					IStructuredSelection selection = (IStructuredSelection)s;
					String element = (String)selection.getFirstElement();
					
					// Never null, since initStore put an entry for every element the table lists.
					FontConfig fontConfig = fonts.get(element);
					selectButtons(fontConfig);
					
					enableButtons(fontConfig.isEnabled());
					
					System.out.println(fontConfig.getColor());
				} else {
					enableButtons(false);
				}
			}
			
		});
		
		btnEnabled.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Registered before the updateFont listener, so unchecking greys the controls
				// first; updateFont then stores the unchecked state.
				if(!btnEnabled.getSelection()) {
					enableButtons(false);
				}
			}
			
		});
		// Any toggle or color change copies all controls back into the selected element's
		// FontConfig.
		for (Button button : new Button[] { btnEnabled, btnBold, btnItalic, btnStrikethrough, btnUnderLine })
			button.addListener(SWT.Selection, e -> updateFont());
		colorSelector.addListener(e -> updateFont());
	}

	/**
	 * Keeps what the buttons show as the font of the selected element.
	 */
	private void updateFont() {
		// With no row selected there is no entry to update, so changes are only shown, not kept.
		IStructuredSelection selection = elementTableViewer.getStructuredSelection();
		if (selection.isEmpty())
			return;
		FontConfig fontConfig = fonts.get(selection.getFirstElement());
		fontConfig.setEnabled(btnEnabled.getSelection());
		fontConfig.setColor(colorSelector.getColorValue());
		fontConfig.setBold(btnBold.getSelection());
		fontConfig.setItalic(btnItalic.getSelection());
		fontConfig.setStrikethtough(btnStrikethrough.getSelection());
		fontConfig.setUnderline(btnUnderLine.getSelection());
		// Re-applies the enable state, so checking Enable activates the style controls.
		enableButtons(fontConfig.isEnabled());
	}

	@Override
	protected void performDefaults() {
	}

	@Override
	public boolean performOk() {
		// Writes every element, edited or not; entries are visited in the TreeMap's sorted key
		// order.
		IPreferenceStore store = getPreferenceStore();
		for (Map.Entry<String, FontConfig> font : fonts.entrySet()) {
			String prefix = "semanticHighlighting." + font.getKey() + ".";
			FontConfig fontConfig = font.getValue();
			store.setValue(prefix + "enabled", fontConfig.isEnabled());
			// StringConverter writes the color as comma-separated integers, the form getRGB reads
			// back.
			store.setValue(prefix + "color", StringConverter.asString(fontConfig.getColor()));
			store.setValue(prefix + "bold", fontConfig.isBold());
			store.setValue(prefix + "italic", fontConfig.isItalic());
			store.setValue(prefix + "strikethrough", fontConfig.isStrikethtough());
			store.setValue(prefix + "underline", fontConfig.isUnderline());
		}
		return true;
	}
	
	/**
	 * Each row has one column, and its text is the element name itself; rows show no image.
	 */
	private class ElementLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		@Override
		public String getColumnText(Object obj, int index) {
			return (String) obj;
		}

		@Override
		public Image getColumnImage(Object obj, int index) {
			return null;
		}
	}

	/**
	 * Expects the input to be the List of element names and gives its items as the table rows.
	 */
	private class ElementContentProvider implements IStructuredContentProvider {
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

}
