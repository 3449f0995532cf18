package udms.tools.gui.util;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import udms.tools.gui.Activator;

/**
 * Shared images of the plug-in, keyed by their plug-in relative path and
 * kept in the plug-in's image registry (callers never dispose them).
 */
public final class ImageManager {
	private ImageManager() {
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		ImageRegistry registry = Activator.getDefault().getImageRegistry();
		ImageDescriptor descriptor = registry.getDescriptor(path);
		if (descriptor == null) {
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(Activator.PLUGIN_ID, path);
			registry.put(path, descriptor);
		}
		return descriptor;
	}

	public static Image getImage(String path) {
		getImageDescriptor(path);
		return Activator.getDefault().getImageRegistry().get(path);
	}
}
