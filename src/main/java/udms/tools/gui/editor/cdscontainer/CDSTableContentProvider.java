package udms.tools.gui.editor.cdscontainer;

import org.eclipse.jface.viewers.IStructuredContentProvider;

import udms.tools.gui.model.util.ResultSetBean;

/**
 * Rows of the CDS table: the CDSs of a result set.
 */
public class CDSTableContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((ResultSetBean) inputElement).getCDSs().toArray();
	}
}
