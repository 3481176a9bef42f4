/*
 * Measures a single file, or all files under a directory summed recursively. The result comes back
 * either as a number in a chosen unit or as text with an automatically picked unit. Both public
 * methods pick the directory or single-file count and pass the byte total to one of the two
 * formatters. Any exception while counting is logged and leaves the total at 0.
 */
package me.ele.im.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import me.ele.base.log.Logger2;

public class FileSizeUtil {
    /**
     * Unit codes for getFileOrFilesSize. The numeric formatter's switch matches these values as
     * the literals 1 to 4, so changing a value here breaks that mapping.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_GB = 4;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /**
     * Returns the size rounded to one decimal in the unit that sizeType names. For example, 1536
     * bytes with SIZETYPE_KB gives 1.5, and an unknown code gives 0.0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("获取文件大小", "获取失败!");
        }
        return FormetFileSize(size, sizeType);
    }

    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("获取文件大小", "获取失败!");
        }
        return FormetFileSize(size);
    }

    /**
     * A missing file is created empty as a side effect and counts as 0 bytes. The byte count comes
     * from the stream's available() value, not from File.length().
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            size = (long) fileInputStream.available();
            fileInputStream.close();
        } else {
            file.createNewFile();
            Logger2.error("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Adds up regular files at every depth; the directories themselves add nothing.
     */
    private static long getFileSizes(File file) throws Exception {
        long total = 0;
        for (File child : file.listFiles()) {
            if (child.isDirectory()) {
                total += getFileSizes(child);
            } else {
                total += getFileSize(child);
            }
        }
        return total;
    }

    private static String FormetFileSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        DecimalFormat wholeFormat = new DecimalFormat("#");
        // Zero is handled first because the "#.0" pattern would print ".0B".
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return decimalFormat.format((double) size) + "B";
        } else if (size < 1048576) {
            // Kilobytes are shown with no decimal and rounded half-even, so 1536 bytes gives 1.5,
            // which becomes "2KB". The byte, MB and GB branches keep one decimal and use the
            // default locale's separator.
            return wholeFormat.format(((double) size) / 1024.0d) + "KB";
        } else if (size < 1073741824L) {
            return decimalFormat.format(((double) size) / 1048576.0d) + "MB";
        } else {
            return decimalFormat.format(((double) size) / 1.073741824E9d) + "GB";
        }
    }

    private static double FormetFileSize(long size, int sizeType) {
        double result;
        // The formatted text is parsed back, so it needs a '.' decimal separator
        DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        switch (sizeType) {
            case 1:
                // Formatting and then parsing rounds to one decimal. For 0 the text is ".0", which
                // parses to 0.0.
                result = Double.valueOf(decimalFormat.format((double) size)).doubleValue();
                break;
            case 2:
                result = Double.valueOf(decimalFormat.format(((double) size) / 1024.0d)).doubleValue();
                break;
            case 3:
                result = Double.valueOf(decimalFormat.format(((double) size) / 1048576.0d)).doubleValue();
                break;
            case 4:
                result = Double.valueOf(decimalFormat.format(((double) size) / 1.073741824E9d)).doubleValue();
                break;
            default:
                result = 0.0d;
                break;
        }
        return result;
    }
}
