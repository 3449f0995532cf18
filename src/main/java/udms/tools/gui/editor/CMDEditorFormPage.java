/*
 * Provides a form page where the user types commands, one per line, runs them against a shared
 * statement, and sees a message row per command plus result tabs. createFormContent builds the
 * Editor, Result and Message sections and fetches the statement. exe reads the editor document,
 * splits it into lines and hands them to a background job that calls exec. exec sorts each line
 * into execQuery, execUpdate or execShow, then posts the collected ExecuteResult rows to the UI
 * thread, which refreshes the message table and adds one tab per successful query or show.
 */
package udms.tools.gui.editor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.api.Statement;
import udms.tools.gui.editor.cdscontainer.CDSContainer;
import udms.tools.gui.editor.cmdeditor.CMDEditor;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.job.GetResultSetThread;
import udms.tools.gui.util.CMDHelper;
import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.TextEditorHelper;
import udms.tools.gui.util.nls.Messages;

public class CMDEditorFormPage extends FormPage {
	private Section editorSection;
	private Section msgSection;
	private Section resultSection;
	private TabFolder tabFolder;
	private Composite container;

	/**
	 * Kind of command a row came from; the double-click listener and the tab loop in exec act on
	 * QUERY and SHOW, while UPDATE rows never get a tab.
	 */
	private enum ResultType {
		UPDATE, QUERY, SHOW
	};

	/**
	 * Outcome shown in the message table's first column, as text and as an icon; only SUCCESS rows
	 * get a result tab.
	 */
	private enum State {
		CONNECTED, SUCCESS, FAIL
	};

	/**
	 * ctsInput is not kept; createCMDContainer initialises the command editor from
	 * getEditorInput() instead.
	 */
	public CMDEditorFormPage(FormEditor editor, CTSEditorInput ctsInput) {
		super(editor, "cmdEditorPage", "CMD");
	}

	/**
	 * Wraps the command editor in a collapsible Editor section that grabs spare space in both
	 * directions, unlike the Result and Message sections, which sit at the bottom and do not grab
	 * vertically.
	 */
	private void createCMDContainer(FormToolkit toolkit, Composite parent) {
		editorSection = toolkit.createSection(parent, Section.TWISTIE
				| Section.TITLE_BAR | Section.EXPANDED);
		editorSection.setText("Editor");
		toolkit.paintBordersFor(editorSection);
		editorSection.setLayout(new GridLayout());
		editorSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		Composite editorContainer = toolkit.createComposite(editorSection,
				SWT.WRAP);
		editorContainer.setLayout(LayoutHelper.getGridLayout(1));
		editorContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		createCMDContainer(editorContainer);
		editorSection.setClient(editorContainer);
	}

