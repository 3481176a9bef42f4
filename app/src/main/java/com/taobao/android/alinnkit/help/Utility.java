/*
 * Static helpers for copying an app asset to a file, extracting one zip entry, emptying or pruning
 * directories, and checking whether the active network is Wi-Fi. extractEntryToFile streams
 * through the private copy and then releases both streams through close, which ignores null and
 * swallows close errors. Each method first offers the call to the IpChange hook: when
 * AndroidInstantRuntime.support accepts the key, ipc$dispatch runs instead, and its result, if
 * any, is returned.
 */
package com.taobao.android.alinnkit.help;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utility {
    private static transient IpChange $ipChange;

    /**
     * Copies only when filePath does not exist yet, so an existing file is kept as it is even if
     * its contents differ from the asset. A missing asset surfaces as the IOException from open.
     */
    public static void copyAssetResource2File(Context context, String assetName, String filePath) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97886")) {
            ipChange.ipc$dispatch("97886", new Object[]{context, assetName, filePath});
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            InputStream inputStream = context.getAssets().open(assetName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            while (true) {
                int bytesRead = inputStream.read(buffer);
                // read returns -1 at end of stream; any other count, including a short one, is
                // written as it is, so a 10,000-byte asset goes out as 4096 + 4096 + 1808 bytes.
                if (-1 != bytesRead) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                } else {
                    // The flush and the two closes run only here, once the whole asset has been
                    // copied.
                    fileOutputStream.flush();
                    inputStream.close();
                    fileOutputStream.close();
                    return;
                }
            }
        }
    }

    public static void extractEntryToFile(ZipFile zipFile, ZipEntry entry, String outputPath) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97913")) {
            ipChange.ipc$dispatch("97913", new Object[]{zipFile, entry, outputPath});
            return;
        }
        // Declared outside the try so the finally block can release whichever stream was opened.
        // Because close tolerates null, a failure in getInputStream or FileOutputStream leaves
        // only the opened stream, if any, to close.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = zipFile.getInputStream(entry);
            // FileOutputStream creates the file, or truncates an existing one, at outputPath; a
            // missing parent directory makes this throw.
            os = new FileOutputStream(outputPath);
            copy(is, os);
        } finally {
            close(is);
            close(os);
        }
    }

    public static void cleanDirectoryEx(File directory, File[] excludes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97845")) {
            ipChange.ipc$dispatch("97845", new Object[]{directory, excludes});
        } else if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    // contains compares with File.equals, which matches on path text, so an
                    // excluded entry must use the same path form that listFiles returns (directory
                    // path plus name). Excluded directories are skipped whole, contents included.
                    if (excludes == null || !Arrays.asList(excludes).contains(f)) {
                        if (f.isDirectory()) {
                            // A subdirectory is emptied first because File.delete on a non-empty
                            // directory fails and returns false.
                            cleanDirectoryEx(f, excludes);
                        }
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Empties dir recursively: files are deleted at every depth, but the subdirectories
     * themselves, and dir, are left in place.
     */
    public static void deleteDirFiles(File dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97893")) {
            ipChange.ipc$dispatch("97893", new Object[]{dir});
        } else if (dir != null && dir.exists() && dir.isDirectory()) {
            KLog.d("AliNNJava", "begin clear directory: " + dir.getAbsolutePath());
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error or denied access, and nothing is deleted in
            // that case.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    KLog.d("AliNNJava", "begin delete file: " + file.getPath());
                    file.delete();
                } else if (file.isDirectory()) {
                    KLog.d("AliNNJava", "begin delete directory: " + file.getPath());
                    deleteDirFiles(file);
                }
            }
        }
    }

    /**
     * Deletes only direct children of dir whose names appear in names; a name that points at a
     * non-empty directory is not removed, since File.delete fails on it. A null or empty names
     * list does nothing.
     */
    public static void deleteDirFiles(File dir, List<String> names) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97903")) {
            ipChange.ipc$dispatch("97903", new Object[]{dir, names});
        } else if (dir != null && dir.exists() && dir.isDirectory() && names != null && !names.isEmpty()) {
            for (String name : names) {
                File file = new File(dir, name);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public static boolean isWifi(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97923")) {
            return ((Boolean) ipChange.ipc$dispatch("97923", new Object[]{context})).booleanValue();
        }
        // "connectivity" is the Context.CONNECTIVITY_SERVICE key, and getActiveNetworkInfo returns
        // null when no network is active, which is reported as false.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI; any other active network, such as mobile, gives
        // false.
        if (networkInfo == null || networkInfo.getType() != 1) {
            return false;
        }
        return true;
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97875")) {
            ipChange.ipc$dispatch("97875", new Object[]{is, os});
            return;
        }
        // Same read-until-minus-one loop as copyAssetResource2File. Neither stream is flushed or
        // closed here; that is left to the caller.
        byte[] buffer = new byte[4092];
        while (true) {
            int count = is.read(buffer);
            if (count != -1) {
                os.write(buffer, 0, count);
            } else {
                return;
            }
        }
    }

    private static void close(Closeable closeable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97860")) {
            ipChange.ipc$dispatch("97860", new Object[]{closeable});
        } else if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
