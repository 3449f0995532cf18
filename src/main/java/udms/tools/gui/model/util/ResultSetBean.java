/*
 * Wraps a udbc client ResultSet for the GUI. The ResultSet constructor copies the result size and
 * feature map, then builds three parallel lists from them: feature names, FeatureType QNames and
 * primitive value type names. Index i in each list describes the same feature. A separate list of
 * CDSBean objects is filled only through addCDS and emptied by ID through removeCDS. The no-arg
 * constructor leaves empty lists, an empty TreeMap and a null result set.
 */
package udms.tools.gui.model.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import udms.core.repository.api.FeatureType;
import udms.core.repository.api.QName;
import udms.core.udbc.client.api.ResultSet;
import udms.tools.gui.model.bean.CDSBean;

/**
 * 结果集类
 */
public class ResultSetBean {

    /**
     * 结果集所包含的模式实例个数
     */
    private int resultSize;

    /**
     * 当前结果集对应的数据源
     */
    private ResultSet resultSet;

    /**
     * 构造函数
     */
    public ResultSetBean() {

    }

    /**
     * 构造函数
     *
     * @param resultSet 当前结果集对应的数据源
     */
    public ResultSetBean(ResultSet resultSet) {
        // A null resultSet fails at the first call made on it inside fromResultSet.
        fromResultSet(resultSet);
    }

    /**
     * 获得结果集所包含的模式实例的名称列表
     *
     * @return 模式实例的名称列表
     */
    public List<String> getFeatureNames() {
        return featureNames;
    }

    /**
     * 设置结果集所包含的模式实例的名称列表
     *
     * @param featureNames 结果集所包含的模式实例的名称列表
     */
    public void setFeatureNames(List<String> featureNames) {
        // The new list is not checked against valueTypeNames or featureTypeQNames, so the caller
        // must keep all three lists the same length and in the same order.
        this.featureNames = featureNames;
    }

    /**
     * 获得结果集所包含的模式实例的PrimitiveValue Type的Name列表
     *
     * @return PrimitiveValue Type的Name列表
     */
    public List<String> getValueTypeNames() {
        return valueTypeNames;
    }

    /**
     * 设置结果集当前包含的模式实例的PrimitiveValue Type的Name列表
     *
     * @param valueTypeNames 结果集当前包含的PrimitiveValue Type的Name列表
     */
    public void setValueTypeNames(List<String> valueTypeNames) {
        this.valueTypeNames = valueTypeNames;
    }

    /**
     * 获得结果集所包含的模式实例FeatureType的QName列表
     *
     * @return FeatureType的QName列表
     */
    public List<QName> getFeatureTypeQNames() {
        return featureTypeQNames;
    }

    /**
     * 设置结果集所包含的模式实例FeatureType的QName列表
     *
     * @param featureTypeQNames 结果集所包含的模式实例FeatureType的QName列表
     */
    public void setFeatureTypeQNames(List<QName> featureTypeQNames) {
        this.featureTypeQNames = featureTypeQNames;
    }

    /**
     * 获得结果集包含的CDS集合
     *
     * @return 当前结果集中所有的CDS
     */
    public List<CDSBean> getCDSs() {
        return cdsList;
    }

    /**
     * 将CDS插入结果集中
     *
     * @param cds 待添加的CDS
     */
    public void addCDS(CDSBean cds) {
        // Duplicate IDs are not checked, so the same bean or ID can be added more than once.
        cdsList.add(cds);
    }

    /**
     * 删除某个CDS
     *
     * @param cdsID 待删除CDS的ID
     */
    public void removeCDS(String cdsID) {
        // Only the first CDS with a matching ID is removed, and an unknown ID leaves the list
        // unchanged. The break right after remove stops the for-each loop from going on over the
        // changed list, which would throw ConcurrentModificationException.
        for (CDSBean cds : cdsList) {
            if (cds.getID().equals(cdsID)) {
                cdsList.remove(cds);
                break;
            }
        }
    }

    /**
     * 获得结果集所包含的模式实例个数
     *
     * @return 获得结果集所包含的模式实例个数
     */
    public int getResultSize() {
        return resultSize;
    }

    /**
     * 设置结果集所包含的模式实例个数
     *
     * @param resultSize 结果集所包含的模式实例个数
     */
    public void setResultSize(int resultSize) {
        // This only stores the number and does not touch the lists or the map.
        this.resultSize = resultSize;
    }

    /**
     * 获得当前结果集对应的数据源
     *
     * @return 数据源
     */
    public ResultSet getResultSet() {
        return resultSet;
    }

    /**
     * 设置当前结果集对应的数据源
     *
     * @param resultSet 新的结果集数据源
     */
    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * 获得结果集对应的FeatureType
     *
     * @return Features的集合
     */
    public Map<String, FeatureType> getFeatureMap() {
        // Returns the map itself, so changes a caller makes to it are seen by this bean.
        return featureMap;
    }

    /**
     * 根据用udbc-client返回的结果集数据结构更新javabean
     *
     * @param resultSet 待转化对象
     */
    private void fromResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
        resultSize = resultSet.getResultSize();
        // The map from the result set replaces the default TreeMap, and the order of the three
        // lists follows its key iteration order.
        featureMap = resultSet.getFeatures();
        // New lists replace the ones made at field initialisation, so building from a ResultSet
        // always starts from empty lists.
        featureNames = new ArrayList<String>();
        featureTypeQNames = new ArrayList<QName>();
        valueTypeNames = new ArrayList<String>();

        featureNames.addAll(featureMap.keySet());
        // Each pass looks up a feature by name and appends its QName and value type name, keeping
        // the three lists in step. For example, keys "a" and "b" give featureNames [a, b], and
        // index 1 of the other two lists then describes "b".
        for (int i = 0; i < featureNames.size(); i++) {
            FeatureType ft = featureMap.get(featureNames.get(i));
            featureTypeQNames.add(ft.getFeatureTypeName());
            valueTypeNames.add(ft.getValueType().getPrimitiveValueType().getName());
        }
    }

    /**
     * 结果集中所包含的CDS集合
     */
    private List<CDSBean> cdsList = new ArrayList<CDSBean>();
    /**
     * 结果集中所包含的模式实例FeatureType的名称列表
     */
    private List<String> featureNames = new ArrayList<String>();

    /**
     * 结果集中所包含的模式实例的PrimitiveValue Type的名称列表
     */
    private List<String> valueTypeNames = new ArrayList<String>();

    /**
     * 结果集中所包含的模式实例FeatureType的QName列表
     */
    private List<QName> featureTypeQNames = new ArrayList<QName>();

    /**
     * 结果集对应FeaturesType的集合
     */
    private Map<String, FeatureType> featureMap = new TreeMap<String, FeatureType>();


}
