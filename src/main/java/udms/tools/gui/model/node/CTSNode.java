/*
 * Represents a CTS as a tree node whose children are one feature node per feature of its bean,
 * followed by two definition repository nodes: one for analysis and one for index definitions. The
 * constructor builds the feature nodes and both repositories. refreshDefinitionNode then fetches
 * definitions for the CTS's QName through DataProxy and routes each one into the matching
 * repository through addDefinitionNode. A reference counter that callers raise and lower decides
 * canDelete. The parent namespace node must be set before getConnectionName is called, since that
 * method dereferences it.
 */
package udms.tools.gui.model.node;

import java.util.ArrayList;
import java.util.List;

import udms.core.process.model.api.Definition;
import udms.core.process.model.impl.AnalysisDefinition;
import udms.core.process.model.impl.IndexDefinition;
import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.AnalysisBean;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.model.bean.IndexBean;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.nls.Messages;

public class CTSNode extends Node {

	private CTSBean cts;

	private List<FeatureNode> featureNodes = new ArrayList<FeatureNode>();

	private DefinitionRepositoryNode analysisDefinitionRepositoryNode;

	private DefinitionRepositoryNode indexDefinitionRepositoryNode;

	/**
	 * Starts at 0 and changes only through increaseReference and decreaseReference.
	 */
	private int referenceCount;

	private NamespaceNode parentNamespaceNode;

	public CTSNode(CTSBean cts) {
		this.referenceCount = 0;
		this.cts = cts;
		for (FeatureBean feature : cts.getFeatures()) {
			addFeatureNode(new FeatureNode(feature));
		}
		initPlugins();
	}

	/**
	 * Each repository gets a back-link to this CTS node.
	 */
	private void initPlugins() {
		this.analysisDefinitionRepositoryNode = new DefinitionRepositoryNode(Messages.analysisDefinitionRepositoryName, NodeType.ANALYSIS_DEFINITION_REPOSITORY);
		this.indexDefinitionRepositoryNode = new DefinitionRepositoryNode(Messages.indexDefinitionRepositoryName, NodeType.INDEX_DEFINITION_REPOSITORY);
		analysisDefinitionRepositoryNode.setParentCTSNode(this);
		indexDefinitionRepositoryNode.setParentCTSNode(this);
	}

	public CTSBean getCTS() {
		return cts;
	}

	public String getConnectionName() {
		return parentNamespaceNode.getConnectionName();
	}

	public QName getQName() {
		return getCTS().getQName();
	}

	@Override
	public String getName() {
		return getQName().getName();
	}

	@Override
	public Node getParent() {
		return getParentNamespaceNode();
	}

	public String getNamespace() {
		return getCTS().getQName().getNamespace();
	}

	public NamespaceNode getParentNamespaceNode() {
		return parentNamespaceNode;
	}

	public void setParentNamespaceNode(NamespaceNode parentNamespaceNode) {
		this.parentNamespaceNode = parentNamespaceNode;
	}

	public List<FeatureNode> getFeatureNodes() {
		return featureNodes;
	}

	/**
	 * Does a linear scan and returns the first node whose name equals the argument, or null when
	 * none matches.
	 */
	public FeatureNode getFeatureNode(String FeatureName) {
		for (FeatureNode featureNode : featureNodes) {
			if (featureNode.getName().equals(FeatureName)) {
				return featureNode;
			}
		}
		return null;
	}

	public void addFeatureNode(FeatureNode featureNode) {
		featureNode.setParentCTSNode(this);
		featureNodes.add(featureNode);
	}

	/**
	 * Only analysis and index definition types are stored; a node of any other type is ignored
	 * without error.
	 */
	public void addDefinitionNode(DefinitionNode definitionNode) {
		switch (definitionNode.getType()) {
		case ANALYSIS_DEFINITION:
			analysisDefinitionRepositoryNode.addDefinitionNode(definitionNode);
			break;
		case INDEX_DEFINITION:
			indexDefinitionRepositoryNode.addDefinitionNode(definitionNode);
			break;
		}
	}

	/**
	 * The ID is passed on to the repository matching the type; any other type does nothing.
	 */
	public void deleteDefinitionNode(String definitionID, NodeType type) {
		switch (type) {
		case ANALYSIS_DEFINITION:
			analysisDefinitionRepositoryNode.deleteDefinitionNode(definitionID);
			break;
		case INDEX_DEFINITION:
			indexDefinitionRepositoryNode.deleteDefinitionNode(definitionID);
			break;
		}
	}

	/**
	 * Any type other than the two definition types yields null, not an empty list.
	 */
	public List<DefinitionNode> getDefinitionNodes(NodeType type) {
		switch (type) {
		case ANALYSIS_DEFINITION:
			return analysisDefinitionRepositoryNode.getDefinitionNodes();
		case INDEX_DEFINITION:
			return indexDefinitionRepositoryNode.getDefinitionNodes();
		default:
			return null;
		}
	}

	/**
	 * Nothing is cleared first, so definitions are appended to what the repositories already hold.
	 * Any exception is printed and stops loading, so analysis definitions may be added while index
	 * ones are not.
	 */
	public void refreshDefinitionNode() {
		try {
			// 加载分析方案
			List<Definition> analysisDefinitions = DataProxy.getDefinitions(this.getQName(), DefinitionType.ANALYSIS);
			for (Definition d : analysisDefinitions) {
				// The cast relies on DataProxy returning AnalysisDefinition objects for the
				// ANALYSIS type; any other object throws ClassCastException, which the catch below
				// handles.
				DefinitionNode definitionNode = new DefinitionNode(NodeType.ANALYSIS_DEFINITION, new AnalysisBean((AnalysisDefinition) d));
				this.addDefinitionNode(definitionNode);
			}

			// 加载索引方案
			List<Definition> indexDefinitions = DataProxy.getDefinitions(this.getQName(), DefinitionType.INDEX);
			for (Definition d : indexDefinitions) {
				DefinitionNode definitionNode = new DefinitionNode(NodeType.INDEX_DEFINITION, new IndexBean((IndexDefinition) d));
				this.addDefinitionNode(definitionNode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh() throws Exception {

	}

	public void increaseReference() {
		referenceCount++;
	}

	public void decreaseReference() {
		referenceCount--;
	}

	/**
	 * Returns true only when the count is exactly 0; for example, two increases and one decrease
	 * leave 1, so the result is false.
	 */
	public boolean canDelete() {
		if (referenceCount == 0) {
			return true;
		}
		return false;
	}

	@Override
	public String getIconPath() {
		return "icons/CTS.gif";
	}

	@Override
	public Object[] getChildrenArray() {
		// Feature nodes come first in insertion order, then the analysis repository, then the
		// index repository; a new array is built on each call.
		List<Object> children = new ArrayList<Object>();
		children.addAll(featureNodes);
		children.add(analysisDefinitionRepositoryNode);
		children.add(indexDefinitionRepositoryNode);
		return children.toArray(new Object[children.size()]);
	}

}
