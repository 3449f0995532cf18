package udms.tools.gui.navigator;

import org.eclipse.core.expressions.PropertyTester;

import udms.tools.gui.model.node.DefinitionRepositoryNode;

/**
 * Properties: type
 *
 */
public class DefinitionRepositoryTypePropertyTester extends PropertyTester {
	
	private static String TYPE = "type";

	/**
	 * Check type of DefinitionRepositoryNode: 
	 * receiver is an instance of DefinitionRepositoryNode AND 
	 * the name of its node type equals expectedValue
	 * 
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (property.equals(TYPE)) {
			if (receiver instanceof DefinitionRepositoryNode) {
				DefinitionRepositoryNode definitionRepositoryNode = (DefinitionRepositoryNode) receiver;
				String type = (String) expectedValue;
				if (definitionRepositoryNode.getType().toString().equals(type)) {
						return true;
				}
			}
		}		
		return false;
	}

}
