/*
 * Supplies the user-interface strings (dialog and wizard titles, descriptions, labels, button
 * texts, table column headings, validation errors and action labels) from the gui_config messages
 * properties bundle. Loading happens once, when the class is initialized: the static block passes
 * the class to NLS.initializeMessages, which sets each public static String field whose name
 * matches a key in the bundle. Callers read the fields directly and may hand a loaded string to
 * one of the bind methods, which fill in arguments through NLS.bind. The private constructor keeps
 * the class from being instantiated, since all of its state is static.
 */
package udms.tools.gui.util.nls;

import org.eclipse.osgi.util.NLS;

/** * 属性文件messages.properties的java包装类 */
public class Messages extends NLS {
	/**
	 * Resolved as gui_config/messages.properties through the class loader of this class, with a
	 * locale-specific variant of that file taking precedence when one is present.
	 */
	private static final String BUNDLE_NAME = "gui_config.messages"; //$NON-NLS-1$
	/** * 对话框中定义库描述 */
	public static String analysisDefinitionRepositoryName;
	/**
	 * Like the field above, each of these is filled only from a key spelled exactly like the field
	 * name, so a new field needs a matching key in the properties file; a field without one is
	 * given an NLS "missing message" text naming it instead of the intended text, not null.
	 */
	public static String indexDefinitionRepositoryName;
	public static String analyzerRepositoryName;
	public static String indexerRepositoryName;
	public static String searcherRepositoryName;
	/** * CTS图上CTS名称的前缀 */
	public static String analysisPrefix;
	/**
	 * Filled from its own key like analysisPrefix, so either prefix can be changed in the
	 * properties file without touching code.
	 */
	public static String indexPrefix;
	/** * 打开文件对话框的按钮名称 */
	public static String browse;

	/**
	 * From here on the fields follow the NLS naming scheme Prefix_key, and the text before the
	 * underscore groups the strings. NLS matches only the whole name, so the grouping helps
	 * readers but has no effect on loading.
	 */
	public static String DeleteModelHandler_confirmDelete;
	public static String DeleteModelHandler_CTS;
	public static String DeleteModelHandler_namespace;
	public static String DeleteModelHandler_featureType;
	public static String DeleteModelHandler_definition;
	public static String DeleteModelHandler_confirmDeleteTitle;

	public static String DeletePluginHandler_plugin;

	/**
	 * A single-field group still needs its own key in the bundle; NLS does not fall back from one
	 * prefix to another.
	 */
	public static String ImportHandler_import;

	public static String AddPluginActionProvider_lblAddPlugin;

	public static String AddPluginWizard_title;

	/**
	 * The title, description and file label strings of this wizard page are separate keys, so each
	 * can be translated or reworded on its own.
	 */
	public static String AddPluginWizardPage_title;
	public static String AddPluginWizardPage_description;
	public static String AddPluginWizardPage_lblFile;

	public static String CreateAnalysisWizard_title;

	/**
	 * Column headings for the input and output feature maps appear as the two col fields at the
	 * end of this group.
	 */
	public static String CreateAnalysisWizardPage_title;
	public static String CreateAnalysisWizardPage_description;
	public static String CreateAnalysisWizardPage_lblDefinitionID;
	public static String CreateAnalysisWizardPage_lblCTS;
	public static String CreateAnalysisWizardPage_lblRunMethod;
	public static String CreateAnalysisWizardPage_lblPlugin;
	public static String CreateAnalysisWizardPage_lblInputFeaturesMap;
	public static String CreateAnalysisWizardPage_lblOutputFeaturesMap;
	public static String CreateAnalysisWizardPage_colPluginFeature;
	public static String CreateAnalysisWizardPage_colCTSFeature;

