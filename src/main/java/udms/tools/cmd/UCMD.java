/*
 * Runs an interactive console that reads commands from standard input or from a script file, keeps
 * at most one client connection, and sends all other commands to that connection's statement. main
 * reads each line and handles @script, connect, close and exit itself. It passes every other line
 * to printExec, which picks query, update or show handling by the leading keyword. printExec is
 * only reached while ulClient is set, and connect sets ulClient and statement together.
 */
package udms.tools.cmd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import udms.core.repository.api.CDS;
import udms.core.security.accesscontrol.exception.LoginException;
import udms.core.security.accesscontrol.exception.RoleNotExistException;
import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.api.Statement;
import udms.core.udbc.client.api.ULClient;
import udms.core.udbc.client.impl.UDMSClient;
import udms.core.utils.FileNameUtil;
import udms.core.utils.zookeeper.ZkConnectException;

public class UCMD{
	private ULClient ulClient;
	private static final Logger log = Logger.getLogger(UCMD.class);
	private Statement statement;
	private static final String lOG_FILE="src/ucmd.properties";
	private static final String COMMAND_NOT_EXIST="Command does not exist";
	private static final String CONNECT_FIRST="You should establish a connection first";
	private static final String CONNECT_SUCCESS="Connect success";
	private static final String CLOSE_SUCCES="Close success";
	
	/**
	 * Account text must be word characters, optional spaces, a colon, then word characters with
	 * only trailing spaces, so "bob :pw1" passes but "bob: pw1" does not.
	 */
	private static final String RE_ACCOUNT = "\\w+\\s*:\\w+\\s*";
	/**
	 * These patterns only test the leading keyword, so any text starting with one, such as
	 * "settings", is classed the same way; callers lowercase the command first.
	 */
	private static final String RE_UPDATE = "^(insert|delete|update|use|create|get|add|import|export|alter|set|drop|grant|revoke|begin|commit|rollback).*";
	private static final String RE_SHOW = "^(pwn|list|show).*";
	private static final String RE_QUERY = "^select.*";
	
	private static final Pattern PA_UPDATE=Pattern.compile(RE_UPDATE);
	private static final Pattern PA_SHOW=Pattern.compile(RE_SHOW);
	private static final Pattern PA_QUERY=Pattern.compile(RE_QUERY);
	
	private UCMD(){};
	
	/**
	 * An existing connection is closed before the account is checked, so a badly formed account
	 * leaves the console disconnected.
	 */
	private void connect(String cmd) throws IOException, ZkConnectException, RoleNotExistException, LoginException {
		if(isConnected()){
			close();
		}
		if(!cmd.toLowerCase().matches(RE_ACCOUNT)){
			error(COMMAND_NOT_EXIST);
		}else{
			String[] strings = cmd.split(":");
			String user = strings[0].trim();
			String password = strings[1].trim();
			ulClient=new UDMSClient(user,password);
			statement = createStatement();
			info(CONNECT_SUCCESS);
		}
	}
	
	private boolean isConnected(){
		if(ulClient!=null){
			return true;
		}
		return false;
	}
	
	private boolean isClosed(){
		if(ulClient==null)
			return true;
		return false;
	}
	
	private static void error(String msg){
		log.error("ERROR: "+msg);
	}
	
	private static void info(String msg){
		log.info(msg);
	}
	
	private void close() throws IOException{
		if(isClosed()){
			error(CONNECT_FIRST);
		}else{
			ulClient.close();
			ulClient=null;
			info(CLOSE_SUCCES);
		}
	}
	
	private Statement createStatement(){
		return ulClient.createStatement();
	}
 	
	private static boolean isUpdate(String cmd){
		return PA_UPDATE.matcher(cmd).matches();
	}
	
	private static boolean isShow(String cmd){
		return PA_SHOW.matcher(cmd).matches();
	}

	private static boolean isQuery(String cmd){
		return PA_QUERY.matcher(cmd).matches();
	}
	
