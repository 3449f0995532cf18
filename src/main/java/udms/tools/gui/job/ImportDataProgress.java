/*
 * Imports data records from a directory into the store named by ctsQName through a progress dialog
 * whose runnable only schedules a background Eclipse job. The job first reads
 * dataSetDefinition.config into featureMap, mapping each alias to a feature name and primitive
 * value type, and only then imports, because insert relies on that map. Each .json file in the
 * directory becomes one insert statement, built from its keys and values and executed through
 * ULExecutor. The dialog returns once the job is scheduled, so the import finishes later on a
 * worker thread.
 */
package udms.tools.gui.job;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

import udms.core.repository.api.QName;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ULExecutor;

public class ImportDataProgress implements IRunnableWithProgress {
	private String dirPath;
	private QName ctsQName;
	/**
	 * Keyed by alias from the config file; getConfig fills it and insert reads it to turn each
	 * JSON key into a feature name and value type.
	 */
	private Map<String, FeatureInfo> featureMap = new HashMap<String, FeatureInfo>();
	/**
	 * Value types whose values go into the statement exactly as read, without quotes; getType
	 * compares them ignoring case.
	 */
	private String[] numTypes = { "Date", "DateTime", "Decimal", "Double", "Integer", "Matrix", "Vector", "LINK",
			"Boolean" };
	/**
	 * Value types written as quoted string literals.
	 */
	private String[] strType = { "String", "URI" };

	public ImportDataProgress(String dirPath, QName ctsQName) {
		this.dirPath = dirPath;
		this.ctsQName = ctsQName;
	}

