/*
 * Hosts one navigator class that serves both a data view and a plugin view, telling them apart by
 * the site id. Both views get the same root from DataProxy. At creation it registers itself with
 * Activator and turns on that view's key-binding context. A double-click listener takes the first
 * selected Node and either opens a server connection or opens the editor that matches the node's
 * kind.
 */
package udms.tools.gui.navigator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;

import udms.tools.gui.Activator;
import udms.tools.gui.action.ConnectServerHandler;
import udms.tools.gui.editor.CTSEditor;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.editor.input.DefinitionEditorInput;
import udms.tools.gui.editor.input.FeatureTypeEditorInput;
import udms.tools.gui.editor.input.PluginEditorInput;
import udms.tools.gui.model.node.CTSNode;
import udms.tools.gui.model.node.ConnectionNode;
import udms.tools.gui.model.node.DefinitionNode;
import udms.tools.gui.model.node.FeatureNode;
import udms.tools.gui.model.node.FeatureTypeNode;
import udms.tools.gui.model.node.Node;
import udms.tools.gui.model.node.PluginNode;
import udms.tools.gui.util.DataProxy;

/**
 * Navigator View of Data, Analysis, Index, and Search
 * 
 */

public class NavigatorView extends CommonNavigator {

	/**
	 * Compared with the site id in createPartControl. A view registered under any other id gets no
	 * Activator registration and no context.
	 */
	public static final String DATA_VIEW_ID = "udms.tools.gui.navigator.DataNavigatorView";
	public static final String PLUGIN_VIEW_ID = "udms.tools.gui.navigator.PluginNavigatorView";
	/**
	 * These context ids are what make the view-specific key bindings active while the view exists.
	 */
	public static final String DATA_NAVIGATOR_CONTEXT = "udms.tools.gui.dataNavigatorContext";
	public static final String PLUGIN_NAVIGATOR_CONTEXT = "udms.tools.gui.pluginNavigatorContext";


	public NavigatorView() {
	}

	@Override
	public void createPartControl(Composite aParent) {
		// The superclass call must run first because it creates the CommonViewer that
		// hookDoubleClickListener gets.
		super.createPartControl(aParent);		
		
		hookDoubleClickListener();

		//activate the correct context to register corresponding key binding
		//register context for different views
		IContextService contextService = getSite().getService(IContextService.class);
        // The two checks are independent, and each view id registers the view with Activator under
        // its own role.
        if (getSite().getId().equals(DATA_VIEW_ID)){
        	Activator.setDataViewer(this);
        	contextService.activateContext(DATA_NAVIGATOR_CONTEXT);
        }
        if (getSite().getId().equals(PLUGIN_VIEW_ID)){
        	Activator.setPluginViewer(this);
        	contextService.activateContext(PLUGIN_NAVIGATOR_CONTEXT);
        }
        		
    }

	@Override
	protected IAdaptable getInitialInput() {

	  // Both views use this same root, so any difference between them comes from outside this
	  // method.
	  return DataProxy.getNavigator();

	}
	
	/**
	 * Casts without checking, so the selection must be structured. Returns null for an empty
	 * selection or a non-Node first element, and only the first element is used.
	 */
	private Node getSelectedNode(ISelection selection){ 
		IStructuredSelection struSelection = (IStructuredSelection) selection;
		if (!struSelection.isEmpty()){
			Object elem = struSelection.getFirstElement();
			if (elem instanceof Node){
				return (Node)elem;
			}
		}
		return null;
	}
	
	private void hookDoubleClickListener() {
		CommonViewer  viewer = getCommonViewer();	    
	    viewer.addDoubleClickListener(new IDoubleClickListener(){

			@Override
			public void doubleClick(DoubleClickEvent event) {
				// A null node matches no branch, so nothing happens.
				Node node = getSelectedNode(event.getSelection());
				if (node instanceof ConnectionNode) {  
					ConnectionNode connectionNode = (ConnectionNode) node;
					// Only reconnects when the connection is closed. Any failure is printed and
					// not passed on.
					if (!connectionNode.isOpened()) {
						try {
							ConnectServerHandler.openConnection();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else if (node instanceof CTSNode) {  
					CTSNode ctsNode = (CTSNode) node;
					Activator.openEditor(new CTSEditorInput(ctsNode.getCTS()), "udms.tools.gui.editors.CTSEditor");
				}	
				else if (node instanceof FeatureNode) {  
					FeatureNode featureNode = (FeatureNode) node;
					// Assumes a feature's parent is a CTSNode. The editor is opened before
					// findEditor so that the lookup finds it, then the feature is selected by
					// name.
					CTSNode ctsNode = (CTSNode)featureNode.getParent();
					Activator.openEditor(new CTSEditorInput(ctsNode.getCTS()), "udms.tools.gui.editors.CTSEditor");
					CTSEditor ctsEditor = (CTSEditor)Activator.findEditor(new CTSEditorInput(ctsNode.getCTS()));
					ctsEditor.selectFeature(featureNode.getName());
				}					
				else if (node instanceof FeatureTypeNode) {  
					FeatureTypeNode featureTypeNode = (FeatureTypeNode) node;
					Activator.openEditor(new FeatureTypeEditorInput(featureTypeNode.getFeatureType()), "udms.tools.gui.editor.FeatureTypeEditor");
				}
				else if (node instanceof PluginNode) {
					PluginNode pluginNode = (PluginNode) node;
					Activator.openEditor(new PluginEditorInput(pluginNode.getPluginInfo()), "udms.tools.gui.editors.PluginEditor");
				}
				else if (node instanceof DefinitionNode) { 
					DefinitionNode definitionNode = (DefinitionNode) node;
					Activator.openEditor(new DefinitionEditorInput(definitionNode.getDefinition()), "udms.tools.gui.editors.DefinitionEditor");
				}
			}    	
	    }); 
	}
	
	
}
