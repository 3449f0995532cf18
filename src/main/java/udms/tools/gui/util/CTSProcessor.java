/*
 * Runs query commands through the shared client and turns a result set into display pages of up to
 * NumPerPage CDS rows, each value shortened by CDSHelper to MAX_CHAR_SHOW characters. getNextPage
 * reads forward from wherever the cursor stands, while getPage first jumps the cursor to a
 * computed row; both hand their CDS list to getSelectResult to build a ResultSetBean. saveBlob
 * borrows a pooled client, writes a blob's streams to a file and returns the client to the pool.
 */
package udms.tools.gui.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import udms.core.repository.api.CDS;
import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.api.Statement;
import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.model.bean.CDSBean;
import udms.tools.gui.model.util.ResultSetBean;

public class CTSProcessor {
   
    private CTSProcessor(){};
    
    
   /**
    * Page size for both paging methods; it is a public mutable static, so changing it affects
    * every later call.
    */
   public static int NumPerPage = 50;
	

	/**
	 * Each call makes a new Statement on the shared client; if ClientManager could not connect,
	 * that client is null and this call fails.
	 */
	public static ResultSet getResultSet(String cmd)throws Exception {
	    UDMSClient client = getClient();
	    Statement statement = client.createStatement();
		return statement.executeQuery(cmd);
	}
	
	  private static UDMSClient getClient() {
	    
       return ClientManager.getUDMSClient();
   }
	public static ResultSet getResultSet(String cmd, Statement statement)throws Exception {
		
		return statement.executeQuery(cmd);
	}
	
	/**
	 * Builds one CDSBean per CDS with one shortened value per feature name, in the bean's own
	 * feature-name order, so values line up with its columns; each value's feature type comes from
	 * the bean's feature map.
	 */
	private static ResultSetBean getSelectResult(List<CDS> cdsList, ResultSet resultSet) throws Exception
	{
		ResultSetBean selectResult = new ResultSetBean(resultSet);
		
		    
	      for( CDS cds: cdsList)
	      {
	               CDSBean  item=new CDSBean(cds.getId().toString());;
	
	                   List<String> featureNames = selectResult.getFeatureNames();
	                    for ( int i = 0; i < featureNames.size(); i++)
	                    {
	                           item.addValue(CDSHelper.getAbstractValueStr(cds.getFeature(featureNames.get(i)),  
	                                                        selectResult.getFeatureMap().get(featureNames.get(i)), MAX_CHAR_SHOW));
	                    }
	                     selectResult.addCDS(item);
	          
	      }
		
		
		return selectResult;
	}
	
	/**
	 * Stops at the end of the results, so the last page can be shorter and an exhausted cursor
	 * yields an empty page.
	 */
	public static ResultSetBean getNextPage(ResultSet resultSet) throws Exception{
		List<CDS> cdsList = new ArrayList<CDS>();
		for(int i = 0; i< NumPerPage; i++)
		{
			if( resultSet.next())
			{
			   CDS cds = resultSet.getCDS();
			  cdsList.add(cds);
			}
			else
			{
				break;
			}
		}
	
		return getSelectResult(cdsList, resultSet);
		
	}
	
	
public static ResultSetBean getPage(ResultSet resultSet, int pageNum) throws Exception
{
	// Example: pageNum 3 with 50 per page gives row 100; the row there becomes the page's first
	// entry, and the loop adds up to 49 more.
	int row = (pageNum -1) * NumPerPage;
	resultSet.absolute(row);
	List<CDS> cdsList = new ArrayList<CDS> ();
	
	// Taken without a next() check, so the absolute() position must hold a row.
	cdsList.add(resultSet.getCDS());
	for(int i = 1; i< NumPerPage; i++)
	{
		if( resultSet.next())
		{
		  CDS cds = resultSet.getCDS();
		  cdsList.add(cds);
		}
		else
		{
			break;
		}
	}
	return getSelectResult(cdsList, resultSet);

	
}

private static int bufferSize = 10 *1024;

/**
 * A null or empty stream list still creates an empty file; any failure is rethrown as
 * IllegalStateException.
 */
public static void saveBlob(String cdsID, String featureName, String filePath)
{
	UDMSClient udmsClient = ClientManager.getUDMSClientManager().getClient();
	try {
		List<InputStream> inputStreams = udmsClient.getBlob(cdsID, featureName);	
		new File(filePath).getParentFile().mkdirs();
		FileOutputStream outStream = new FileOutputStream(filePath);
		byte []  buffer = new byte [bufferSize];
		if(inputStreams != null && inputStreams.size() >= 1)
		{
			
			// Streams are written in list order and each is closed once drained.
			for( InputStream inStream: inputStreams)
			{
                int byteNum = 0;
				while ((byteNum = inStream.read(buffer, 0, bufferSize)) != -1) {  
					outStream.write(buffer, 0, byteNum);  
				} 
				inStream.close();
			}
		}
		outStream.close();
	} catch (Exception e) {
		// the caller learns that the blob is not saved
		throw new IllegalStateException("Saving blob " + featureName + " of " + cdsID + " failed: " + e.getMessage(), e);
	} finally {
		// Runs on success and failure alike, so the borrowed client always goes back to the pool.
		ClientManager.release(udmsClient);
	}
	
}
private static   int MAX_CHAR_SHOW=100;
	
}
