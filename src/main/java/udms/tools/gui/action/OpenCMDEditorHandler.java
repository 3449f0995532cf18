/*
 * Opens a local file in the editor with id udms.tools.gui.CMDEditor. execute opens the path held
 * in XMLProcessor.tmpCMDPath and shows an error dialog if that fails. getSite opens the same kind
 * of editor, takes its editor site and then hides the editor. This gives callers a site without
 * leaving the editor on screen.
 */
package udms.tools.gui.action;

import java.io.File;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.FileStoreEditorInput;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.XMLProcessor;

/**
 * The open CMD editor handler
 */

public class OpenCMDEditorHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		run(XMLProcessor.tmpCMDPath);			
		return null;
	}
	
	private static IEditorPart run(String filePath){
		IEditorPart editor = null;
		try {
			// Open the file
			File file = new File(filePath);
			// EFS.getStore on the file URI gives a store for a file outside the workspace, which
			// FileStoreEditorInput then wraps.
			IFileStore fileStore = EFS.getStore(file.toURI());
			
			IWorkbenchPage page = Activator.getActivePage();
			editor = page.openEditor(new FileStoreEditorInput(fileStore), "udms.tools.gui.CMDEditor");//$NON-NLS-1$
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionHelper.openError("Open query editor failed", ex);
		}
		return editor;
	}
	
	public static IEditorSite getSite(String filePath){
		IEditorSite site = null;
		try {
			// Open the file
			File file = new File(filePath);
			IFileStore fileStore = EFS.getStore(file.toURI());
			
			IWorkbenchPage page = Activator.getActivePage();
			IEditorPart editor = page.openEditor(new FileStoreEditorInput(fileStore), "udms.tools.gui.CMDEditor");//$NON-NLS-1$
			// The site is taken before the editor is hidden, so it is returned even though the
			// editor is no longer shown.
			site = editor.getEditorSite();
			
			// hide editor
			IEditorReference[] references = page.findEditors(new FileStoreEditorInput(fileStore), "udms.tools.gui.CMDEditor", IWorkbenchPage.MATCH_INPUT);//$NON-NLS-1$
			// Matches by input only and hides just the first reference; if an exception occurs,
			// null is returned and no dialog is shown, unlike in run.
			if(references.length > 0)
				page.hideEditor(references[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return site;
	}
}
