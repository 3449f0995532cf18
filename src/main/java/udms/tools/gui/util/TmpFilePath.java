package udms.tools.gui.util;

/**
 * 配置文件中，所有临时文件的位置或目录。
 */
public class TmpFilePath {
	/**
	 * 临时文件所在目录
	 */
	public static final String TMP_DIR = "_TMP_FILE/";
	/**
	 * 命名空间临时文件路径
	 */
	public static final String TMP_NS_PATH = TMP_DIR +".TMP_NAMESPACE_DEFINITION.xml";
	/**
	 * CTS临时文件路径
	 */
	public static final String TMP_CTS_PATH = TMP_DIR +".TMP_CTS_DEFINITION.xml";
	/**
	 * FeatureType临时文件路径
	 */
	public static final String TMP_FT_PATH = TMP_DIR +".TMP_FEATURE_Type_DEFINITION.xml";
	/**
	 * Analysis临时文件路径
	 */
	public static final String TMP_AD_PATH = TMP_DIR +".TMP_ANALYSIS_DEFINITION.xml";
	/**
	 * Index临时文件路径
	 */
	public static final String TMP_ID_PATH = TMP_DIR +".TMP_INDEX_DEFINITION.xml";
	/**
	 * 管理模型的目录
	 */
	public static final String TMP_MODELS_PATH = TMP_DIR +".TMP_DIRECTORY";
	/**
	 * 临时文件所在目录下的二进制大文件目录
	 */
	public static final String TMP_FILE_DIR = TMP_DIR +"_TEMP_FILE_BLOB/";
	
}
