/*
 * Checks user-entered strings against identifier, number, URI, date and date-time formats, and
 * holds name length limits as mutable statics. isIdentifier returns false on a mismatch. The other
 * checks return true on success; on failure they print the stack trace and rethrow the parse
 * exception, so callers see failure as an exception and never as false.
 */
package udms.tools.gui.util;

import java.math.BigDecimal;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class InputChecker {
	private InputChecker() {
	}

	public static int namespaceLengthLimit = 32;

	public static int ctsNameLengthLimit = 32;

	public static int featureTypeNameLengthLimit = 32;

	public static int definitionNameLengthLimit = 32;

	/**
	 * Used with matches(), which requires the whole string to fit, so "_a1" passes and "1abc"
	 * fails; the leading anchor adds nothing under matches(), and a null argument throws from
	 * matcher().
	 */
	private static String identifierPattern = "^[a-zA-Z_][a-zA-Z0-9_]*";

	public static boolean isIdentifier(String str) {

		Pattern pattern = Pattern.compile(identifierPattern);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public static boolean isInteger(String str) throws Exception {
		try {
			Integer.valueOf(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static boolean isDouble(String str) throws Exception {
		try {
			Double.valueOf(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static boolean isDecimal(String str) throws Exception {
		try {
			new BigDecimal(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static boolean isURI(String str) throws Exception {
		try {
			new URI(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static boolean isDate(String str) throws Exception {
		try {
			new LocalDate(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static boolean isDateTime(String str) throws Exception {
		try {
			new DateTime(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
