/*
 * Exports data records to a directory: a definition file that maps each feature to an alias, one
 * JSON-like file per record, and blob values saved by background threads. A static startProgress
 * opens a ProgressMonitorDialog whose run schedules an Eclipse Job. That job starts ten
 * DownloadBlobThread workers, then exports a namespace, a CTS or a ready result set, depending on
 * which constructor built the object. Record export and the workers share three things: the
 * blobInfos queue, the volatile finish flag and the synchronized failList. exportConfig must run
 * before exportData because it sets selectResult, which the later steps read.
 */
package udms.tools.gui.job;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

import udms.core.repository.api.CDS;
import udms.core.repository.api.FeatureType;
import udms.core.repository.api.QName;
import udms.core.udbc.client.api.ResultSet;
import udms.tools.gui.model.util.ResultSetBean;
import udms.tools.gui.util.CDSHelper;
import udms.tools.gui.util.CTSProcessor;
import udms.tools.gui.util.DataProxy;

@SuppressWarnings("restriction")
public class ExportDataProgress implements IRunnableWithProgress {
	
	/**
	 * Every file and per-record blob directory is created directly under this path.
	 */
	private String dirPath = null;
	/**
	 * Each constructor sets only one of ctsQName, resultSet and namespace; ActivateJob exports
	 * every non-null one, in the order namespace, CTS, result set.
	 */
	private QName ctsQName = null;
	private ResultSet resultSet = null;
	/**
	 * exportConfig replaces this for each result set it exports; downCDSBlobs and exportData then
	 * read it.
	 */
	private ResultSetBean selectResult = null;	
	private String namespace = null;
	
	public ExportDataProgress(String dirPath, QName ctsQName) {
		this.dirPath = dirPath;
		this.ctsQName = ctsQName;
	}
	
	public ExportDataProgress(String dirPath, ResultSet resultSet) {
		this.dirPath = dirPath;
		this.resultSet = resultSet;		
	}
	
	public ExportDataProgress(String dirPath, String namespace) {
		this.dirPath = dirPath;
		this.namespace = namespace;		
	}
	
