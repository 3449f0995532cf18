/*
 * Holds process-wide connection state for the GUI: the session supplying server, user and
 * password, one shared UDMSClient and a lazily built pool of at most 10 clients. getUDMSClient
 * creates the shared client on first use, then the pool; on error it shows an SWT dialog and
 * leaves the client null. setSession should run before the first connection, since credentials and
 * config file name are read then; disconnect clears client and pool so later calls rebuild them
 * from the current session.
 */
package udms.tools.gui.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import udms.core.udbc.client.api.Statement;
import udms.core.udbc.client.api.ULClient;
import udms.core.udbc.client.impl.UDMSClient;
import udms.core.udbc.client.impl.UDMSClientManager;
import udms.tools.gui.model.util.Connection;

public class ClientManager {
    private ClientManager(){};
	private static String getConfFileName(){
		String ip = getServerIP();
		// String.valueOf makes a null server give "null.properties".
		return new StringBuilder(String.valueOf(ip)).append(".properties").toString();
	}
	
	/**
	 * Uses the pool field directly, so the pool must already be built.
	 */
	public static void release(UDMSClient udmsClient) {
	    
        udmsClientManager.releaseClient(udmsClient);
    }
	
	/**
	 * Synchronized so concurrent first calls build one pool, starting with 1 connection.
	 */
	public synchronized static UDMSClientManager getUDMSClientManager()
	{
		if(udmsClientManager == null)
		{
			udmsClientManager = new UDMSClientManager.Builder(
					getUserID(), getPassword(), getConfFileName()).setInitConnection(1).setMaxConnection(10).build();
		}
		return udmsClientManager;
	}
	
	private static UDMSClientManager  udmsClientManager = null;
	
	
	private static  Connection __session;
	
	
	
	
	public  static UDMSClient  getUDMSClient(){
		try {
			if(udmsClient == null)
			{
				
							udmsClient = new UDMSClient(getUserID(), getPassword(),getConfFileName());						
					               
					                udmsClientManager = getUDMSClientManager(); //提前初始化好管理器
				}
		}
		catch (Exception e) {
			errType = e.getClass().toString();			
			errMessage =  e.getMessage();
			e.printStackTrace();
			// syncExec runs the dialog on the UI thread and blocks the caller until it closes; the
			// error details sit in static fields so the Runnable can read them.
			Display.getDefault().syncExec(new Runnable() {
				
				@Override
				public void run() {
					MessageDialog.openError(new Shell(),errType, errMessage);
				}
			});
		}
		
		return udmsClient;	
		
	}
	
    public static ULClient getULClient(){
        return getUDMSClient();
    }
	public static Statement getStatement()
	{
		return getUDMSClient().createStatement();
	}
	private static UDMSClient udmsClient = null;
	private static Statement statement = null;
	private static String errMessage;
	private static String errType;
	
	
	public static void disconnect()
	{
		try {
            if(udmsClient != null)
            {
            		
		                udmsClient.close();
                    // Nulled after close so the next getUDMSClient builds a fresh client.
                    udmsClient = null;
            }
            if(statement != null)
            {
                statement = null;
            }
            // its pooled clients belong to the session that ends
            udmsClientManager = null;
        } catch (Exception e) {
           e.printStackTrace();
        }
		
	}
	
	public static void setSession(Connection session)
	{
		__session = session;
	}
	
	public static String getServerIP()
	{
		
		// Without a session a fixed default server is used; user name and password likewise fall
		// back to defaults when absent or empty.
		if(__session == null)
			return "172.20.1.1";
		else
			return __session.getServer();
	}
	public static String getUserID()
	{
		if(__session != null && !__session.getUserName().isEmpty())
			return __session.getUserName();
		else
			 return "admin";
	}
	public static String getPassword()
	{
		if(__session != null && !__session.getPassword().isEmpty())
			return __session.getPassword();
		else
			return "<password>";
	}

}
