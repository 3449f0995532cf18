/*
 * Turns the current navigator selection into domain values: a namespace name, a CTS bean or a CTS
 * qualified name. Each method reads NavigatorHelper.getNavigatorSelection, looks only at the first
 * selected element, and returns null when nothing is selected or the element has another type. In
 * the CTS lookups, a DefinitionRepositoryNode resolves through its parent CTS node. Selecting a
 * repository under a CTS therefore gives the same answer as selecting that CTS.
 */
package udms.tools.gui.util;

import org.eclipse.jface.viewers.IStructuredSelection;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.node.CTSNode;
import udms.tools.gui.model.node.DefinitionRepositoryNode;
import udms.tools.gui.model.node.NamespaceNode;
import udms.tools.gui.model.node.Node;

public class NavigatorSelectionHelper {
	/**
	 * 返回选择树中的选择命名空间的名字
	 * 
	 * @return 命名空间的名字,若选择的不是命名空间，或没有选择，则返回null。
	 */
	public static String getSelectedNamespace(){
		IStructuredSelection selection = NavigatorHelper.getNavigatorSelection();
		// Only the first element counts; with several nodes selected, the rest are ignored.
		if(selection!=null && selection.getFirstElement() instanceof NamespaceNode){
			NamespaceNode namespaceNode = (NamespaceNode) selection.getFirstElement();
			return namespaceNode.getName();
		} else{
			return null;
		}
	}
	/**
	 * 根据选择的节点，返回CTS定义（若没有选择CTS则返回null。）
	 * 
	 * @return CTS定义
	 */
	public static CTSBean getSelectedCTS(){
		IStructuredSelection selection = NavigatorHelper.getNavigatorSelection();
		if(selection!=null && selection.getFirstElement() instanceof Node){
			Node selectedNode = (Node) selection.getFirstElement();
			// A definition repository node is checked first and resolved to the CTS that owns it;
			// any other Node subtype falls through to null.
			if(selectedNode instanceof DefinitionRepositoryNode){
				DefinitionRepositoryNode definitionRepositoryNode = (DefinitionRepositoryNode) selection.getFirstElement();
				return definitionRepositoryNode.getParentCTSNode().getCTS();
			} else if (selectedNode instanceof CTSNode){
				CTSNode ctsNode = (CTSNode) selectedNode;
				return ctsNode.getCTS();
			}
		}
		return null;
	}

	/**
	 * Follows the same branching as getSelectedCTS but returns the node's qualified name instead
	 * of its bean, so the two methods must change together.
	 */
	public static QName getSelectedCTSQName(){
		IStructuredSelection selection = NavigatorHelper.getNavigatorSelection();
		if(selection!=null && selection.getFirstElement() instanceof Node){
			Node selectedNode = (Node) selection.getFirstElement();
			if(selectedNode instanceof DefinitionRepositoryNode){
				DefinitionRepositoryNode definitionRepositoryNode = (DefinitionRepositoryNode) selection.getFirstElement();
				return definitionRepositoryNode.getParentCTSNode().getQName();
			} else if (selectedNode instanceof CTSNode){
				CTSNode ctsNode = (CTSNode) selectedNode;
				return ctsNode.getQName();
			}
		}
		return null;
	}
}
