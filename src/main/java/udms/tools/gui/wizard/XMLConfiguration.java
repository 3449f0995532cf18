/*
 * Sets up a JFace source viewer to color XML text. All three declared content types are damaged
 * and repaired through one lazily built keyword scanner, and every content type shares a single
 * double-click strategy. Each call to getPresentationReconciler builds a new reconciler but reuses
 * the cached scanner.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

import udms.tools.gui.editor.cmdeditor.CMDDoubleClickStrategy;
import udms.tools.gui.editor.cmdeditor.WordScanner;
import udms.tools.gui.util.ColorConstants;
import udms.tools.gui.util.ColorManager;
import udms.tools.gui.util.XMLProcessor;

public class XMLConfiguration extends SourceViewerConfiguration  {

	private CMDDoubleClickStrategy doubleClickStrategy;
	private WordScanner keywordScanner;

	public XMLConfiguration () {
		super();
	}

	@Override
	public String[] getConfiguredContentTypes (ISourceViewer sourceViewer) {
		// These names must match the ones registered in getPresentationReconciler so that each
		// content type has a damager and repairer.
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, "__string", "__keyword" };
	}

	@Override
	public ITextDoubleClickStrategy getDoubleClickStrategy (ISourceViewer sourceViewer, String contentType) {
		// The strategy is created on first request and then returned for every content type.
		if (doubleClickStrategy == null)
			doubleClickStrategy = new CMDDoubleClickStrategy();
		return doubleClickStrategy;
	}

	protected WordScanner getKeywordScanner () {
		if (keywordScanner == null) {
			keywordScanner = new WordScanner (XMLProcessor.getXMLKeywords ());
			// Text that matches no XML keyword gets this default-colored token.
			keywordScanner.setDefaultReturnToken (new Token (new TextAttribute (ColorManager.getColor (ColorConstants.DEFAULT))));
		}
		return keywordScanner;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler (ISourceViewer sourceViewer) {
	    PresentationReconciler reconciler= new PresentationReconciler();

	    // Each content type gets its own damager-repairer, but all three wrap the same cached
	    // scanner instance.
	    DefaultDamagerRepairer dr = new DefaultDamagerRepairer (getKeywordScanner ());
	    reconciler.setDamager (dr, IDocument.DEFAULT_CONTENT_TYPE);
	    reconciler.setRepairer (dr, IDocument.DEFAULT_CONTENT_TYPE);

	    dr = new DefaultDamagerRepairer (getKeywordScanner ());
	    reconciler.setDamager (dr, "__string");
	    reconciler.setRepairer (dr, "__string");

	    dr = new DefaultDamagerRepairer (getKeywordScanner ());
	    reconciler.setDamager (dr, "__keyword");
	    reconciler.setRepairer (dr, "__keyword");

	    return reconciler;
	}
}
