/*
 * Static helpers for the boost code: a reflective lookup of the runtime instruction set, an
 * inclusive API level range check, byte copying, little-endian integer encoding, Deflate
 * compression, stack trace flattening and app metadata lookups. The instruction set, version code,
 * APK size and trace file path are each computed on the first call and then cached in static
 * fields. Later calls return that first value whatever Context they pass. The trace file path is
 * named from ProcessUtils' process name.
 */
package com.uc.launchboost.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Method;
import java.util.zip.Deflater;

public class BoostUtils {
    private final static String TAG = "Boost.BoostUtils";

    public static String getCurrentInstructionSet() {
        if (currentInstructionSet != null) {
            return currentInstructionSet;
        }

        // Assigned before the reflective call, so if the call throws, the empty string stays
        // cached and the lookup is never retried.
        currentInstructionSet = "";

        try {
            Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
            Method currentGet = clazz.getDeclaredMethod("getCurrentInstructionSet");

            // getCurrentInstructionSet is invoked as a static method, hence the null receiver.
            currentInstructionSet = (String) currentGet.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return currentInstructionSet;
    }

    public final static String TRACE_DIRECTORY = "launchboost";
    public static boolean isSupported() {
        // Inclusive range from API 24 (N) through 29; any level outside it returns false.
        return Build.VERSION.SDK_INT >= LOW_VERSION && Build.VERSION.SDK_INT <= HIGH_VERSION;
    }

    /**
     * Copies one byte at a time and returns dest. A null destPos throws on unboxing, and a range
     * that overruns either array throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] copy(byte[] src, final int srcPos, byte[] dest, Integer destPos, int length) {
        for (int i = 0; i < length; i++) {
            dest[destPos + i] = src[srcPos + i];
        }
        return dest;
    }

    private static final int LOW_VERSION = Build.VERSION_CODES.N;
    private static final int HIGH_VERSION = 29;

    private static Long appSize;
    private static Integer versionCode;
    private static String currentInstructionSet;
    private static String traceMethodOutput;

    public static void safeClose(final Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static long getProfileLength(Context context) {
        // Reads the profile path for user 0 directly and returns -1 when the file does not exist.
        File dex_file = new File("/data/misc/profiles/cur/0/" + context.getApplicationInfo().packageName + "/primary.prof");
        if (dex_file.exists()) {
            return dex_file.length();
        }
        return -1;
    }


    public static byte[] zipBytes(byte[] input) {
        // Compressor with the fastest compression level.
        Deflater compressor = new Deflater(Deflater.BEST_SPEED);

        compressor.setInput(input);
        compressor.finish();


        // The compressed data may be larger than the input, so drain the compressor until it is finished.
        byte[] output = new byte[Math.max(input.length, 64)];
        ByteArrayOutputStream compressedData = new ByteArrayOutputStream(output.length);
        while (!compressor.finished()) {
            int compressedSize = compressor.deflate(output);
            compressedData.write(output, 0, compressedSize);
        }
        compressor.end();

        return compressedData.toByteArray();
    }

    /**
     * Writes little-endian through switch fall-through, so case 3 fills result[2], result[1] and
     * result[0]. For example, 0x01020304 with 4 bytes gives {04, 03, 02, 01}, and 0x1234 with 1
     * byte keeps only 0x34. Any size other than 1 to 4 throws.
     */
    public static byte[] encodeSint(int numberOfBytes, int value) {
        byte[] result = new byte[numberOfBytes];
        switch (numberOfBytes) {
            case 4:
                result[3] = (byte) (value >> (24));
            case 3:
                result[2] = (byte) (value >> (16));
            case 2:
                result[1] = (byte) (value >> (8));
            case 1:
                result[0] = (byte) (value >> (0));
                break;
            default:
                throw new RuntimeException();
        }
        return result;
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // Only the frames are kept, each prefixed with '#', giving for example
        // "#a.b(C.java:1)#d.e(F.java:2)". The message and cause are dropped, and a throwable with
        // no frames yields an empty string.
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackTraceElements = tr.getStackTrace();
        for(StackTraceElement element : stackTraceElements) {
            sb.append('#').append(element);
        }

        return sb.toString();
    }

    public static int getAppVersionCode(Context context) {
        if (versionCode != null)
            return versionCode;

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup caches -1, so it is not retried on later calls.
        versionCode = packageInfo == null ? -1 : packageInfo.versionCode;
        return versionCode;
    }

    public static long getApkFileSize(Context context) {
        if (appSize != null)
            return appSize;

        String apkPath = context.getApplicationInfo().publicSourceDir;
        File file = new File(apkPath);
        // File.length returns 0 for a missing file, and that 0 is cached like any other size.
        appSize = file.length();
        return appSize;
    }

    public static String getMethodTraceFilePath(Context context) {
        if (traceMethodOutput != null) {
            return traceMethodOutput;
        }

        // Uses app-specific external storage when it is available and falls back to the internal
        // files directory otherwise.
        File externalFilesDir = context.getExternalFilesDir(null);

        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }

        File methodTraceDirectory = new File(externalFilesDir, BoostUtils.TRACE_DIRECTORY);
        if (!methodTraceDirectory.exists()) {
            methodTraceDirectory.mkdirs();
        }

        String processName = ProcessUtils.getCurrentProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            // Dots become underscores, so "com.example:remote" turns into "com_example:remote".
            processName = processName.replace(".", "_");
        }

        // The timestamp is taken once, because the path is cached, so each process run writes a
        // single file name.
        String fileName = processName + "_" + System.currentTimeMillis() + "_methodlist.txt";

        traceMethodOutput = new File(methodTraceDirectory, fileName).getAbsolutePath();

        BoostLog.i(TAG, "LaunchBoost methodTraceFilePath is: %s", traceMethodOutput);

        return traceMethodOutput;
    }
}
