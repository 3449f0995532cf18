/*
 * Reports whether a CTS with the given qualified name exists, checking the data proxy first and
 * then, by name equality, the new CTS beans held by the graphical editor.
 */
package udms.tools.gui.editor.diagram.util;

import java.util.List;

import udms.core.repository.api.QName;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.util.DataProxy;

public class NameRepo {
	
	public boolean isCTSExist(QName ctsQName){
		CTSBean cts = DataProxy.getCTS(ctsQName);
		if(cts!=null){
			return true;
		}else{
			List<CTSBean> newCTSList = CTSGraphicalEditor.getNewCTSBeans();
			for(CTSBean c:newCTSList){
				if(c.getQName().equals(ctsQName)){
					return true;
				}
			}
			
		}
		return false;
		
	}
}