	/**
	 * Display.getCurrent() is only non-null on the UI thread, so this must be called from there.
	 * Failures are printed and not passed to the caller.
	 */
	public static void startProgress(String dirPath, QName ctsQName) {
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			progressMonitorDialog.run(false, true, new ImportDataProgress(dirPath, ctsQName));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only schedules the job and returns, so the dialog closes at once while the work continues as
	 * a user-visible job. The cancel check only sees a cancel made before this point.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Import Data", IProgressMonitor.UNKNOWN);
		ActivateJob job = new ActivateJob("Inserting Data");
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
			getConfig(dirPath);

			try {
				// Any exception thrown out of importData becomes an ERROR status.
				importData(dirPath, monitor);
				return new Status(IStatus.OK, "OK", "OK");
			} catch (Exception ex) {
				return new Status(IStatus.ERROR, "FAIL", "Insert Fail");
			}
		}

	}

	/**
	 * Each entry in the "features" array gives alias, ctsFeature and Type; Type is parsed into a
	 * QName and looked up through DataProxy for its primitive value type. A repeated alias
	 * replaces the earlier entry.
	 */
	private void getConfig(String dirPath) {
		JSONObject jo = JSONObject.fromObject(readFile(dirPath + "/" + "dataSetDefinition.config"));
		JSONArray featureArray = jo.getJSONArray("features");
		for (int i = 0; i < featureArray.size(); i++) {

			JSONObject o = featureArray.getJSONObject(i);
			String ctsFeatureName = o.getString("ctsFeature");
			QName qName = new QName();
			qName.fromString(o.getString("Type"));
			String valueType = DataProxy.getFeatureType(qName).getPrimitiveValueType();
			String alias = o.getString("alias");
			featureMap.put(alias, new FeatureInfo(ctsFeatureName, valueType));
		}
	}

	/**
	 * One unit of work per .json file; with 3 files the subtasks read "Processing 1 of 3" up to
	 * "Processing 3 of 3". A failing file is printed and skipped, and cancellation is checked
	 * after each file, leaving the rest unimported.
	 */
	private void importData(String dirPath, IProgressMonitor monitor) {
		File dir = new File(dirPath);
		FilenameFilter definitionFilter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (name.endsWith(".json"))
					return true;
				return false;
			}
		};
		File[] definitionFiles = dir.listFiles(definitionFilter);

		monitor.beginTask("Importing Data", definitionFiles.length);
		int fileNumber = 1;

		for (File file : definitionFiles) {
			monitor.subTask("Processing " + fileNumber + " of " + definitionFiles.length);
			try {
				// Excludes directories whose names happen to end in .json.
				if (file.isFile()) {
					insert(file, dirPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			fileNumber++;
			monitor.worked(1);

			if (monitor.isCanceled())
				return;
		}

	}

	/**
	 * Lines are appended with no separator, so line breaks are dropped. On an IOException the text
	 * read so far is returned, which may be empty.
	 */
	private static String readFile(String path) {
		File file = new File(path);
		BufferedReader reader = null;

		StringBuilder jStr = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tmpStr = null;
			while ((tmpStr = reader.readLine()) != null) {
				jStr.append(tmpStr);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return jStr.toString();
	}

	/**
	 * Names and values are paired by index. For names [name, age] and values ['Bob', 30] the
	 * result is "insert into Q ( name,age )  values ('Bob',30 ) ".
	 */
	private String getInsertCMD(List<String> featureNames, List<String> values) {

		StringBuilder cmd = new StringBuilder("insert into ");
		cmd.append(this.ctsQName.toString());

		StringBuilder keyStr = new StringBuilder(" ( ");
		for (int i = 0; i < featureNames.size(); i++) {
			keyStr.append(featureNames.get(i));
			if (i + 1 < featureNames.size())
				keyStr.append(",");
			else
				keyStr.append(" ) ");
		}

		StringBuilder valueStr = new StringBuilder(" values (");
		for (int i = 0; i < values.size(); i++) {
			valueStr.append(values.get(i));
			if (i + 1 < values.size())
				valueStr.append(",");
			else
				valueStr.append(" ) ");
		}
		cmd.append(keyStr);
		cmd.append(valueStr);
		return cmd.toString();
	}

	/**
	 * Matching ignores case; a type in none of the lists yields null.
	 */
	private TYPE getType(String valueType) {
		for (String t : this.numTypes)
			if (valueType.equalsIgnoreCase(t))
				return TYPE.NUM;

		for (String t : this.strType)
			if (valueType.equalsIgnoreCase(t))
				return TYPE.STR;

		if (valueType.equalsIgnoreCase("blob"))
			return TYPE.BLOB;

		return null;
	}

	private void insert(File file, String dirPath) throws Exception {
		JSONObject jo = null;
		try {
			jo = JSONObject.fromObject(readFile(file.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(file.getName());
		}

		List<String> featureNames = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		// Key order follows jo.keys(), and each key must be an alias known to featureMap.
		for (Iterator iter = jo.keys(); iter.hasNext();) {
			String key = (String) iter.next();
			String value = jo.getString(key);

			FeatureInfo info = featureMap.get(key);

			String valueType = info.getValueType();
			String fileName;
			switch (getType(valueType)) {
			case NUM:

				break;

			case STR:
				// Embedded quotes are doubled, so O'Neil becomes 'O''Neil'.
				value = "'" + value.replace("'", "''") + "'";
				break;
			case BLOB:
				String dirName;
				String subDIRName;

				// A blob value is a file name inside a subdirectory named after the JSON file
				// without its extension. For rec1.json in /data with value img.png the result is
				// @'/data/rec1/img.png'. The .json filter guarantees a dot for lastIndexOf.
				fileName = file.getName();
				dirName = fileName.substring(0, fileName.lastIndexOf('.'));
				subDIRName = dirPath + "/" + dirName;
				value = "@'" + (subDIRName + "/" + value).replace("'", "''") + "'";

				break;

			}

			// Both lists grow together so that getInsertCMD pairs each name with its value.
			featureNames.add(info.getFeatureName());
			values.add(value);
		}

		String insertCMD = getInsertCMD(featureNames, values);
		// One statement is executed per file.
		ULExecutor.executeUpdate(insertCMD);
	}

	/**
	 * Pairs a feature name with its primitive value type for one alias.
	 */
	private class FeatureInfo {
		private String featureName;
		private String valueType;

		public FeatureInfo(String featureName, String valueType) {
			this.featureName = featureName;
			this.valueType = valueType;
		}

		public String getFeatureName() {
			return featureName;
		}

		public String getValueType() {
			return valueType;
		}

	}

	private static enum TYPE {
		NUM, STR, BLOB
	}

}
