/*
 * Exports the diagram in an editor as a PNG image. run asks the user for a save path through an
 * SWT save dialog, with the editor's title plus ".png" as the suggested name. Unless the dialog is
 * cancelled, it takes the printable layers figure from the editor's root edit part and passes it
 * with the path to ImageHelper.saveImage.
 */
package udms.tools.gui.editor.diagram.action;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.editor.diagram.CTSStructureGraphicalEditor;
import udms.tools.gui.editor.diagram.util.ImageHelper;
import udms.tools.gui.util.ImageManager;

public class SaveImageAction extends Action implements ActionFactory.IWorkbenchAction{
	public static final String ID = "udms.tools.gui.diagram.SaveImageAction";
	
	private CTSStructureGraphicalEditor editor;
	
	public SaveImageAction(CTSStructureGraphicalEditor editor){
		
		setId(ID);
		setText("Save as image");
		setToolTipText("Save as image");

		setImageDescriptor(ImageManager.getImageDescriptor("icons/SaveImage.gif"));
		setEnabled(true);
		this.editor = editor;
	}
	
	@Override
	public void run() {
		
		String title = editor.getTitle() + ".png" ;
		// A temporary Shell parents the dialog and is disposed as soon as open returns, whether or
		// not a path was chosen.
		Shell shell = new Shell();
		FileDialog  fileDialog = new FileDialog(shell, SWT.SAVE);
		
		fileDialog.setText("Save as...");
		fileDialog.setFileName(title);

		fileDialog.setFilterPath(".");

		String[] filterExt = { "*.png"};
		fileDialog.setFilterExtensions(filterExt);

		String filePath = fileDialog.open();
		shell.dispose();

		// FileDialog.open returns null when the user cancels, so no image is written in that case.
		if(filePath != null) {
			
			ScalableRootEditPart rootPart = editor.getRootPart();
			
			// The printable layers hold the diagram content and leave out the GEF handle and
			// feedback layers.
			IFigure figure = rootPart.getLayer(LayerConstants.PRINTABLE_LAYERS);  
			
			ImageHelper.saveImage(filePath, figure);
		}
	}

	@Override
	public void dispose() {
	}

}
