package vn.nordevik.ttvtranslate.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import vn.nordevik.ttvtranslate.ApplicationTVV;

/**
 * This class provides a number of useful static utility methods for
 * dealing with files.
 * <br /><br />
 * This class contains methods for reading and writing files
 */

public final class FileUtils {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Read file with the default charset
     *
     * @param filePath - where to read the file
     * @return string file content
     */
    public static String readFile(String filePath) {
        return FileUtils.readFile(FileHelper.getFileByPath(filePath), null);
    }

    /**
     * Read file
     *
     * @param file        - where to read the file
     * @param charsetName - charset of content
     * @return string file content
     */
    public static String readFile(File file, String charsetName) {
        if (!FileHelper.exists(file)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (isBlank(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line terminators, so each line gets the platform separator
                // back, including after the last one.
                sb.append(line).append(LINE_SEPARATOR);
            }
            // delete the last new line separator
            if (sb.length() > 0) {
                // Removes the separator added after the last line; a file that ends in a newline
                // therefore loses that final newline.
                sb.delete(sb.length() - LINE_SEPARATOR.length(), sb.length());
            }
            // An empty file gives an empty string, while a missing file or a read error gives
            // null.
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeQuietly(reader);
        }
    }

    /**
     * Return whether the string is null or white space.
     *
     * @param str The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }

        int length = str.length();
        for (int i = 0; i < length; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return absolute path for storage files
     *
     * @return absolute path for storage files
     */
    public static String getStorageDir() {
        // The app-specific external directory is used when it exists; otherwise the path falls
        // back to a folder under the app's own internal files directory.
        File externalDir = ApplicationTVV.getInstance().getExternalFilesDir("TTV");
        if (externalDir != null){
            return externalDir.getPath();
        }else {
            final String STORAGE_DIR = ApplicationTVV.getInstance().getFilesDir() + "/TTV_APP";
            File sdcard = new File(STORAGE_DIR);
            if (!sdcard.exists()) {
                // The result of mkdir is not checked, so the returned path may not exist.
                sdcard.mkdir();
            }
            return STORAGE_DIR;
        }

    }


    public static void appendToFile(String fileName, String content) {


        // This writes under the shared external storage root, not under getStorageDir(), and
        // creates the folder when it is missing.
        File root = new File(Environment.getExternalStorageDirectory() + "/TTV/");
        root.mkdirs();
        File log = new File(root, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(log,
                    true);
            PrintWriter pw = new PrintWriter(fos);
            pw.append(content);
            // Every append ends with "\n\r".
            pw.append("\n\r");
            pw.flush();
            pw.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
