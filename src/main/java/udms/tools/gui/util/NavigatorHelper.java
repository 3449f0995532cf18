/*
 * Static helpers that find the data and plugin navigator views on the active workbench page by
 * view id, then expand, refresh or read selection from their CommonViewers. Selection reads go
 * through getActiveViewer, which uses whichever navigator is the active part and falls back to
 * Activator's data view otherwise. The expand and refresh helpers need both views open on the
 * active page.
 */
package udms.tools.gui.util;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.navigator.CommonViewer;

import udms.tools.gui.Activator;
import udms.tools.gui.navigator.NavigatorView;

public class NavigatorHelper {
	private NavigatorHelper(){}
	
	/**
	 * 使view中的所有第一层树节点都展开。
	 */
	public static void expandTree(){
		CommonViewer dataViewer = getDataViewer();
		// Only the first top-level item of each tree is expanded, and only one level; getItem(0)
		// needs the tree to hold at least one item.
		dataViewer.expandToLevel(dataViewer.getTree().getItem(0).getData(),1);
		CommonViewer pluginViewer = getPluginViewer();
		pluginViewer.expandToLevel(pluginViewer.getTree().getItem(0).getData(),1);
	}
	/**
	 * 返回数据节点视图
	 * @return 数据节点Viewer
	 */
	public static CommonViewer getDataViewer(){
		// The id string must match the registered view id, and the view must be open on the active
		// page, because findView finds only views on that page.
		NavigatorView dataNavigatorView = (NavigatorView) Activator.getActivePage().findView("udms.tools.gui.navigator.DataNavigatorView");
		return dataNavigatorView.getCommonViewer();
	}
	/**
	 * 返回插件节点视图
	 * @return 插件节点Viewer
	 */
	public static CommonViewer getPluginViewer(){
		NavigatorView pluginNavigatorView = (NavigatorView) Activator.getActivePage().findView("udms.tools.gui.navigator.PluginNavigatorView");
		return pluginNavigatorView.getCommonViewer();
	}
	
	/**
	 * Returns the viewer of the focused navigator view so a selection follows the view the user
	 * works in; if another part has focus, the data navigator is used.
	 */
	public static CommonViewer getActiveViewer(){
		IWorkbenchPart activePart = Activator.getActivePart();
		if(activePart instanceof NavigatorView){
			NavigatorView navigatorView = (NavigatorView)activePart;
			return navigatorView.getCommonViewer();
		} 
		else {
			return Activator.getDataViewer().getCommonViewer();
		}
	}
	
	/**
	 * 获得当前的Navigator选择的元素
	 * @return 一个当前Navigator选择元素
	 */
	public static IStructuredSelection getNavigatorSelection(){
		CommonViewer viewer = getActiveViewer();
		if(viewer == null){
			return null;
		} else{
			// The cast holds because a CommonViewer is a structured viewer and reports its
			// selection as an IStructuredSelection.
			return (IStructuredSelection) viewer.getSelection();
		}
	}

	/**
	 * 刷新Navigator
	 */
	public static void refreshNavigator(){
		getDataViewer().refresh();
		getPluginViewer().refresh();
	}
}
