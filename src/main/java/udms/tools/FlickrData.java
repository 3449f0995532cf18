/*
 * Inserts JPEG image paths from a directory tree into the FlickrImage table of the WebMediaDSv1
 * namespace, one worker thread per directory. main hands the root DIR to insert, which starts a
 * thread for each directory it meets; each thread opens its own client, walks its files and starts
 * further threads for subdirectories. The static counter sum, the allDone flag and the threads set
 * are shared across all threads. main polls that set every five seconds and ends once it is empty.
 */
package udms.tools;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

import udms.core.udbc.client.api.Statement;
import udms.core.udbc.client.api.ULClient;
import udms.core.udbc.client.impl.UDMSClient;

public class FlickrData extends Thread{
	private ULClient ulClient;
	private static final Logger log = Logger.getLogger(FlickrData.class);
	private Statement statement;
	public File directory;
	private static int sum=0;
	private static boolean allDone=false;
	private static Set<Thread>threads=new HashSet<Thread>();
	private static final String NAMESPACE="WebMediaDSv1";
	private static final int NUMINSERT=100000;
	private static final String DIR="D:/flickr/";
	
	/**
	 * Hands out insert slots: it increments sum and returns true while sum is below NUMINSERT.
	 * Once sum reaches 100000, the next call sets allDone and returns false.
	 */
	private synchronized static boolean count(){
		if(sum%100==0)System.out.println(sum);
		if(sum<NUMINSERT){
			sum++;
			return true;
		}else if(sum==NUMINSERT){
			allDone=true;
		}
		return false;
	}
	
	/**
	 * The threads set is what main polls to decide when all work has finished.
	 */
	static void addthread(Thread thread){
		synchronized(threads){
			threads.add(thread);
		}
	}
	
	static void removethread(Thread thread){
		synchronized(threads){
			threads.remove(thread);
		}
	}

	public void run(){
		try{
			addthread(this);
			easyConnect("");
			for(File myfile:directory.listFiles()){
				// Checked before each file so every thread stops soon after the quota is used up.
				if(allDone)return;
				insert(myfile);
			}
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			// The connection is closed and the thread removed from the set even when inserting
			// fails, so main can still see the set drain.
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			removethread(this);
		}
	}
	
	private FlickrData(){};
	
	/**
	 * Replaces any open client with a new one, then selects the namespace on a fresh statement.
	 */
	private void easyConnect(String cmd) throws Exception{
		if(isConnected()){
			close();
		}
		ulClient=new UDMSClient("admin","123");
		statement = createStatement();
		statement.executeUpdate("use " + NAMESPACE);
	}

	private boolean isConnected(){
		if(ulClient!=null){
			return true;
		}
		return false;
	}

	private boolean isClosed(){
		if(ulClient==null){
			return true;
		}
		return false;
	}

	private static void error(String msg){
		log.error("ERROR: "+msg);
	}

	private static void info(String msg){
		log.info(msg);
	}

	/**
	 * With no client open this only logs an error, so close never throws for an unopened
	 * connection.
	 */
	private void close() throws IOException{
		if(isClosed()){
			error("Connect First");
		}else{
			ulClient.close();
			ulClient=null;
		}
	}
	
	private Statement createStatement(){
		return ulClient.createStatement();
	}
	
	private void insert(File file)throws Exception{
		// A directory is not inserted; it gets its own FlickrData run on a new thread named after
		// its path.
		if(file.isDirectory()){
			FlickrData f=new FlickrData();
			f.directory=file;
			Thread thread=new Thread(f,file.getAbsolutePath());
			thread.start();
			System.out.println(thread);
			return;
		}
		if(!file.getName().endsWith("jpg"))return;
		if(!count())return;
		String filename=file.getAbsolutePath();
		// The file name ends in "jpg", so cutting three characters and appending "jpg" again gives
		// back the same path.
		String txtfilename=filename.substring(0,filename.length()-3);
		String cmd="insert into FlickrImage (image) values (@'"+txtfilename+"jpg')";
		statement.executeUpdate(cmd);
	}
	
	public static void main(String[] args) throws Exception{
		FlickrData instance= new FlickrData();
		// DIR is a directory, so this instance only starts a worker thread and never opens a
		// connection itself.
		instance.insert(new File(DIR));
		do {
			Thread.sleep(5000);
			System.out.println("Running threads:"+threads.size());
		}while(threads.size()!=0);
		System.out.println("done: "+sum);
	}
}
