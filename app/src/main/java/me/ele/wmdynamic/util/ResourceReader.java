/*
 * Loads whole files into byte arrays, either from the app's assets or from a disk path. Each
 * method reads everything in one read call and reports IOExceptions by printing them. readAsset
 * returns null on failure.
 */
package me.ele.wmdynamic.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read resource of assets \ disk raw
 */
public class ResourceReader {
    public static byte[] readAsset(Context context, String fileName) {
        byte[] buffer;
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(fileName);
            // The buffer size comes from available(), and a single read fills it.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
        } catch (IOException e) {
            buffer = null;
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * If the file is missing, File.length() gives 0, so a zero-length array is allocated before
     * the open fails, and that empty array is returned rather than null.
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            File file = new File(filePath);
            buffer = new byte[(int) file.length()];
            inputStream = new FileInputStream(file);
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not the read succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

}
