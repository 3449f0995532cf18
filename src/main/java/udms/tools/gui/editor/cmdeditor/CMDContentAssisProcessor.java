/*
 * Supplies content-assist proposals for the command editor from the word that ends at the caret.
 * If that word holds exactly one colon, it is read as namespace:type, and the type names of that
 * namespace are offered. Otherwise keywords from XMLProcessor and the known namespaces are
 * offered. Each proposal inserts only the missing tail of the chosen name at the caret.
 */
package udms.tools.gui.editor.cmdeditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ContextInformation;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;

import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.XMLProcessor;

/**
 * The Class CMDContentAssisProcessor.
 */
public class CMDContentAssisProcessor implements IContentAssistProcessor {

	/**
	 * The icons are loaded once, when the class is loaded, and shared by every proposal.
	 */
	private static final Image keywordIcon = ImageManager
			.getImage("icons/keyword.gif");
	private static final Image nsIcon = ImageManager
			.getImage("icons/namespace.gif");
	private static final Image ctsIcon = ImageManager.getImage("icons/CTS.gif");

	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
			int offset) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		IDocument doc = viewer.getDocument();
		// A non-null namespace means the word at the caret holds exactly one colon, so namespace
		// mode is chosen.
		String namespaceName = getNamespace(doc, offset);
		if (namespaceName != null) {
			String ctsPrefix = getCTSPrefix(doc, offset);
			// An unknown namespace gives an empty array rather than falling back to keyword
			// proposals.
			if(!DataProxy.hasNamespace(namespaceName)) {
				return new ICompletionProposal[0];
			}
			
			List<String> ctsNames = DataProxy.getCTSNames(namespaceName);
			for (String ctsName : ctsNames) {
				if (ctsName.startsWith(ctsPrefix)) {
					// For "ns:Ty" with candidate "Type", this inserts "pe" at the caret, replaces
					// nothing and leaves the cursor 2 characters on.
					proposals
							.add(new CompletionProposal(ctsName
									.substring(ctsPrefix.length()), offset, 0,
									ctsName.length() - ctsPrefix.length(), ctsIcon, ctsName, null,
									"CTS " + ctsName));
				}
			}
		} else {
			String prefix = getPref(doc, offset);
			System.out.println("prefix=" + prefix);
			// With nothing typed before the caret, no keyword or namespace list is shown.
			if (prefix.isEmpty()) {
				return null;
			}
			List<String> keywords = XMLProcessor.getCMDKeywords();
			List<String> namespaces = DataProxy.getNamespaces();

			for (String keyword : keywords) {
				if (keyword.startsWith(prefix)) {
					proposals.add(new CompletionProposal(keyword
							.substring(prefix.length()), offset, 0, keyword
							.length() - prefix.length(), keywordIcon, keyword, null,
							"Keyword " + keyword));
				}
			}

			for (String namespace : namespaces) {
				if (namespace.startsWith(prefix)) {
					proposals.add(new CompletionProposal(namespace
							.substring(prefix.length()), offset, 0, namespace
							.length() - prefix.length(), nsIcon, namespace, null,
							"Namespace " + namespace));
				}
			}
		}

		// When nothing matches, null is returned rather than an empty array.
		if (proposals.size() > 0) {
			return proposals
					.toArray(new ICompletionProposal[proposals.size()]);
		}
		return null;
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		// Including ':' lets typing the colon after a namespace open the type list straight away.
		String chars = ":_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		return chars.toCharArray();
	}

	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer,
			int offset) {
		ContextInformation[] informations = new ContextInformation[2];
		informations[0] = new ContextInformation("context 1  part 1 ",
				"context1  part 2");
		informations[1] = new ContextInformation("context 2 part 2 ",
				"context2  part 2");

		return informations;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	/**
	 * Walks back from the caret to the nearest whitespace and returns the text after it, so "set
	 * ns:Ty|" gives "ns:Ty". With no whitespace before the caret, the text from the document start
	 * is returned.
	 */
	private String getPref(IDocument doc, int offset) {
		try {
			for (int i = offset - 1; i >= 0; i--) {
				char c = doc.getChar(i);
				if (Character.isWhitespace(c)) {
					return doc.get(i + 1, offset - i - 1);
				}
			}
			return doc.get(0, offset);
		} catch (BadLocationException e) {
			e.printStackTrace();
			// A bad offset yields null instead of a word.
			return null;
		}
	}

	/**
	 * Only words with exactly one colon count, so "a:b:c" and "ab" both fall back to keyword mode.
	 */
	private boolean checkQName(String qName) {
		int count = 0;
		for (int i = 0; i < qName.length(); i++) {
			if (qName.charAt(i) == ':')
				count++;
		}
		if (count == 1)
			return true;
		return false;
	}

	private String getNamespace(IDocument doc, int offset) {
		String pref = getPref(doc, offset); // consider namespace:cts(\s|end)
		if (checkQName(pref)) {
			return pref.substring(0, pref.indexOf(':'));
		}

		return null;
	}

	/**
	 * Returns the text after the colon, which is empty for "ns:", so every type in the namespace
	 * matches. It returns null when the word is not namespace:type.
	 */
	public String getCTSPrefix(IDocument doc, int offset) {
		String pref = getPref(doc, offset); // consider namespace:cts(\s|end)
		if (checkQName(pref)) {
			return pref.substring(pref.indexOf(':') + 1);
		}
		return null;
	}
}