	private void printExec(String cmd) throws Exception {
		long startTime=System.currentTimeMillis();
		// The keyword checks run on a lowercased copy, while the statement receives the original
		// text.
		if(isQuery(cmd.toLowerCase())){
			ResultSet rs=statement.executeQuery(cmd);
			List<CDS>cdss=new ArrayList<CDS>();
			int num=0;
			if(rs.isAggregation()){
				info("Result :");
				for(Object object : rs.getAggregationResult()){
					if(object!=null){
						info(" "+object.toString());
					}else{
						info(" null");
					}
				}
				info("\n");
				return;
			}
			info("\nResult : "+rs.getResultSize()+" cds \n"+"time use: "+(System.currentTimeMillis()-startTime)+"ms\n");
			Scanner scanner=new Scanner(System.in);
			startTime=System.currentTimeMillis();
			// Each outer pass already stands on a row, and the do-while collects it and up to 49
			// more. The count test comes first, so rs.next() is not called after the 50th row and
			// no row is skipped; 120 rows give pages of 50, 50 and 20.
			while(rs.next()){
				cdss.clear();
				num=0;
				do{
					cdss.add(rs.getCDS());
				}while(++num<50&&rs.next());
				info("\ntime use: "+(System.currentTimeMillis()-startTime)+"ms\n");

				info("\n"+CMDTool.printCDS(cdss));
				CMDTool.writeExcel(cdss);
				// Timing restarts here, so the next reported time includes the wait for the user's
				// line as well as fetching the page.
				startTime=System.currentTimeMillis();
				// There is no prompt after the final page; otherwise any line shows the next page
				// and q in either case stops.
				if(rs.isLast())
					break;
				String input=scanner.nextLine();
				if(input.toLowerCase().equals("q")){
					break;
				}
			}			
		}else if(isUpdate(cmd.toLowerCase())){
			int affectNum=statement.executeUpdate(cmd);
			info("Success, affected num: "+affectNum);
			if(cmd.toLowerCase().startsWith("insert")){
				info("the CDS id is "+statement.getCDSId());
			}
		}else if(isShow(cmd.toLowerCase())){
			info(statement.executeShow(cmd));
		}else{
			info(COMMAND_NOT_EXIST);
		}
	}
	
	public static void main(String[] args) throws Exception{
		if(args.length==1){
			PropertyConfigurator.configureAndWatch(args[0], 10000);
		}else{
			PropertyConfigurator.configureAndWatch(lOG_FILE, 10000);
		}
		UCMD instance= new UCMD();
		String cmd="";
		Scanner scanner=new Scanner(System.in);
		boolean fileLock=false;
		// After an @ command the scanner reads from a script file. At the end of the script,
		// fileLock switches it back to standard input, while the end of standard input ends the
		// loop.
		while(true){
			System.out.print(">>");
			if(scanner.hasNextLine()){
				cmd=scanner.nextLine();
			}else{
				if(fileLock){//只在读文件时退出的时候，将System.in赋值给Scanner
					fileLock=false;
					scanner=new Scanner(System.in);
					info("Script done");
					continue;
				}
				break;
			}
			if(cmd.equals(""))continue;
			try{
				cmd=cmd.trim();
				if(cmd.startsWith("@")){
					try{
						scanner=new Scanner(new File(FileNameUtil.removeAt(cmd)));
						fileLock=true;
						continue;
					}catch(FileNotFoundException e){
						info("Script file not found");
						continue;
					}
				}else if(cmd.toLowerCase().startsWith("connect")){
					// Seven is the length of "connect", so the rest is the account text; an empty
					// account uses a built-in default.
					String account=cmd.substring(7).trim();
					if(account.equals("")){
						instance.connect("admin:123");//default account
						continue;
					}
					instance.connect(account);
				}else if(cmd.toLowerCase().equals("close")){
					instance.close();
				}else if(cmd.toLowerCase().equals("exit")){
					if(instance.isConnected())instance.close();
					break;
				}else{
					if(instance.isClosed()){
						error(CONNECT_FIRST);
						continue;
					}
					instance.printExec(cmd);
				}
			}catch(Exception e){
				// Any failure is logged by its message, so the console keeps running.
				error(e.getMessage());
			}
		}
	}
}
