package udms.tools.gui.editor.input;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.CTSBean;

/**
 * Editor input for UDMS CTS.
 */
public class CTSEditorInput extends FormEditorInput {

	private CTSBean cts;

	/**
	 * Constructor.
	 * 
	 * @param cts
	 * 		CTS to be edited.
	 */
	public CTSEditorInput(CTSBean cts) {
		super(cts.getQName().toString());
		this.cts = cts;
	}

	/**
	 * @return CTS.
	 */
	public CTSBean getCTS() {
		return cts;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CTSEditorInput) {
			QName qName = ((CTSEditorInput) obj).getCTS().getQName();
			return cts.getQName().equals(qName);
		}
		return false;
	}
}