	public static String CreateCTSWizardPage_browse;
	public static String CreateCTSWizardPage_btnAddFeature;
	public static String CreateCTSWizardPage_btnAddMixin;
	public static String CreateCTSWizardPage_btnEditFeature;
	public static String CreateCTSWizardPage_btnRemoveFeature;
	public static String CreateCTSWizardPage_btnRemoveMixin;
	public static String CreateCTSWizardPage_colName;
	public static String CreateCTSWizardPage_colType;
	public static String CreateCTSWizardPage_description;
	public static String CreateCTSWizardPage_lblCtsName;
	public static String CreateCTSWizardPage_lblFeature;
	public static String CreateCTSWizardPage_lblMixin;
	public static String CreateCTSWizardPage_lblNamespace;
	public static String CreateCTSWizardPage_title;
	/**
	 * Error texts for the CTS wizard page; since NLS assigns by field name, their position among
	 * the other fields makes no difference to which text each one receives.
	 */
	public static String CreateCTSWizardPage_error;
	public static String CreateCTSWizardPage_featureExistError;
	public static String CreateCTSWizardPage_namespaceNotSelectError;
	public static String CreateCTSWizardPage_CTSNameNullError;
	public static String CreateCTSWizardPage_IllegalIdentifierError;
	public static String CreateCTSWizardPage_CTSNametooLongError;
	public static String CreateCTSWizardPage_CTSAlreadyExistError;

	/**
	 * The Description, Modify, Name and Value column keys here mirror those of DefinitionFormPage
	 * and PluginInfoFormPage further down, but each group has its own keys and can hold different
	 * text.
	 */
	public static String CreateDefinitionWizardPage_colDescription;
	public static String CreateDefinitionWizardPage_colModify;
	public static String CreateDefinitionWizardPage_colName;
	public static String CreateDefinitionWizardPage_colValue;
	public static String CreateDefinitionWizardPage_lblProperties;
	public static String CreateDefinitionWizardPage_title;

	public static String CreateFeatureTypeActionProvider_lblCreateFeatureType;

	public static String CreateFeatureTypeWizard_title;

	/**
	 * The button fields come in pairs (IsHierarchical and NonHierarchical, IsMultivalue and
	 * NonMultivalue), each with its own key, so both captions of a choice must exist in the
	 * bundle.
	 */
	public static String CreateFeatureTypeWizardPage_btnIsHierarchical;
	public static String CreateFeatureTypeWizardPage_btnIsMultivalue;
	public static String CreateFeatureTypeWizardPage_btnNonHierarchical;
	public static String CreateFeatureTypeWizardPage_btnNonMultivalue;
	public static String CreateFeatureTypeWizardPage_btnSelectNamespace;
	public static String CreateFeatureTypeWizardPage_description;
	public static String CreateFeatureTypeWizardPage_featureTypeNullError;
	public static String CreateFeatureTypeWizardPage_lblFeatureTypeName;
	public static String CreateFeatureTypeWizardPage_lblHierarchical;
	public static String CreateFeatureTypeWizardPage_lblLinkType;
	public static String CreateFeatureTypeWizardPage_lblMultivalue;
	public static String CreateFeatureTypeWizardPage_lblNamespace;
	public static String CreateFeatureTypeWizardPage_lblValueType;
	public static String CreateFeatureTypeWizardPage_linkTypeNullError;
	public static String CreateFeatureTypeWizardPage_namespaceNullError;
	public static String CreateFeatureTypeWizardPage_title;
	public static String CreateFeatureTypeWizardPage_valueTypeNullError;
	public static String CreateFeatureTypeWizardPage_illegalIdentifierError;
	public static String CreateFeatureTypeWizardPage_featureTypeTooLongError;
	public static String CreateFeatureTypeWizardPage_featureTypeExistError;

	public static String CreateIndexActionProvider_lblCreateIndexDefinition;

	public static String CreateIndexWizard_title;

	public static String CreateNamespaceActionProvider_lblCreateNamespace;

	public static String CreateNamespaceWizard_title;
	/**
	 * The remaining CreateNamespaceWizardPage error fields are declared further down; NLS loads
	 * them the same way wherever they sit in the class.
	 */
	public static String CreateNamespaceWizardPage_description;
	public static String CreateNamespaceWizardPage_lblNamespaceName;
	public static String CreateNamespaceWizardPage_namespaceNullError;
	public static String CreateNamespaceWizardPage_title;

	public static String ExportActionProvider_lblExportModel;

	public static String ExportHandler_lblExportModel;

	public static String ExportWizard_title;

