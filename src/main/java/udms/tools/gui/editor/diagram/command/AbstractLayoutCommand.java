package udms.tools.gui.editor.diagram.command;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * The abstract layout command. All layout command must extend the abstract layout command.
 * it will support model depended layout command that will execute layout command once and undo layout command once.
 * In a random layout process, it may execute layout command many times by a mouse drag.  However, when undo, it will
 * go back to the initial state for one time.
 *
 */

public abstract class AbstractLayoutCommand extends Command {
	
	
	public abstract void setConstraint(Rectangle constraint);
	public abstract void setModel(Object model);
}
