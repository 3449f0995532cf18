/*
 * Pastes clones of the CTS and feature models found on the GEF clipboard, adding each clone to its
 * parent's children. canExecute fills the list map with the pastable clipboard nodes as keys.
 * execute stores a clone as each key's value and calls redo, which adds every clone; undo removes
 * them again. The map is shared by all these steps, so keys collected by earlier canExecute calls
 * stay in it.
 */
package udms.tools.gui.editor.diagram.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;

/**
 * The command for paste the CTS and feature model to the canvas.
 *
 */

public class PasteNodeCommand extends Command {
	
	private HashMap<AbstractModel,AbstractModel> list = new HashMap<AbstractModel, AbstractModel>();
	
	@Override
	public boolean canExecute(){
		
		// The cast expects the clipboard to hold an ArrayList of models. Any non-empty list
		// returns true, even if none of its items is pastable.
		ArrayList<AbstractModel> bList = (ArrayList<AbstractModel>)Clipboard.getDefault().getContents();
		if(bList!= null && !bList.isEmpty()){
			Iterator<AbstractModel> it = bList.iterator();
			while(it.hasNext()){
				AbstractModel node = it.next();
				
				if(isPastableNode(node)) {
					list.put(node, null);
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void execute(){
		// This call also collects the clipboard nodes into the map, so execute works without a
		// separate check beforehand.
		if(!canExecute()) return;
		Iterator<AbstractModel> it = list.keySet().iterator();
		while(it.hasNext()){
			AbstractModel node = it.next();
			try {
				if(node instanceof CTSModel){
					CTSModel srv = (CTSModel)node;
					CTSModel clone = (CTSModel)srv.clone();
					list.put(node, clone);
				}else if(node instanceof FeatureModel){
					FeatureModel emp = (FeatureModel)node;
					FeatureModel clone = (FeatureModel)emp.clone();
					list.put(node, clone);
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();

			}
		}
		redo();
	}
	public void redo(){
		Iterator<AbstractModel> it = list.values().iterator();
		while(it.hasNext()){
			AbstractModel node = it.next();
			if(isPastableNode(node)){node.getParent().addChild(node);}
		}	
	}
	public boolean canUndo(){
		// True once canExecute has found a pastable item, even if every clone failed.
		return !list.isEmpty();
	}
	
	public void undo(){
		Iterator<AbstractModel> it = list.values().iterator();
		while(it.hasNext()){
			AbstractModel node = it.next();
			if(isPastableNode(node)){node.getParent().removeChild(node);}
		}
	}
	public boolean isPastableNode(AbstractModel node){
		// Only CTS and feature models qualify; null fails both instanceof tests and is rejected
		// too.
		if( !(node instanceof CTSModel) && !(node instanceof FeatureModel)) return false;
		return true;
	}
}