	/**
	 * Export page strings include both dialog title and dialog message keys as well as a directory
	 * null error, each loaded independently.
	 */
	public static String ExportWizardPage_btnBrowse;
	public static String ExportWizardPage_btnDeselectAll;
	public static String ExportWizardPage_btnSelectAll;
	public static String ExportWizardPage_colNamespace;
	public static String ExportWizardPage_description;
	public static String ExportWizardPage_dialogMessage;
	public static String ExportWizardPage_dialogTitle;
	public static String ExportWizardPage_dirNullError;
	public static String ExportWizardPage_lblDirectory;
	public static String ExportWizardPage_lblSelectNamespace;
	public static String ExportWizardPage_title;

	public static String ImportActionProvider_lblImportModel;

	public static String ImportWizard_title;

	/**
	 * The import page separates directory and file variants of its buttons, dialog titles and null
	 * errors, so each variant has its own key.
	 */
	public static String ImportWizardPage_btnDIR;
	public static String ImportWizardPage_btnFile;
	public static String ImportWizardPage_btnSelectDIR;
	public static String ImportWizardPage_btnSelectFile;
	public static String ImportWizardPage_description;
	public static String ImportWizardPage_dirDialogMessage;
	public static String ImportWizardPage_dirDialogTitle;
	public static String ImportWizardPage_dirNullError;
	public static String ImportWizardPage_fileDialogTitle;
	public static String ImportWizardPage_fillNullError;
	public static String ImportWizardPage_title;
	
	
	/**
	 * These namespace validation messages sit apart from the other CreateNamespaceWizardPage
	 * fields; only the field name ties each one to its key.
	 */
	public static String CreateNamespaceWizardPage_illegalIdentifier;
	public static String CreateNamespaceWizardPage_namespaceTooLong;
	public static String CreateNamespaceWizardPage_namespaceExistError;
	

	/**
	 * Index wizard page strings; the Add and Remove buttons, the CTS and plugin select buttons and
	 * the three null errors each need a key of their own.
	 */
	public static String CreateIndexWizardPage_btnAdd;
	public static String CreateIndexWizardPage_btnRemove;
	public static String CreateIndexWizardPage_btnSelectCTS;
	public static String CreateIndexWizardPage_btnSelectPlugin;
	public static String CreateIndexWizardPage_ctsNullError;
	public static String CreateIndexWizardPage_description;
	public static String CreateIndexWizardPage_indexNameNullError;
	public static String CreateIndexWizardPage_lblCTS;
	public static String CreateIndexWizardPage_lblDefinitionName;
	public static String CreateIndexWizardPage_lblInputFeatures;
	public static String CreateIndexWizardPage_lblPluginName;
	public static String CreateIndexWizardPage_pluginNullError;
	public static String CreateIndexWizardPage_title;
	

	/**
	 * Declared apart from the other CreateCTSWizardPage fields, yet loaded exactly like them from
	 * the key of the same name.
	 */
	public static String CreateCTSWizard_title;
	
	/** * LoginDialog控件文字 */
	public static String LoginDialog_btnSetting;
	public static String LoginDialog_connectLabel;
	public static String LoginDialog_lblPassword;
	public static String LoginDialog_lblServer;
	public static String LoginDialog_lblUserID;
	public static String LoginDialog_title;

	/**
	 * The three SelectNSItemDialog labels share one prefix but are independent keys.
	 */
	public static String SelectNSItemDialog_lblNamespace;
	public static String SelectNSItemDialog_lblSelectCTS;
	public static String SelectNSItemDialog_lblSelectFeatureType;
	
	/** * AnalysisDefinitionFormPage控件文字 */
	public static String AnalysisDefinitionFormPage_colCTSFeature;
	public static String AnalysisDefinitionFormPage_colPluginFeature;
	public static String AnalysisDefinitionFormPage_inputFeatureMapSectionDescription;
	public static String AnalysisDefinitionFormPage_inputFeatureMapSectionText;
	public static String AnalysisDefinitionFormPage_outputFeatureMapSectionDescription;
	public static String AnalysisDefinitionFormPage_outputFeatureMapSectionText;
	/** * AnalyzerInfoFormPage控件文字 */
	public static String AnalyzerInfoFormPage_colOutputFeatureName;
	public static String AnalyzerInfoFormPage_outputFeatureSectionDescription;
	public static String AnalyzerInfoFormPage_outputFeatureSectionText;
	

