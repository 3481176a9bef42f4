/*
 * Writes a string to a file and reads a file back as one string, joining the directory path and
 * file name with the platform separator. Write creates missing directories and the file first; if
 * either creation fails it logs and returns without writing. Stream errors propagate to the caller
 * as IOException.
 */
package com.taobao.taolivegoodlist.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static void write(String filePath, String fileName, String data)
            throws IOException {
        //创建文件夹
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                Log.e(TAG, "文件夹创建失败");
                return;
            }
        }

        File file = new File(filePath + File.separator + fileName);
        if (!file.exists()) {
            if (!file.createNewFile()) {
                Log.e(TAG, "文件创建失败");
                return;
            }
        }

        //写入文件
        FileOutputStream os = new FileOutputStream(file);
        // FileOutputStream opened without append truncates the file, so each write replaces the
        // whole content; the bytes use the platform default charset.
        os.write(data.getBytes());
        os.flush();
        os.close();
    }

    public static String read(String filePath, String fileName)
            throws IOException {
        // Stays null when the file does not exist, which callers see as no cached data.
        String textValue = null;
        //读取
        File file = new File(filePath + File.separator + fileName);
        if (file.exists()) {
            //读取文件
            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder builder = new StringBuilder();
            String line = "";
            // readLine drops line terminators and the lines are appended without separators, so a
            // file holding "a\nb" is returned as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            textValue = builder.toString();
        }
        return textValue;
    }
}
