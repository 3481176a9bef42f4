/*
 * Keeps one process-wide ResConfig and hands its values to the rest of the SDK through static
 * getters. init must run first: every getter except isDebugMode and isDatabaseSynced calls
 * checkInitialized, which throws IllegalArgumentException until a valid config is stored.
 * syncDatabase is a separate later step that loads the ResInfoManager store and records whether
 * that worked. The directory getters use the configured path when one is set and otherwise a
 * private directory from the Application.
 */
package me.ele.android.lmagex.res;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.res.adapter.Downloader2;
import me.ele.android.lmagex.res.adapter.Logger2;
import me.ele.android.lmagex.res.adapter.Monitor2;
import me.ele.android.lmagex.res.adapter.RemoteConfig2;
import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.android.lmagex.res.util.ResLog;

public class ResInitialize {
    public static final String DOWNLOAD_DIR_NAME = "res_download";
    public static final String PRESET_DIR_NAME = "res_preset";
    public static final String UNZIP_DIR_NAME = "res_unzip";
    public static final String DEV_DIR_NAME = "mist_dev_templates";

    private static final String TAG = "ResInitialize";
    /**
     * volatile so that a config stored by init on one thread is visible to getters called on other
     * threads.
     */
    private static volatile ResConfig config;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static volatile boolean databaseSynced = false;
    public static boolean debugMode;

    public static void init(ResConfig config) {
        // A second call returns silently, so a later config, valid or not, never replaces the
        // first one.
        if (initialized.get()) {
            return;
        }
        if (config == null) {
            throw new IllegalArgumentException("esConfig is null");
        }
        if (!config.isValid()) {
            throw new IllegalArgumentException("ResConfig param error" + ": " + config.toString());
        }
        // config is written before the flag is set, so a thread that sees initialized as true also
        // finds config non-null.
        ResInitialize.config = config;
        initialized.set(true);
        ResLog.info(TAG, "ResInitialize config set");
    }

    public static void syncDatabase() {
        if (!initialized.get()) {
            throw new IllegalArgumentException("You should call init() before you call syncDatabase()");
        }
        // Any Throwable from ResInfoManager.init is logged and swallowed, and databaseSynced stays
        // false, so callers learn of the failure only through isDatabaseSynced.
        try {
            ResInfoManager.getInstance().init();
            databaseSynced = true;
            ResLog.info(TAG, "ResInitialize database sync");
        } catch (Throwable t) {
            ResLog.error(TAG, "【insertDatabase】error", t);
        }
    }

    /**
     * Reads the static debugMode field, not config.debug, and works before init.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Application getApplication() {
        checkInitialized();
        return config.application;
    }

    public static String getDownloadDirectory() {
        checkInitialized();
        // TextUtils.isEmpty treats null and "" alike. In either case Context.getDir creates the
        // directory if needed, and its absolute path is returned on each call.
        if (TextUtils.isEmpty(config.downloadDirectory)) {
            File dir = getApplication().getDir(DOWNLOAD_DIR_NAME, Context.MODE_PRIVATE);
            return dir.getAbsolutePath();
        }
        return config.downloadDirectory;
    }

    public static String getPresetDirectory() {
        checkInitialized();
        if (TextUtils.isEmpty(config.presetDirectory)) {
            File dir = getApplication().getDir(PRESET_DIR_NAME, Context.MODE_PRIVATE);
            return dir.getAbsolutePath();
        }
        return config.presetDirectory;
    }

    public static String getUnzipDirectory() {
        checkInitialized();
        if (TextUtils.isEmpty(config.unzipDirectory)) {
            File dir = getApplication().getDir(UNZIP_DIR_NAME, Context.MODE_PRIVATE);
            return dir.getAbsolutePath();
        }
        return config.unzipDirectory;
    }

    public static String getDevDirectory() {
        checkInitialized();
        if (TextUtils.isEmpty(config.devDirectory)) {
            File dir = getApplication().getDir(DEV_DIR_NAME, Context.MODE_PRIVATE);
            return dir.getAbsolutePath();
        }
        return config.devDirectory;
    }

    public static boolean isDebug() {
        checkInitialized();
        return config.debug;
    }

    public static int getResCacheSize() {
        checkInitialized();
        return config.resCacheSize;
    }

    public static Logger2 getLogger() {
        checkInitialized();
        return config.logger;
    }

    public static Monitor2 getMonitor() {
        checkInitialized();
        return config.monitor;
    }

    public static Downloader2 getDownloader() {
        checkInitialized();
        return config.downloader;
    }

    public static RemoteConfig2 getRemoteConfig() {
        checkInitialized();
        return config.remoteConfig;
    }

    public static boolean isDatabaseSynced() {
        return databaseSynced;
    }

    public static Set<String> getWhiteList() {
        checkInitialized();
        return config.whiteList;
    }

    /**
     * Checks both the flag and config, so neither one alone lets a getter read a null config.
     */
    private static void checkInitialized() {
        if (!initialized.get() || config == null) {
            throw new IllegalArgumentException("The res sdk is not initialized, call ResInitialize#init(ResConfig resConfig) first");
        }
    }
}
