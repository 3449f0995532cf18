package udms.tools.gui.editor.input;

/**
 * Editor input for UDMS namespace.
 */
public class NamespaceEditorInput extends FormEditorInput {

	private String namespace;

	/**
	 * Constructor.
	 * 
	 * @param namespace
	 * 		Namespace to be edited.
	 */
	public NamespaceEditorInput(String namespace) {
		super(namespace);
		this.namespace = namespace;
	}

	/**
	 * @return Namespace.
	 */
	public String getNamespace() {
		return namespace;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NamespaceEditorInput) {
			String namespaceName = ((NamespaceEditorInput) obj).getNamespace();
			return namespace.equals(namespaceName);
		}
		return false;
	}
}
