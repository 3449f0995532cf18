/*
 * Supplies new diagram models to GEF creation tools. The factory is bound to one model class, and
 * getNewObject builds a fresh CTSModel or FeatureModel for it. A new CTS is backed by a CTSBean
 * with an initial qualified name, an empty list, HBASE store access and one default feature named
 * "newFeature". Both model kinds are built with true as the second constructor argument.
 */
package udms.tools.gui.editor.diagram.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.requests.CreationFactory;

import udms.core.repository.api.QName;
import udms.core.store.api.StoreAccessType;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.util.NameHelper;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;

public class ModelCreationFactory implements CreationFactory {

	private Class<?> template;
	public ModelCreationFactory(Class<?> t) {
		template = t;
	}
	
	
	public static CTSBean newCTSBean(){
		 List<FeatureBean> features = new ArrayList<FeatureBean>();
		 features.add(newFeatureBean());
		return new CTSBean(NameHelper.getInitialQName(),new ArrayList<>(),features,StoreAccessType.HBASE);
	}
	
	public static CTSModel newCTSModel(){

		CTSBean cts = newCTSBean();
		return new CTSModel(cts,true);
	}
	
	public static FeatureModel newFeatureModel() {		
		return new FeatureModel(newFeatureBean(),true);
	}
	
	private static FeatureBean newFeatureBean(){
		return new FeatureBean("newFeature",NameHelper.getDefaultFeatureType(), false,new QName("",""));
	}
	
	@Override
	public Object getNewObject() {
		
		// Any template other than the two model classes, including null, yields null.
		if(template == null) {return null;}
		
		if(template == CTSModel.class) return newCTSModel();
		else if (template == FeatureModel.class) return newFeatureModel(); 

		return null;
	}

	@Override
	public Object getObjectType() {
		return template;
	}

}
