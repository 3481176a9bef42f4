package me.ele.o2oads.support;

import android.content.Context;

/**
 * Every method is empty, so listeners passed to load or loadAsync are never called.
 */
public class FFmpegHelper {

    public static final String PROVIDER_NAME = "FFmpegProvider";

    /**
     * Does nothing.
     *
     * @param context
     *   Context
     */
    public static void init(Context context) {
    }
    /**
     * Does nothing.
     *
     * @param context
     *   Context。
     * @param commands
     *   Commands.
     * @param listener
     *   Listener。
     */
    public static void load(Context context, String[] commands, LoadListener listener) {
    }
    /**
     * Does nothing.
     *
     * @param context
     *   Context。
     * @param commands
     *   Commands.
     * @param listener
     *   Listener。
     */
    public static void loadAsync(Context context, String[] commands, LoadListener listener) {
    }

    public interface LoadListener {
        void onLoaded();
        void onMessage(String message);
        void onError(String error);
    }
}
