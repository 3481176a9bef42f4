/*
 * Holds the application context and each pluggable service of the download code in public static
 * fields that callers share process-wide. Hosts fill them through setters or by direct assignment,
 * and readers go through getters. Some getters create a do-nothing or default implementation on
 * first use; the rest may return null until something is set. getSettings and getDownloadDir build
 * on the stored providers, and isReady reports whether five of the services have been set.
 */
package com.lorradex.download10;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.annotation.VersionInfo;
import com.app.config.AppConfig2;
import com.lorradex.download.error.BaseException;
import com.lorradex.download3.InstallListenerHolder;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.impl.DbHelperImpl;
import com.lorradex.impl.DebugLogImpl;
import com.lorradex.listener.ErrorListener;
import com.lorradex.listener.InstallListener;
import com.lorradex.model.DownloadController;
import com.lorradex.model.DownloadEventConfig;
import com.lorradex.model.DownloadModel;
import com.lorradex.provider.AdDislikeImpl;
import com.lorradex.provider.BridgeLogger2;
import com.lorradex.provider.CacheHandler;
import com.lorradex.provider.ComplianceInfoImpl;
import com.lorradex.provider.DataSource;
import com.lorradex.provider.DataSourceWrapper;
import com.lorradex.provider.DbHelper;
import com.lorradex.provider.DebugLog;
import com.lorradex.provider.DownloadStatusControllerImpl;
import com.lorradex.provider.FileHelper;
import com.lorradex.provider.LocationProvider2;
import com.lorradex.provider.MagexPageContract;
import com.lorradex.provider.MediaCallbackWrapper;
import com.lorradex.provider.PlayerStateListenerWrapper;
import com.lorradex.provider.RetryPolicy;
import com.lorradex.provider.SessionStoreHelper;
import com.lorradex.provider.SpeedCalculator;
import com.lorradex.provider.launchIntent;
import com.lorradex.report.ErrorReporter;

import java.io.File;

import org.json.JSONObject;

@VersionInfo(versionCodes = {0, 1, 271, 29})

public class ServiceSlot {

    // Always an application context, never the Context handed in, so an Activity passed here is
    // not held.
    public static Context appContext;
    public static AdDislikeImpl requestHandler;
    public static DownloadStatusControllerImpl taskChecker;

    public static DataSource interceptor;
    public static FileHelper fileHelper;

    public static ComplianceInfoImpl downloadCallback;
    public static MediaCallbackWrapper fileNameGenerator;
    public static launchIntent progressCallback;
    public static DebugLog storage;
    public static PlayerStateListenerWrapper fileChecker;
    public static DbHelper dbHelper;
    public static DataSourceWrapper notifier;
    public static LocationProvider2 logger;
    public static ErrorListener errorListener;

    public static SessionStoreHelper sessionStoreHelper;

    public static SpeedCalculator speedCalculator;
    public static BridgeLogger2 scheduler;

    // Shared fallback returned by getSettings, so optXxx lookups fall back to their defaults when
    // there is no provider.
    public static final JSONObject emptySettings = new JSONObject();
    public static MagexPageContract settingsProvider;
    public static ErrorReporter errorReporter;
    public static RetryPolicy retryPolicy;
    public static CacheHandler cacheHandler;

    public static AppConfig2 config;

