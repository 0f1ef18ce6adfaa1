/*
 * Thin static pass-throughs to android.util.Log that return Log's own result; none of these
 * methods read the enabled flag or the level field.
 */
package vn.nordevik.ttvtranslate.util;

import android.util.Log;

public class LogWrapper {

	public static boolean enabled = true;
	public static int level = Log.VERBOSE;

	/**
	 * These flags are computed once, at class initialization, from level's first value, so
	 * changing level later leaves them as they were; with VERBOSE all five are true.
	 */
	public static final boolean verboseEnabled = level <= Log.VERBOSE;
	public static final boolean debugEnabled = level <= Log.DEBUG;
	public static final boolean infoEnabled = level <= Log.INFO;
	public static final boolean warnEnabled = level <= Log.WARN;
	public static final boolean errorEnabled = level <= Log.ERROR;

	public static int verbose(String tag, String msg) {
		return Log.v(tag, msg);
	}

	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	public static int debug(String tag, String msg) {
		return Log.d(tag, msg);

	}

	public static int error(String tag, String msg) {
		return Log.e(tag, msg);
	}

	public static int info(String tag, String msg) {
		return Log.i(tag, msg);
	}
}
