/*
 * Deletes a file or a whole directory tree recursively, and reads a file's full text in a given or
 * default charset, returning null when reading fails.
 */
package com.taobao.android.pissarro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {

    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            // listFiles() returns null if the directory cannot be read
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Children are removed first because File.delete fails on a directory that is
                    // not empty.
                    deleteFile(files[i]);
                }
            }
        }
        // The result of delete is ignored, so any entry that cannot be removed goes unreported.
        file.delete();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // delete the file
        if (file.exists()) {
            deleteFile(file);
        }
    }

    //读取文件
    public static String readFile(File file, String charsetName) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            //创建一个StringBuilder对象
            StringBuilder stringBuilder = new StringBuilder(fileInputStream.available());
            //创建一个缓冲区
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, charsetName));
            // Text is read in 2048-char chunks; available() only sets the builder's starting
            // capacity and does not limit how much is read.
            char[] buf = new char[2048];
            int read = -1;
            //开始读取数据
            while ((read = bufferedReader.read(buf)) > 0) {
                stringBuilder.append(buf, 0, read);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            // Any failure, such as a missing file or an unknown charset name, is printed, and the
            // method falls through to return null.
            e.printStackTrace();
        } finally {
            // The stream is also closed here so it is released when an exception skips the reader
            // close above.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //读取文件
    public static String readFile(File file) {
        return readFile(file, Charset.defaultCharset().name());
    }
}
