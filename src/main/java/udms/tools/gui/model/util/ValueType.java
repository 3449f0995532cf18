package udms.tools.gui.model.util;

/**
 * 关于数据项的类型，这些必须和后续的repository与index那边讨论一致
 */
public enum ValueType {
    /**
     * 二进制数据
     */
    BLOB,
    /**
     * 布尔类型数据
     */
    BOOLEAN,
    /**
     * 精确到时分秒的时间类型数据
     */
    DATETIME,
    /**
     * 仅含字符串的时间类型数据
     */
    DATE,
    /**
     * 浮点型数据
     */
    DECIMAL,
    /**
     * 双精度浮点类型数据
     */
    DOUBLE,
    /**
     * 整数类型数据
     */
    INTEGER,
    /**
     * 链接类型数据
     */
    LINK,
    /**
     * 字符串类型数据
     */
    STRING,
    /**
     * 统一资源标识符类型数据
     */
    URI,
    /**
     * 特征向量类型数据
     */
    VECTOR
}
