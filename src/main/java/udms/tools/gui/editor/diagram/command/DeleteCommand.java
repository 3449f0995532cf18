/*
 * Removes a CTS or feature model from its parent and detaches every connection entering or leaving
 * it; undo re-adds the model and reattaches those connections. The connections are gathered into
 * the inputs and outs buffers during execute, and undo drains them again so a later redo gathers
 * fresh lists. setModel and setParentModel must both be called before canExecute or execute.
 */
package udms.tools.gui.editor.diagram.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;

/**
 * The command to remove the CTS model/feature model from its parent model
 *
 *
 */
public class DeleteCommand extends Command{
	private AbstractModel model; //The model to delete
	private AbstractModel parentModel; //The model to delete its parent
	
	//Record the Connection
	private List<AbstractConnectionModel> inputs = new ArrayList<AbstractConnectionModel>(); 
	private List<AbstractConnectionModel> outs = new ArrayList<AbstractConnectionModel>();
	
	@Override
	public boolean canExecute() {
		
		// CTS models can always be deleted; any other model only while it is still being edited.
		if(model instanceof CTSModel) return true;
		else return model.isEditing();
	}
	
	@Override
	public void execute() {
		
		parentModel.removeChild(model);
		
		if (model instanceof CTSModel || model instanceof FeatureModel) {
			// The connections are copied into the buffers first, so the detach loops iterate over
			// these copies rather than the model's own lists.
			this.inputs.addAll(model.getInputs());
			this.outs.addAll(model.getOutputs());
			
			for(AbstractConnectionModel connection : inputs) connection.deattach();
			for(AbstractConnectionModel connection : outs) 	connection.deattach();
		}
	}
	
	public void setModel(AbstractModel model) {
		
		this.model = model;
	}
	
	public void setParentModel(AbstractModel parentModel) {
		
		this.parentModel = parentModel;
	}
	
	
	@Override
	public void undo() {
		parentModel.addChild(model);
		
		if (model instanceof CTSModel || model instanceof FeatureModel) {
			for(AbstractConnectionModel connection: inputs) connection.attach(true);
			for(AbstractConnectionModel connection: outs)	connection.attach(true);
		
			// clean up the buffer
			inputs.removeAll(model.getInputs());
			// Drops from the buffers each connection the model lists again after reattaching, so
			// the next execute's addAll does not hold it twice.
			outs.removeAll(model.getOutputs());
		}
	}
	
	
}
