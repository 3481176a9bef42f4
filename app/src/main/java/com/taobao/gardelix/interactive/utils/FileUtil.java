/*
 * Reads a text file, or the decompressed entries of a zip file, into a single UTF-8 decoded
 * string.
 */
package com.taobao.gardelix.interactive.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    public static String readFileString(String filename) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(filename), "UTF-8"));
        String line;
        // readLine strips line terminators, so the lines are joined with no separator: "a\nb"
        // becomes "ab".
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }


    public static String unZipString(String filename) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(filename));
        StringBuilder sb = new StringBuilder();
        // The text of every entry is appended in archive order; each read loop ends at -1 when the
        // current entry is used up, and then getNextEntry moves to the next entry.
        while (inZip.getNextEntry() != null) {
            // Closing br would also close inZip, so only inZip is closed, after the loop.
            BufferedReader br = new BufferedReader(new InputStreamReader(inZip, "UTF-8"));
            char[] buf = new char[4096];
            int len = 0;
            while ((len = br.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
        }
        inZip.close();
        return sb.toString();
    }
}
