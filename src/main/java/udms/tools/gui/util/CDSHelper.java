package udms.tools.gui.util;

import udms.core.repository.api.FeatureType;

public class CDSHelper {
     private CDSHelper(){};
	/**
	 * Returns the value as text, cut to MAX_CHAR_SHOW characters followed by "..." when longer.
	 * @param value
	 * @param featureType
	 * @param MAX_CHAR_SHOW
	 * @return
	 * @throws Exception
	 */
	public static String getAbstractValueStr(Object value, FeatureType featureType, int MAX_CHAR_SHOW) throws Exception{
		String valueStr = getValueStr(value, featureType);
		if(valueStr.length() > MAX_CHAR_SHOW){
			return new StringBuilder(valueStr.substring(0, MAX_CHAR_SHOW)).append("...").toString();
		}
		else
			return valueStr;
	}
	
	/**
	 * Returns the value as text, or an empty string for null.
	 * @param value
	 * @param featureType
	 * @return
	 * @throws Exception
	 */
    private static String getValueStr(Object value, FeatureType featureType) throws Exception{
		String valueStr = "";
		
		if(value == null)
			valueStr = "";
		else {
            valueStr = featureType.getValueType().toString(value);
		}
		return valueStr;
	}

    /**
     * Like getValueStr(), but for matrix values ';' becomes a space, and for matrix and vector
     * values any text before the first '(' is dropped.
     * @param value
     * @param featureType
     * @return
     * @throws Exception
     */
    public static String getExportValueStr(Object value, FeatureType featureType) throws Exception {
        String valueStr = "";

        if (value == null)
            valueStr = "";
        else {
            valueStr = featureType.getValueType().toString(value);
        }
        String valueType = featureType.getValueType().getPrimitiveValueType().getName();
        if (valueType.equalsIgnoreCase("matrix")) {
            valueStr = valueStr.replace(';', ' ');
        }
        if (valueType.equalsIgnoreCase("matrix") || valueType.equalsIgnoreCase("vector")) {
            int i = -1;
            if((i = valueStr.indexOf('('))>0)
                return valueStr.substring(i);
        }
        return valueStr;
    }

}
