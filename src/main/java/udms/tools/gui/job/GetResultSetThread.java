/*
 * Runs a select command on a worker thread and waits up to ten minutes for its result set. Each
 * static getResultSet overload wraps the command, with or without a given Statement, in this
 * Callable. It then passes that Callable to runThread, which submits it to a newly created cached
 * pool.
 */
package udms.tools.gui.job;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.api.Statement;
import udms.tools.gui.util.CTSProcessor;

public class GetResultSetThread implements Callable<ResultSet> {
	private String selectCMD = null;
	private Statement statement = null;
	
	public GetResultSetThread(String selectCMD) {
		this.selectCMD = selectCMD;
	}
	
	public GetResultSetThread(String selectCMD, Statement statement) {
		this.selectCMD = selectCMD;
		this.statement = statement;
	}

	
	@Override
	public ResultSet call() throws Exception {
		// When no Statement is given, the single-argument CTSProcessor overload is used.
		if ( statement != null )
			return CTSProcessor.getResultSet(selectCMD, statement);
		else
			return CTSProcessor.getResultSet(selectCMD);				
	}
	
	public static ResultSet getResultSet(String selectCMD, Statement statement) throws Exception {
		GetResultSetThread progress = new GetResultSetThread(selectCMD, statement);
		return runThread(progress);
	}
	
	public static ResultSet getResultSet(String selectCMD) throws Exception {
		GetResultSetThread progress = new GetResultSetThread(selectCMD);
		return runThread(progress);
	}	
	
	private static ResultSet runThread(GetResultSetThread progress) throws Exception {
		ExecutorService exec = Executors.newCachedThreadPool();
        Future<ResultSet> result = exec.submit(progress);
        ResultSet resultSet = null;
        try {
        	// A run longer than 600 seconds throws TimeoutException here. That, or a failure from
        	// call wrapped in ExecutionException, is printed and rethrown. The second get returns
        	// the value that has already completed.
        	result.get(600, TimeUnit.SECONDS);
        	resultSet = result.get();
        } catch (Exception e) {
           e.printStackTrace();
           throw e;
        } finally {
           // shutdown does not interrupt a running task. It only stops the pool from taking new
           // ones, so the thread ends once the task finishes.
           exec.shutdown();
        }		
        return resultSet;
	}
}
