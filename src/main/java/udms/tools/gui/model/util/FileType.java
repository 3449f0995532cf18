package udms.tools.gui.model.util;

/**
 * DataCUDIdentifier类型
 */
public enum FileType {
    /**
     * 图像文件类型
     */
    Image,
    /**
     * 视频文件类型(访问本地服务器及wm类型视频)
     */
    Video,
    /**
     * 视频文件类型(使用WMPlayer访问其他网络资源)
     */
    Video_WMPlayer,
    /**
     * 文本文件类型
     */
    Text,
    /**
     * 其它类型(无正确后缀或后缀不存在的)
     */
    Other
}