	/**
	 * Single-key group; the field keeps its default null only until class initialization
	 * completes, after which NLS has set it either to the bundle text or to a missing-message
	 * text.
	 */
	public static String BlobDialog_saveAs;


	public static String CDSFormPage_btnFilter;
	public static String CDSFormPage_cdsSectionText;
	public static String CDSFormPage_formText;
	public static String CDSFormPage_tabTitle;

	/**
	 * The command editor strings are read from the bundle like all the others; any argument
	 * substitution into them has to go through one of the bind methods below.
	 */
	public static String CMDEditorPart_affected;
	public static String CMDEditorPart_btnExecute;
	public static String CMDEditorPart_querySuccessString;

	/** * CTSDiagramFormPage控件文字 */
	public static String CTSDiagramFormPage_diagramSectionDescription;
	public static String CTSDiagramFormPage_diagramSectionText;
	public static String CTSDiagramFormPage_tabTitle;
	/** * CTSInfoFormPage控件文字 */
	public static String CTSInfoFormPage_colFeatureName;
	public static String CTSInfoFormPage_colFeatureTypeQName;
	public static String CTSInfoFormPage_colMixinName;
	public static String CTSInfoFormPage_featureSectionDescription;
	public static String CTSInfoFormPage_featureSectionText;
	public static String CTSInfoFormPage_infoSectionDescription;
	public static String CTSInfoFormPage_infoSectionText;
	public static String CTSInfoFormPage_lblNamespace;
	public static String CTSInfoFormPage_tabTitle;

	/**
	 * Separate add and edit title keys let the same dialog show a different caption for each mode.
	 */
	public static String FeatureDialog_addFeatureTitle;
	public static String FeatureDialog_browse;
	public static String FeatureDialog_editFeatureTitle;
	public static String FeatureDialog_lblFeatureName;
	public static String FeatureDialog_lblFeatureType;
	/** * FeatureTypeFormPage控件文字 */
	public static String FeatureTypeFormPage_infoSectionDescription;
	public static String FeatureTypeFormPage_infoSectionText;
	public static String FeatureTypeFormPage_lblFeatureType;
	public static String FeatureTypeFormPage_lblHierachical;
	public static String FeatureTypeFormPage_lblMultiValue;
	public static String FeatureTypeFormPage_lblNamespace;
	public static String FeatureTypeFormPage_lblPrimitiveValueType;
	public static String FeatureTypeFormPage_lblValueType;
	public static String FeatureTypeFormPage_tabTitle;

	/** * IndexDefinitionFormPage控件文字 */
	public static String IndexDefinitionFormPage_colInputFeature;
	public static String IndexDefinitionFormPage_inputFeatureSectionDescription;
	public static String IndexDefinitionFormPage_inputFeatureSectionText;
	/** * PluginInfoFormPage控件文字 */
	public static String PluginInfoFormPage_colDescription;
	/**
	 * Plugin form page strings cover three sections (info, input features, plugin properties),
	 * each with its own Text and Description key pair.
	 */
	public static String PluginInfoFormPage_colInputFeatureName;
	public static String PluginInfoFormPage_colModify;
	public static String PluginInfoFormPage_colName;
	public static String PluginInfoFormPage_colValue;
	public static String PluginInfoFormPage_infoSectionDescription;
	public static String PluginInfoFormPage_infoSectionText;
	public static String PluginInfoFormPage_inputFeatureSectionDescription;
	public static String PluginInfoFormPage_inputFeatureSectionText;
	public static String PluginInfoFormPage_lblClassName;
	public static String PluginInfoFormPage_lblClassPath;
	public static String PluginInfoFormPage_lblPluginName;
	public static String PluginInfoFormPage_pluginPropertySectionDescription;
	public static String PluginInfoFormPage_pluginPropertySectionText;
	public static String PluginInfoFormPage_tabTitle;
	

	/**
	 * From here to the definition form page most groups hold one to three keys each, all loaded in
	 * the same single pass at class initialization.
	 */
	public static String CDSContainer_lblResults;


