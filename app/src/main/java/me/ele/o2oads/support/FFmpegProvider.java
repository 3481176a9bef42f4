/*
 * Offers static init and library-loading entry points whose bodies are empty, plus a callback
 * interface for reporting success, progress messages and errors.
 */
package me.ele.o2oads.support;

import android.content.Context;

public class FFmpegProvider {
    public static final String TAG = "FFmpegProvider";

    public static void init(Context context) {
    }

    public static void loadLibs(Context context, String[] libs, FFmpegCallback callback) {
    }

    public static void preloadLibs(Context context, String[] libs, FFmpegCallback callback) {
    }

    public interface FFmpegCallback {
        void onSuccess();

        void onProgress(String message);

        void onError(String message);
    }

}
