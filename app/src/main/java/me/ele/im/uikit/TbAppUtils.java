/*
 * Reads the current process name from /proc/self/cmdline and provides the small file-reading
 * helpers it relies on. getMyProcessNameByCmdline calls readLine, which asks readLines for a
 * single line, and readLines always closes its reader through closeQuietly, whether reading
 * succeeds or fails.
 */
package me.ele.im.uikit;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;

public class TbAppUtils {

    public static String getMyProcessNameByCmdline() {
        try {
            // trim drops leading and trailing characters up to U+0020, which include the NUL bytes
            // that end the entries in cmdline.
            return readLine("/proc/self/cmdline").trim();
        } catch (Exception ex) {
            LogUtil2.error("TbAppUtils", "get my process name by cmd line failure .");
        }
        // A missing or unreadable file gives "" rather than null, since readLines swallows
        // IOException; null comes back only when some other exception is thrown.
        return null;
    }

    public static String readLine(String path) {
        return readLine(new File(path));
    }

    public static String readLine(File file) {
        List<String> lines = readLines(file, 1);
        return lines.isEmpty() ? "" : lines.get(0);
    }

    // maxLines <= 0 reads the whole file
    public static List<String> readLines(File file, int maxLines) {
        List<String> content = new ArrayList<>();
        // Remains null if opening the file throws, and closeQuietly skips a null reader.
        BufferedReader reader = null;
        try {
            // InputStreamReader decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String newLine;
            int lineCount = 0;
            while ((newLine = reader.readLine()) != null) {
                content.add(newLine);
                lineCount++;
                // With maxLines 1 the loop stops after the first line; 0 or a negative value never
                // triggers the break.
                if (maxLines > 0 && lineCount >= maxLines) {
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(reader);
        }
        // If reading fails partway, the lines already collected are still returned.
        return content;
    }

    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
