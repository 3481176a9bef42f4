/*
 * Extracts zip archives into a directory, either from a stream or from a file path that is opened
 * and passed to the stream version. Entries are read one at a time. Names rejected by
 * isInvalidEntry are skipped with a warning, directory entries are created, and file entries are
 * copied through a pooled buffer. Any exception stops extraction and yields false.
 */
package com.alibaba.ariver.commonability.file.fs.utils.zip;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 小程序 解压工具类
 */
public class TinyAppZipUtils {
    private static final String TAG = "TinyAppZipUtils";

    /**
     * auto close stream and release buf
     *
     * @param is      input stream
     * @param destDir output dir
     * @return unzip success or not
     */
    public static boolean unZip(InputStream is, String destDir) {
        // This buffer comes from a pool and is handed back in the outer finally.
        byte[] buf = H5IOUtils.getBuf(2048);
        ZipInputStream zipIs = null;
        try {
            int count;

            zipIs = new ZipInputStream(new BufferedInputStream(is));

            ZipEntry zipEntry;
            while ((zipEntry = zipIs.getNextEntry()) != null) {
                String szName = zipEntry.getName();
                // Skipped entries do not fail the call; extraction continues with the next entry.
                if (TextUtils.isEmpty(szName) || isInvalidEntry(szName)) {
                    RVLogger.w(TAG, "zipEntry is illegal");
                    continue;
                }

                // The name is joined by plain string concatenation, so destDir must end with a
                // separator: "/data/out/" plus "a/b.txt" gives "/data/out/a/b.txt".
                File targetFile = new File(destDir + szName);
                if (zipEntry.isDirectory()) {
                    targetFile.mkdirs();
                } else {
                    // The parent is created here because a file entry can arrive without a
                    // preceding entry for its directory.
                    File parentFile = targetFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(targetFile);
                        // read returns -1 at the end of the current entry, so this loop copies
                        // only that entry's data.
                        while ((count = zipIs.read(buf)) > 0) {
                            fos.write(buf, 0, count);
                        }
                    } finally {
                        H5IOUtils.closeQuietly(fos);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Files written before the failure stay on disk.
            RVLogger.e(TAG, e);
            return false;
        } finally {
            H5IOUtils.returnBuf(buf);
            // Closing the zip stream also closes the stream that was passed in.
            H5IOUtils.closeQuietly(zipIs);
        }
    }

    /**
     * Returns false when the file cannot be opened; otherwise the stream version closes the
     * FileInputStream.
     */
    public static boolean unZip(String zipPath, String destDir) {
        boolean result = false;
        try {
            FileInputStream fis = new FileInputStream(zipPath);
            result = unZip(fis, destDir);
        } catch (FileNotFoundException e) {
            RVLogger.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * For example "../x", "a/.." and "a/../b" are invalid, while "a/b" and "a..b/c" are accepted.
     */
    public static boolean isInvalidEntry(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        return name.startsWith("../") || name.endsWith("/..") || name.contains("/../");
    }
}
