/*
 * Deletes the CDS rows of a result set in a background job, then reloads the container's listing.
 * startProgress opens a forked, cancelable progress dialog whose runnable only schedules the job
 * and returns, so the dialog can close while the job keeps working under its own monitor. The job
 * walks the shared resultSet field, skips IDs the container already marks deleted, and at the end
 * replaces that field with a fresh result queried from the container's select command.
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

import udms.core.udbc.client.api.ResultSet;
import udms.tools.gui.editor.cdscontainer.CDSContainer;
import udms.tools.gui.util.ULExecutor;

public class DeleteCDSProgress implements IRunnableWithProgress{

	private ResultSet resultSet;
	private CDSContainer cdsTableContainer;
	
	public DeleteCDSProgress(ResultSet resultSet, CDSContainer cdsTableContainer){
		this.resultSet = resultSet;
		this.cdsTableContainer = cdsTableContainer;
	}
	
	public static void startProgress(ResultSet resultSet, CDSContainer cdsTableContainer){
		// Display.getCurrent() is only non-null on the UI thread, so this has to be called from
		// there.
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		
		try {
			progressMonitorDialog.run(true, true, new DeleteCDSProgress(resultSet, cdsTableContainer));
			
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		ActivateJob job = new ActivateJob("Delete CDS");
		job.setUser(true);
		job.schedule();
		
		// This checks the dialog's monitor right after scheduling; cancelling the dialog does not
		// reach the job, which watches its own monitor.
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
			int totalNum = resultSet.getResultSize();
			int deletedNum = 0;
			monitor.beginTask("Delete CDS", totalNum);
			
			try {
				resultSet.absolute(0);
				
				do {
					// The counter is pre-incremented, so with 10 rows the first label reads
					// "Deleting 1 of 10".
					monitor.subTask(new StringBuilder("Deleting ").append(++deletedNum).append(" of ").append(totalNum).toString());
					String cdsID = resultSet.getCDS().getId().toString();
					
					// Delete
					if (!cdsTableContainer.isDeleted(cdsID)) {
						try {
							// A failed deletion is only printed, and the loop carries on to the
							// next row.
							ULExecutor.deleteCDS(cdsID);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Cancellation is checked only after a deletion attempt and breaks before
						// worked(1); the listing below is still reloaded and the job then returns
						// a CANCEL status.
						if (monitor.isCanceled())
							break;
					}
					
					monitor.worked(1);
					
				} while(resultSet.next());
				
				resultSet = GetResultSetThread.getResultSet(cdsTableContainer.getSelectCMD());
				cdsTableContainer.setResultset(resultSet, cdsTableContainer.getSelectCMD());
				
				monitor.done();
				
				if (monitor.isCanceled()){
					 return new Status(IStatus.CANCEL, "D-Ocean Admin", "Delete operation break");
				}
				
				return new Status(Status.OK, "OK", "OK");
			
			} catch (Exception e) {
				e.printStackTrace();
				return new Status(IStatus.ERROR, "Delete failed", e.getMessage());
			}
		}
	}
}
