package udms.tools.gui.editor.diagram.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

import udms.core.repository.api.QName;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.util.DataProxy;

public class NameHelper {

	/**
	 * Get the initial namespace for new cts
	 * If current namespace exist return
	 * otherwise
	 * get global namespace if it exists,
	 * else the first namespace from the namespace list if not empty,
	 * or return ""
	 */
	public static String getInitialNamespace() {
		if(CTSGraphicalEditor.getNamespace()!=null){
			return CTSGraphicalEditor.getNamespace();
		}
		List<String> namespaces = DataProxy.getNamespaces();
		if (namespaces.isEmpty()) {
			MessageDialog.openInformation(null, "No Namespace",
					"Please create at least one Namespace first");
			return "";
		} else {
			if (namespaces.contains(new String("global"))) {
				return "global";
			}
			return namespaces.get(0);
		}
	}

	/**
	 * Get the initial cts name for new cts
	 * get a cts name which does not exist 
	 * in both cts list form repo and temporary cts list
	 */
	public static String getInitialCTSName() {

		String prefix = "NewCTS";
		String namespace = getInitialNamespace();
		if (namespace.equals("")) {
			return prefix;
		}
		List<String> ctsList = DataProxy.getNamespaceCTSMap().get(namespace);
		String newName = prefix;
		
		List<CTSBean> newCTSList = CTSGraphicalEditor.getNewCTSBeans();
		List<QName> newQNames = new ArrayList<QName>();
		for (CTSBean c : newCTSList) {
			newQNames.add(c.getQName());
		}
		int num = 1;
		while (ctsList.contains(newName)
				|| newQNames.contains(new QName(namespace, newName))) {
			num++;
			newName = prefix + num;
		}
		return newName;
	}

	public static QName getInitialQName() {
		return new QName(getInitialNamespace(), getInitialCTSName());
	}

	private static List<String> getFeatureNames(QName ctsQName) {
		List<CTSBean> newCTSList = CTSGraphicalEditor.getNewCTSBeans();
		for (CTSBean c : newCTSList) {
			// return features of the target cts
			if (c.getQName().equals(ctsQName)) {
				List<String> features = new ArrayList<String>();
				for (FeatureBean f : c.getFeatures()) {
					features.add(f.getName());
				}
				return features;
			}
		}
		 return null;
	}

	
	/**
	 *  get a feature name which does not exist in a new cts
	 * @param ctsQName
	 */
	public static String getInitialFeatureName(QName ctsQName) {
		String prefix = "newFeature";
		List<String> featureNames = getFeatureNames(ctsQName);
		String newName = prefix;
		int num = 1;
		while (featureNames.contains(newName)) {
			num++;
			newName = prefix + num;
		}
		return newName;
	}

	public static QName getDefaultFeatureType() {
		String namespace = NameHelper.getInitialNamespace();
		List<String> featureTypeList = DataProxy.getFeatureTypeNames(namespace);
		if (!featureTypeList.isEmpty()) {
			return new QName(namespace, featureTypeList.get(0));
		}
		return new QName(namespace, "");
	}
}
