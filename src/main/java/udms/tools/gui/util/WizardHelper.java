/*
 * Opens the modal pickers the wizards use to choose a plugin file, feature type, CTS, plugin,
 * features or namespace, and returns what the user chose. Each picker gets its choices from
 * DataProxy, builds a dialog on a new Shell, and blocks in open(). When the dialog returns
 * Window.OK, the picker returns the selection. Cancelling returns null, except in selectFeatures,
 * which returns an empty list. The private label providers show the plain String elements with a
 * fixed icon for each kind of dialog.
 */
package udms.tools.gui.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import udms.core.plugins.api.PluginType;
import udms.core.repository.api.QName;
import udms.tools.gui.dialog.SelectNSItemDialog;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.model.bean.PluginBean;
import udms.tools.gui.model.util.NodeType;

public class WizardHelper {

	/**
	 * Returns the path FileDialog.open() gives back, or null when the dialog is cancelled. The
	 * filter starts in the working directory and lists ZIP files first.
	 */
	public static String selectPluginPath() {
		FileDialog dialog = new FileDialog(new Shell(), SWT.OPEN);
		dialog.setText("Select Plugin File");
		dialog.setFilterNames(new String[] { "ZIP Files", "All Files (*.*)" });
		dialog.setFilterExtensions(new String[] { "*.zip", "*.*" });
		dialog.setFilterPath(".");
		return dialog.open();
	}

	/**
	 * The dialog gets a map from namespace to feature type names. Its getSelectedItemQName result
	 * is returned only when the user presses OK.
	 */
	public static QName selectFeatureType() {
		Map<String, List<String>> nsFTListMap = DataProxy
				.getNamespaceFeatureTypeMap();
		SelectNSItemDialog selectFTDialog = new SelectNSItemDialog(new Shell(),
				nsFTListMap, NodeType.FEATURE_TYPE);
		int code = selectFTDialog.open();
		if (code == Window.OK) {
			return selectFTDialog.getSelectedItemQName();
		} else {
			return null;
		}
	}

	/**
	 * Works like selectFeatureType, but first merges in the link feature types held by the
	 * graphical editor's canvas, so the user can also pick those.
	 */
	public static QName selectGEditorFeatureType() {
		Map<String, List<String>> nsFTListMap = DataProxy
				.getNamespaceFeatureTypeMap();
		List<FeatureTypeBean> newLinkType = CTSGraphicalEditor.getCanvas()
				.getLinkFTs();
		// Each link type's name is appended under its namespace, and a list is created for any
		// namespace the map lacks. Names are not checked for duplicates, so a name already present
		// appears twice.
		for (FeatureTypeBean ft : newLinkType) {
			List<String> ftNames = nsFTListMap.get(ft.getQName().getNamespace());
			if (ftNames == null) {
				ftNames = new ArrayList<String>();
			}
			ftNames.add(ft.getName());
			nsFTListMap.put(ft.getQName().getNamespace(), ftNames);
		}
		SelectNSItemDialog selectFTDialog = new SelectNSItemDialog(new Shell(),
				nsFTListMap, NodeType.FEATURE_TYPE);
		int code = selectFTDialog.open();
		if (code == Window.OK) {
			return selectFTDialog.getSelectedItemQName();
		} else {
			return null;
		}
	}

	/**
	 * Same flow as selectFeatureType, using the map from namespace to CTS names and the CTS node
	 * type.
	 */
	public static QName selectCTS() {
		Map<String, List<String>> nsCTSListMap = DataProxy
				.getNamespaceCTSMap();
		SelectNSItemDialog selectCTSDialog = new SelectNSItemDialog(
				new Shell(), nsCTSListMap, NodeType.CTS);
		int code = selectCTSDialog.open();
		if (code == Window.OK) {
			return selectCTSDialog.getSelectedItemQName();
		} else {
			return null;
		}
	}

	/**
	 * Offers the names of the plugins of the given type. Returns the selected name on OK,
	 * otherwise null.
	 */
	public static String selectPlugin(PluginType pluginType) {
		List<PluginBean> pluginInfos = DataProxy.getPluginInfos(pluginType);
		List<String> pluginNames = new ArrayList<String>();
		for (PluginBean pluginInfo : pluginInfos) {
			pluginNames.add(pluginInfo.getPluginName());
		}

		ElementListSelectionDialog selectPluginDialog = new ElementListSelectionDialog(
				new Shell(), new PluginDialogLabelProvider());
		selectPluginDialog.setElements(pluginNames.toArray(new String[pluginNames
				.size()]));
		selectPluginDialog.setTitle("Select Plugin");
		String selectedPlugin = null;
		if (selectPluginDialog.open() == Window.OK) {
			Object[] result = selectPluginDialog.getResult();
			// The dialog stays in single-selection mode, so on OK the result holds the one chosen
			// name.
			selectedPlugin = result[0].toString();
		}
		return selectedPlugin;
	}

	/**
	 * Lists the feature names of the given CTS with multiple selection turned on.
	 */
	public static List<String> selectFeatures(QName ctsQName) {
		ElementListSelectionDialog selectFeatureDialog = new ElementListSelectionDialog(
				new Shell(), new FeatureDialogLabelProvider());
		selectFeatureDialog.setMultipleSelection(true);
		List<String> Features = DataProxy.getFeatureNames(ctsQName);
		selectFeatureDialog.setElements(Features.toArray(new String[Features
				.size()]));
		selectFeatureDialog.setTitle("Select Features");

		// On cancel this empty list is returned rather than null, so callers can loop over the
		// result without a null check.
		List<String> selectedFeatures = new ArrayList<String>();
		if (selectFeatureDialog.open() == Window.OK) {
			Object[] results = selectFeatureDialog.getResult();
			for (Object result : results) {
				selectedFeatures.add((String) result);
			}
			return selectedFeatures;
		}
		return selectedFeatures;
	}

	/**
	 * Returns the one chosen namespace, or null when the dialog is cancelled.
	 */
	public static String selectNamespace() {
		ElementListSelectionDialog selectNamespaceDialog = new ElementListSelectionDialog(
				new Shell(), new NamespaceDialogLabelProvider());
		List<String> namespaces = DataProxy.getNamespaces();
		selectNamespaceDialog.setElements(namespaces
				.toArray(new String[namespaces.size()]));
		selectNamespaceDialog.setTitle("Select Namespace");
		if (selectNamespaceDialog.open() == Window.OK) {
			Object[] result = selectNamespaceDialog.getResult();
			return (String) result[0];
		}
		return null;
	}

	/**
	 * Each of the three providers casts the element straight to String. That cast holds because
	 * every dialog here is filled from a String array. The providers differ only in the icon they
	 * return through ImageManager.
	 */
	private static class PluginDialogLabelProvider extends LabelProvider {

		public String getText(Object obj) {
			return (String) obj;
		}

		public Image getImage(Object obj) {
			return ImageManager.getImage("icons/analyzer.gif");
		}
	}

	private static class FeatureDialogLabelProvider extends LabelProvider {

		public String getText(Object obj) {
			return (String) obj;
		}

		public Image getImage(Object obj) {
			return ImageManager.getImage("icons/feature.gif");
		}
	}

	private static class NamespaceDialogLabelProvider extends LabelProvider {

		public String getText(Object obj) {
			return (String) obj;
		}

		public Image getImage(Object obj) {
			return ImageManager.getImage("icons/namespace.gif");
		}
	}
}
