/*
 * Connects to the server in a scheduled background job, then reloads model and plugin information.
 * The navigator is refreshed after connecting and again after the reload.
 */
package udms.tools.gui.job;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.NavigatorHelper;

/**
 * Connect server & init information.
 */
public class OpenConnectionProgress implements IRunnableWithProgress {

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		OpenConnectionJob job = new OpenConnectionJob("Opening Connection");
		job.setUser(true);
		job.schedule();

		// Cancellation is only seen if it happens before scheduling; the job itself keeps running.
		if (monitor.isCanceled())
			throw new InterruptedException("The long running operation was cancelled");

	}

	private class OpenConnectionJob extends Job {

		public OpenConnectionJob(String name) {
			super(name);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Opening Connection", IProgressMonitor.UNKNOWN);
			try {
				monitor.subTask("Connecting server");
				// A null client ends the job as cancelled and leaves the navigator untouched.
				if (ClientManager.getUDMSClient() == null)
					return Status.CANCEL_STATUS;
				// This refresh shows the new connection at once. The one at the later call shows
				// the data DataProxy reloaded.
				refreshNavigator();
				monitor.subTask("Getting model and plugin info");
				DataProxy.refreshConnection();
				refreshNavigator();
				return new Status(IStatus.OK, "OK", "OK");
			} catch (Exception ex) {
				DisplayHelper.OpenErrorMessageDialog(ex);
				ex.printStackTrace();
				// OK severity with the failure text, after the error dialog has already been
				// shown.
				return new Status(IStatus.OK, "Connect server failed", ex.getMessage());
			}
		}

		/**
		 * Posts to the UI thread and returns at once, so the tree update may run after the job's
		 * later steps.
		 */
		private void refreshNavigator() {
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					NavigatorHelper.refreshNavigator();
					NavigatorHelper.expandTree();
				}

			});
		}
	}

}
