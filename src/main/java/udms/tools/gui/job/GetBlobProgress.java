/*
 * Downloads a blob to a local file in a background job, then opens it in a dialog. startProgress
 * shows a progress dialog whose run only begins an indeterminate task and schedules ActivateJob.
 * The job reads the four fields set by the constructor, saves the blob through CTSProcessor, and
 * hands the open step back to the UI thread.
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

import udms.tools.gui.dialog.blob.BlobDialogFactory;
import udms.tools.gui.util.CTSProcessor;

@SuppressWarnings("restriction")
public class GetBlobProgress implements IRunnableWithProgress {
	
	private String cdsID = null;
	private String featureName = null;
	private String filePath = null;
	private String fileName = null;
	
	public GetBlobProgress(String cdsID, String featureName, String filePath, String fileName) {
		super();
		this.cdsID = cdsID;
		this.featureName = featureName;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public static void startProgress(String cdsID, String featureName, String filePath, String fileName) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			// With fork false, the runnable runs on the calling thread, and cancelable false
			// leaves the dialog without an enabled cancel button.
			progressMonitorDialog.run(false, false, new GetBlobProgress(cdsID, featureName, filePath, fileName));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		monitor.beginTask("Downloading Blob", IProgressMonitor.UNKNOWN);
		ActivateJob job = new ActivateJob("Downloading Blob");
		job.setUser(true);
		job.schedule();

		if (monitor.isCanceled())
			throw new InterruptedException("The long running operation was cancelled");
	}

	
	private class ActivateJob extends Job {
		public ActivateJob(String name) {
			super(name);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// UNKNOWN makes the task indeterminate, and no worked calls follow.
			monitor.beginTask("Downloading Blob", IProgressMonitor.UNKNOWN);
			
			try {				
				// The blob is saved to filePath. fileName is used only afterwards, when the dialog
				// opens.
				CTSProcessor.saveBlob(cdsID, featureName, filePath);
				
				// The job runs off the UI thread, and SWT widgets may only be used on it, so
				// asyncExec queues the open step there. The job returns OK without waiting for
				// that step.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						BlobDialogFactory.openBlob(filePath, fileName);
					}
				});
				 
				
				return new Status(Status.OK, "OK", "OK");
				
			} catch (Exception ex) {
				return new Status(Status.ERROR,
						"FAIL", "Download failed");
			}
		}
	}

}