	/**
	 * Must be called on the SWT UI thread, since Display.getCurrent() returns null on any other
	 * thread. Errors are only printed and never reach the caller.
	 */
	public static void startProgress(String dirPath, ResultSet resultSet) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			progressMonitorDialog.run(true, true, new ExportDataProgress(dirPath, resultSet));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}	

	public static void startProgress(String dirPath, QName ctsQName) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			progressMonitorDialog.run(true, true, new ExportDataProgress(dirPath, ctsQName));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}		
	
	public static void startProgress(String dirPath, String namespace) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			progressMonitorDialog.run(true, true, new ExportDataProgress(dirPath, namespace));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Returns as soon as the job is scheduled, so the dialog closes while the export keeps running
	 * in the Job, which reports through its own monitor. Cancelling is checked only at this point.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		monitor.beginTask("Export Data", IProgressMonitor.UNKNOWN);
		ActivateJob job = new ActivateJob("Exporting Data");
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
			
			// worker threads that download queued blob files until the export is finished
			List<Thread> workers = new ArrayList<Thread>();
			// The workers start before any record is exported, so blobs download while record
			// files are still being written.
			for(int i=0;i<10;++i) {
				Runnable r = new DownloadBlobThread();
				Thread t = new Thread(r);
				t.start();
				workers.add(t);
			}						
			
			try {
				
				if ( namespace != null ) 
					exportNamespace(namespace, monitor);

				if ( ctsQName != null ) 
					exportCTS(ctsQName.getNamespace(), ctsQName.getName(), monitor);
				
				if (resultSet != null)
					exportResultSet(resultSet, monitor);
				
				// Every blob has been queued by now, so the workers may stop once they find the
				// queue empty.
				finish = true;
				
				// Checks every 50 ms. An empty queue does not yet mean the last blobs are saved,
				// because a worker may still be inside saveBlob.
				while(!blobInfos.isEmpty()) {
					monitor.subTask("Please wait while downloading blob files: "+blobInfos.size()+" left ");
					Thread.sleep(50);
				}
				// the last blob files are written when the workers end
				for (Thread t : workers)
					t.join();
				
				monitor.done();

				// Only the first recorded failure appears in the returned status.
				if (!failList.isEmpty())
					return new Status(Status.ERROR, "Export Data Fail", "CDS " + failList.get(0).getCdsID() + " not exported in full: "
							+ failList.get(0).getErrMessage());
				return new Status(Status.OK, "OK", "OK");

			} catch (Exception e) {
				e.printStackTrace();
				// Lets the workers exit once they have drained whatever is already queued.
				finish = true;
				return new Status(Status.ERROR, "Export Data Fail", e.getMessage());
			}
		}
	}
	
	private void exportNamespace(String namespace, IProgressMonitor monitor) throws Exception {			
		// Each CTS is exported with a null monitor, so the inner progress steps are skipped. Each
		// call also writes the same dataSetDefinition.config path, so the file that remains holds
		// the last CTS's definition.
		List<String> ctsNames = DataProxy.getCTSNames(namespace);
		for ( String ctsName : ctsNames ) {
			monitor.subTask("Exporting CTS " + namespace + ":" + ctsName);
			exportCTS(namespace, ctsName, null);
		}		
	}
	
	private void exportCTS(String namespace, String ctsName, IProgressMonitor monitor) throws Exception {
		// The limit equals Integer.MAX_VALUE, so in practice the query returns every row.
		// Exceptions below are printed and swallowed, so a namespace export moves on to the next
		// CTS.
		String selectCMD = "select top 2147483647 from " + namespace + ":" + ctsName;		
		
		try {		
			if ( monitor!= null )
				monitor.subTask("Getting result set");
			ResultSet resultSet = CTSProcessor.getResultSet(selectCMD);
			exportResultSet(resultSet, monitor);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void exportResultSet(ResultSet resultSet, IProgressMonitor monitor) throws Exception {

		if ( monitor != null) 
			monitor.beginTask("Exporting Data", resultSet.getResultSize());
		// Order matters: exportConfig assigns selectResult, and that field is passed on the next
		// line.
		exportConfig(resultSet, dirPath);
		exportData(resultSet, dirPath, selectResult, monitor);			
	}
	
	
	private void exportConfig(ResultSet resultSet, String targetDIR) throws Exception  {
		this.selectResult = new ResultSetBean(resultSet);

		String jsonStr = getDefinitionStr(selectResult);	
		String definitionPath = targetDIR + "/dataSetDefinition.config";
	    writeFile(definitionPath, jsonStr);			
	}
	
	/**
	 * Aliases follow the map's iteration order. For features a and b this gives
	 * {'ctsFeature':'a',...,'alias':'F1'} and then F2. getDataStr numbers by position in
	 * getFeatureNames, so the two files match only where those orders agree.
	 */
	private String getDefinitionStr(ResultSetBean selectResult) {

		Map<String, FeatureType> featureMap = selectResult.getFeatureMap();
		
		StringBuilder str = new StringBuilder("");
		str.append("{\r\n");
		str.append("'features':\r\n");
		str.append("[\r\n");
		
		int i = 1;
		for(String featureName : featureMap.keySet()) {
			str.append("{");
			str.append("'ctsFeature':'" + featureName + "',");
			str.append("'Type':'" + featureMap.get(featureName).getFeatureTypeName().toString() + "',");			
			str.append("'alias':'F" + i + "'");
			str.append("},\r\n");	
			++i;
		}
		
		str.append("]\r\n");
		str.append("}");		
		
		return str.toString();
	}	
	
	/**
	 * Record ID "ns:42" gives the subdirectory "ns%42". mkdir does nothing if the directory
	 * already exists. Each blob's target path is that directory plus the feature's export value
	 * string.
	 */
	private void downCDSBlobs(CDS cds, List<String> blobFeatures, String targetDIR) {
		String cdsID = cds.getId().toString();		
		String dirPath = targetDIR + "/" + filterName(cdsID);		
		File dir = new File (dirPath);  
		dir.mkdir();
		
		for(String f:blobFeatures) {
			try {
				String valueStr = CDSHelper.getExportValueStr(cds.getFeature(f), selectResult.getFeatureMap().get(f));				
				if (valueStr.isEmpty()) // no blob to save
					continue;
				blobInfos.offer(new BlobInfo(cdsID, f, dirPath + "/" + valueStr));			
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Filled by the job thread and drained concurrently by the ten workers.
	 */
	private Queue<BlobInfo> blobInfos = new ConcurrentLinkedQueue<BlobInfo>();
	/**
	 * Volatile so that the workers see the job thread's write without extra locking.
	 */
	private volatile boolean finish = false;
	private class BlobInfo {
		
		private String cdsID;
		private String featureName;
		private String filePath;
		
		public String getCdsID() {
			return cdsID;
		}

		public String getFeatureName() {
			return featureName;
		}

		public String getFilePath() {
			return filePath;
		}

		public BlobInfo(String cdsID, String featureName, String filePath) {
			this.cdsID = cdsID;
			this.featureName = featureName;
			this.filePath = filePath;
		}
	}
	
	/**
	 * Each pass takes one entry and saves it, sleeping 10 ms after every pass. A worker exits only
	 * when the queue is empty and finish is set. Only RuntimeException from saveBlob is caught,
	 * and it is recorded in failList.
	 */
	public class DownloadBlobThread implements Runnable 
	{       
		@Override
	    public void run()
	    {  
			BlobInfo blobInfo = null;
	        while(true) {
	        	if( (blobInfo = blobInfos.poll()) != null )
	        		try {
	        			CTSProcessor.saveBlob(blobInfo.getCdsID(), blobInfo.getFeatureName(), blobInfo.getFilePath());
	        		} catch (RuntimeException e) {
	        			failList.add(new FailState(blobInfo.getCdsID(), e.getMessage()));
	        		}
	        	else
	        		if (finish)
	        			break;
	        	
	        	try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        }
	    }
	}
	
	private String filterName(String cdsID) {
		return cdsID.replace(':', '%');
	}	
	
	/**
	 * The key number is the feature's 1-based position, and empty values are skipped, so gaps can
	 * appear: if the second feature is empty, F2 is missing. Backslashes are escaped before quotes
	 * so the escape added for a quote is not doubled, e.g. a'b becomes a\'b.
	 */
	private String getDataStr(CDS cds, ResultSetBean selectResult)  throws Exception {
		
		List<String> featureNames = selectResult.getFeatureNames();		
		StringBuilder str = new StringBuilder("");		
		str.append("{\r\n");
		
		for(int i=1;i<=featureNames.size();++i) {
			String valueStr = CDSHelper.getExportValueStr(cds.getFeature(featureNames.get(i-1)), selectResult.getFeatureMap().get(featureNames.get(i-1)));
			if ( valueStr.isEmpty())
				continue;
			
			str.append("'F" + i + "'" +":");
			str.append("'" + valueStr.replace("\\", "\\\\").replace("'", "\\'") + "',\r\n");
		}
				
		str.append("}");					
		
		return str.toString();		
	}
	
	/**
	 * The type and feature lists are matched by index. The type check ignores case, so "BLOB" also
	 * counts.
	 */
	private List<String> getBlobFeatureNames(ResultSetBean selectResult) {
		List<String> types = selectResult.getValueTypeNames();
		List<String> features = selectResult.getFeatureNames();
		List<String> blobFeatures = new ArrayList<String>();
		for (int i=0;i<types.size();++i ) {
			String type = types.get(i);
			if ( type.equalsIgnoreCase("blob")) {
				blobFeatures.add(features.get(i));
			}			
		}
		return blobFeatures;
	}
	
	/**
	 * Any exception ends the loop: the remaining rows are skipped and one FailState is recorded
	 * for the current record.
	 */
	private void exportData(ResultSet resultSet, String targetDIR, ResultSetBean selectResult, IProgressMonitor monitor) {		
		
		CDS cds = null;
		try {
			int resultSize =  resultSet.getResultSize();
			if ( resultSize == 0)
				return;			
			
			List<String> blobFeatures = getBlobFeatureNames(selectResult);
			
			
			int i = 1;		
			// Each record is read before next() is called, so the row at the starting position is
			// exported before the cursor advances.
			resultSet.absolute(0);			
			do {
				cds = resultSet.getCDS();			
				String cdsID = cds.getId().toString();
				if (monitor != null )
					monitor.subTask("Exporting CDS : " + i + " of " + resultSize);
				// Does the same as filterName, so the record file "ns%42.json" sits beside the
				// "ns%42" blob directory.
				cdsID = cdsID.replaceAll(":", "%");
				
				String filePath = targetDIR + "/" + cdsID + ".json";
				String jStr = getDataStr(cds, selectResult);
				writeFile(filePath, jStr);
				
				downCDSBlobs(cds, blobFeatures, targetDIR);
				
				if (monitor != null )
					monitor.worked(1);
				++i;
				
				// Cancelling stops the export quietly: nothing is added to failList and the job
				// still reports OK.
				if ( monitor != null && monitor.isCanceled()) return;
				
				System.out.println("i = " + i );
				
			} while(resultSet.next());		
			
		} catch (Exception e) {
			e.printStackTrace();
			failList.add(new FailState(cds.getId().toString(), e.getMessage()));
		}
					  
	}	
	
	private class FailState {
		private String cdsID;
		private String errMessage;
				
		public FailState(String cdsID, String errMessage) {
			this.cdsID = cdsID;
			this.errMessage = errMessage;
		}
		
		public String getCdsID() {
			return cdsID;
		}
		public String getErrMessage() {
			return errMessage;
		}
	}
	
	/**
	 * Synchronized because the worker threads and the job thread both append to it.
	 */
	private List<FailState> failList = Collections.synchronizedList(new ArrayList<FailState>());
	
	/**
	 * FileWriter uses the platform default charset, and any existing file at the path is
	 * overwritten.
	 */
	private static void writeFile(String filePath, String jsonStr) throws IOException {
		FileWriter fw = new FileWriter(filePath);
	    PrintWriter out = new PrintWriter(fw);
	    
	    out.write(jsonStr);
	    
	    fw.close();
	    out.close();
	}	
}
