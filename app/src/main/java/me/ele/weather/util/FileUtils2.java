/*
 * Reads a whole text file into one string in the given charset, returning null when the file is
 * missing or reading fails.
 */
package me.ele.weather.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileUtils2 {


    /**
     * 读取文件
     *
     * @param file    文件
     * @param charSet 字符集
     * @return 读取的文件内容
     */
    public static String readFile(File file, String charSet) {
        String str = null;
        try {
            // Null, directories and missing paths skip reading and fall through to the null
            // return.
            if (file != null && file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), charSet);
                BufferedReader bufferedReader = new BufferedReader(read);
                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators, so the lines are joined with no separators;
                // each one is also echoed to standard output.
                while ((str = bufferedReader.readLine()) != null) {
                    System.out.println(str);
                    builder.append(str);
                }
                read.close();
                return builder.toString();
            } else {
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return null;
    }

}
