/*
 * Wraps the workbench operation history and the workbench undo context. execOperation tags each
 * operation with that context before it runs, so getOperations and disposeOperations see it.
 * Operations run without that context are left out.
 */
package udms.tools.gui.util;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.ui.PlatformUI;

/**
 * 对Operation操作的帮助类
 * 
 */
public class OperationHelper {

	private OperationHelper() {

	}
	
	/**
	 * 初始化操作历史管理
	 */
	public static void initializeOperationHistory(){
		// Integer.MAX_VALUE lifts the default cap, so the history keeps every undoable operation
		// for this context.
		getOperationHistory().setLimit(getUndoContext(), Integer.MAX_VALUE);
	}
	
	/**
	 * 返回当前Workbench 的UndoContext
	 * 
	 * @return 当前Workbench 的UndoContext
	 */
	public static IUndoContext getUndoContext() {
		return PlatformUI.getWorkbench().getOperationSupport()
				.getUndoContext();
	}
	
	/**
	 * 执行一个操作
	 * 
	 * @param operation		需要执行的操作
	 */
	public static void execOperation(AbstractOperation operation) {
		// 增加Undo操作的Context
		operation.addContext(getUndoContext());
		try {
			// Null monitor and null adaptable are passed; any failure is only printed, and the
			// caller is not told.
			getOperationHistory().execute(operation, null, null);
		} catch (Exception e) {
			// TODO 执行失败！
			e.printStackTrace();
		}
	}
		
	/**
	 * 清空操作历史记录
	 */
	public static void disposeOperations(){
		// Flushes both undo and redo lists for this context, but flushContext false keeps the
		// context usable for later operations.
		getOperationHistory().dispose(getUndoContext(), true, true, false);
	}
	
	/**
	 * 返回OperationHistory
	 * 
	 * @return 当前的OperationHistory
	 */
	public static IOperationHistory getOperationHistory() {
		return PlatformUI.getWorkbench()
				.getOperationSupport().getOperationHistory();
	}
	
	/**
	 * 返回操作历史记录
	 * 
	 * @return 当前的操作历史记录
	 */
	public static IUndoableOperation[] getOperations(){
		// Gives only the undo list for this context; redoable operations are not included.
		return getOperationHistory().getUndoHistory(getUndoContext());
	}
}
