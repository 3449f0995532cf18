/*
 * Exposes a diagram node's editable properties to the Eclipse property sheet: a feature node gets
 * a name and a type, and a CTS node gets a namespace and a name. getPropertyDescriptors picks
 * descriptors by node kind, getPropertyValue reads the matching value, and setPropertyValue checks
 * for name clashes through DataProxy before changing the model. On a clash it shows an information
 * dialog and leaves the model unchanged. Setting a feature's type to a link-valued type also
 * builds a link to the linked CTS, adding that CTS to the editor when it is missing.
 */
package udms.tools.gui.editor.diagram.property;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

import udms.core.repository.api.QName;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.model.LinkModel;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.WizardHelper;

public class ModelPropertySource implements IPropertySource {
	/**
	 * The runtime class of this node decides which descriptors exist, and the getters and setters
	 * cast it to the kind that matches each string id.
	 */
	private AbstractModel node;

	public ModelPropertySource(AbstractModel node) {
		super();
		this.node = node;
	}

	public Object getEditableValue() {

		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {

		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		// The ids given here are the same string keys that getPropertyValue and setPropertyValue
		// compare against, so a new property needs matching branches in all three methods.
		if (node instanceof FeatureModel) {
			properties.add(new TextPropertyDescriptor("featureNameChange",
					"Name"));
			properties.add(new SelectFeatureTypePropertyDescriptor("featureTypeChange","Type"));
		}
		if (node instanceof CTSModel) {
			// The combo editor works with positions in DataProxy.getNamespaceArray(), so the
			// getter and setter convert between namespace strings and indexes into that same
			// array.
			properties.add(new ComboBoxPropertyDescriptor("Namespace", "Namespace", DataProxy.getNamespaceArray()));
			properties.add(new TextPropertyDescriptor("CTSName", "Name"));
		}

		return properties.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) {

		if (id.equals("CTSName")) {

			return ((CTSModel) node).getQName().getName();
		}
		if (id.equals("Namespace")){
			String namespace = ((CTSModel) node).getQName().getNamespace();
			String[] namespaceArray = DataProxy.getNamespaceArray();
			// Returns the namespace's position in the combo array; an unlisted namespace shows
			// index 0, e.g. array [a, b] with namespace c gives 0.
			for(int i=0;i<namespaceArray.length;i++){
				if(namespaceArray[i].equals(namespace)){
					return i;
				}
			}
			return 0;
		}
		if (id.equals("featureNameChange")) {
			return ((FeatureModel) node).getName();
		}
		if (id.equals("featureTypeChange")) {
			
			// Returned in QName string form, the same form the type dialog hands back and
			// setPropertyValue parses with fromString.
			return ((FeatureModel) node).getType().toString();
		}

		return null;
	}

	public boolean isPropertySet(Object id) {

		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	public void setPropertyValue(Object id, Object value) {

		if (id.equals("CTSName")) {

			String name = (String) value;
			CTSModel ctsModel = (CTSModel) node;
			// The clash check keeps the current namespace and pairs it with the new name.
			QName newQName = new QName(ctsModel.getQName().getNamespace(), name);
			if (DataProxy.hasCTS(newQName)) {
				MessageDialog.openInformation(null, "Name conflict", "CTS "
						+ newQName.toString() + " already exists");
				return;
			}
			((CTSModel) node).setName(name);

		}
		if (id.equals("Namespace")){
			String[] namespaceArray = DataProxy.getNamespaceArray();
			// The value is the selected combo index, mapped back to a namespace string through the
			// same array.
			QName newQName = new QName(namespaceArray[(Integer)value], ((CTSModel) node).getQName().getName());
			if (DataProxy.hasCTS(newQName)) {
				MessageDialog.openInformation(null, "Name conflict", "CTS "
						+ newQName.toString() + " already exists");
				return;
			}
			((CTSModel) node).setNamespace(namespaceArray[(Integer)value]);
		}
		if (id.equals("featureNameChange")) {

			FeatureModel feature = (FeatureModel) node;
			String newName = (String) value;
			// Re-entering the unchanged name returns early; without this the loop below would find
			// the feature itself and report a conflict.
			if (newName.equals(feature.getName())) {
				return;
			}
			// The feature's parent is cast to a CTS, and the duplicate check covers only that
			// CTS's features.
			CTSModel cts = (CTSModel) feature.getParent();
			List<FeatureBean> features = cts.getFeatures();
			for (FeatureBean f : features) {
				if (f.getName().equals(newName)) {
					MessageDialog.openInformation(null, "Name conflict",
							"Feature " + newName + " already exists");
					return;
				}
			}
			feature.setName((String) value);

		}
		if (id.equals("featureTypeChange")) {

			FeatureModel featureModel = (FeatureModel) node;
			QName oldType = featureModel.getType();

			QName newType = new QName();
			newType.fromString((String) value);
			featureModel.setType(newType);
			// The new type is set before the link step, and the old type is passed along to
			// LinkModel.setLinkType.
			addLinkCTS(newType, oldType, featureModel);
		}
	}

	private void addLinkCTS(QName newType, QName oldType, FeatureModel featureModel) {
		// Check whether the link cts already exists and if not add it
		// automatically
		FeatureTypeBean ft = DataProxy.getFeatureType(newType);
		// Only a type whose primitive value type is link, compared ignoring case, leads to a new
		// link.
		String valueType = ft.getPrimitiveValueType();
		if (valueType.equalsIgnoreCase("link")) {
			CTSModel lnkCTSModel = null;
			List<CTSModel> ctsList = CTSGraphicalEditor.getAllCTSModels();
			for (CTSModel c : ctsList) {
				// The target is first searched among the CTS models already in the editor, matched
				// by QName.
				if (c.getQName().equals(ft.getLinkCTS())) {
					lnkCTSModel = c;
					break;
				}
			}
			// cts not exist
			if (lnkCTSModel == null) {
				CTSBean c = DataProxy.getCTS(ft.getLinkCTS());
				lnkCTSModel = new CTSModel(c, false);
				// A newly added CTS is placed at a random point up to 100 units from (100, 100) on
				// each axis, e.g. random values 0.25 and 0.9 give (50, 180), with -1 width and
				// height.
				lnkCTSModel.setLayout(new Rectangle((int) (100 + (Math
						.random() - 0.5) * 200), (int) (100 + (Math.random() - 0.5) * 200),
						-1,-1));
				CTSGraphicalEditor.addCTS(lnkCTSModel);
			}
			LinkModel link = new LinkModel();
			link.setFeature(featureModel);
			link.setTargetCTS(lnkCTSModel);
			link.setLinkType(newType, oldType);
			link.attach(true);

		}
	}
	/**
	 * Describes the feature type property so that it is edited through a selection dialog rather
	 * than a text field.
	 */
	private class SelectFeatureTypePropertyDescriptor extends
			PropertyDescriptor {
		public SelectFeatureTypePropertyDescriptor(Object id,
				String displayName) {
			super(id, displayName);
		}

		public CellEditor createPropertyEditor(Composite parent) {
			return new SelectFeatureTypeDialogCellEditor(parent);
		}
	}

	private class SelectFeatureTypeDialogCellEditor extends DialogCellEditor {
		public SelectFeatureTypeDialogCellEditor(Composite parent) {
			super(parent);
		}

		/**
		 * Returns the chosen type as a QName string; null means nothing was chosen, and
		 * DialogCellEditor then keeps the old value.
		 */
		public Object openDialogBox(Control cellEditorWindow) {
			QName qName = WizardHelper
					.selectGEditorFeatureType();
			if (qName != null) {

				return qName.toString();
			}
			return null;
		}
	}
}
