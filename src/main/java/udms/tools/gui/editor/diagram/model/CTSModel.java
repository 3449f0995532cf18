/*
 * Wraps a CTSBean as a diagram node whose children are FeatureModels, keeping the bean's feature
 * list and the child list in step. The constructor wraps each existing bean feature as a child
 * without writing it back to the bean, while later addChild and removeChild calls also update the
 * bean. Name, namespace and layout changes replace the stored value and fire property-change
 * events so listeners can refresh. Equality and hashing rest only on the QName, so renaming a
 * model already held in a hash set or map changes its hash.
 */
package udms.tools.gui.editor.diagram.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

import udms.core.repository.api.QName;
import udms.core.store.api.StoreAccessType;
import udms.tools.gui.editor.diagram.util.NameHelper;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;

/**
 * A model object stands for a CTS, with its features as children.
 */
public class CTSModel extends AbstractModel {

	public static final String PROPERTY_NAME = "CTSName";
	public static final String PROPERTY_NAMESPACE = "Namespace";

	private Rectangle layout;

	private CTSBean cts;

	public CTSBean getBean() {
		return cts;
	}

	public CTSModel(CTSBean cts, boolean isEditing) {
		super(isEditing);
		this.cts = cts;
		for (FeatureBean f : cts.getFeatures()) {
			FeatureModel feature = new FeatureModel(f, isEditing);
			// Calls the superclass addChild directly, skipping this class's override, so the
			// feature is not added to the bean a second time.
			super.addChild(feature);
		}
	}

	@Override
	public void setLayout(Rectangle newLayout) {
		Rectangle oldLayout = layout;
		this.layout = newLayout;
		// The first call reports a null old layout to listeners.
		getListeners().firePropertyChange("NodeLayout", oldLayout, newLayout);
	}

	@Override
	public Rectangle getLayout() {
		return layout;
	}

	public QName getQName() {
		return cts.getQName();
	}

	public void setName(String newName) {
		String oldName = cts.getQName().getName();
		// QName is rebuilt rather than mutated: the namespace is kept and only the name is
		// replaced.
		cts.setQName(new QName(cts.getQName().getNamespace(), newName));
		getListeners().firePropertyChange(PROPERTY_NAME, oldName, newName);
	}

	public void setNamespace(String newNamespace) {
		String oldNamespace = cts.getQName().getNamespace();
		cts.setQName(new QName(newNamespace, cts.getQName().getName()));
		getListeners().firePropertyChange(PROPERTY_NAMESPACE, oldNamespace, newNamespace);
	}

	public List<QName> getMixins() {
		return cts.getMixinQNames();
	}

	public void addMixin(QName mixin) {
		cts.addMixin(mixin);
	}

	public boolean hasMixin(QName mixin) {
		boolean hasMixin = cts.hasMixin(mixin);
		if (hasMixin) {
			System.out.println(cts.getQName().toString() + " 有mixin : " + mixin.toString());
		}
		return hasMixin;
	}

	public void removeMixin(QName mixin) {
		cts.removeMixin(mixin);
	}

	public List<FeatureBean> getFeatures() {
		return cts.getFeatures();
	}

	private void addFeature(FeatureModel feature) {
		cts.addFeature(feature.getBean());
	}

	private void removeFeature(FeatureModel feature) {
		cts.removeFeature(feature.getBean());
	}

	@Override
	public boolean addChild(AbstractModel child) {
		FeatureModel feature = (FeatureModel) child;
		// check same featurename ，which stop overwrite.
		List<FeatureBean> features = getFeatures();
		for (FeatureBean f : features) {
			// If any existing feature has the same name, the incoming feature is renamed to a
			// generated initial name; only the first match triggers this, and the new name is not
			// itself checked against the list.
			if (f.getName().equals(feature.getName())) {
				feature.setName(NameHelper.getInitialFeatureName(getQName()));
				break;
			}
		}
		// The bean is updated only after the duplicate check, because the check reads the bean's
		// list and would otherwise find the feature matching itself.
		this.addFeature(feature);
		return super.addChild(child);
	}

	@Override
	public boolean removeChild(AbstractModel child) {
		this.removeFeature((FeatureModel) child);
		return super.removeChild(child);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy starts from an empty QName, empty mixin and feature lists and HBASE access, so
		// it copies neither the name nor the mixins.
		CTSModel srv = new CTSModel(new CTSBean(new QName(), new ArrayList<>(), new ArrayList<FeatureBean>(),
				StoreAccessType.HBASE), false);
		srv.setParent(this.getParent());
		// Offsets the copy by 10 pixels right and down, e.g. a layout of (100, 50, 80, 40) becomes
		// (110, 60, 80, 40); the layout must already be set.
		srv.setLayout(new Rectangle(this.getLayout().x + 10, this.getLayout().y + 10, this.getLayout().width,
				this.getLayout().height));
		for (Iterator<AbstractModel> it = this.getChildrenArray().iterator(); it.hasNext();) {
			AbstractModel node = it.next();
			if (node instanceof FeatureModel) {
				FeatureModel child = (FeatureModel) node;
				// Each feature child is cloned and added through addChild, so it lands in the new
				// bean and passes the duplicate-name check.
				AbstractModel clone = (AbstractModel) child.clone();
				srv.addChild(clone);
				// The clone's own offset layout is replaced by the original child's layout, so
				// features keep their positions inside the copied node.
				clone.setLayout(child.getLayout());
			}
		}
		return srv;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CTSModel other = (CTSModel) obj;
		// Two models with equal QNames are equal even if they wrap different beans.
		return this.getQName().equals(other.getQName());
	}

	@Override
	public int hashCode() {
		return this.getQName().hashCode();
	}

}
