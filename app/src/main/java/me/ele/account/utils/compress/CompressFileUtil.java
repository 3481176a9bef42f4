/*
 * File and stream helpers used around image compression: path checks and renames, copying a
 * content Uri into a temporary file, byte-stream copying, and saving and loading bitmaps in an
 * "ecamera" folder under the application cache directory. copyUriToTempFile chains getDisplayName,
 * splitFileName, renameFileSafely and copyStream. It resolves a display name, creates a temp file
 * from its base and suffix, renames that file to the display name, and then fills it from the
 * resolver stream. Every bitmap helper finds its file through getCameraCacheDir, which creates the
 * folder when it is missing. The class has only static members and cannot be instantiated.
 */
package me.ele.account.utils.compress;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.ele.base.BaseApplication;
import me.ele.base.log.BaseLogger;
import me.ele.component.compresshelper.MagexPageContract;

import p.r.o.x.y.PrivacyApi;

public class CompressFileUtil {

    private CompressFileUtil() {
        // Throws even if the constructor is reached by reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    final static String tag = "CompressHelper";

    public static File toFile(String path) {
        // Returns null for any path that MagexPageContract.isEmpty treats as empty, so pathExists,
        // isDirectoryPath and isFilePath all return false for such a path.
        return MagexPageContract.isEmpty(path) ? null : new File(path);
    }

    public static boolean pathExists(String path) {
        return fileExists(toFile(path));
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean renameFile(String path, String rename) {
        return renameFileTo(toFile(path), rename);
    }

    /**
     * Returns false for a null or missing file or an empty new name. It returns true without
     * touching the disk when the name already matches. It never overwrites: if the target exists,
     * the result is false.
     */
    public static boolean renameFileTo(File file, String rename) {
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        if (MagexPageContract.isEmpty(rename)) {
            return false;
        }

        if (rename.equals(file.getName())) {
            return true;
        }

        // The new name is joined to the parent directory, so the file stays in the same folder.
        // For example, /a/x.jpg renamed to "y.jpg" gives /a/y.jpg.
        String newPath = file.getParent() + File.separator + rename;
        File newFile = new File(newPath);
        return !newFile.exists() && file.renameTo(newFile);
    }

    public static boolean isDirectoryPath(String path) {
        return isDirectory(toFile(path));
    }

    public static boolean isDirectory(File file) {
        return fileExists(file) && file.isDirectory();
    }

    public static boolean isFilePath(String path) {
        return isFile(toFile(path));
    }

    public static boolean isFile(File file) {
        return fileExists(file) && file.isFile();
    }

    /**
     * Unlike renameFileTo, this deletes an existing target before renaming. It returns newFile
     * whether or not renameTo succeeded, so callers get the intended path rather than a status.
     */
    public static File renameFileSafely(File file, String newFileName) {
        File newFile = new File(file.getParent(), newFileName);
        // check if we have nothing to rename
        if (!newFile.equals(file)) {
            // delete old file
            if (newFile.exists() && newFile.delete()) {
                BaseLogger.verbose("FileUtil", "Delete old " + newFileName + " file");
            }

            // rename file
            if (file.renameTo(newFile)) {
                BaseLogger.verbose("FileUtil", "Rename file to " + newFileName);
            }
        }
        return newFile;
    }

    public static File copyUriToTempFile(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        String displayName = getDisplayName(context, uri);
        String[] fileNameSplit = splitFileName(displayName);

        // File.createTempFile throws IllegalArgumentException if the base name is shorter than
        // three characters. The temp file's random name is then replaced by the display name in
        // the same temp directory.
        File tempFile = renameFileSafely(File.createTempFile(fileNameSplit[0], fileNameSplit[1]), displayName);
        // The file is removed only when the JVM exits normally, not when this method returns.
        tempFile.deleteOnExit();

        FileOutputStream out = null;
        try {
            // If opening fails, the stack trace is printed and out stays null.
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // When the resolver returns a null stream, nothing is copied and the temp file is returned
        // empty.
        if (input != null) {
            CompressFileUtil.copyStream(input, out);
            input.close();
        }

        if (out != null) {
            out.close();
        }
        return tempFile;
    }

    /**
     * Splits at the last dot, and the suffix keeps the dot. For example, "photo.tar.gz" gives
     * {"photo.tar", ".gz"}, and "photo" gives {"photo", ""}.
     */
    static String[] splitFileName(String filenameWithSuffix) {
        String fileName;
        String suffix;
        int dot = filenameWithSuffix.lastIndexOf(".");
        if (dot != -1) {
            fileName = filenameWithSuffix.substring(0, dot);
            suffix = filenameWithSuffix.substring(dot);
        } else {
            fileName = filenameWithSuffix;
            suffix = "";
        }
        return new String[] {fileName, suffix};
    }

    static String getDisplayName(Context context, Uri uri) {
        String displayName = null;

        // Only "content" URIs are queried for OpenableColumns.DISPLAY_NAME, using the first row of
        // the cursor; an exception while reading is printed and leaves the name null.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = PrivacyApi.query(context.getContentResolver(), uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    displayName = cursor.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (displayName != null) {
            // Keeps only the part after the last separator. An empty name, "." or ".." is rejected
            // so that the Uri-path fallback below is used.
            int cut = displayName.lastIndexOf(File.separator);
            if (cut != -1) {
                displayName = displayName.substring(cut + 1);
            }
            if (displayName.isEmpty() || ".".equals(displayName) || "..".equals(displayName)) {
                displayName = null;
            }
        }

        if (displayName == null) {
            // The fallback is the last segment of the Uri path. For example, /storage/x/img.png
            // gives "img.png".
            displayName = uri.getPath();
            int cut = displayName.lastIndexOf(File.separator);
            if (cut != -1) {
                displayName = displayName.substring(cut + 1);
            }
        }

        return displayName;
    }

    static String getFilePathFromUri(Context activity, Uri selectedVideoUri) {
        String result;

        // Reads the DATA column of the first cursor row. A null cursor falls back to the raw Uri
        // path.
        Cursor cursor = PrivacyApi.query(activity.getContentResolver(), selectedVideoUri, null, null, null, null);
        if (cursor == null) {
            result = selectedVideoUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Returned by copyStream when the byte count does not fit in an int.
     */
    static private final int overflowResult = -1;
    private static final int bufferSize = 1024 * 4;

    /**
     * Copy all bytes from one stream to another
     *
     * @param in Incoming stream
     * @param out Outgoing stream
     * @return The number of bytes copied, or -1 if it exceeds Integer.MAX_VALUE
     * @throws IOException If an IO exception occurs
     */
    static int copyStream(InputStream in, OutputStream out) throws IOException {
        long size = copyStreamLong(in, out);
        // The byte count is computed as a long first, so a copy larger than Integer.MAX_VALUE
        // returns -1 instead of wrapping to a wrong value.
        if (size > Integer.MAX_VALUE) {
            return overflowResult;
        }

        return (int)size;
    }

    /**
     * Copy all bytes from one stream to another
     *
     * @param in Incoming stream
     * @param out Outgoing stream
     * @return The number of bytes copied
     * @throws IOException If an IO exception occurs
     */
    static long copyStreamLong(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[bufferSize];
        return copyStreamWithBuffer(in, out, buff);
    }

    static long copyStreamWithBuffer(InputStream in, OutputStream out, byte[] buff) throws IOException {
        long size = 0;
        int read;
        while (true) {
            // Reads until read returns -1, writing only the bytes filled each time. For example,
            // 10000 bytes with the 4096-byte buffer are written as 4096, 4096 and 1808, for a
            // total of 10000.
            read = in.read(buff);
            if (-1 == read) {
                break;
            }
            out.write(buff, 0, read);
            size += read;
        }
        return size;
    }

    public static Uri saveBitmap(Bitmap bmp, String fileName, boolean destroyOriginal) throws Exception {
        File dir = getCameraCacheDir();
        File file = new File(dir, fileName);
        // Any existing file of that name is deleted, then the bitmap is written as JPEG at quality
        // 100. The bitmap is recycled only after compress, and only when destroyOriginal is set.
        if (file.exists()) {
            file.delete();
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
        if (destroyOriginal) {
            bmp.recycle();
        }
        return Uri.fromFile(file);
    }

    public static Bitmap loadBitmap(String fileName) throws FileNotFoundException {
        File dir = getCameraCacheDir();
        File file = new File(dir, fileName);
        // Returns null for a missing file. BitmapFactory.decodeFile also returns null for content
        // it cannot decode.
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static Uri getCachedImageUri(String fileName) throws FileNotFoundException {
        File dir = getCameraCacheDir();
        File file = new File(dir, fileName);
        // Returns null unless the file already exists in the camera cache folder, and never
        // creates it.
        if (!file.exists()) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public static File getCameraCacheDir() {
        File cacheDir = BaseApplication.get().getCacheDir();
        // The "ecamera" folder sits under the application cache directory and is created on demand
        // with a single mkdir.
        File ecamera = new File(cacheDir, "ecamera");
        if (!ecamera.exists()) {
            ecamera.mkdir();
        }
        return ecamera;
    }

    /**
     * Read file to a single string
     *
     * @param fileName path of the file to read
     * @return the single string of file contents
     */
    public static String readFileToString(String fileName) {
        // Each byte is appended as one char. On an IOException, including a missing file, the
        // stack trace is printed and whatever was read so far is returned, which is an empty
        // string for a missing file.
        StringBuffer contents = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(fileName);
            int ch;
            while ((ch = fis.read()) != -1) {
                contents.append((char)ch);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contents.toString();
    }

}
