package com.ralrolia.android.econfig.util;

import android.util.Log;

import com.ralrolia.android.econfig.GlobalConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The config center's files: cached configs and the index, each a serialized object in the
 * "econfig" folder of the app's files. The counters add up the writes and reads made and the
 * milliseconds they took (ioTime is both together), for the performance records.
 */
public class FileUtil {

    public static final AtomicInteger persistCount = new AtomicInteger();
    public static final AtomicInteger restoreCount = new AtomicInteger();
    public static final AtomicLong persistTime = new AtomicLong();
    public static final AtomicLong restoreTime = new AtomicLong();
    public static final AtomicLong ioTime = new AtomicLong();

    private static final String TAG = "EConfig.FileUtil";
    private static final String DIR_NAME = "econfig";

    public static File getEConfigDir() {
        File dir = new File(GlobalConfig.context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the object to a temporary file first and then renames it, so that a crash mid-write
     * leaves the previous copy in place.
     */
    public static void persistObject(Object object, String fileName) {
        if (object == null || fileName == null) {
            return;
        }
        long start = System.currentTimeMillis();
        File dir = getEConfigDir();
        File temp = new File(dir, fileName + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
            out.writeObject(object);
            out.flush();
            out.close();
            out = null;
            File target = new File(dir, fileName);
            if (!temp.renameTo(target)) {
                Log.e(TAG, "persistObject rename failed: " + fileName);
                temp.delete();
            }
        } catch (Throwable e) {
            Log.e(TAG, "persistObject " + fileName, e);
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            long cost = System.currentTimeMillis() - start;
            persistCount.incrementAndGet();
            persistTime.addAndGet(cost);
            ioTime.addAndGet(cost);
        }
    }

    /**
     * The object stored under the name, or null when there is none or it cannot be read.
     */
    public static Object restoreObject(String fileName) {
        File file = new File(getEConfigDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        long start = System.currentTimeMillis();
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            return in.readObject();
        } catch (Throwable e) {
            Log.e(TAG, "restoreObject " + fileName, e);
            file.delete();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            long cost = System.currentTimeMillis() - start;
            restoreCount.incrementAndGet();
            restoreTime.addAndGet(cost);
            ioTime.addAndGet(cost);
        }
    }

    public static void deleteConfigFile(String fileName) {
        File file = new File(getEConfigDir(), fileName);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "deleteConfigFile failed: " + fileName);
        }
    }

    public static void clearCacheFile() {
        File[] files = getEConfigDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
