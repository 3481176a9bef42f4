/*
 * Keeps a component script string in a static in-memory cache. The cache is backed by a file under
 * the app's files directory and, on a miss, by a download or a bundled raw resource.
 * readComponentJsInWebViewResource returns the cached value or fetches one, and a successful
 * non-pre-release download goes through saveJsToFile, which sets the cache and writes the file on
 * a background thread. loadJsFromFile reads that file back into the cache, so calling it before a
 * read lets a saved script avoid a download. Access to the cache is synchronized on the class, and
 * the volatile mSavingData flag marks a write in progress.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import me.ele.R;

public class ComponentJsCache {

    /**
     * Production and pre-release URLs; TBShopOrangeController.isComponentJsPreRelease picks which
     * one is downloaded.
     */
    private static final String COMPONENT_JS_URL = "https://cdn.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    private static final String PRE_RELEASE_COMPONENT_JS_URL = "https://dev.cdn.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    /**
     * Null until it is set by a load, a save or setComponentJs; readComponentJsInWebViewResource
     * treats null as a cache miss.
     */
    private static String mComponentJs;
    public static final String TAG = "ComponentJsCache";
    /**
     * True while the writer thread runs; it is volatile so the value set by that thread is seen by
     * later saveJsToFile calls.
     */
    private static volatile boolean mSavingData = false;

    public synchronized static String getComponentJs() {
        return mComponentJs;
    }

    public synchronized static void setComponentJs(String mComponentJs) {
        ComponentJsCache.mComponentJs = mComponentJs;
    }

    /**
     * The in-memory value is replaced at once, even when no file write follows.
     */
    public synchronized static void saveJsToFile(String componentJs) {
        setComponentJs(componentJs);
        // While a write is running, this call only updates memory, and the file keeps the text
        // that the running write was given.
        if (mSavingData == true) {
            // 已经在保存了，就不重复保存
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mSavingData = true;
                FileWriter writer = null;
                try {
                    Context mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    if (mContext == null) {
                        return;
                    }
                    File dires = mContext.getFilesDir();
                    if (!dires.exists()) {
                        RVLogger.e(TAG, dires.getAbsolutePath() + "not exists");
                        return;
                    }

                    // The file lives at mComponentJs/jsFile.js under the files directory, the same
                    // path loadJsFromFile reads.
                    File dir = new File(dires.getAbsolutePath() + File.separator + "mComponentJs");
                    if (!dir.exists() && !dir.mkdir()) {
                        RVLogger.e(TAG, dir.getAbsolutePath() + "not exists");
                        return;
                    }

                    File file = new File(dir.getAbsolutePath() + File.separator + "jsFile.js");

                    // Any old file is deleted and created anew rather than overwritten; each
                    // failing step logs and gives up the write.
                    if (file.exists() && !file.delete()) {
                        RVLogger.e(TAG, "jsFile delete failed");
                        return;
                    }

                    if (!file.createNewFile()) {
                        RVLogger.e(TAG, "jsFile create failed");
                        return;
                    }

                    if (!file.canWrite()) {
                        RVLogger.e(TAG, "jsFile can not write");
                        return;
                    }
                    // FileWriter uses the platform default charset, the same one FileReader uses
                    // when the file is loaded.
                    writer = new FileWriter(file);
                    writer.write(componentJs);
                    writer.flush();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "save to file : " + e.getMessage());
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "save to file : " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                            RVLogger.e(TAG, "save to file release writer failed :  " + e.getMessage());
                        }
                    }
                    // Cleared in finally, so a failed or early-returning write still lets later
                    // saves start a thread.
                    mSavingData = false;
                }
            }
        };
        new Thread(task, "ComponentJsCache-SaveFile").start();
    }

    /**
     * Runs on the caller's thread and holds the class lock while it reads, so get and set calls
     * from other threads wait until it ends. A missing files directory, folder or file, or one
     * that cannot be read, leaves the cache unchanged.
     */
    public synchronized static void loadJsFromFile() {
        Context mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (mContext == null) {
            return;
        }
        FileReader reader = null;
        try {
            File dires = mContext.getFilesDir();
            if (!dires.exists()) {
                RVLogger.e(TAG, dires.getAbsolutePath() + "not exists 1");
                return;
            }
            File dir = new File(dires.getAbsolutePath() + File.separator + "mComponentJs");
            if (!dir.exists()) {
                RVLogger.e(TAG, dir.getAbsolutePath() + "not exists 1");
                return;
            }
            File file = new File(dir.getAbsolutePath() + File.separator + "jsFile.js");
            if (!file.exists()) {
                RVLogger.e(TAG, file.getAbsolutePath() + "not exists 1");
                return;
            }
            if (!file.canRead()) {
                RVLogger.e(TAG, "js File can not read");
                return;
            }
            StringBuilder builder = new StringBuilder();
            reader = new FileReader(file);
            // Reads in 4096-char chunks until read returns -1 at end of file; an empty file sets
            // the cache to an empty string.
            char[] buffer = new char[1024 * 4];
            int len = -1;
            while ((len = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, len);
            }
            setComponentJs(builder.toString());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "load from file release reader failed : " + e.getMessage());
                }
            }
        }
    }

    /**
     * On a miss the script is fetched on the caller's thread. A production download is cached
     * through saveJsToFile, so later calls hit memory. A pre-release download or the raw-resource
     * fallback is returned without being cached, so the next call fetches again.
     */
    public static String readComponentJsInWebViewResource() {
        String componentJs = getComponentJs();
        if (componentJs == null) {
            RVLogger.e(TAG, "mComponentJs cache miss!");
            // mComponentJs 没有缓存的情况下，需要从网络获取一次，如果获取失败，再去读取预置的组件js
            if (TBShopOrangeController.isComponentJsPreRelease()) {
                componentJs = HttpDownloader.download(getPreReleaseComponentJsUrl());
            } else {
                componentJs = HttpDownloader.download(getComponentJsUrl());
            }
            if (componentJs == null) {
                RVLogger.e(TAG, "mComponentJs download failed!");
                InputStream inputStream = null;
                // The bundled component resource is the last fallback when the download returns
                // null.
                inputStream = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().openRawResource(R.raw.component);
                componentJs = IOUtils.read(inputStream);
            } else {
                if (!TBShopOrangeController.isComponentJsPreRelease()) {
                    saveJsToFile(componentJs);
                }
            }
        }
        return componentJs;
    }

    public static String getComponentJsUrl() {
        return COMPONENT_JS_URL;
    }

    public static String getPreReleaseComponentJsUrl() {
        return PRE_RELEASE_COMPONENT_JS_URL;
    }

}
