package udms.tools.gui.job;

import udms.tools.gui.util.CTSProcessor;

/**
 * Thread for downloading BLOBs.
 */
public class DownloadBlobThread implements Runnable {

	private String cdsID;
	private String featureName;
	private String filePath;
	
	/**
	 * Constructor.
	 * 
	 * @param cdsID
	 * 		ID of FeatureCDS containing BLOB.
	 * @param featureName
	 * 		Name of the BLOB feature.
	 * @param filePath
	 * 		Save path.
	 */
	private DownloadBlobThread(String cdsID, String featureName, String filePath) {
		this.cdsID = cdsID;
		this.featureName = featureName;
		this.filePath = filePath;
	}
	
	@Override
	public void run() {
		CTSProcessor.saveBlob(cdsID, featureName, filePath);
	}
	
	/**
	 * Start downloading BLOBs.
	 * 
	 * @param cdsID
	 * 		ID of FeatureCDS containing BLOB.
	 * @param featureName
	 * 		Name of the BLOB feature.
	 * @param filePath
	 * 		Save path.
	 */
	public static void startProgress(String cdsID, String featureName, String filePath) {
		Runnable r = new DownloadBlobThread(cdsID, featureName, filePath);
		Thread t = new Thread(r);
		t.start();
	}
}
