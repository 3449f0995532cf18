package udms.tools.gui.editor.diagram.command;

import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;

/**
 * The add feature command for a brand CTS. A new feature will be added
 * in a CTS model which owns the model as a children.
 *
 */

public class AddFeatureCommand extends Command {
	
	//Parent CTS model
	private CTSModel parentCTS = null;
	//Feature model
	private FeatureModel featureModel = null;
	
	/**
	 * Constructor
	 * @param parentCTS Parent CTS model
	 * @param featureModel Feature model
	 */
	public AddFeatureCommand(CTSModel parentCTS, FeatureModel featureModel) {
		
		this.parentCTS = parentCTS;
		this.featureModel = featureModel;
	}
	
	@Override
	public boolean canExecute() {
		
		if(parentCTS != null && featureModel != null
				//The parent CTS model must in editing.
				&& parentCTS.isEditing()) {
			
			return true;
		}
		else {
			
			return false;
		}
	}
	
	@Override
	public void execute() {
		
		parentCTS.addChild(featureModel);
	}
	
	@Override
	public boolean canUndo() {
		
		if(parentCTS != null && featureModel != null) {
			
			return parentCTS.contains(featureModel);
		}
		else {
			
			return false;
		}
	}
	
	@Override
	public void undo() {
		
		parentCTS.removeChild(featureModel);
	}
}
