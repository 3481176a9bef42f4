/*
 * Extracts a zip archive, read from a stream or a file path, into a directory, creating folders as
 * entries need them and skipping entries whose names contain "..", a backslash or a percent sign.
 * The path overload opens the file and hands the stream to the stream overload, which logs any
 * error through HomeLog and reports success as a boolean.
 */
package me.ele.homepage.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.homepage.log.HomeLog;

public class ZipHelper {
    final static String TAG = "ZipHelper";

    /**
     * unzip to outpath
     */
    public static boolean unzip(InputStream is, String outPath) {
        // Returns true once every entry has been read and false on the first exception, leaving
        // entries already written in place; closing the zip stream in finally also closes the
        // passed stream.
        ZipInputStream zipStream = null;
        byte[] buffer = new byte[1024 * 8];

        try {
            BufferedInputStream inputStream = new BufferedInputStream(is);
            zipStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry;

            while ((zipEntry = zipStream.getNextEntry()) != null) {
                if (isSafeEntryName(zipEntry.getName())) {
                    // outPath is joined to the entry name by plain string concatenation, so it
                    // must end with a separator; for example "out/" plus "a/b.txt" gives
                    // "out/a/b.txt".
                    File entryFile = new File(outPath + zipEntry.getName());
                    if (zipEntry.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }

                    // Parent folders are created for file entries too, because an archive need not
                    // list directory entries before the files inside them.
                    File parentFile = entryFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(entryFile);

                    int count;

                    // The zip stream signals the end of the current entry, not of the archive, so
                    // this loop copies only this entry's bytes.
                    while ((count = zipStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }

                    closeQuietly(fos);
                }
            }

            return true;
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
            return false;
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.closeEntry();
                    zipStream.close();
                } catch (IOException e) {
                    HomeLog.logError(TAG, e.toString(), false);
                }
            }
        }
    }

    /**
     * A name containing "..", a backslash or "%" is rejected and its entry is skipped; a null name
     * passes this check.
     */
    private static boolean isSafeEntryName(String name) {
        if (name == null) {
            return true;
        }
        return !(name.contains("..") || name.contains("\\") || name.contains("%"));
    }

    /**
     * Closes a non-null stream and logs, rather than throws, any IOException.
     */
    static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                HomeLog.logError(TAG, e.toString(), false);
            }
        }
    }

    /**
     * A missing file is logged and gives false; otherwise the result is that of the stream
     * overload.
     */
    public static boolean unzip(String zipPath, String outPath) {
        try {
            InputStream is = new FileInputStream(zipPath);
            return unzip(is, outPath);
        } catch (FileNotFoundException e) {
            HomeLog.logError(TAG, e.toString(), false);
        }
        return false;
    }
}
