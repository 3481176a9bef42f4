/*
 * Static file helpers for picking and storing images: existence and type checks, renaming, copying
 * a content Uri into a temp file, and saving or loading JPEG bitmaps in an "ecamera" folder under
 * the app cache. String-path overloads go through toFile, which turns an empty path into null, and
 * the File overloads answer false for null. copyUriToTempFile chains the pieces: getFileName
 * resolves a display name, splitNameAndExt splits it for File.createTempFile, renameToFile gives
 * the temp file that exact name, and copyStream fills it from the resolver's stream. saveBitmap,
 * loadBitmap and getImageUri resolve names against getCameraCacheDir, which creates the folder
 * when it is missing.
 */
package me.ele.account.utils.compress;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.ele.base.BaseApplication;
import me.ele.component.compresshelper.MagexPageContract;

public class CompressFileUtils {
    private static transient IpChange $ipChange;
    static final String logTag = "CompressHelper";
    private static final int bufferSize = 4096;
    private static final int invalidLength = -1;

    static {
        ReportUtil.addClassCallTime(-2051472989);
    }

    private CompressFileUtils() {
        // The throwing constructor keeps the class static-only, so even reflective instantiation
        // fails.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static File toFile(String filepath) {
        IpChange change = $ipChange;
        // When the runtime has a replacement for this id the arguments are forwarded to it; every
        // method here starts with this check.
        if (AndroidInstantRuntime.support(change, "25745")) {
            return (File) change.ipc$dispatch("25745", new Object[]{filepath});
        }
        // An empty path gives null, which fileExists, isDirectory and isFile then report as false.
        if (MagexPageContract.isEmpty(filepath)) {
            return null;
        }
        return new File(filepath);
    }

