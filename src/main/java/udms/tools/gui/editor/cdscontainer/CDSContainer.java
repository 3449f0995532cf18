/*
 * Shows a query result as a paged, editable table. The table sits under a toolbar with page,
 * delete and export actions, a page-number field, a total-pages label and a result count.
 * refreshData runs the stored command in a background job under a progress dialog. The job fetches
 * a result set and passes it to setResultset, which loads the first page and posts the table
 * rebuild to the UI thread. turnPage moves between pages and updates curPage and the page actions.
 * IDs removed through deleteCDS are kept in a set that isDeleted checks.
 */
package udms.tools.gui.editor.cdscontainer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import udms.core.udbc.client.api.ResultSet;
import udms.tools.gui.editor.cdscontainer.editsupport.BlobEditingSupport;
import udms.tools.gui.editor.cdscontainer.editsupport.BooleanEditingSupport;
import udms.tools.gui.editor.cdscontainer.editsupport.TextEditingSupport;
import udms.tools.gui.job.GetResultSetThread;
import udms.tools.gui.model.util.ResultSetBean;
import udms.tools.gui.util.CTSProcessor;
import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.nls.Messages;

public class CDSContainer extends Composite {
	private String selectCMD;
	private ResultSet resultSet;

	/**
	 * initContainer shows an empty result at page 0, which leaves the page field disabled until
	 * data arrives.
	 */
	public CDSContainer(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout());
		createContainer(this);
		initContainer();
	}

	/**
	 * The bar and table must exist before addListeners runs, because it attaches listeners to
	 * txtCurPage and cdsTable.
	 */
	private void createContainer(Composite parent) {
		createBarContainer(this);
		createTableContainer(this);
		addListeners();
	}

	public String getSelectCMD() {
		return selectCMD;
	}

	/**
	 * Called from the fetch job's thread. The first page is fetched here with curPage reset to 1.
	 * The widget refresh is posted with asyncExec because SWT widgets may only be touched on the
	 * UI thread. The posted runnable reads the selectResult and curPage fields when it runs, not
	 * when it is posted.
	 */
	public void setResultset(ResultSet resultSet, String selectCMD)
			throws Exception {
		this.resultSet = resultSet;
		curPage = 1;
		selectResult = CTSProcessor.getNextPage(resultSet);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				refreshCDSContainer(selectResult, curPage);
			}
		});
		this.selectCMD = selectCMD;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	/**
	 * Blocks until the progress dialog's operation ends. A failed fetch comes out as an
	 * InvocationTargetException carrying the job's message.
	 */
	public void setSelectResult(String selectCMD) throws Exception {
		GetResultSetProgress getResultSetProgress = new GetResultSetProgress(
				selectCMD);
		getResultSetProgress.startProgress();
	}

	/**
	 * Execute the selectCMD, and refresh CDS TableViewer. Used for refresh CDS data.
	 */
	public void refreshData() {
		// Any failure, including a failed fetch, is reported in an error dialog rather than passed
		// to the caller.
		try {
			setSelectResult(selectCMD);
			System.out.println("selectCMD=" + selectCMD);

		} catch (Exception e) {
			e.printStackTrace();
			DisplayHelper.OpenErrorMessageDialog(e);
		}
	}

	/**
	 * Bridges the modal progress dialog and an Eclipse Job. The dialog runs this operation off the
	 * UI thread, and the operation waits for the job and turns a non-OK job result into an
	 * exception.
	 */
	private class GetResultSetProgress implements IRunnableWithProgress {

		private String selectCMD;

		public GetResultSetProgress(String selectCMD) {
			this.selectCMD = selectCMD;
		}

		/**
		 * Display.getCurrent only returns a display on the UI thread, so this must be called
		 * there. run(true, false, ...) forks the operation into a separate thread and gives the
		 * dialog no cancel button.
		 */
		public void startProgress() throws InvocationTargetException,
				InterruptedException {
			ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(
					Display.getCurrent().getActiveShell());
			progressMonitorDialog.run(true, false, this);
		}

		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			monitor.beginTask("Get CDS", IProgressMonitor.UNKNOWN);

			GetResultSetJob job = new GetResultSetJob("Get CDS");
			job.setUser(true);
			job.schedule();
			// join blocks this worker thread until the job finishes, so the result checked below
			// is final.
			job.join();

			IStatus status = job.getResult();
			// The job reports failure with an INFO status, which isOK treats as not OK, so any
			// fetch exception ends up here.
			if (!status.isOK()) {
				throw new InvocationTargetException(new Exception(status
						.getMessage()), status.getMessage());
			}
			if (monitor.isCanceled()) {
				throw new InterruptedException(
						"The long running operation was cancelled");
			}
		}

		private class GetResultSetJob extends Job {
			public GetResultSetJob(String name) {
				super(name);
			}

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask("Get CDS", IProgressMonitor.UNKNOWN);
				try {
					resultSet = GetResultSetThread.getResultSet(selectCMD);
					setResultset(resultSet, selectCMD);

					return new Status(Status.OK, "OK", "OK");

				} catch (Exception ex) {
					return new Status(Status.INFO, ex.getClass().toString(),
							ex.getMessage());
				}
			}
		}
	}

	public void initContainer() {
		refreshCDSContainer(new ResultSetBean(), 0);
	}

	/**
	 * Both directions go through turnPage(int), which treats curPage + 1 as a sequential fetch and
	 * any other page as a direct jump.
	 */
	public void gotoNextPage() {
		turnPage(curPage + 1);
	}

	public void gotoPrevPage() {
		turnPage(curPage - 1);
	}

	private void createBarContainer(Composite parent) {
		Composite barContainer = new Composite(parent, SWT.NONE);
		barContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
				true, false, 1, 1));
		// Four grid columns hold, left to right, the cool bar, the page field, the total-pages
		// label and the result count.
		barContainer.setLayout(LayoutHelper.getGridLayout(4));
		{
			CoolBar coolBar = new CoolBar(barContainer, SWT.FLAT);
			coolBar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false,
					false, 1, 1));

			IToolBarManager m = new ToolBarManager(SWT.RIGHT | SWT.FLAT);
			m.add(prevPageAction);
			m.add(nextPageAction);
			m.add(deleteResultSetAction);
			m.add(exportResultSetAction);
			ToolBarContributionItem operationsContributionItem = new ToolBarContributionItem(
					m, "Operations");
			operationsContributionItem.fill(coolBar, 0);
			// Locking the cool bar stops the user from dragging the toolbar item around.
			coolBar.setLocked(true);
		}
		txtCurPage = new Text(barContainer, SWT.BORDER | SWT.CENTER);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd.widthHint = 50;
		txtCurPage.setLayoutData(gd);

		lblTotalPage = new Label(barContainer, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd.widthHint = 50;
		lblTotalPage.setLayoutData(gd);

		lblResultNum = new Label(barContainer, SWT.NONE);
		// Only the result-count label grabs extra width, which pushes it to the right edge.
		gd = new GridData(SWT.RIGHT, SWT.TOP, true, false, 1, 1);
		gd.widthHint = 100;
		lblResultNum.setLayoutData(gd);
	}

	private void createTableContainer(Composite parent) {
		Composite tableContainer = new Composite(parent, SWT.NONE);
		tableContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		tableContainer.setLayout(new GridLayout());

		// MULTI lets several rows be selected at once. The scroll bars let columns held at their
		// 100-pixel minimum overflow the visible area.
		cdsTableViewer = new TableViewer(tableContainer, SWT.FULL_SELECTION
				| SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		cdsTable = cdsTableViewer.getTable();
		cdsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));
		cdsTable.setHeaderVisible(true);

		// add action group for context menu
		ContextMenuActionGroup actionGroup = new ContextMenuActionGroup(this,
				cdsTableViewer);
		actionGroup.fillContextMenu(new MenuManager());
	}

	private void addListeners() {
		txtCurPage.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Enter is ignored until a first page has been loaded into selectResult.
				if (selectResult == null)
					return;
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					try {
						// Non-numeric text throws NumberFormatException, which is caught below,
						// and a number outside 1..totalPage is ignored. In both cases the field
						// keeps what was typed.
						int page = Integer.valueOf(txtCurPage.getText().trim());
						if (page > 0 && page <= totalPage)
							turnPage(page);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		//When the table is resized, resize columns too.
		cdsTable.addControlListener(new ControlListener() {
			
			@Override
			public void controlResized(ControlEvent arg0) {
				resizeColumns();
			}
			
			@Override
			public void controlMoved(ControlEvent arg0) {
			}
		});	
	}

	/**
	 * Splits the client width evenly across the columns with a floor of 100 pixels. A 600-pixel
	 * table with 4 columns gives 150 each; a 300-pixel one gives 75, which is raised to 100. With
	 * no columns it returns at once, which also avoids dividing by zero.
	 */
	private void resizeColumns(){
		int colNum = cdsTable.getColumns().length;
		if(colNum==0)
			return;
		int colWidth = cdsTable.getClientArea().width/colNum;
		int minWidth=100;
		int w= colWidth>minWidth?colWidth:minWidth;
		for(TableColumn col: cdsTable.getColumns())
			if(col.getWidth()!=w)		{			
				col.setWidth(w);
			}
	}
	
	/**
	 * prev is enabled above page 1 and next below the last page. delete is enabled whenever there
	 * is at least one page, and export only when the full result set holds rows.
	 */
	private void setActionState(GoToPrevPageAction prevPageAction,
			GoToNextPageAction nextPageAction, int curPage, int totalPage) {
		prevPageAction.setEnabled(curPage > 1);
		nextPageAction.setEnabled(curPage < totalPage);
		deleteResultSetAction.setEnabled(totalPage != 0);
		exportResultSetAction.setEnabled(resultSet != null
				&& resultSet.getResultSize() > 0);
	}

	/**
	 * Ceiling division of items by page size. For example, 25 items at 10 per page gives 2 full
	 * pages plus 1 for the remainder, so 3. 20 items gives exactly 2, and 0 items gives 0.
	 */
	private int computeTotalPage(int itemNum, int numPerPage) {
		int pageNum = 0;
		if (itemNum % numPerPage == 0)
			pageNum = itemNum / numPerPage;
		else
			pageNum = itemNum / numPerPage + 1;
		return pageNum;
	}

	/**
	 * Unlike refreshCDSContainer, this leaves the result-count label unchanged.
	 */
	private void turnPage(ResultSetBean selectResult, int curPage) {
		refreshBar(selectResult, curPage);
		refreshCDSTable(selectResult);
	}

	private void refreshCDSContainer(ResultSetBean selectResult, int curPage) {
		refreshBar(selectResult, curPage);
		refreshResultNum(selectResult);
		refreshCDSTable(selectResult);
	}

	/**
	 * totalPage is derived from the bean's result size, then the shown page is clamped to it. An
	 * empty result therefore shows page 0, and setCurPage disables the field again after it is
	 * enabled here.
	 */
	private void refreshBar(ResultSetBean selectResult, int curPage) {
		totalPage = computeTotalPage(selectResult.getResultSize(),
				CTSProcessor.NumPerPage);
		setActionState(prevPageAction, nextPageAction, curPage, totalPage);
		setTotalPage(totalPage);
		txtCurPage.setEnabled(true);
		setCurPage(curPage < totalPage ? curPage : totalPage);
	}

	private void refreshResultNum(ResultSetBean selectResult) {
		setResultNum(selectResult.getResultSize());
	}

	/**
	 * Columns are rebuilt before the input is set, so each column's label provider and editing
	 * support exist when the viewer fills its rows.
	 */
	private void refreshCDSTable(ResultSetBean selectResult) {
		cdsTableViewer.setContentProvider(new CDSTableContentProvider());
		setColText(selectResult);
		setCDSTableInput(selectResult);
	}

	/**
	 * Column 0 is always ID, so feature i appears in table column i + 1. addEditingSupport relies
	 * on this offset when it looks up value types.
	 */
	private List<String> getColText(ResultSetBean selectResult) {
		List<String> featureNames = new ArrayList<String>();
		featureNames.add("ID");
		for (String featureName : selectResult.getFeatureNames())
			featureNames.add(featureName);
		return featureNames;
	}

	/**
	 * Disposes every column so that columns from a previous result never remain beside the new
	 * ones.
	 */
	private void removeColumns() {
		for (TableColumn col : cdsTable.getColumns())
			col.dispose();
	}

	private void setColText(ResultSetBean selectResult) {
		removeColumns();
		List<String> featureNames = getColText(selectResult);

		for (int i = 0; i < featureNames.size(); i++) {
			TableColumn col = new TableColumn(cdsTable, SWT.NONE);
			col.setText(featureNames.get(i));

			TableViewerColumn tvc = new TableViewerColumn(cdsTableViewer, col);
			tvc.setLabelProvider(new CDSColumnLabelProvider(i, selectResult
					.getValueTypeNames()));
			addEditingSupport(tvc, i);
		}
		resizeColumns();

	}

	/**
	 * The type lookup reads the selectResult field rather than a parameter, so that field must
	 * already hold the bean whose columns are being built. The checks run in order, and a later
	 * match replaces an earlier one. A type outside Blob, Boolean and the text list gets no
	 * editing support, so that column cannot be edited. Matching ignores case, so Integer becomes
	 * integer and is found in the list.
	 */
	private void addEditingSupport(TableViewerColumn tvc, int columnIndex) {
		if (columnIndex >= 0) {
			if (columnIndex == 0) {
				tvc.setEditingSupport(new TextEditingSupport(cdsTableViewer,columnIndex, "string"));
				return;
			} else {
				String valueType = selectResult.getValueTypeNames().get(
						columnIndex - 1);
				if (valueType.equalsIgnoreCase("Blob")) {
					tvc.setEditingSupport(new BlobEditingSupport(selectResult,
							cdsTableViewer, columnIndex));
				}

				if (valueType.equalsIgnoreCase("Boolean")) {
					tvc.setEditingSupport(new BooleanEditingSupport(
							cdsTableViewer, columnIndex));
				}

				if (getTxtType().contains(valueType.toLowerCase())) {
					tvc.setEditingSupport(new TextEditingSupport(cdsTableViewer,
							columnIndex, valueType));
				}
			}
		}
	}

	/**
	 * Value types, in lower case, that are edited as plain text. getTxtType copies them into a
	 * list once and reuses it afterwards.
	 */
	private String[] textEditor = new String[] { "datetime", "date",
			"decimal", "double", "integer", "string", "uri" };

	private List<String> txtTypes = null;

	/**
	 * The count shown in the result label; deleteCDS lowers it by one per call.
	 */
	private int resultNum;

	private List<String> getTxtType() {
		if (txtTypes != null)
			return txtTypes;
		txtTypes = new ArrayList<String>();
		for (String type : textEditor) {
			txtTypes.add(type);
		}
		return txtTypes;
	}

	private void setCDSTableInput(ResultSetBean selectResult) {
		cdsTableViewer.setInput(selectResult);
		cdsTableViewer.refresh();
	}

	private void addDownloadButton() {
		List<Integer> blobIndexs = new ArrayList<Integer>();
		List<String> valueTypes = selectResult.getValueTypeNames();
		for (int i = 1; i < valueTypes.size(); i++) {
			if (valueTypes.get(i).equalsIgnoreCase("Blob"))
				blobIndexs.add(i);
		}
		Table table = cdsTableViewer.getTable();
		TableItem[] items = table.getItems();
		for (TableItem item : items) {
			for (Integer i : blobIndexs) {
				TableEditor editor = new TableEditor(table);
				Button btnDownLoad = new Button(table, SWT.PUSH);
				btnDownLoad.setText("Download");
				btnDownLoad.computeSize(100, table.getItemHeight());
				editor.grabHorizontal = false;
				editor.minimumHeight = table.getItemHeight();
				editor.minimumWidth = 100;
				editor.setEditor(btnDownLoad, item, i + 1);
			}
		}
	}

	/**
	 * Moving forward by exactly one page uses CTSProcessor.getNextPage to continue from the
	 * current position. Any other target, including going back, fetches that page by number. If
	 * the fetch fails, the error is shown and curPage, the field and the actions stay as they
	 * were.
	 */
	private void turnPage(int page) {
		try {
			if (curPage + 1 == page)
				turnPage(CTSProcessor.getNextPage(selectResult.getResultSet()),
						page);
			else
				turnPage(CTSProcessor.getPage(selectResult.getResultSet(),
						page), page);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Turn page failed", e);
			return;
		}

		curPage = page;
		if (curPage <= 1)
			prevPageAction.setEnabled(false);
		else
			prevPageAction.setEnabled(true);

		// Next stays enabled while rows remain past this page. With 25 rows at 10 per page, page 2
		// covers 20 rows so next is on; page 3 covers 30 so it is off.
		if ((selectResult.getResultSize()) > curPage
				* CTSProcessor.NumPerPage) {
			nextPageAction.setEnabled(true);
		} else {
			nextPageAction.setEnabled(false);
		}
		setCurPage(curPage);
	}

	/**
	 * Stores the count as well as showing it, because the Enter handler checks typed page numbers
	 * against totalPage.
	 */
	private void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		lblTotalPage.setText("/" + String.valueOf(totalPage));
	}

	private void setResultNum(int resultNum) {
		this.resultNum = resultNum;
		lblResultNum.setText(String.valueOf(resultNum)
				+ Messages.CDSContainer_lblResults);
	}

	/**
	 * Removes a CDS from the table and marks it as deleted.
	 * @param cdsID
	 *            the CDS's ID.
	 */
	public void deleteCDS(String cdsID) {
		// The removal edits whatever bean is the viewer's current input, which is the page on
		// screen.
		ResultSetBean result = (ResultSetBean) cdsTableViewer.getInput();
		result.removeCDS(cdsID);
		cdsTableViewer.refresh();
		addDeleted(cdsID);
		setResultNum(resultNum - 1);

	}

	/**
	 * Page 0 means nothing is loaded, so the field is disabled; any other page enables it.
	 */
	private void setCurPage(int curPage) {
		this.curPage = curPage;
		txtCurPage.setText(String.valueOf(curPage));
		if (curPage == 0)
			txtCurPage.setEnabled(false);
		else
			txtCurPage.setEnabled(true);
	}

	/**
	 * The first-page bean from the latest setResultset. turnPage reads its underlying ResultSet
	 * and size, and addEditingSupport reads its value types.
	 */
	private ResultSetBean selectResult = null;

	/**
	 * Created during field initialization, which finishes before the constructor body, so these
	 * actions exist when createBarContainer adds them to the toolbar.
	 */
	private GoToNextPageAction nextPageAction = new GoToNextPageAction(this);
	private GoToPrevPageAction prevPageAction = new GoToPrevPageAction(this);
	private DeleteResultSetAction deleteResultSetAction = new DeleteResultSetAction(
			this);
	private ExportResultSetAction exportResultSetAction = new ExportResultSetAction(
			this);

	/**
	 * The 1-based page on screen; 0 means nothing is loaded.
	 */
	private int curPage = 1;
	private int totalPage;

	private TableViewer cdsTableViewer;
	private Table cdsTable;
	private Text txtCurPage;
	private Label lblResultNum;
	private Label lblTotalPage;
	/**
	 * IDs removed through deleteCDS. Because this is a set, recording the same ID twice keeps a
	 * single entry.
	 */
	private Set<String> deleteID = new HashSet<String>();

	public boolean isDeleted(String cdsID) {
		return deleteID.contains(cdsID);
	}

	public void addDeleted(String cdsID) {
		deleteID.add(cdsID);
	}

}
