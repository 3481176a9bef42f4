/*
 * Helpers for deleting a file or directory tree and for reading a whole file into a string. Reads
 * can come from a File, with a chosen or the default charset, or from an app asset.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Recurses depth first, so each directory is emptied before its own delete is attempted; the
     * results of delete are not checked.
     */
    public static void deleteFile(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        dir.delete();
    }

    /**
     * A path that does not exist is ignored.
     */
    public static void deleteFile(String dir) {
        File f = new File(dir);
        if (f.exists()) {
            deleteFile(f);
        }
    }

    /**
     * Reads in 2048-char chunks, and available() only sets the builder's starting capacity. Any
     * exception is printed and gives null, and the stream is closed in finally either way.
     */
    public static String readFile(File file, Charset charset) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            StringBuilder builder = new StringBuilder(fis.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, charset));
            char[] chars = new char[2048];
            int count;
            while ((count = reader.read(chars)) > 0) {
                builder.append(chars, 0, count);
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }

            }
        }
        return null;
    }

    /**
     * Decodes the asset with the platform default charset. An IOException gives an empty string,
     * whereas the File version returns null on failure.
     */
    public static String readFile(String resourceFileName, Context context) {
        try {
            InputStream is = context.getAssets().open(resourceFileName);
            int size = is.available();
            StringBuilder builder = new StringBuilder(size + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            char[] chars = new char[2048];
            int count;
            while ((count = reader.read(chars)) > 0) {
                builder.append(chars, 0, count);
            }
            reader.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }
    /**
     * Uses Charset.defaultCharset().
     */
    public static String readFile(File file) {
        return readFile(file, Charset.defaultCharset());
    }
}
