/*
 * Saves a template-list JSON string to a fixed file in the app's cache directory on a background
 * thread, and reads it back synchronously through FileUtils. All exceptions are swallowed, so a
 * failed write is silent and a failed or missing read returns null.
 */
package com.taobao.taolivegoodlist.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

public class CacheUtils {

    public static void setTemplateCache(Context context, String data) {
        try {
            // Each call starts its own thread, so the file may not be written yet when this method
            // returns.
            CacheSetTemplateThread cacheSetTemplateThread = new CacheSetTemplateThread(context, data);
            cacheSetTemplateThread.start();
        } catch (Exception e) {

        }
    }

    public static String getTemplateCache(Context context) {
        try {
            // FileUtils.read returns null when the file does not exist; any exception also ends in
            // the null below.
            return FileUtils.read(context.getCacheDir().getPath(), CACHE_TEMPLATE_LIST);
        } catch (Exception e) {
         }
        return null;
    }

    private static final String CACHE_TEMPLATE_LIST = "template_list.json";

    public static class CacheSetTemplateThread extends Thread {
        WeakReference<Context> contextWeakReference;
        /**
         * Context and data are held weakly, so the thread writes only if they are still reachable
         * when run executes.
         */
        WeakReference<String> stringWeakReference;

        public CacheSetTemplateThread(Context context, String data) {
            contextWeakReference = new WeakReference<>(context);
            stringWeakReference = new WeakReference<>(data);
        }

        @Override
        public void run() {
            super.run();

            if (contextWeakReference == null) {
                return;
            }

            if (stringWeakReference == null) {
                return;
            }

            // If the context has been collected, no write is attempted.
            if (contextWeakReference.get() != null) {
                try {
                    FileUtils.write(contextWeakReference.get().getCacheDir().getPath(), CACHE_TEMPLATE_LIST, stringWeakReference.get());
                } catch (Exception e) {
                }
            }
        }
    }
}
