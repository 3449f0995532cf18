/*
 * Builds the GEF palette for the diagram editor. The root holds two drawers: a "System" drawer
 * with the selection and marquee tools, where selection is the default, and a "Model" drawer. The
 * Model drawer has creation tools for CTS and feature nodes and connection tools for mixin and
 * link connections. Each entry uses one icon for both its small and large image.
 */
package udms.tools.gui.editor.diagram.util;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.SimpleFactory;

import udms.tools.gui.editor.diagram.command.ModelCreationFactory;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.model.LinkModel;
import udms.tools.gui.editor.diagram.model.MixinModel;
import udms.tools.gui.util.ImageManager;

public class PaletteFactory {
	/**
	 * Create the PaletteRoot
	 */
	public static PaletteRoot createPalette() {
		PaletteRoot paletteRoot = new PaletteRoot();
		// Drawers appear in the order they are added, so the system tools sit above the model
		// tools.
		paletteRoot.add(createControlGroup(paletteRoot));
		paletteRoot.add(createModelGroup(paletteRoot));
		return paletteRoot;
	}

	private static PaletteContainer createControlGroup(PaletteRoot paletteRoot) {

		PaletteDrawer drawer = new PaletteDrawer("System");

		// selection
		SelectionToolEntry selectionToolEntry = new SelectionToolEntry();
		drawer.add(selectionToolEntry);

		// marquee
		drawer.add(new MarqueeToolEntry());

		// set default
		paletteRoot.setDefaultEntry(selectionToolEntry);
		return drawer;
	}

	private static PaletteContainer createModelGroup(
			final PaletteRoot paletteRoot) {

		PaletteDrawer drawer = new PaletteDrawer("Model");
		// CTS tool
		CombinedTemplateCreationEntry ctsTool = new CombinedTemplateCreationEntry(
				"CTS", "Add a CTS", new ModelCreationFactory(CTSModel.class),
				ImageManager.getImageDescriptor("icons/CTS.gif"),
				ImageManager.getImageDescriptor("icons/CTS.gif"));
		drawer.add(ctsTool);

		// feature tool entry
		CombinedTemplateCreationEntry featureTool = new CombinedTemplateCreationEntry(
				"Feature", "Add a Feature", new ModelCreationFactory(
						FeatureModel.class), ImageManager
						.getImageDescriptor("icons/feature.gif"),
				ImageManager.getImageDescriptor("icons/feature.gif"));
		drawer.add(featureTool);

		// mixin connection tool entry
		ConnectionCreationToolEntry mixinConnection = new ConnectionCreationToolEntry(
				"Mixin", "mixin", new SimpleFactory(MixinModel.class),
				ImageManager.getImageDescriptor("icons/mixin.gif"),
				ImageManager.getImageDescriptor("icons/mixin.gif"));
		drawer.add(mixinConnection);

		// link connection tool entry for feature to CTS
		ConnectionCreationToolEntry linkConnection = new ConnectionCreationToolEntry(
				"Link", "link", new SimpleFactory(LinkModel.class),
				ImageManager.getImageDescriptor("icons/link.gif"),
				ImageManager.getImageDescriptor("icons/link.gif"));
		drawer.add(linkConnection);

		// Entries keep their insertion order: CTS, feature, mixin, then link.
		return drawer;
	}
}
