/*
 * Calls ULExecutor.clearCDS for one CTS QName in a background job while a non-cancelable progress
 * dialog waits, then refreshes the CTS editor. run schedules the job and joins it on the dialog's
 * forked thread, turning any non-OK job status into an InvocationTargetException thrown to the
 * startProgress caller.
 */
package udms.tools.gui.job;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

import udms.core.repository.api.QName;
import udms.tools.gui.Activator;
import udms.tools.gui.editor.CTSEditor;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.util.ULExecutor;

public class EmptyCTSProgress implements IRunnableWithProgress {
	
	private QName ctsQName;
	
	public EmptyCTSProgress(QName ctsQName) {
		this.ctsQName = ctsQName;
	}
	
	public void startProgress() throws InvocationTargetException, InterruptedException {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		progressMonitorDialog.run(true, false, this);
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Deleting CDS", IProgressMonitor.UNKNOWN);
		
		ActivateJob job = new ActivateJob("Deleting CDS");
		job.setUser(true);
		job.schedule();
		// join blocks the dialog's forked worker thread, not the UI thread, until the job
		// finishes.
		job.join();
		
		IStatus status = job.getResult();
		
		if (!status.isOK()) {
			throw new InvocationTargetException(new Exception(status.getMessage()), status.getMessage());
		}
		
		if (monitor.isCanceled()) {
			throw new InterruptedException("The long running operation was cancelled");
		}
}
	
	private class ActivateJob extends Job {

		public ActivateJob(String name) {
			super(name);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Deleting CDS", IProgressMonitor.UNKNOWN);
			
			try {
				ULExecutor.clearCDS(ctsQName);
				
				// UI work is posted to the display thread because the job runs on a worker thread;
				// it executes asynchronously, only after the clear has succeeded.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The editor is opened for the navigator's current selection, not for
						// ctsQName.
						CTSEditorInput input = new CTSEditorInput(NavigatorSelectionHelper.getSelectedCTS());
						Activator.openEditor(input, "udms.tools.gui.editors.CTSEditor");
						CTSEditor editor = (CTSEditor) Activator.findEditor(input);
						editor.refreshCDS();
					}
				});
				
				return new Status(IStatus.OK, "OK", "OK");
			} catch(Exception ex) {
				// An INFO status is not OK, so run() still reports this failure as an
				// InvocationTargetException carrying the exception message.
				return new Status(IStatus.INFO, ex.getClass().toString(), ex.getMessage());
			}
		}
	}
}
