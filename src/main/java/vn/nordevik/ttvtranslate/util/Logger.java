package vn.nordevik.ttvtranslate.util;

import android.util.Log;

/**
 * Logging helper class that prefixes messages with caller information
 */
public class Logger {
    /**
     * Send a DEBUG log message with tag "LOGGER", prefixed with the caller's
     * file name, method name and line number.
     * @param message the message to log
     */
    public static void logDebug(String message) {
        // Both helpers must be called at this same depth, because the callers rely on a fixed
        // stack index.
        Log.d("LOGGER", String.format("%-30s : %-30s : %-5s : ", getCallerFileName(), getCallerMethodName(), getCallerLineNumber()) + message);
    }

    /**
     * Send an ERROR log message with tag "LOGGER", prefixed with the caller's
     * file name, method name and line number.
     * @param message the message to log
     */
    public static void logError(String message) {
        Log.e("LOGGER", String.format("%-30s : %-30s : %-5s : ", getCallerFileName(), getCallerMethodName(), getCallerLineNumber()) + message);
    }

    /**
     * Get caller file name without its ".java" extension
     * @return caller file name
     */
    private static String getCallerFileName() {
        // Index 4 skips getStackTrace, this helper, logDebug or logError, and String.format's
        // argument frame to reach the caller; adding a wrapper shifts it.
        String className = Thread.currentThread().getStackTrace()[4].getFileName();
        // Cuts five characters, the length of ".java"; a name without that suffix gets truncated
        // wrongly.
        int lastFlag = className.length() - 5;
        return className.substring(0, lastFlag);
    }

    /**
     * Get caller method
     * @return caller method name
     */
    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    private static int getCallerLineNumber() {
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }

}