    public static boolean fileExists(String filepath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25814")) {
            return (Boolean) change.ipc$dispatch("25814", new Object[]{filepath});
        }
        return fileExists(toFile(filepath));
    }

    public static boolean fileExists(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25820")) {
            return (Boolean) change.ipc$dispatch("25820", new Object[]{file});
        }
        return file != null && file.exists();
    }

    public static boolean renameFile(String path, String newName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25825")) {
            return (Boolean) change.ipc$dispatch("25825", new Object[]{path, newName});
        }
        return renameFile(toFile(path), newName);
    }

    public static boolean renameFile(File file, String newName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25832")) {
            return (Boolean) change.ipc$dispatch("25832", new Object[]{file, newName});
        }
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (MagexPageContract.isEmpty(newName)) {
            return false;
        }
        // Renaming a file to its current name counts as success without touching the disk.
        if (newName.equals(file.getName())) {
            return true;
        }
        // The target is a sibling in the same parent folder, and an existing file with that name
        // is never overwritten; File.renameTo returns false on failure rather than throwing.
        File newFile = new File(file.getParent() + File.separator + newName);
        if (!newFile.exists() && file.renameTo(newFile)) {
            return true;
        }
        return false;
    }

    public static boolean isDirectory(String filepath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25786")) {
            return (Boolean) change.ipc$dispatch("25786", new Object[]{filepath});
        }
        return isDirectory(toFile(filepath));
    }

    public static boolean isDirectory(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25792")) {
            return (Boolean) change.ipc$dispatch("25792", new Object[]{file});
        }
        return fileExists(file) && file.isDirectory();
    }

    public static boolean isFile(String filepath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25801")) {
            return (Boolean) change.ipc$dispatch("25801", new Object[]{filepath});
        }
        return isFile(toFile(filepath));
    }

    public static boolean isFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25809")) {
            return (Boolean) change.ipc$dispatch("25809", new Object[]{file});
        }
        return fileExists(file) && file.isFile();
    }

    public static File renameToFile(File file, String newName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25839")) {
            return (File) change.ipc$dispatch("25839", new Object[]{file, newName});
        }
        // Unlike renameFile, this replaces an existing target by deleting it first, and it returns
        // the target path whether or not the delete and rename succeeded; only the debug logs
        // record the outcome.
        File newfile = new File(file.getParent(), newName);
        // File.equals compares abstract paths, so asking for the current name skips all disk work.
        if (!newfile.equals(file)) {
            if (newfile.exists()) {
                if (newfile.delete()) {
                    Log.d("FileUtil", "Delete old " + newName + " file");
                }
            }
            if (file.renameTo(newfile)) {
                Log.d("FileUtil", "Rename file to " + newName);
            }
        }
        return newfile;
    }

    public static File copyUriToTempFile(Context context, Uri uri) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25775")) {
            return (File) change.ipc$dispatch("25775", new Object[]{context, uri});
        }
        InputStream input = context.getContentResolver().openInputStream(uri);
        String fileName = getFileName(context, uri);
        String[] splitName = splitNameAndExt(fileName);
        // For "photo.jpg", createTempFile gets prefix "photo" and suffix ".jpg" and puts a random
        // number between them, and renameToFile then restores the exact display name in the temp
        // directory. createTempFile throws IllegalArgumentException for a prefix shorter than
        // three characters, so a name like "ab.png" fails here.
        File file = renameToFile(File.createTempFile(splitName[0], splitName[1]), fileName);
        // The copy stays in the temp directory until the VM terminates normally.
        file.deleteOnExit();
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A null stream from the resolver leaves the new file empty, and that empty file is still
        // returned.
        if (input != null) {
            copyStream(input, output);
            input.close();
        }
        if (output != null) {
            output.close();
        }
        return file;
    }

    static String[] splitNameAndExt(String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25853")) {
            return (String[]) change.ipc$dispatch("25853", new Object[]{fileName});
        }
        String name = fileName;
        String extension = "";
        // Only the last dot splits, and the extension keeps its dot: "a.b.jpg" gives {"a.b",
        // ".jpg"}, "README" gives {"README", ""} and ".nomedia" gives {"", ".nomedia"}.
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }
        return new String[]{name, extension};
    }

    static String getFileName(Context context, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25760")) {
            return (String) change.ipc$dispatch("25760", new Object[]{context, uri});
        }
        String result = null;
        // Only content: Uris query the resolver for a display name; any other scheme goes straight
        // to the path fallback below.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Any exception while reading the row, including one caused by a missing
                        // column, is printed and swallowed, which leaves result null so the path
                        // fallback runs.
                        result = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                } catch (Throwable th) {
                    // This branch closes the cursor before rethrowing a non-Exception throwable;
                    // on the normal path the cursor is closed after the try.
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // fall back to the last segment of the uri path
        if (result == null) {
            result = uri.getPath();
            // For a path "/external/images/media/42" the result is "42"; a path without a
            // separator is used whole.
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    static String getRealPath(Context context, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25771")) {
            return (String) change.ipc$dispatch("25771", new Object[]{context, uri});
        }
        // "_data" is the MediaStore column holding a file path; when the resolver returns no
        // cursor, the Uri's own path is used.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    static int copyStream(InputStream input, OutputStream output) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25688")) {
            return (Integer) change.ipc$dispatch("25688", new Object[]{input, output});
        }
        long count = copyStreamLong(input, output);
        // Totals above Integer.MAX_VALUE return -1, but by then all bytes have already been
        // copied.
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    static long copyStreamLong(InputStream input, OutputStream output) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25696")) {
            return (Long) change.ipc$dispatch("25696", new Object[]{input, output});
        }
        // A fresh 4096-byte buffer is allocated for each copy.
        return copyStreamWithBuffer(input, output, new byte[4096]);
    }

    static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25708")) {
            return (Long) change.ipc$dispatch("25708", new Object[]{input, output, buffer});
        }
        long count = 0;
        while (true) {
            // The loop ends only when read returns -1 at end of stream; neither stream is flushed
            // or closed here, so the caller still owns both.
            int n = input.read(buffer);
            if (-1 == n) {
                return count;
            }
            output.write(buffer, 0, n);
            count += (long) n;
        }
    }

    public static Uri saveBitmap(Bitmap bitmap, String fileName, boolean recycled) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25844")) {
            return (Uri) change.ipc$dispatch("25844", new Object[]{bitmap, fileName, recycled});
        }
        File cacheDir = getCameraCacheDir();
        File file = new File(cacheDir, fileName);
        // An older file with the same name is deleted so the new JPEG replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream output = new FileOutputStream(file);
        try {
            // Encodes as JPEG at quality 100; the finally block closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } finally {
            output.close();
        }
        // With recycled true the bitmap is recycled only after it has been written, and the caller
        // must not use it afterwards.
        if (recycled) {
            bitmap.recycle();
        }
        // Returns a file: Uri that points into the app's private cache folder.
        return Uri.fromFile(file);
    }

    public static Bitmap loadBitmap(String fileName) throws FileNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25721")) {
            return (Bitmap) change.ipc$dispatch("25721", new Object[]{fileName});
        }
        File cacheDir = getCameraCacheDir();
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            // A missing file returns null rather than throwing; decodeFile also returns null when
            // the file cannot be decoded.
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static Uri getImageUri(String fileName) throws FileNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25729")) {
            return (Uri) change.ipc$dispatch("25729", new Object[]{fileName});
        }
        File cacheDir = getCameraCacheDir();
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            return null;
        }
        // Returns null when no cached file has this name; otherwise it returns a file: Uri for it.
        return Uri.fromFile(file);
    }

    public static File getCameraCacheDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25714")) {
            return (File) change.ipc$dispatch("25714", new Object[0]);
        }
        File cacheDir = BaseApplication.get().getCacheDir();
        File myCacheDir = new File(cacheDir, "ecamera");
        if (!myCacheDir.exists()) {
            // The result of mkdir is ignored, so a failed creation only shows up later when a file
            // inside the folder is written.
            myCacheDir.mkdir();
        }
        return myCacheDir;
    }

    public static String readFileToString(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25750")) {
            return (String) change.ipc$dispatch("25750", new Object[]{filePath});
        }
        StringBuffer sbf = new StringBuffer();
        try {
            FileInputStream rd = new FileInputStream(filePath);
            while (true) {
                int read = rd.read();
                if (read == -1) {
                    break;
                }
                // Each byte read, 0 to 255, is appended as one char, with no character-set
                // decoding.
                sbf.append((char) read);
            }
            rd.close();
        } catch (IOException e) {
            // A missing file or a read error is printed, and whatever was read before the error is
            // returned; when nothing was read, that is an empty string.
            e.printStackTrace();
        }
        return sbf.toString();
    }
}
