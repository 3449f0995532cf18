/*
 * Looks up a feature type by qualified name, first in the data proxy and, only when that returns
 * null, among the link feature types held by the editor canvas; returns null if neither source has
 * it.
 */
package udms.tools.gui.editor.diagram.util;

import java.util.List;

import udms.core.repository.api.QName;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.DataProxy;

/**
 * This class find a given featureType from DataProxy and
 * the new added featureType in CTSGraphicalEditor
 *
 */
public class FeatureTypeHelper {


    public static FeatureTypeBean getFeatureType(QName ftQName){
        FeatureTypeBean ft = DataProxy.getFeatureType(ftQName);
        if(ft!=null) return ft;
        // Canvas link types are matched by name equality, and the first match wins.
        List<FeatureTypeBean> newLinkTypes = CTSGraphicalEditor.getCanvas().getLinkFTs();
        for(FeatureTypeBean linkType:newLinkTypes){
            if(linkType.getQName().equals(ftQName)){
                ft = linkType;
                break;
            }
        }
        return ft;
    }

}
