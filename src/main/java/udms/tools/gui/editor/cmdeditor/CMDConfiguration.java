/*
 * Configures the command editor's source viewer with three content types, a shared double-click
 * strategy, keyword colouring and content assist. The double-click strategy and the keyword
 * scanner are created on first request and reused for every later call. Colouring uses one keyword
 * scanner built from XMLProcessor.getCMDKeywords(), with unmatched text drawn in the default
 * colour. Content assist reads its delay and its on/off switch from the plugin preference store
 * each time an assistant is built.
 */
package udms.tools.gui.editor.cmdeditor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

import udms.tools.gui.Activator;
import udms.tools.gui.dialog.preferences.PreferenceConstants;
import udms.tools.gui.util.ColorConstants;
import udms.tools.gui.util.ColorManager;
import udms.tools.gui.util.XMLProcessor;

/**
 * The Class CMDConfiguration.
 */
public class CMDConfiguration extends SourceViewerConfiguration {

	/**
	 * Created on first use by getDoubleClickStrategy and then shared by every content type.
	 */
	private CMDDoubleClickStrategy doubleClickStrategy;
	/**
	 * Built once by getKeywordScanner, so the keyword list is fetched only at that moment.
	 */
	private WordScanner keywordScanner;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.text.source.SourceViewerConfiguration#getConfiguredContentTypes
	 * (org.eclipse.jface.text.source.ISourceViewer)
	 */
	@Override
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// Must name every content type the presentation reconciler registers. The two custom names
		// are the constants of CMDPartitionScanner.
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE,
				CMDPartitionScanner.STRING, CMDPartitionScanner.KEYWORD };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.text.source.SourceViewerConfiguration#getDoubleClickStrategy
	 * (org.eclipse.jface.text.source.ISourceViewer, java.lang.String)
	 */
	@Override
	public ITextDoubleClickStrategy getDoubleClickStrategy(
			ISourceViewer sourceViewer, String contentType) {
		// The contentType argument is ignored, so all partitions share this one strategy instance.
		if (doubleClickStrategy == null) {
			doubleClickStrategy = new CMDDoubleClickStrategy();
		}
		return doubleClickStrategy;
	}

	/**
	 * getKeywordScanner
	 * 
	 * @return the lazily created keyword scanner
	 */
	private WordScanner getKeywordScanner() {
		if (keywordScanner == null) {
			keywordScanner = new WordScanner(XMLProcessor.getCMDKeywords());
			// Text that no keyword rule matches gets this default token, coloured with
			// ColorConstants.DEFAULT.
			keywordScanner.setDefaultReturnToken(new Token(
					new TextAttribute(ColorManager.getColor(ColorConstants.DEFAULT))));
		}

		return keywordScanner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.text.source.SourceViewerConfiguration#getPresentationReconciler
	 * (org.eclipse.jface.text.source.ISourceViewer)
	 */
	@Override
	public IPresentationReconciler getPresentationReconciler(
			ISourceViewer sourceViewer) {
		// Each of the three content types gets its own DefaultDamagerRepairer, but all three wrap
		// the same scanner instance. Every partition is therefore coloured by the same keyword
		// rules.
		PresentationReconciler reconciler = new PresentationReconciler();

		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(
				getKeywordScanner());
		// The same object serves as damager and repairer for a type, so the changed region is
		// found and recoloured by one scanner.
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

		dr = new DefaultDamagerRepairer(getKeywordScanner());
		reconciler.setDamager(dr, CMDPartitionScanner.STRING);
		reconciler.setRepairer(dr, CMDPartitionScanner.STRING);

		dr = new DefaultDamagerRepairer(getKeywordScanner());
		reconciler.setDamager(dr, CMDPartitionScanner.KEYWORD);
		reconciler.setRepairer(dr, CMDPartitionScanner.KEYWORD);

		return reconciler;
	}

	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		// A new assistant is built on each call. It is registered only for the default content
		// type, so it offers no proposals inside the string or keyword partitions.
		ContentAssistant assistant = new ContentAssistant();
		assistant.setContentAssistProcessor(new CMDContentAssisProcessor(),
				IDocument.DEFAULT_CONTENT_TYPE);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The stored ACTIVATION_DELAY value is passed straight through as the auto-activation
		// delay in milliseconds.
		assistant.setAutoActivationDelay(store.getInt(PreferenceConstants.ACTIVATION_DELAY));
		assistant.enableAutoActivation(store.getBoolean(PreferenceConstants.ENABLE_CONTENT_ASSIST));
		return assistant;
	}
}