    // Unlike initContextIfAbsent, this replaces any earlier context and throws when no application
    // context can be obtained.
    public static void init(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            ServiceSlot.appContext = context.getApplicationContext();
        } else {
            throw new IllegalArgumentException("Context is null");
        }
    }

    // Keeps the first context that was set; a null argument, or a context that is already set, is
    // ignored without an error.
    public static void initContextIfAbsent(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    // Throws instead of returning null, so callers such as getDownloadDir depend on init having
    // run first.
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return appContext;
    }

    public static void setRequestHandler(@NonNull AdDislikeImpl requestHandler) {
        ServiceSlot.requestHandler = requestHandler;
    }

    public static void setDownloadCallback(@NonNull ComplianceInfoImpl downloadCallback) {
        ServiceSlot.downloadCallback = downloadCallback;
    }

    public static void setStorage(@NonNull DebugLog storage) {
        ServiceSlot.storage = storage;
    }

    public static void setFileChecker(@NonNull PlayerStateListenerWrapper fileChecker) {
        ServiceSlot.fileChecker = fileChecker;
    }

    public static void setDbHelper(@NonNull DbHelper dbHelper) {
        ServiceSlot.dbHelper = dbHelper;
    }

    public static void setSettingsProvider(@NonNull MagexPageContract settingsProvider) {
        ServiceSlot.settingsProvider = settingsProvider;
    }

    public static void setConfig(@NonNull AppConfig2 config) {
        ServiceSlot.config = config;
    }

    public static void setSpeedCalculator(@NonNull SpeedCalculator speedCalculator1) {
        speedCalculator = speedCalculator1;
    }

    public static AdDislikeImpl getRequestHandler() {
        return requestHandler;
    }

    @NonNull
    public static ComplianceInfoImpl getDownloadCallback() {
        if (downloadCallback == null) {
            // Created lazily and then kept, so later calls return this same no-op instance unless
            // a setter replaces it.
            downloadCallback = new ComplianceInfoImpl() {
                @Override
                public void onDownloadEvent(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig, String event, @NonNull String scene) {
                    // no-op default
                }
            };
        }
        return downloadCallback;
    }


    @NonNull
    public static DebugLog getStorage() {
        if (storage == null) {
            // Falls back to DebugLogImpl on first use; a storage set afterwards replaces it.
            storage = new DebugLogImpl();
        }
        return storage;
    }

    public static PlayerStateListenerWrapper getFileChecker() {
        return fileChecker;
    }

    @NonNull
    public static DbHelper getDbHelper() {
        if (dbHelper == null) {
            // Falls back to DbHelperImpl on first use; a helper set afterwards replaces it.
            dbHelper = new DbHelperImpl();
        }
        return dbHelper;
    }

    public static ErrorListener getErrorListener() {
        if (errorListener == null) {
            // Errors are dropped unless a listener is assigned before the first call; this class
            // has no setter for it.
            errorListener = new ErrorListener() {
                @Override
                public void onError(DownloadInfo downloadModel, BaseException downloadErrorInfo, int scene) {
                }
            };
        }
        return errorListener;
    }

    public static DataSourceWrapper getNotifier() {
        return notifier;
    }


    @NonNull
    public static LocationProvider2 getLogger() {
        if (logger == null) {
            // The anonymous subclass overrides nothing, so it keeps whatever behaviour
            // LocationProvider2 declares.
            logger = new LocationProvider2() {
            };
        }
        return logger;
    }

    @NonNull
    public static JSONObject getSettings() {
        // The provider's getSettings is called twice, once for the null check and once to return;
        // a null result gives emptySettings.
        return settingsProvider != null && settingsProvider.getSettings() != null ? settingsProvider.getSettings() : emptySettings;
    }


    @NonNull
    public static AppConfig2 getConfig() {
        if (config == null) {
            // A Builder with nothing set supplies the config when none was registered.
            config = new AppConfig2.Builder().build();
        }
        return config;
    }

    public static MediaCallbackWrapper getFileNameGenerator() {
        return fileNameGenerator;
    }


    @Nullable
    public static SpeedCalculator getSpeedCalculator() {
        return speedCalculator;
    }


    @Nullable
    public static DataSource getInterceptor() {
        return interceptor;
    }

    public static void setLogTag(String logTag) {
        // The tag is handed to InstallListenerHolder's single instance and is not stored in this
        // class.
        InstallListenerHolder.getInstance().setLogTag(logTag);
    }

    public static void setInstallListener(InstallListener installListener) {
        // Forwarded to InstallListenerHolder as well; this class keeps no reference to the
        // listener.
        InstallListenerHolder.getInstance().setInstallListener(installListener);
    }

    public static SessionStoreHelper getFileHelper() {
        // Returns sessionStoreHelper, which has no setter here and stays null until it is assigned
        // directly.
        return sessionStoreHelper;
    }

    public static DownloadStatusControllerImpl getTaskChecker() {
        return taskChecker;
    }

    public static FileHelper getSessionStore() {
        // Returns the fileHelper field, which also has no setter here.
        return fileHelper;
    }

    public static void setCacheHandler(CacheHandler cacheHandler1) {
        cacheHandler = cacheHandler1;
    }

    @NonNull
    public static CacheHandler getCacheHandler() {
        // This getter creates no default, so it gives whatever setCacheHandler last stored, if
        // anything.
        return cacheHandler;
    }

    public static RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public static void setErrorReporter(ErrorReporter errorReporter1) {
        errorReporter = errorReporter1;
    }

    @NonNull
    public static ErrorReporter getErrorReporter() {
        if (errorReporter == null) {
            // Reports are discarded until a real reporter is set.
            errorReporter = new ErrorReporter() {
                @Override
                public void report(Throwable throwable, String message) {
                    // donothing

                }
            };
        }
        return errorReporter;
    }

    public static void setProgressCallback(launchIntent launchIntent) {
        progressCallback = launchIntent;
    }

    @NonNull
    public static launchIntent getProgressCallback() {
        if (progressCallback == null) {
            // DownloadScheduler calls onProgress on this instance on each successful check, so the
            // empty default keeps that call harmless.
            progressCallback = new launchIntent() {
                @Override
                public void onProgress(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig, String log, int currentBytes) {
                }
            };
        }
        return progressCallback;
    }

    public static void setScheduler(BridgeLogger2 scheduler2) {
        scheduler = scheduler2;
    }

    public static BridgeLogger2 getScheduler() {
        return scheduler;
    }

    public static String getDownloadDir() {
        try {
            // getContext throws while no context is set; the catch below then turns that into a
            // null return.
            int targetSdk = getContext().getApplicationInfo().targetSdkVersion;
            // scoped storage: app-specific downloads dir unless legacy external storage is in use
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (targetSdk == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy() || targetSdk > Build.VERSION_CODES.Q)) {
                // For example, targetSdk 29 on an Android 10 device that is not in legacy storage
                // mode, or any targetSdk of 30 or above on Android 10 or later, uses the app's own
                // external Downloads directory.
                return getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else {
                // For example, targetSdk 28 on any device, or any app below Android 10, uses the
                // external storage root plus the default_save_dir_name setting, which defaults to
                // ByteDownload.
                String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + getSettings().optString("default_save_dir_name", "ByteDownload");
                return dir;
            }
        } catch (Throwable e) {
            // Any failure, such as a missing context or no external files directory, yields null
            // instead of throwing, so callers must handle null.
            return null;
        }
    }

    public static boolean isReady() {
        // Checks only the five services that have no lazy default here; those with defaults, and
        // the context, are not checked.
        return requestHandler != null && fileChecker != null &&
                settingsProvider != null && speedCalculator != null && cacheHandler != null;
    }

    public static String getVersion() {
        return "1.7.0";
    }

}
