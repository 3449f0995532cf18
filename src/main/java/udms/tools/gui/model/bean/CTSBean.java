/*
 * Models a CTS for editing: its QName, store access type, mixins and a flat list of features. Each
 * feature is tagged with the mixin CTS it came from and whether it is a primary key. A bean is
 * built either from given parts or, through newCTSBean, from a CTS by fromCTS. Mixins are compared
 * by QName only, so the add methods skip a mixin whose QName is already present.
 */
package udms.tools.gui.model.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import udms.core.repository.api.CTS;
import udms.core.repository.api.FeatureType;
import udms.core.repository.api.QName;
import udms.core.store.api.StoreAccessType;

public class CTSBean {

	public CTSBean(QName qName, List<MixinBean> mixins,
			List<FeatureBean> features, StoreAccessType storeAccessType) {
		this.qName = qName;
		this.mixins = mixins;
		this.features = features;
		this.storeAccessType = storeAccessType;
	}

	public QName getQName() {
		return qName;
	}

	public void setQName(QName qName) {
		this.qName = qName;
	}

	public List<MixinBean> getMixins() {
		return mixins;
	}

	/**
	 * Builds a fresh list in the same order as mixins, so an index in it also indexes mixins;
	 * removeMixin relies on this.
	 */
	public List<QName> getMixinQNames() {
		List<QName> mixinQNames = new ArrayList<QName>();
		for (MixinBean mixin : mixins) {
			mixinQNames.add(mixin.getMixinQName());
		}
		return mixinQNames;
	}

	public void addMixin(MixinBean mixin) {
		if (!mixins.contains(mixin)) {
			System.out.println("add Mixin : " + mixin.toString());
			mixins.add(mixin);
		}
	}

	/**
	 * Mixins created from a bare QName start with withDefinition set to false.
	 */
	public void addMixin(QName mixinQName) {
		MixinBean mixin = new MixinBean(false, mixinQName);
		if (!mixins.contains(mixin)) {
			System.out.println("add Mixin : " + mixin.toString());
			mixins.add(mixin);
		}
	}

	public void removeMixin(QName mixin) {
		int index = getMixinQNames().indexOf(mixin);
		if (index >= 0) {
			mixins.remove(index);
		}
	}

	public void setMixins(List<MixinBean> mixins) {
		this.mixins = mixins;
	}

	public boolean hasMixin(QName mixin) {
		return getMixinQNames().contains(mixin);
	}

	public void addFeature(FeatureBean feature) {
		features.add(feature);
	}

	public void removeFeature(FeatureBean feature) {
		features.remove(feature);
	}

	public List<FeatureBean> getFeatures() {
		return features;
	}

	public void setFeatures(List<FeatureBean> features) {
		this.features = features;
	}

	public StoreAccessType getStoreAccessType() {
		return storeAccessType;
	}

	public void setStoreAccessType(StoreAccessType storeAccessType) {
		this.storeAccessType = storeAccessType;
	}

	public void fromCTS(CTS cts) {
		storeAccessType = cts.getAccessType();
		System.out.println(cts.getCTSName().toString() + " primary key : "
				+ cts.getPrimaryKey());
		List<String> primaryKeys = cts.getPrimaryKey();
		Map<QName, Map<String, FeatureType>> featuresMap = cts.getFeaturesMap();
		List<FeatureBean> featureList = new ArrayList<FeatureBean>();
		for (Map.Entry<QName, Map<String, FeatureType>> featureEntry : featuresMap
				.entrySet()) {
			QName mixinCTSQName = featureEntry.getKey();
			Map<String, FeatureType> features = featureEntry.getValue();
			// Example: features {x: T1, y: T2} under mixin A with primary keys [x] yield beans (x,
			// T1's name, true, A) and (y, T2's name, false, A). A null key list marks none as
			// primary.
			for (Map.Entry<String, FeatureType> feature : features.entrySet()) {
				boolean isPrimary = false;
				if (primaryKeys != null) {
					for (String key : primaryKeys) {
						if (key.equals(feature.getKey())) {
							isPrimary = true;
						}
					}
				}
				FeatureBean featureBean = new FeatureBean(feature.getKey(),
						feature.getValue().getFeatureTypeName(), isPrimary,
						mixinCTSQName);
				featureList.add(featureBean);
			}
		}
		this.setQName(cts.getCTSName());
		this.setFeatures(featureList);

		// The mixin list is replaced, not merged, and every mixin read from the CTS has
		// withDefinition false.
		mixins = new ArrayList<MixinBean>();
		for (QName mixinQName : cts.listMixins()) {
			mixins.add(new MixinBean(false, mixinQName));
		}
	}

	public static CTSBean newCTSBean(CTS cts) {
		CTSBean ctsBean = new CTSBean();
		ctsBean.fromCTS(cts);
		return ctsBean;
	}

	/**
	 * Leaves every field null until fromCTS fills it, which is why newCTSBean calls fromCTS right
	 * after it.
	 */
	private CTSBean() {

	}

	private QName qName;

	private List<MixinBean> mixins;

	private List<FeatureBean> features;

	private StoreAccessType storeAccessType;
}
