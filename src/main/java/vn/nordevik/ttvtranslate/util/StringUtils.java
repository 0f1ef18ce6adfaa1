package vn.nordevik.ttvtranslate.util;

/**
 * Utilities class for String
 */
public class StringUtils {

	/**
	 * Return if the string is not contain a value or is null string. Return
	 * true for empty string
	 * 
	 * @param value
	 *            - the string to be check
	 * @return true if string is null or empty string, false otherwise
	 */
	public static boolean isEmpty(String value) {
		if (value == null) {
			return true;
		} else if (value.equals("")) {
			return true;
		} else {
			return false;
		}
	}

}
