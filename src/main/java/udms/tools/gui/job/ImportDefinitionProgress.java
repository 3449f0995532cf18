/*
 * Imports definitions from a source directory through the UDMS client in a background job started
 * from a progress dialog. Once the import succeeds, every view is refreshed on the UI thread. On
 * failure an error dialog is shown and the job still ends with OK severity.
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

import udms.tools.gui.action.RefreshAllHandler;
import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.nls.Messages;

/**
 * Import definition xml file
 */
public class ImportDefinitionProgress implements IRunnableWithProgress {
	private String sourceDIR;

	public ImportDefinitionProgress(String sourceDIR) {
		this.sourceDIR = sourceDIR;
	}

	public static void startProgress(String sourceDIR) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			// The runnable only schedules the job, so the dialog closes straight away whatever the
			// fork flag is.
			progressMonitorDialog.run(true, true, new ImportDefinitionProgress(sourceDIR));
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
		monitor.beginTask("Import", IProgressMonitor.UNKNOWN);
		ActivateJob job = new ActivateJob("Import");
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
			try {
				ClientManager.getUDMSClient().importXML(sourceDIR);
				// The job runs on a worker thread, so the refresh is posted to the UI thread. It
				// only happens if importXML returned without throwing.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						RefreshAllHandler.run();
					}
				});

				return new Status(IStatus.OK, "OK", "OK");
			} catch (Exception e) {
				e.printStackTrace();
				DisplayHelper.OpenErrorMessageDialog(e);
				// OK severity keeps the Jobs framework from reporting the error a second time; the
				// failure text travels in the message.
				return new Status(IStatus.OK, Messages.ImportHandler_import, e.getMessage());
			}
		}

	}

}