	/**
	 * Builds the collapsible Result section around the tab folder that exec fills; it starts
	 * collapsed until exe expands it after a run.
	 */
	private void createResultContainer(FormToolkit toolkit, Composite parent) {
		resultSection = toolkit.createSection(parent, Section.TWISTIE
				| Section.TITLE_BAR | Section.EXPANDED);
		resultSection.setText("Result");
		toolkit.paintBordersFor(resultSection);
		resultSection.setLayout(new GridLayout());
		resultSection.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false,
				1, 1));

		Composite resultCon = toolkit.createComposite(resultSection,
				SWT.BORDER | SWT.WRAP);
		resultCon.setLayout(LayoutHelper.getGridLayout(1));
		resultCon.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));

		// Parent of every result tab; clearTabs disposes all its items before each run.
		tabFolder = new TabFolder(resultCon, SWT.None);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));

		resultSection.setClient(resultCon);
		resultSection.setExpanded(false);
	}

	/**
	 * Builds the collapsible Message section around the message table; it starts collapsed until
	 * exe expands it.
	 */
	private void createMsgContainer(FormToolkit toolkit, Composite parent) {
		msgSection = toolkit.createSection(parent, Section.TWISTIE
				| Section.TITLE_BAR | Section.EXPANDED);
		msgSection.setText("Message");
		toolkit.paintBordersFor(msgSection);
		msgSection
				.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1));

		Composite msgContainer = toolkit.createComposite(msgSection, SWT.WRAP);
		msgContainer.setLayout(LayoutHelper.getGridLayout(1));
		msgContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));

		createMsgContainer(msgContainer);
		msgSection.setClient(msgContainer);
		msgSection.setExpanded(false);
	}

	/**
	 * Creation order matters: hookListeners attaches to msgTable, which only exists once
	 * createMsgContainer has run.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText("CMD Editor");
		form.setImage(ImageManager.getImage("icons/cmd.gif"));
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif"));
		container = form.getBody();
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));

		FormToolkit toolkit = managedForm.getToolkit();
		createCMDContainer(toolkit, container);
		createResultContainer(toolkit, container);
		createMsgContainer(toolkit, container);
		createStatement();
		hookListeners();
	}

	/**
	 * Shared statement used by execQuery, execUpdate and execShow; fetched once per page by
	 * createStatement and reused for every later run.
	 */
	private Statement statement = null;

	private void createStatement() {
		statement = ClientManager.getStatement();
	}

	/**
	 * Embeds a CMDEditor in a bordered container; an init failure is only printed, and
	 * createPartControl still runs.
	 */
	private void createCMDContainer(Composite parent) {
		cmdEditor = new CMDEditor();
		Composite cmdEditorContainer = new Composite(parent, cmdEditor
				.getOrientation()
				| SWT.BORDER);
		cmdEditorContainer.setLayout(new FillLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		cmdEditorContainer.setLayoutData(gd);
		try {
			// The page site is cast to IEditorSite so the nested editor is initialised with the
			// same site and input as this page.
			cmdEditor.init((IEditorSite) this.getSite(), this.getEditorInput());
		} catch (Exception e) {
			e.printStackTrace();
		}
		cmdEditor.createPartControl(cmdEditorContainer);

	}

	/**
	 * Creates the message table, whose input is always a List of ExecuteResult; it starts as an
	 * empty list so the content provider's cast holds before the first run.
	 */
	private void createMsgContainer(Composite parent) {
		Composite msgTableContainer = new Composite(parent, SWT.None);
		msgTableContainer
				.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1));
		msgTableViewer = new TableViewer(msgTableContainer, SWT.FULL_SELECTION);
		msgTable = msgTableViewer.getTable();

		TableColumnLayout columnLayout = new TableColumnLayout();
		msgTableContainer.setLayout(columnLayout);
		createErrTableColumns(columnLayout);

		msgTableViewer.setLabelProvider(new ErrorTableLabelProvider());
		msgTableViewer.setContentProvider(new ErrorTableContentProvider());
		msgTableViewer.setInput(new ArrayList<ExecuteResult>());

	}

	/**
	 * Weights 1:3:3 give the state column 1/7 of the width and the message and command columns 3/7
	 * each; the column order matches the indexes used by ErrorTableLabelProvider.
	 */
	private void createErrTableColumns(TableColumnLayout columnLayout) {
		TableColumn colState = new TableColumn(msgTable, SWT.LEFT);
		TableColumn colMessage = new TableColumn(msgTable, SWT.LEFT);
		TableColumn colCMD = new TableColumn(msgTable, SWT.LEFT);

		columnLayout.setColumnData(colState, new ColumnWeightData(1));
		columnLayout.setColumnData(colMessage, new ColumnWeightData(3));
		columnLayout.setColumnData(colCMD, new ColumnWeightData(3));

	}

	/**
	 * Double-clicking a message row selects the result tab of that command.
	 */
	private void hookListeners() {
		msgTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				@SuppressWarnings("unchecked")
				List<ExecuteResult> states = (List<ExecuteResult>) msgTableViewer
						.getInput();
				// The selection index equals the position in the input list because the viewer has
				// no sorter or filter.
				int rowIndex = msgTable.getSelectionIndex();
				if (rowIndex < 0) {
					return;
				}
				ExecuteResult state = states.get(rowIndex);
				// UPDATE rows have no case, so double-clicking them does nothing; failed rows
				// carry num -1, so a title such as "ResultSet -1" matches no tab.
				switch (state.getType()) {

				case QUERY:
					for (TabItem item : tabFolder.getItems()) {
						// Built exactly as in createCDSContainer, e.g. num 2 gives "ResultSet 2".
						String tabTitle = new StringBuilder("ResultSet ")
								.append(state.getNum()).toString();
						if (item.getText().equals(tabTitle)) {
							tabFolder.setSelection(item);
							break;
						}
					}
					break;
				case SHOW:
					for (TabItem item : tabFolder.getItems()) {
						String tabTitle = new StringBuilder("ShowResult ")
								.append(state.getNum()).toString();
						if (item.getText().equals(tabTitle)) {
							tabFolder.setSelection(item);
							break;
						}
					}
					break;
				}
			}
		});
	}

	/**
	 * Must run on the UI thread, since Display.getCurrent() returns null elsewhere. The split
	 * accepts LF or CRLF, so "a\r\nb" becomes two commands.
	 */
	public void exe() {
		IDocument doc = cmdEditor.getDocumentProvider().getDocument(
				this.getEditorInput());
		String cmdStr = doc.get();
		String[] cmds = cmdStr.split("\r?\n");
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(
				Display.getCurrent().getActiveShell());
		try {
			// ExecCMDProgress.run only schedules a job and returns, so the dialog closes at once
			// while the commands run in the background; the results arrive later through exec's
			// asyncExec.
			progressMonitorDialog.run(true, true, new ExecCMDProgress(cmds));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// These sections switch right after scheduling, so they may still show the previous run
		// until exec posts its new rows.
		editorSection.setExpanded(false);
		msgSection.setExpanded(true);
		resultSection.setExpanded(true);
		container.layout();
	}

	/**
	 * Bridges the progress dialog to a platform Job: the dialog's runnable only schedules
	 * ExecCMDJob, which runs exec with the job's own monitor.
	 */
	public class ExecCMDProgress implements IRunnableWithProgress {
		private IProgressMonitor monitor;
		private String[] cmds = null;

		public ExecCMDProgress(String[] cmds) {
			this.cmds = cmds;
		}

		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			this.monitor = monitor;
			monitor.beginTask("Executing commands", IProgressMonitor.UNKNOWN);

			ExecCMDJob job = new ExecCMDJob("Executing commands");
			// Marks the job as user-initiated so the platform reports its progress to the user.
			job.setUser(true);
			job.schedule();
			// Checked once, right after scheduling, so only a cancel pressed before this point
			// throws; exec checks the job's own monitor before each line.
			if (monitor.isCanceled()) {
				throw new InterruptedException(
						"The long running operation was cancelled");
			}
		}

		private class ExecCMDJob extends Job {

			public ExecCMDJob(String Name) {
				super(Name);
			}

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask("Executing commands",
						IProgressMonitor.UNKNOWN);
				try {
					exec(cmds, monitor);
					return new Status(IStatus.OK, "OK", "OK");
				} catch (Exception ex) {
					ex.printStackTrace();
					return new Status(IStatus.ERROR, "Executing command", ex
							.getMessage());
				}
			}
		}
	}

	/**
	 * Disposal is queued with asyncExec because exec runs off the UI thread; queued runnables run
	 * in order, so the old tabs are gone before exec's later runnable adds new ones.
	 */
	private void clearTabs() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				for (TabItem item : tabFolder.getItems()) {
					if (item != null) {
						item.dispose();
					}
				}

			}
		});
	}

	/**
	 * Called only from exec's UI-thread runnable. Adds a tab titled "ResultSet " plus num, which
	 * the double-click listener matches by its text.
	 */
	private CDSContainer createCDSContainer(int num) {
		Composite cdsTableContainer = new Composite(tabFolder, SWT.None);
		cdsTableContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		cdsTableContainer.setLayout(new GridLayout());
		CDSContainer cdsContainer = new CDSContainer(cdsTableContainer);
		cdsContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));
		cdsContainer.initContainer();
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setControl(cdsTableContainer);
		item.setText(new StringBuilder("ResultSet ").append(num).toString());
		return cdsContainer;
	}

	/**
	 * Adds a "ShowResult " plus num tab holding a text viewer and returns its document so the
	 * caller can set the show output.
	 */
	private IDocument createShowMessageContainer(int num) {
		Composite msgContainer = new Composite(tabFolder, SWT.None);
		msgContainer.setLayout(LayoutHelper.getGridLayout(1));
		msgContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));
		SourceViewer sourceViewer = TextEditorHelper.createTextEditor(
				msgContainer, new SourceViewerConfiguration());
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setControl(msgContainer);
		item.setText(new StringBuilder("ShowResult ").append(num).toString());

		return sourceViewer.getDocument();
	}

	/**
	 * Rows of the latest run; exec assigns a new list rather than clearing this one, so the list
	 * the table currently shows stays intact until the UI runnable swaps the input.
	 */
	List<ExecuteResult> states = null;
	private CMDEditor cmdEditor;
	private TableViewer msgTableViewer;
	private Table msgTable;

	/**
	 * Runs each line as a query, update or show command, then fills the
	 * message table and the result tabs on the UI thread.
	 */
	private void exec(String[] cmds, IProgressMonitor monitor) {
		clearTabs();
		states = new ArrayList<ExecuteResult>();
		// j numbers query and show commands together, failures included: for "query, update, show"
		// the query gets 1 and the show 2, giving tabs "ResultSet 1" and "ShowResult 2"; a failed
		// query still uses up its number but stores -1.
		int j = 1;
		for (int i = 0; i < cmds.length; i++) {
			// On cancel the method returns before posting results, so the queued clearTabs still
			// empties the tabs while the message table keeps its previous rows.
			if (monitor.isCanceled()) {
				return;
			}

			String cmd = cmds[i];
			monitor.subTask(new StringBuilder("Executing '").append(cmd)
					.append("'").toString());
			try {
				// A line that matches none of the three checks adds no row and so does not appear
				// in the message table.
				if (CMDHelper.isQuery(cmd))
					states.add(execQuery(cmd, j++));
				else if (CMDHelper.isUpdate(cmd))
					states.add(execUpdate(cmd));
				else if (CMDHelper.isShow(cmd)) {
					states.add(execShow(cmd, j++));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Final copy so the anonymous runnable can read the list.
		final List<ExecuteResult> results = states;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {

				msgTableViewer.setInput(results);
				for (ExecuteResult state : results) {
					// Only successful rows get a tab; failed ones appear solely in the message
					// table.
					if (state.getState() != State.SUCCESS) {
						continue;
					}
					if (state.getType().equals(ResultType.QUERY)) {
						CDSContainer cdsContainer = createCDSContainer(state
								.getNum());
						try {
							cdsContainer.setResultset(state.getResultSet(),
									state.getCMD());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (state.getType().equals(ResultType.SHOW)) {
						IDocument document = createShowMessageContainer(state
								.getNum());
						document.set(state.getShowMessage());
					}
				}
			}
		});

	}

	/**
	 * Returns a SUCCESS row with the result set and tab number, or a FAIL row with the exception's
	 * message and num -1 so no tab is made.
	 */
	private ExecuteResult execQuery(String cmd, int num) {
		ResultSet resultSet;
		try {
			resultSet = GetResultSetThread.getResultSet(cmd, statement);
			return new ExecuteResult(State.SUCCESS, ResultType.QUERY,
					Messages.CMDEditorPart_querySuccessString, cmd, num,
					resultSet, null);
		} catch (Exception ex) {
			return new ExecuteResult(State.FAIL, ResultType.QUERY, ex
					.getMessage(), cmd, -1, null, null);

		}
	}

	/**
	 * Builds the message from the affected count, e.g. 3 gives "3 " followed by
	 * Messages.CMDEditorPart_affected; update rows always have num -1 because they never get a
	 * tab.
	 */
	private ExecuteResult execUpdate(String cmd) {
		int affectNum = 0;
		try {
			affectNum = statement.executeUpdate(cmd);
			String message = new StringBuilder(String.valueOf(affectNum))
					.append(" ").append(Messages.CMDEditorPart_affected)
					.toString();
			return new ExecuteResult(State.SUCCESS, ResultType.UPDATE, message,
					cmd, -1, null, null);
		} catch (Exception ex) {
			return new ExecuteResult(State.FAIL, ResultType.UPDATE, ex
					.getMessage(), cmd, -1, null, null);
		}
	}

	/**
	 * On success the show output is kept in the row for its "ShowResult" tab; on failure num is
	 * -1.
	 */
	private ExecuteResult execShow(String cmd, int num) {
		try {
			String showMessage = statement.executeShow(cmd);

			return new ExecuteResult(State.SUCCESS, ResultType.SHOW,
					"Show Success", cmd, num, null, showMessage);

		} catch (Exception ex) {

			return new ExecuteResult(State.FAIL, ResultType.SHOW, ex
					.getMessage(), cmd, -1, null, null);
		}
	}

	/**
	 * One command's outcome; num is the tab number, -1 for rows without a tab. resultSet is set
	 * only for successful queries and showMessage only for successful show commands.
	 */
	private class ExecuteResult {

		public ExecuteResult(State state, ResultType type, String message,
				String cmd, int num, ResultSet resultSet, String showMessage) {
			this.state = state;
			this.type = type;
			this.message = message;
			this.cmd = cmd;
			this.num = num;
			this.resultSet = resultSet;
			this.showMessage = showMessage;
		}

		public State getState() {
			return state;
		}

		public String getMessage() {
			return message;
		}

		public String getCMD() {
			return cmd;
		}

		public int getNum() {
			return num;
		}

		public ResultSet getResultSet() {
			return resultSet;
		}

		public String getShowMessage() {
			return showMessage;
		}

		public ResultType getType() {
			return type;
		}

		private String showMessage;
		private State state;
		private String message;
		private String cmd;
		private int num = -1;
		private ResultSet resultSet = null;
		private ResultType type;
	}

	/**
	 * Expects the viewer input to be a List and returns its items as the table rows.
	 */
	private class ErrorTableContentProvider implements
			IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			return ((List<?>) inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	/**
	 * Column 0 shows the state's icon and name, column 1 the message and column 2 the command; any
	 * other index yields null.
	 */
	private class ErrorTableLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			ExecuteResult entry = (ExecuteResult) element;
			if (columnIndex == 0) {
				switch (entry.getState()) {
				case CONNECTED:
					return ImageManager.getImage("icons/connected.png");
				case SUCCESS:
					return ImageManager.getImage("icons/success.png");
				case FAIL:
					return ImageManager.getImage("icons/errorState.gif");
				}
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			ExecuteResult entry = (ExecuteResult) element;

			switch (columnIndex) {
			case 0:
				return entry.getState().toString();
			case 1:
				return entry.getMessage();
			case 2:
				return entry.getCMD();
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		/**
		 * Returning false means no property change forces a row to be relabelled.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

	}

}
