/*
 * Exports each given namespace into its own subdirectory of a target directory. startProgress
 * opens a progress dialog around this runnable, whose run only begins a task and schedules the
 * inner ActivateJob before returning. The job then runs on its own, with its own monitor, reading
 * the namespaces and targetDIR fields set by the constructor.
 */
package udms.tools.gui.job;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.ULExecutor;
import udms.tools.gui.util.nls.Messages;

@SuppressWarnings("restriction")
public class ExportDefinitionProgress implements IRunnableWithProgress {

	private List<String> namespaces;
	private String targetDIR;
	
	public ExportDefinitionProgress(List<String> namespaces, String targetDIR) {
		this.namespaces = namespaces;
		this.targetDIR = targetDIR;
	}
	
	public static void startProgress(List<String> namespaces, String targetDIR) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			// With fork false, run executes on the calling thread, and true makes the dialog
			// cancelable; every exception is printed and not rethrown.
			progressMonitorDialog.run(false, true, new ExportDefinitionProgress(namespaces, targetDIR));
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
		monitor.beginTask("Export", namespaces.size());
		ActivateJob job = new ActivateJob("Export");
		job.setUser(true);
		job.schedule();

		// This is checked once, right after scheduling, so it only sees a cancel made before run
		// returns.
		if (monitor.isCanceled())
			throw new InterruptedException(
					"The long running operation was cancelled");
	}

	private class ActivateJob extends Job {
		public ActivateJob(String name) {
			super(name);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Export", namespaces.size());
			try {
				for(String nsName : namespaces) {

					monitor.subTask("Processing namespace " + nsName);
					// For example, targetDIR "/out" with namespace "sales" gives "/out/sales".
					// mkdir creates only that last level and returns false without throwing if it
					// already exists.
					String subPath = targetDIR + "/" + nsName;
					File subDIR = new File (subPath);  
					subDIR.mkdir();
					
					try {				
						ULExecutor.export(nsName, subPath);
					} catch (Exception e) {
						e.printStackTrace();
						DisplayHelper.OpenErrorMessageDialog(e);						
					}					
					
					monitor.worked(1);		
					// Cancel is checked only after a namespace is done, so an export in progress
					// is not interrupted.
					if (monitor.isCanceled())
						return new Status(Status.CANCEL, "CANCEL", "CANCEL");
				}
				
				return new Status(Status.OK, "OK", "OK");

			} catch (Exception e) {
				return new Status(Status.ERROR,
						Messages.ExportHandler_lblExportModel, e.getMessage());
			}
		}
	}
}
