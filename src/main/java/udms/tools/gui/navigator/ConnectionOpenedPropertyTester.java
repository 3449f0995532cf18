/*
 * Answers the "opened" property by comparing the open state of the navigator's current connection
 * node with the expected Boolean, ignoring the receiver and args.
 */
package udms.tools.gui.navigator;

import org.eclipse.core.expressions.PropertyTester;

import udms.tools.gui.model.node.ConnectionNode;
import udms.tools.gui.util.DataProxy;

/**
 * Properties: opened
 *
 */
public class ConnectionOpenedPropertyTester extends PropertyTester {

	private static String IS_OPENED = "opened";

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (property.equals(IS_OPENED)) {
			ConnectionNode connectionNode = DataProxy.getNavigator()
					.getConnectionNode();

			// A null expectedValue throws when unboxed, and a non-Boolean one throws
			// ClassCastException.
			Boolean value = (Boolean) expectedValue;
			if ((value && connectionNode.isOpened())
					|| (!value && !connectionNode.isOpened())) {
				return true;
			}
		}
		return false;
	}

}
