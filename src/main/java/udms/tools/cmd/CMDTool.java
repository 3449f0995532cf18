/*
 * Renders a list of CDS records either as a fixed-width text table or as an .xls sheet. Both
 * methods take the column set and the feature types from the first record and look up the same
 * feature names in every other record. Values are turned into text with each feature type's value
 * type. The output folder for the sheet comes from the path key in conf/excel.properties, read
 * once when the class loads.
 */
package udms.tools.cmd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import udms.core.repository.api.CDS;
import udms.core.repository.api.CTS;
import udms.core.repository.api.FeatureType;
import udms.core.repository.exception.FeatureNameNotFoundException;
import udms.core.store.exception.BlobException;

public class CMDTool{
	private static int MAX_CHAR_SHOW = 20;
	private static final String excelConf = "conf/excel.properties";
	private static final String excelPath = getExcelPath();

	private static String getExcelPath() {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(excelConf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Properties prop = new Properties();
		try {
			prop.load(fileInputStream);
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop.getProperty("path");
	}
	
	private CMDTool(){};
	
	/**
	 * Returns "" for an empty list. Otherwise the first column is each record's ID, and the rest
	 * follow the key order of the first record's feature map.
	 */
	public static String printCDS(List<CDS> cdss) throws FeatureNameNotFoundException, BlobException, IOException{
		String result = "";
		int size = cdss.size();
		if (size == 0) {
			return result;
		}
		CDS cds = cdss.get(0);
		String[] features = new String[cds.getFeatures().size()];
		cds.getFeatures().keySet().toArray(features);
		int numField = features.length;
		String[] titles = new String[numField + 1];
		// Slot 0 stays empty because the ID column has no feature type.
		FeatureType[] featureTypes = new FeatureType[numField + 1];
		CTS cts = cds.getCTS();
		titles[0] = "ID";
		for (int i = 0; i < numField; i++) {
			titles[i + 1] = features[i].toString();
			featureTypes[i + 1] = cts.getFeatureTypeByName(features[i]);
		}
		String[][] values = new String[size][numField + 1];
		int pos = 0;
		for (CDS i : cdss) {
			values[pos][0] = i.getId().toString();
			for (int j = 0; j < numField; j++) {
				Object object = i.getFeature(features[j]);
				if (object == null) {
					values[pos][j + 1] = "";
				} else {
					values[pos][j + 1] = featureTypes[j + 1].getValueType().toString(object);
				}
				// Longer values are cut to 20 characters plus "...", so a cell holds at most 23
				// characters.
				if (values[pos][j + 1].length() > MAX_CHAR_SHOW) {
					values[pos][j + 1] = values[pos][j + 1].substring(0, MAX_CHAR_SHOW) + "...";
				}
			}
			pos++;
		}
		// Each width is the longest of the title and its values, plus one character of spacing.
		// For example, title "name" and longest value "abcdef" give width 7, used as "%7s".
		int[] length = new int[numField + 1];
		for (int i = 0; i < numField + 1; i++) {
			length[i] = titles[i].length();
			for (int j = 0; j < size; j++) {
				if (values[j][i] != null && values[j][i].length() > length[i]) {
					length[i] = values[j][i].length();
				}
			}
		}
		for (int i = 0; i < numField + 1; i++) {
			length[i] += 1;
		}
		for (int i = 0; i < numField + 1; i++) {
			// A positive width in the format string right-aligns the text within its column.
			result += String.format("%" + (length[i]) + "s", titles[i]);
		}
		result += "\n";
		for (int j = 0; j < size; j++) {
			for (int i = 0; i < numField + 1; i++) {
				result += String.format("%" + (length[i]) + "s", values[j][i] == null ? "" : values[j][i]);
			}
			result += "\n";
		}
		return result;
	}
	
	/**
	 * Writes to result.xls in the configured folder, replacing any earlier file. The sheet has no
	 * ID column; row 0 holds the feature names and data starts at row 1.
	 */
	public static void writeExcel(List<CDS> cdss) throws FeatureNameNotFoundException, BlobException, IOException, RowsExceededException, WriteException {
		if (cdss.size() == 0) {
			return;
		}
		File filePath = new File(excelPath);
		if (!filePath.exists()) {
			// mkdir creates only the last folder level, so the parent of the configured path must
			// already exist.
			filePath.mkdir();
		}

		File file = new File(filePath.getAbsolutePath() + File.separator + "result" + ".xls");
		OutputStream outputStream = new FileOutputStream(file);
		WritableWorkbook writableWorkbook = Workbook.createWorkbook(outputStream);
		WritableSheet writableSheet = writableWorkbook.createSheet("cdsList", 0);
		
		String[] features = new String[cdss.get(0).getFeatures().size()];
		cdss.get(0).getFeatures().keySet().toArray(features);
		int numField = features.length;
		FeatureType[] featureTypes = new FeatureType[numField];
		for (int i = 0; i < numField; i++) {
			featureTypes[i] = cdss.get(0).getCTS().getFeatureTypeByName(features[i]);
		}
		int i = 0;
		for (String featureName : features) {
			writableSheet.addCell(new Label(i++, 0, featureName));
		}
		int pos = 1;
		for (CDS cds : cdss) {
			for (int j = 0; j < numField; j++) {
				Object object = cds.getFeature(features[j]);
				writableSheet.addCell(new Label(j, pos, object == null ? "" : featureTypes[j].getValueType().toString(object)));
			}
			pos++;
		}
		// The workbook has to be written before it is closed, or the cells never reach the file.
		writableWorkbook.write();
		writableWorkbook.close();
		outputStream.close();
	}
}
