/*
 * Creates a CTS in the selected namespace from wizard input. It writes the CTS as namespace XML to
 * a temporary file and imports that file. It then reads the stored CTS back through the client and
 * adds a node for it to the navigator model. The view is refreshed after the wizard closes with
 * OK.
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

import udms.core.repository.api.CTS;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.node.CTSNode;
import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.util.XMLProcessor;
import udms.tools.gui.wizard.CreateCTSWizard;

public class CreateCTSHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		CreateCTSWizard createCTSWizard= new CreateCTSWizard(NavigatorSelectionHelper.getSelectedNamespace());
		WizardDialog wizardDialog = new WizardDialog(new Shell(), createCTSWizard);
		int code = wizardDialog.open();
		if(code==WizardDialog.OK){
			createCTS(createCTSWizard.getCTS());
			// The refresh runs whether or not createCTS succeeded, since errors are handled inside
			// it.
			NavigatorHelper.refreshNavigator();
		}
		return null;
	}
	
	private void createCTS(CTSBean cts) {
		// This is the same temporary path that feature type creation writes, and it is overwritten
		// each time.
		String xmlPath = "_TMP_FILE/.TMP_DIRECTORY"; //$NON-NLS-1$
		List<CTSBean> ctsList = new ArrayList<CTSBean>();
		// Only the qualified name, mixins, features and store access type are copied into the bean
		// that gets saved.
		ctsList.add(new CTSBean(cts.getQName(), cts.getMixins(), cts.getFeatures(), cts.getStoreAccessType()));
		cts.getFeatures();
		// The null feature-type list means only the CTS part is written.
		XMLProcessor.SaveNamespaces(ctsList, null, xmlPath);
		try {
			XMLProcessor.importXML(xmlPath);
			// The node is built from the CTS as the repository stores it, not from the wizard's
			// bean, so values stored by the repository appear in the navigator.
			CTS newCTS = ClientManager.getUDMSClient().getCTS(cts.getQName());
			CTSBean newCTSBean = CTSBean.newCTSBean(newCTS);
			DataProxy.getNavigator().addCTSNode(new CTSNode(newCTSBean));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Create CTS failed", e); //$NON-NLS-1$
		}
	}

}
