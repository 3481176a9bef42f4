/*
 * Extracts zip archives into a directory. unzipFile opens a file stream and delegates to unzip,
 * which walks the entries, creates directories and copies file contents through an 8 KB buffer.
 * Success is reported as a boolean instead of an exception.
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

/**
 * Zip extraction tools.
 */
public class ZipExtractor {
    final static String TAG = "ZipHelper";


    /**
     * Extracts to the directory contained within the stream as a zip file.
     * This stream will be closed via this method.
     */
    public static boolean unzip(InputStream stream, String destinationDirectory) {
        byte[] bytes = new byte[8192];
        int count;

        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(stream));
            ZipEntry ze;

            while ((ze = zin.getNextEntry()) != null) {
                // Entries whose names contain "..", a backslash or "%" are skipped without being
                // written, and extraction continues with the next entry.
                if (!isSafeEntryName(ze.getName())) {
                    continue;
                }
                // Names are appended straight to destinationDirectory with no separator added, so
                // it should end with one. "/data/out/" plus "a/b.txt" gives "/data/out/a/b.txt",
                // while "/data/out" would give "/data/outa/b.txt".
                File f = new File(destinationDirectory + ze.getName());

                if (ze.isDirectory()) {
                    f.mkdirs();
                } else {
                    // check parent dir
                    File parentF = f.getParentFile();
                    if (!parentF.exists()) {
                        parentF.mkdirs();
                    }

                    FileOutputStream fout = new FileOutputStream(f);
                    // read returns data of the current entry only and stops at that entry's end,
                    // so each file receives just its own bytes.
                    while ((count = zin.read(bytes)) > 0) {
                        fout.write(bytes, 0, count);
                    }
                    closeQuietly(fout);
                }
            }

        } catch (Exception e) {
            // Any failure, including one partway through the archive, returns false; files already
            // written stay on disk.
            Log.e(TAG, e);
            return false;
        } finally {
            // Closing the ZipInputStream also closes the buffered stream and the caller's stream
            // beneath it.
            if (zin != null) {
                try {
                    zin.closeEntry();
                    zin.close();

                } catch (IOException e2) {
                    Log.e(TAG, e2);
                }
            }
        }

        return true;
    }

    private static boolean isSafeEntryName(String entryName) {
        if (entryName == null) {
            return true;
        }
        return !(entryName.contains("..") || entryName.contains("\\") || entryName.contains("%"));
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, e);
            }
        }
    }

    public static boolean unzipFile(String zipFilePath, String destinationDirectory) {
        boolean result = false;
        try {
            // If the file cannot be opened, the result stays false and unzip is not called.
            InputStream stream = new FileInputStream(zipFilePath);
            result = unzip(stream, destinationDirectory);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e);
        }
        return result;
    }
}
