/*
 * Keeps the running plug-in instance and offers static shortcuts to the active workbench window,
 * page and part, plus helpers that open, find and close editors, show, hide and look up views, and
 * turn bundle resources into file-system paths. The shortcuts form a chain: getActivePart calls
 * getActivePage, which calls getWorkbenchWindow, which calls getDefault. So all of them need start
 * to have run and a workbench window to be active. Two navigator views are held in static fields
 * that the setters fill and the getters return, and they are shared across the plug-in.
 */
package udms.tools.gui;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import udms.tools.gui.navigator.NavigatorView;

/**
 * The activator class controls the plug-in life cycle
 */

@SuppressWarnings("restriction")
public class Activator extends AbstractUIPlugin {

	/** The plug-in ID*/
	public static final String PLUGIN_ID = "udms.tools.gui";
	
	/**
	 * Filled by setDataViewer and read by getDataViewer; it stays null until the setter is called.
	 */
	private static NavigatorView dataViewer;
	private static NavigatorView pluginViewer;

	// shared instance
	private static Activator plugin;
	
	/**
	 * Create the plug-in component
	 */
	public Activator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Publishing this instance is what makes getDefault and every static shortcut work; before
		// start, getDefault returns null.
		plugin = this;
	}

	
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so callers no longer reach the plug-in through getDefault
		// while it shuts down.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
	
	public static IWorkbenchWindow getWorkbenchWindow(){
		// The result is used without a check by getActivePage and the methods built on it, so
		// callers must run where a workbench window is active.
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}
	
	public static IWorkbenchPage getActivePage(){
		return getWorkbenchWindow().getActivePage();
	}
	
	public static IWorkbenchPart getActivePart(){
		return getActivePage().getActivePart();
	}
	
	/**
	 * Get absolute path of a resource
	 * @param relativePath - the relative path of a resource within the plug-in
	 * @return the absolute path of the resource
	 */
	public static String getAbsolutePath(String relativePath){
		Bundle bundle;
		try {
			bundle = Platform.getBundle(PLUGIN_ID);
			// toFileURL turns the bundle URL into a file URL, so getFile yields a plain
			// file-system path; a missing bundle or resource ends in the catch, and the method
			// returns null.
			URL fileURL = FileLocator.toFileURL(bundle.getResource(relativePath));
			return fileURL.getFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static IEditorPart openEditor(IEditorInput input, String editorId){
		try {
			IWorkbenchPage page = Activator.getActivePage();
			// MATCH_ID | MATCH_INPUT reuses an open editor only when both its id and its input
			// match, and true activates it; any failure is printed and null is returned.
			return page.openEditor(input, editorId, true, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static IEditorPart findEditor(IEditorInput input){
		return getActivePage().findEditor(input);
	}
	
	public static void closeEditor(IEditorInput input, String editorId){
		// Uses the same match flags as openEditor, so it closes only editors with both this id and
		// this input; false closes them without asking to save changes.
		IEditorReference[] editorRefs = getActivePage().findEditors(input, editorId, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
		getActivePage().closeEditors(editorRefs, false);
	}
	
	public static void showView(String viewId){
		try {
			getActivePage().showView(viewId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void hideView(String viewId){
		try {
			// findView finds only a view that is already open on the active page; any exception
			// from the lookup or the hide is printed and swallowed.
			IViewPart viewPart = getActivePage().findView(viewId);
			getActivePage().hideView(viewPart);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static IViewPart getView(String viewId){
		try {
			return getActivePage().findView(viewId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void setDataViewer(NavigatorView viewer){
		dataViewer = viewer;
	}
	
	public static void setPluginViewer(NavigatorView viewer){
		pluginViewer = viewer;
	}
	
	public static NavigatorView getDataViewer(){
		return dataViewer;
	}
	
	public static NavigatorView getPluginViewer(){
		return pluginViewer;
	}
}