	public static String CloseConnectionActionProvider_lblCloseConnection;

	/**
	 * The delete confirmation message, its title and the action text are three separate keys.
	 */
	public static String DeleteCDSAction_confirmMessage;

	public static String DeleteCDSAction_confirmTitle;

	public static String DeleteCDSAction_text;

	public static String DeleteModelActionProvider_lblDeleteModel;


	public static String DeletePluginActionProvider_lblDeletePlugin;


	/**
	 * Each page-navigation action has both a text key and a tool tip key.
	 */
	public static String GoToNextPageAction_text;

	public static String GoToNextPageAction_toolTipText;


	public static String GoToPrevPageAction_text;

	public static String GoToPrevPageAction_toolTipText;


	public static String OpenCMDEditorActionProvider_lblNewQuery;

	public static String DefinitionFormPage_colDescription;

	/**
	 * The field name is matched character for character against the properties key, so this exact
	 * spelling must be kept in step with the bundle.
	 */
	public static String DefinitionFormPage_colMaodfy;

	public static String DefinitionFormPage_colName;

	public static String DefinitionFormPage_colValue;

	public static String DefinitionFormPage_infoSectionDescription;

	public static String DefinitionFormPage_infoSectionText;

	public static String DefinitionFormPage_lblCTS;

	public static String DefinitionFormPage_lblID;

	public static String DefinitionFormPage_lblPlugin;

	public static String DefinitionFormPage_pluginPropertySectionDescription;

	public static String DefinitionFormPage_pluginPropertySectionText;

	public static String DefinitionFormPage_tabTitle;

	public static String CreateCTSActionProvider_lblCreateCTS;

	public static String RefreshActionProvider_lblRefresh;

	public static String CreateAnalysisActionProvider_label;

	public static String ConnectServerActionProvider_lblConnectServer;
	

	/**
	 * Validation errors for the analysis wizard page, grouped here after the other fields; as
	 * elsewhere, declaration order has no bearing on loading.
	 */
	public static String CreateAnalysisWizardPage_definitionNullError;
	public static String CreateAnalysisWizardPage_ctsNullError;
	public static String CreateAnalysisWizardPage_pluginNullError;
	public static String CreateAnalysisWizardPage_runMethodNullError;
	public static String CreateAnalysisWizardPage_definitionNametooLongError;
	public static String CreateAnalysisWizardPage_definitionPrefixError;
	public static String CreateAnalysisWizardPage_definitionNameExistError;
	public static String CreateAnalysisWizardPage_definitionNameIllegalError;
	
	
	static {
		// initialize resource bundles
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; all text lives in static fields filled during
	 * class initialization.
	 */
	private Messages() {
	}

	/**
	 * @param pattern
	 * @param binding
	 * @return
	 * @see org.eclipse.osgi.util.NLS#bind(java.lang.String, java.lang.Object)
	 */
	public static String bind(String pattern, Object binding) {
		// Formats pattern by replacing its {0} placeholder with the string form of binding; for
		// example bind("Delete {0}?", "ns1") yields "Delete ns1?". It delegates wholly to NLS.bind
		// and adds no handling of its own.
		return NLS.bind(pattern, binding);
	}

	/**
	 * @param pattern
	 * @param binding1
	 * @param binding2
	 * @return
	 * @see org.eclipse.osgi.util.NLS#bind(java.lang.String, java.lang.Object,
	 *      java.lang.Object)
	 */
	public static String bind(String pattern, Object binding1, Object binding2) {
		// Same as the one-argument form, with {0} taking binding1 and {1} taking binding2; for
		// example "{0} in {1}" with "f1" and "ns" yields "f1 in ns".
		return NLS.bind(pattern, binding1, binding2);
	}

	/**
	 * @param pattern
	 * @param bindings
	 * @return
	 * @see org.eclipse.osgi.util.NLS#bind(java.lang.String, java.lang.Object[])
	 */
	public static String bind(String pattern, Object[] bindings) {
		// Takes any number of arguments, replacing each placeholder {n} with the string form of
		// bindings[n]; for example "{0}.{1}.{2}" with {"a", "b", "c"} yields "a.b.c".
		return NLS.bind(pattern, bindings);
	}
}
