/*
 * Creates a feature type from wizard input, seeded with the selected namespace. It writes the type
 * as namespace XML to a temporary file, imports that file, and then adds a node to the cached
 * navigator model. The import comes first, so a failed import adds no node.
 */
package udms.tools.gui.action.modeling;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.model.node.FeatureTypeNode;
import udms.tools.gui.model.node.Navigator;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.util.XMLProcessor;
import udms.tools.gui.wizard.CreateFeatureTypeWizard;

public class CreateFeatureTypeHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String namespace=NavigatorSelectionHelper.getSelectedNamespace();
		CreateFeatureTypeWizard createFeatureTypeWizard= new CreateFeatureTypeWizard(namespace);
		WizardDialog wizardDialog = new WizardDialog(new Shell(), createFeatureTypeWizard);
		int code = wizardDialog.open();
		if(code==WizardDialog.OK){
			createFeatureType(createFeatureTypeWizard.getFeatureType());
			// The refresh runs even when creation failed, because createFeatureType catches its
			// own errors.
			NavigatorHelper.refreshNavigator();
		}
		return null;
	}
	
	private void createFeatureType(FeatureTypeBean featureType) {
		// SaveNamespaces takes lists, so the single feature type is wrapped in a one-element list.
		List<FeatureTypeBean> fts= new ArrayList<FeatureTypeBean>();
		fts.add(featureType);
		// CTS creation shares this temporary path, so each save overwrites the previous file.
		String xmlPath = "_TMP_FILE/.TMP_DIRECTORY"; //$NON-NLS-1$
		// The null CTS list means only the feature type part is written.
		XMLProcessor.SaveNamespaces(null, fts, xmlPath);
		try {
			XMLProcessor.importXML(xmlPath);
			Navigator navigator = DataProxy.getNavigator();
			// The node uses the wizard's bean directly; unlike CTS creation, nothing is read back
			// from the repository.
			navigator.addFeatureTypeNode(new FeatureTypeNode(featureType));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Create Feature Type failed", e); //$NON-NLS-1$
		}
	}

}
