package udms.tools.gui.model.node;

/**
 * Interface of any node which can be marked as dirty (field value is changed).
 */
public interface INode {
	public void increaseModifyTime();
	public void decreaseModifyTime();
	public void clearModifyTime();
	public boolean isDirty();
}
