package udms.tools.gui.util;

import java.util.List;

import udms.core.repository.api.QName;
import udms.core.udbc.client.api.Statement;
import udms.core.udbc.client.api.ULClient;
import udms.tools.gui.model.bean.FeatureBean;

/**
 * Builds UL command strings and runs each one as an update through the client from ClientManager.
 */
public class ULExecutor {
	/**
	 * 导出
	 * 
	 * @param namespaceName
	 *            namespace名称
	 * @param path
	 *            导出到的文件路径
	 * @throws Exception
	 */
	public static void export(String namespaceName, String path)
			throws Exception {
		// The command and namespace are printed to standard output before the export runs.
		String cmd = getExport(namespaceName, path);
		System.out.println(cmd);
		System.out.println("namespace = " + namespaceName);
		executeUpdate(cmd);
	}

	private static String getExport(String namespaceName, String path) {
		// The path is wrapped in single quotes but the namespace is not: path /tmp/a.xml and
		// namespace ns give "export @'/tmp/a.xml' ns".
		return "export @'" + path + "' " + namespaceName;
	}

	/**
	 * 删除namespace
	 * 
	 * @param namespace
	 *            namespace名称
	 * @throws Exception
	 */
	public static void deleteNamespace(String namespace) throws Exception {
		executeUpdate(getDeleteNamespace(namespace));
	}

	/**
	 * 删除FeatureType
	 * 
	 * @param FTQName
	 *            featureType名称
	 * @throws Exception
	 */
	public static void deleteFeatureType(QName FTQName) throws Exception {
		executeUpdate(getDeleteFeatureType(FTQName));
	}

	/**
	 * 删除CTS
	 * 
	 * @param ctsQName
	 *            cts名称
	 * @throws Exception
	 */
	public static void deleteCTS(QName ctsQName) throws Exception {
		executeUpdate(getDeleteCTS(ctsQName));
	}

	/**
	 * 删除Analysis
	 * 
	 * @param definitionID
	 *            analysis名称
	 * @throws Exception
	 */
	public static void deleteAnalysis(String definitionID) throws Exception {
		executeUpdate(getDeleteAnalysis(definitionID));
	}

	/**
	 * 删除Index
	 * 
	 * @param definitionID
	 *            index名称
	 * @throws Exception
	 */
	public static void deleteIndex(String definitionID) throws Exception {
		executeUpdate(getDeleteIndex(definitionID));
	}

	/**
	 * 删除插件
	 * 
	 * @param pluginType
	 *            插件类型
	 * @param pluginName
	 *            插件名称
	 * @throws Exception
	 */
	public static void deletePlugin(String pluginType, String pluginName)
			throws Exception {
		executeUpdate(getDeletePlugin(pluginType, pluginName));
	}

	/**
	 * 删除cds
	 * 
	 * @param cdsID
	 *            cds id
	 * @throws Exception
	 */
	public static void deleteCDS(String cdsID) throws Exception {
		executeUpdate(getDeleteCDS(cdsID));
	}

	/**
	 * 为CTS添加Features
	 * 
	 * @param ctsQName
	 *            cts qname
	 * @param features
	 *            结点选中的feature集合
	 * @throws Exception
	 */
	public static void addCTSFeature(QName ctsQName, List<FeatureBean> features)
			throws Exception {
		executeUpdate(getAddFeatureUL(ctsQName, features));
	}

	/**
	 * 获取Alter CTS增加feature的 UL
	 * 
	 * @param ctsQName
	 *            ctsQName
	 * @param features
	 *            结点选中的feature集合
	 * @return UL
	 */
	private static String getAddFeatureUL(QName ctsQName,
			List<FeatureBean> features) {
		// Features a of type t1 and b of type t2 give "alter cts X add feature ( a  t1 , b  t2 )
		// "; an empty list gives an empty pair of parentheses.
		String cmd = "alter cts " + ctsQName.toString() + " add feature ( ";
		for (int i = 0; i < features.size(); i++) {
			// The separator goes before every feature except the first, so no trailing comma is
			// produced.
			if (i != 0)
				cmd += " , ";
			cmd += features.get(i).getName() + "  "
					+ features.get(i).getFeatureTypeQName().toString();
		}
		cmd += " ) ";
		return cmd;
	}

	// TODO 重新或更新analysis，它一直管理的cts的数据
	public static void updateAnalysis() {

	}

	/**
	 * 为CTS清空CDS 即Delete from cts
	 * 
	 * @param ctsQName
	 *            cts qname
	 * @throws Exception
	 */
	public static void clearCDS(QName ctsQName) throws Exception {
		executeUpdate(getClearCDSUL(ctsQName));
	}

	private static String getDeleteNamespace(String namespace) {
		return "DELETE NAMESPACE " + namespace;
	}

	private static String getDeleteFeatureType(QName FTQName) {
		return "DELETE FEATURETYPE " + FTQName.toString();
	}

	private static String getDeleteCTS(QName ctsQName) {
		return "DELETE CTS " + ctsQName.toString();
	}

	private static String getDeleteAnalysis(String definitionID) {
		return "DELETE ANALYSIS " + definitionID;
	}

	private static String getDeleteIndex(String definitionID) {
		return "DELETE INDEX " + definitionID;
	}

	private static String getDeletePlugin(String pluginType, String pluginName) {
		// Type and name are joined by a single space, in that order.
		return "DELETE PLUGIN " + pluginType + " " + pluginName;
	}

	private static String getClearCDSUL(QName ctsQName) {
		// Targets the rows of the CTS, where getDeleteCTS targets the CTS itself.
		return "DELETE FROM " + ctsQName.toString();
	}

	private static String getDeleteCDS(String cdsID) {
		return "DELETE CDS " + cdsID;
	}

	/**
	 * 执行UpdateUL
	 * 
	 * @param cmd
	 * @throws Exception
	 */
	public static void executeUpdate(String cmd) throws Exception {
		// Each call creates a new statement; any failure from the client reaches the caller as an
		// Exception.
		ULClient ulClient = ClientManager.getULClient();
		Statement statement = ulClient.createStatement();
		statement.executeUpdate(cmd);
	}
}
