/*
 * Chooses and prepares where downloaded files are stored. createDownloadInfo uses the app's
 * external files area when write permission is granted and media is mounted, otherwise the private
 * internal directory if the caller allows it, and falls back to internal storage when opening the
 * external file throws. Both locations use one random directory name, made once, cached in a
 * static field and saved to a per-package SharedPreferences file so later runs reuse it.
 */
package me.ele.patch.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

class Util {

    private static String dirName;
    private static final String KEY_DIRNAME = "shallow_dir_name";

    public static boolean internal(Context context, File file){
        // The getParent check returns false for a file with no parent instead of calling equals on
        // a null getParentFile result.
        return null != file.getParent() && file.getParentFile().equals(getInternalDir(context));
    }

    /**
     * Creates the download target file for the given URL.
     *
     * @param context          The application context.
     * @param url              The URL that need to be download.
     * @param fallbackInternal Whether internal storage may be used when external storage is unavailable.
     * @return The download info of the target file.
     */
    @SuppressLint("SetWorldReadable")
    public static DownloadInfo createDownloadInfo(Context context, String url, boolean fallbackInternal) throws IOException {
        // Takes the text after the last slash, so ".../files/patch.zip" gives "patch.zip"; a URL
        // without a slash is used whole, and a trailing slash gives an empty name that is replaced
        // by a random UUID.
        String filename = url.substring(url.lastIndexOf('/') + 1);
        if (filename.length() == 0) {
            filename = UUID.randomUUID().toString();
        }

        File dir;
        // 0 marks the external directory and 1 the internal one.
        final int type;
        if (Util.canWriteToSdcard(context)) {
            type = 0;
            dir = Util.getExternalDir(context);
        } else if (fallbackInternal) {
            type = 1;
            dir = Util.getInternalDir(context);
        } else {
            throw new IOException("can't use external and internal storage");
        }

        DownloadInfo info;
        try {
            File file = new File(dir, filename);
            // Only internal files are created up front and made readable by all users, since the
            // private app directory would otherwise hide them.
            if (type != 0) {
                file.createNewFile();
                file.setReadable(true, false);
            }
            info = DownloadInfo.create(file, "rws", false);
        } catch (IOException e) {
            // Internal storage is retried only after an external attempt and only if the caller
            // allowed it; otherwise the original exception is rethrown, and errors from the retry
            // itself propagate.
            if (type == 0 && fallbackInternal) {
                dir = Util.getInternalDir(context);
                File file = new File(dir, filename);
                file.createNewFile();
                file.setReadable(true, false);
                return DownloadInfo.create(file, "rws", false);
            }
            throw e;
        }

        return info;
    }

    @SuppressLint("WorldReadableFiles")
    public static File getInternalDir(Context context) {
        return context.getDir(getDirName(context), Context.MODE_PRIVATE);
    }

    public static File getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(getDirName(context));
        if (dir == null) {
            // When the platform gives no external files directory, the path is built by hand as
            // storage root, then package name, then the stored directory name.
            File root = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            dir = new File(root, getDirName(context));
        }
        // A plain file sitting at the directory path is removed so mkdirs can create a directory
        // there.
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Synchronized so two threads calling for the first time cannot create and save two different
     * names; apply saves asynchronously, but the static field already holds the value.
     */
    private synchronized static String getDirName(Context context) {
        if (dirName == null) {
            SharedPreferences sp = getSp(context);
            dirName = sp.getString(KEY_DIRNAME, null);
            if (dirName == null) {
                dirName = UUID.randomUUID().toString() + "_" + "anduril_patch";
                sp.edit().putString(KEY_DIRNAME, dirName).apply();
            }
        }
        return dirName;
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_" + "anduril_patch", Context.MODE_PRIVATE);
    }

    public static boolean canWriteToSdcard(Context context) {
        // Both conditions must hold: permission alone is not enough while storage is unmounted or
        // read-only.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * A null argument is ignored and any IOException from close is swallowed, so it can sit in
     * finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }
}
