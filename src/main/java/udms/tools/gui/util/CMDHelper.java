/*
 * Sorts a command string by its leading keyword: the text is lowercased and matched against one of
 * three precompiled patterns, so a string may fit none of them.
 */
package udms.tools.gui.util;

import java.util.regex.Pattern;

public class CMDHelper {
    private CMDHelper(){};
	public static boolean isUpdate(String cmd){
		return PA_UPDATE.matcher(cmd.toLowerCase()).matches();
	}
	
	public static boolean isShow(String cmd){
		
		return PA_SHOW.matcher(cmd.toLowerCase()).matches();
		
	}
	
	public static boolean isQuery(String cmd)
	{
		return PA_QUERY.matcher(cmd.toLowerCase()).matches();
		
	}
	/**
	 * Matching is by prefix only, so "updates x" fits but " update x" with a leading space does
	 * not.
	 */
	private static  final String RE_UPDATE = "^(insert|delete|update|use|create|get|add|import|export|alter|set|drop|grant|revoke|begin|commit|rollback).*";
	private static  final String RE_SHOW = "^(pwn|list|show).*";
	private static  final String RE_QUERY = "^select.*";
	
	private static final Pattern PA_UPDATE = Pattern.compile(RE_UPDATE);
	private static final Pattern PA_SHOW = Pattern.compile(RE_SHOW);
	private static final Pattern PA_QUERY = Pattern.compile(RE_QUERY);
}
