package com.tmall.android.dai.internal.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tmall.android.dai.internal.SdkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * DAI's small helpers: the application, dates, MD5 checks of files and folders, number parsing and
 * the compute-complete broadcast.
 */
public class Util {
    public static final String ACTION_COMPUTE_COMPLETE = "com.tmall.android.dai.intent.action.COMPUTE_COMPLETE";
    public static final String EXTRA_RESULT = "com.tmall.android.dai.intent.extra.RESULT";
    public static final String EXTRA_MODEL_NAME = "com.tmall.android.dai.intent.extra.MODEL_NAME";
    public static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";

    private static Application application;

    public static synchronized Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Throwable t) {
                LogUtil.logE("Util", "no application", t);
            }
        }
        return application;
    }

    public static String formateMillisTimeToDateStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static long toLong(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** True when the file exists and its MD5 equals md5 (case ignored). */
    public static boolean isMd5Same(String md5, File file) {
        if (TextUtils.isEmpty(md5) || file == null || !file.isFile()) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            update(digest, file);
            return md5.equalsIgnoreCase(hex(digest.digest()));
        } catch (Exception e) {
            LogUtil.logE("Util", "md5 failed", e);
            return false;
        }
    }

    /** MD5 over the contents of every file in the folder, taken in the order of their paths. */
    public static boolean isMd5SameForDir(String md5, File dir) {
        if (TextUtils.isEmpty(md5) || dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isFile()) {
            return isMd5Same(md5, dir);
        }
        List<File> files = new ArrayList<>();
        collect(dir, files);
        Collections.sort(files);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (File file : files) {
                update(digest, file);
            }
            return md5.equalsIgnoreCase(hex(digest.digest()));
        } catch (Exception e) {
            LogUtil.logE("Util", "md5 failed", e);
            return false;
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static void update(MessageDigest digest, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Broadcasts that a model's compute finished; the scheme of the intent's data names the
     * business that listens for it.
     */
    public static void sendComputeCompleteAction(String scheme, String modelName, Map<String, Object> output,
                                                 boolean success) {
        Intent intent = new Intent(ACTION_COMPUTE_COMPLETE);
        intent.setData(Uri.parse(scheme + "://" + (modelName == null ? "" : modelName)));
        intent.putExtra(EXTRA_RESULT, success);
        intent.putExtra(EXTRA_MODEL_NAME, modelName);
        if (output != null) {
            intent.putExtra(EXTRA_OUTPUT_DATA, (Serializable) new HashMap<>(output));
        }
        intent.setPackage(SdkContext.getInstance().getContext().getPackageName());
        SdkContext.getInstance().getContext().sendBroadcast(intent);
    }
}
