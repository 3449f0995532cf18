/*
 * Checks and reads plugin packages that come as ZIP archives holding one XML descriptor and one
 * JAR. checkPlugin counts entries by extension and returns an error message, or null if the
 * archive passes. getPluginType parses XML entries until a root element name matches one of the
 * three plugin kinds. getPluginInfo then builds the matching info object and fills it from the
 * descriptor, and getXMLContent returns the descriptor's raw text. All of them take the extension
 * from getSubfix.
 */
package udms.tools.gui.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import udms.core.plugins.analyzer.AnalyzerInfo;
import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.indexer.IndexerInfo;
import udms.core.plugins.searcher.SearcherInfo;
import udms.core.utils.FileNameUtil;
import udms.tools.gui.model.util.NodeType;

public class PluginHelper {
	public static String checkPlugin(String filePath) {
		try {
			File file = new File(filePath);
			if (!FileNameUtil.isZipFile(file))
				return "The file format must be ZIP";

			ZipFile zipFile = new ZipFile(file);
			// Counting ignores case, so "plugin.XML" counts as an xml entry.
			int countXML = getTypeCount(zipFile, "xml");
			int countJAR = getTypeCount(zipFile, "jar");
			zipFile.close();
			// XML is checked before JAR, so an archive with neither reports the XML message.
			if (countXML != 1)
				return "The ZIP file should contain ONE xml file";
			if (countJAR != 1)
				return "The ZIP file should contain ONE jar file";

		} catch (Exception e) {
			e.printStackTrace();
			return "The ZIP file can't be read: " + e.getMessage();
		}
		// A null result means the archive passed both checks; any non-null value is an error
		// message meant for display.
		return null;
	}

	/**
	 * 获取插件类型
	 * 
	 * @param filePath
	 *            文件路径
	 * @return
	 * @throws Exception
	 */
	public static NodeType getPluginType(String filePath) throws Exception {
		ZipFile zipFile = new ZipFile(filePath);
		Enumeration e = zipFile.entries();
		while (e.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) e.nextElement();
			if (zipEntry.isDirectory())
				continue;
			String entryName = zipEntry.getName();
			if (getSubfix(entryName).equalsIgnoreCase("xml")) {
				InputStream in = zipFile.getInputStream(zipEntry);
				SAXReader reader = new SAXReader();
				// 不解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = reader.read(in);
				Element elemRoot = document.getRootElement();
				// The root name is compared ignoring case, so "analyzerinfo" gives ANALYZER. An
				// unmatched root moves on to the next xml entry, and null is returned if none
				// matches.
				String pluginType = elemRoot.getName();
				if (pluginType.equalsIgnoreCase("AnalyzerInfo")) {
					return NodeType.ANALYZER;
				} else if (pluginType.equalsIgnoreCase("IndexerInfo")) {
					return NodeType.INDEXER;
				} else if (pluginType.equalsIgnoreCase("SearcherInfo")) {
					return NodeType.SEARCHER;
				}
				in.close();
			}
		}
		zipFile.close();
		return null;
	}

	/**
	 * 获得插件信息
	 * 
	 * @param filePath
	 *            文件路径
	 * @return
	 * @throws Exception
	 */
	public static PluginInfo getPluginInfo(String filePath) throws Exception {
		File file = new File(filePath);
		ZipFile zipFile = new ZipFile(file);
		Enumeration e = zipFile.entries();
		PluginInfo pluginInfo = null;
		// getPluginType opens its own ZipFile on the same path, so the enumeration e taken above
		// stays tied to this zipFile.
		NodeType pluginType = getPluginType(filePath);
		// 根据插件类型创建插件信息
		switch (pluginType) {
		case ANALYZER:
			pluginInfo = new AnalyzerInfo();
			break;
		case INDEXER:
			pluginInfo = new IndexerInfo();
			break;
		case SEARCHER:
			pluginInfo = new SearcherInfo();
			break;
		default:
			break;
		}
		byte[] buffer = new byte[0];
		while (e.hasMoreElements()) {
			ZipEntry ent = (ZipEntry) e.nextElement();
			if (ent.isDirectory())
				continue;
			String entryName = ent.getName();
			// This check is case-sensitive, unlike checkPlugin, so an entry named "plugin.XML"
			// passes validation but is not read here.
			if (getSubfix(entryName).equals("xml")) {
				InputStream in = zipFile.getInputStream(ent);
				// Each lowercase xml entry is handed to fromXml in archive order.
				pluginInfo.fromXml(in);
				in.close();
			}
		}
		zipFile.close();
		return pluginInfo;
	}

	/**
	 * 获得xml内容
	 * 
	 * @param filePath
	 *            文件路径
	 * @return String
	 */
	public static String getXMLContent(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists())
				return "";
			ZipFile zipFile = new ZipFile(file);
			Enumeration e = zipFile.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				if (zipEntry.isDirectory())
					continue;
				String entryName = zipEntry.getName();
				if (getSubfix(entryName).equalsIgnoreCase("xml")) {
					InputStream in = zipFile.getInputStream(zipEntry);
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(in));
					String data = "";
					// The text is read in chunks of 10240 chars.
					char[] buffer = new char[1024 * 10];
					while (true) {
						int num = bufferedReader.read(buffer);
						if (num <= 0)
							break;
						// substring(0, num) keeps only the chars read in this round. For example,
						// after a full 10240-char read and then a 300-char read, only the first
						// 300 buffer chars are appended, not stale ones.
						data += String.valueOf(buffer).substring(0, num);
					}
					bufferedReader.close();
					// Only the first xml entry's text is returned.
					return data;
				}
			}
			zipFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string covers a missing file, an archive with no xml entry, or any exception.
		return "";
	}

	/**
	 * 按扩展名为subfix统计 zip文件中文件的个数
	 * 
	 * @param zipFile
	 * @param subfix
	 *            扩展名
	 * @return
	 */
	private static int getTypeCount(ZipFile zipFile, String subfix) {
		Enumeration e = zipFile.entries();
		int count = 0;
		while (e.hasMoreElements()) {
			ZipEntry ent = (ZipEntry) e.nextElement();
			if (ent.isDirectory())
				continue;
			if (subfix.equalsIgnoreCase(getSubfix(ent.getName())))
				count++;
		}
		return count;
	}

	/**
	 * 根据文件名返回扩展名
	 * 
	 * @param fileName
	 *            文件名
	 * @return 扩展名
	 */
	private static String getSubfix(String fileName) {
		// With no dot, lastIndexOf gives -1 and the whole name comes back, e.g. "README" yields
		// "README", while "lib/a.b.jar" yields "jar".
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}
}
