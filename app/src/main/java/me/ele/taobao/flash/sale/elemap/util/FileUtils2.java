/*
 * Reads a whole file, either as text decoded with a given charset or as raw bytes, and returns
 * null after logging when the file is missing, is not a regular file or cannot be read.
 */
package me.ele.taobao.flash.sale.elemap.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件工具类
 */
public class FileUtils2 {

    private static final String TAG = "FileUtils";

    /**
     * 读取文件内容为字符串
     *
     * @param file    文件
     * @param charset 字符集
     * @return 文件内容，如果文件不存在或读取失败返回 null
     */
    public static String readFile(File file, String charset) {
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }
        // An unsupported charset name throws UnsupportedEncodingException, which is an
        // IOException, so it also yields null.
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(fis, charset);
             BufferedReader reader = new BufferedReader(isr)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line is joined with "\n", so CRLF endings are normalized; the trailing
                // separator is removed below, so a final newline in the file is lost, e.g. "a\n"
                // reads as "a".
                sb.append(line).append(LINE_SEPARATOR);
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - LINE_SEPARATOR.length());
            }
            return sb.toString();
        } catch (IOException e) {
            Log.w(TAG, "Failed to read file: " + file.getAbsolutePath(), e);
            return null;
        }
    }

    private static final String LINE_SEPARATOR = "\n";

    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // Copies in 8 KB chunks until read returns -1; an empty file gives an empty array, not
            // null.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            Log.w(TAG, "Failed to read binary file: " + file.getAbsolutePath(), e);
            return null;
        }
    }
}
