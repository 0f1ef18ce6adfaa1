package vn.nordevik.ttvtranslate.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers for files and folders under the app's storage directory.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Returns null for a null or blank path.
     */
    public static File getFileByPath(String filePath) {
        // A whitespace-only path counts as blank.
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String filePath) {
        return exists(getFileByPath(filePath));
    }

    /**
     * A valid file is an existing, non-empty regular file.
     */
    public static boolean isValidFile(String filePath) {
        File file = getFileByPath(filePath);
        // A zero-length file is not valid.
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (!exists(file)) {
            return false;
        }
        // listFiles returns null for a regular file, so a plain file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's failure is ignored. The result comes only from the final delete, which
                // fails if any child remains.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Creates the folder and any missing parents; true if it exists afterwards.
     */
    public static boolean prepareDirectory(String dirPath) {
        File dir = getFileByPath(dirPath);
        // mkdirs returns false when the folder already exists, so isDirectory is checked first. A
        // regular file at that path gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getDataPath() {
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * The files directly inside dirPath, or null when it is not a folder.
     */
    public static List<File> listFiles(String dirPath) {
        File dir = getFileByPath(dirPath);
        File[] files = dir == null ? null : dir.listFiles();
        // The array is copied into an ArrayList the caller may modify. An empty folder gives an
        // empty list, not null.
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Extracts every entry of the zip into destDir, keeping the entries' folders and replacing
     * files of the same name.
     */
    public static boolean unzip(String zipPath, String destDir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before its folder
                // entry, or have none.
                target.getParentFile().mkdirs();
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = zipFile.getInputStream(entry);
                    out = new FileOutputStream(target);
                    ByteStreams.copy(in, out);
                } finally {
                    // Streams are closed even when the copy fails. The IOException still reaches
                    // the outer catch, leaving that file partly written and the method returning
                    // false.
                    CloseUtils.closeQuietly(in);
                    CloseUtils.closeQuietly(out);
                }
            }
            // True only after every entry has been written. A failure partway through leaves the
            // earlier files in place.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeQuietly(zipFile);
        }
    }

    /**
     * Writes the bitmap as <storage dir>/<name>.jpg; null when it cannot be written.
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        // An existing file with the same name is overwritten.
        File file = new File(FileUtils.getStorageDir(), name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the highest JPEG quality. A false from compress returns null but leaves the
            // created file behind.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
