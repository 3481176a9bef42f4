/*
 * Works out where app and plugin resource packages live on disk, clears out stale sibling package
 * directories in the background, reads remote config switches, and unzips packages.
 * deleteOldResource first checks config, then canDltPkgRes. That check keeps each app's last
 * cleanup time in lastDltMap and in the modification time of a marker file in the app's directory.
 * Only then does the IO executor run deleteOldDirOnExit for the app and its plugins. Most switches
 * are cached in volatile fields after their first read. On API 26+, unZip extracts into a
 * temporary sibling, and renameTmpDir moves it into place unless the target already holds valid
 * resources.
 */
package com.alibaba.lriver.resource;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class LRiverResUtil {

    /**
     * Last cleanup time per appId, in epoch milliseconds, as seen by this process; it is written
     * from callers' threads and read before any disk lookup.
     */
    static final Map<String, Long> lastDltMap = new ConcurrentHashMap<>();
    /**
     * Name of the marker file whose modification time carries the last cleanup time across
     * processes; it sits beside the package directories and deleteOldDirOnExit never deletes it.
     */
    static final String sDltRecordFileName = "lastDlt.obj";

    /**
     * Builds pluginDir/<host appId>/<plugin appId>/<name from pack URL>; the host's Appx2 flag
     * decides which pack URL is read from the plugin model.
     */
    public static String getPluginResourceDir(final AppModel appModel, final PluginModel pluginModel) {
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        String version = ResUtils.getPackUrl(TRiverUtils.isAppx2(appModel), pluginModel);
        String filename = ResUtils.packageUrl2FileName(version);
        File file = new File(ResUtils.getPluginDir(context) + File.separator + appModel.getAppId() + File.separator + pluginModel.getAppId(), filename);
        return file.getAbsolutePath();
    }

    /**
     * Builds dir/<appId>/<name from pack URL>, so the current package directory sits next to older
     * versions and the lastDlt.obj marker in the same appId folder.
     */
    public static String getResourceDir(final AppModel appModel) {
        String version = ResUtils.getPackUrl(appModel);
        String filename = ResUtils.packageUrl2FileName(version);
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File file = new File(ResUtils.getDir(context) + File.separator + appModel.getAppId(), filename);
        return file.getAbsolutePath();
    }

    /**
     * Calling canDltPkgRes records a timestamp even when it returns false, so it is only reached
     * after the config switch and the null check have passed.
     */
    public static void deleteOldResource(final AppModel appModel, final Map<String, PluginModel> plugins) {
        if (closeDelOldResource()) {
            RVLogger.d("LRiverResUtil", "close delete old resource");
            return;
        }
        if (appModel == null
                || !canDltPkgRes(appModel.getAppId())) {
            return;
        }
        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
        Executor executor = rvExecutorService.getExecutor(ExecutorType.IO);
        // Cleanup runs off the caller's thread; one catch covers the whole body, so an exception
        // on the main package also skips the plugin directories.
        executor.execute(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     long s1 = SystemClock.elapsedRealtime();
                                     deleteOldDirOnExit(getResourceDir(appModel));
                                     RVLogger.d("LRiverResUtil", "delete " + appModel.getAppId() + " pkg");
                                     if (plugins != null && !plugins.isEmpty()) {
                                         for (PluginModel pluginModel : plugins.values()) {
                                             deleteOldDirOnExit(getPluginResourceDir(appModel, pluginModel));
                                             RVLogger.d("LRiverResUtil", "delete plugin  " + pluginModel.getAppId() + " pkg");
                                         }
                                     }
                                     long s2 = SystemClock.elapsedRealtime();
                                     RVLogger.d("LRiverResUtil", "delete " + appModel.getAppId() + " old resource use time:" + (s2 - s1));
                                 } catch (Throwable e) {
                                     RVLogger.e("LRiverResUtil", e.getMessage(), e);
                                 }
                             }
                         }
        );
    }

    /**
     * Returns true only when more than getDltDuring() ms have passed since the recorded time, and
     * it then records now. Example with the default 2,592,000,000 ms: the first ever call finds no
     * marker, records now and returns false. A call 31 days later sees 2,678,400,000 >
     * 2,592,000,000 and returns true.
     */
    private static boolean canDltPkgRes(final String appId) {
        long currentTimeMillis = System.currentTimeMillis();
        long dltDuring = getDltDuring();
        if (lastDltMap.containsKey(appId)) {
            if (currentTimeMillis - lastDltMap.get(appId).longValue() > dltDuring) {
                lastDltMap.put(appId, currentTimeMillis);
                setLastModified(appId, currentTimeMillis);
                return true;
            } else {
                return false;
            }
        } else {
            // No cache entry in this process, so the marker file's time is used; -1 means no
            // marker exists yet.
            long lastModifiled = getLastModified(appId);
            if (lastModifiled >= 0 && (currentTimeMillis - lastModifiled) > dltDuring) {
                lastDltMap.put(appId, currentTimeMillis);
                setLastModified(appId, currentTimeMillis);
                return true;
            } else if (lastModifiled < 0) {
                lastDltMap.put(appId, currentTimeMillis);
                setLastModified(appId, currentTimeMillis);
            } else {
                // Cache the on-disk time without rewriting it, so later calls in this process skip
                // the file lookup but keep the same window.
                lastDltMap.put(appId, lastModifiled);
            }
            return false;
        }
    }

    /**
     * Creates an empty marker file if needed and stamps it with the given time; if creating it
     * throws, the error is only logged and the in-memory entry alone remains.
     */
    private static void setLastModified(String appId, long lastModified) {
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File file = new File(ResUtils.getDir(context) + File.separator + appId, sDltRecordFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                file.setLastModified(lastModified);
            } catch (Throwable e) {
                RVLogger.e("LRiverResUtil", e.getMessage(), e);
            }

        } else {
            file.setLastModified(lastModified);
        }
    }

    /**
     * The marker's modification time is the stored value; -1 tells canDltPkgRes that there is no
     * record.
     */
    private static long getLastModified(String appId) {
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File file = new File(ResUtils.getDir(context) + File.separator + appId, sDltRecordFileName);
        if (file.exists()) {
            return file.lastModified();
        } else {
            return -1L;
        }
    }

    /**
     * Synchronized on the class, so cleanups for different apps or plugins run one at a time.
     * Siblings of the current package directory, other than itself and the marker, are deleted
     * when they are strictly older than it. Example: current directory at time T; a sibling at T-5
     * is deleted, while one at T+5 or exactly T is kept.
     */
    private static synchronized void deleteOldDirOnExit(final String oldDirPath) {
        if (TextUtils.isEmpty(oldDirPath)) {
            return;
        }


        final File resourceDir = new File(oldDirPath);
        if (!resourceDir.exists()) {
            return;
        }

        File parentFile = resourceDir.getParentFile();

        // Every sibling is a candidate except the directory in use and the cleanup marker.
        File[] files = parentFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (TextUtils.equals(name, resourceDir.getName()) || TextUtils.equals(name, sDltRecordFileName)) {
                    return false;
                }
                return true;
            }
        });


        // listFiles gives null when the parent cannot be listed, and an empty array when nothing
        // is left to compare.
        if (files == null || files.length < 1) {
            return;
        }

        for (int i = 0, length = files.length; i < length; i++) {
            File file = new File(files[i].getAbsolutePath());
            // Strict comparison: a sibling with the same modification time as the current package
            // is kept.
            if (file.lastModified() < resourceDir.lastModified()) {
                FileUtils.delete(files[i].getAbsolutePath());
            }
        }
        return;

    }

    /**
     * Null until the first read; after that the value is fixed for the life of the process.
     * Threads racing on the first read may each query config and store the same result.
     */
    private static volatile Boolean closeXCDNRequest = null;

    public static boolean closeXCDNRequest() {
        if (closeXCDNRequest != null) {
            return closeXCDNRequest;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        // The default is "false", so requests stay open unless config says "true".
        String closeXCDNRequestConfig = configProxy.getConfigsByGroupAndName("triver_white_list_config", "closeXCDNRequest3", "false");
        closeXCDNRequest = "true".equalsIgnoreCase(closeXCDNRequestConfig);
        return closeXCDNRequest;
    }

    private static volatile Boolean closeXCDNRequest4SubPackage = null;

    public static boolean closeXCDNRequest4SubPackage() {
        if (closeXCDNRequest4SubPackage != null) {
            return closeXCDNRequest4SubPackage;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        // The default here is "true", so this switch is on unless config turns it off.
        String closeXCDNRequestConfig = configProxy.getConfigsByGroupAndName("triver_white_list_config", "closeXCDNRequest4SubPackage", "true");
        closeXCDNRequest4SubPackage = "true".equalsIgnoreCase(closeXCDNRequestConfig);
        return closeXCDNRequest4SubPackage;
    }

    /**
     * Read from config on every call, with no caching, so a config change applies to the next
     * cleanup.
     */
    public static boolean closeDelOldResource() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        String closeDelOldResource = configProxy.getConfigsByGroupAndName("triver_white_list_config", "closeDelOldResource", "false");
        return "true".equalsIgnoreCase(closeDelOldResource);
    }

    /**
     * Window in milliseconds. It falls back to 30*24*3600*1000L = 2,592,000,000 (30 days) when the
     * value is missing or unparsable; any parsable value, negative included, is used as given.
     */
    public static long getDltDuring() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        String value = configProxy.getConfigsByGroupAndName("triver_white_list_config", "resDltDuring", null);
        if (TextUtils.isEmpty(value)) {
            return 30 * 24 * 3600 * 1000L;
        }
        try {
            return Long.parseLong(value);
        } catch (Throwable throwable) {
            return 30 * 24 * 3600 * 1000L;
        }
    }

    /**
     * The package size field depends on the Appx2 flag; a null model disables P2P.
     */
    public static boolean disableP2P(AppModel appModel) {
        if (appModel == null) {
            return true;
        }
        String packageSize = TRiverUtils.isAppx2(appModel) ? appModel.getAppInfoModel().getNewPackageSize() : appModel.getAppInfoModel().getPackageSize();
        return disableP2P(packageSize);
    }

    /**
     * P2P is disabled when the size is empty, unparsable, or at or above the threshold. Example
     * with the default threshold of 1048576: "2000000" disables it and "500000" allows it. A
     * NumberFormatException from the threshold itself is caught here and also disables P2P.
     */
    private static boolean disableP2P(String packageSize) {
        if (TextUtils.isEmpty(packageSize)) {
            return true; // disable p2p in case of no packageSize
        }
        try {
            long longValue = Long.parseLong(packageSize);
            return longValue >= p2pThresholdValue();
        } catch (Throwable e) {
            return true;
        }
    }

    private static volatile Long p2pThresholdValue = null;

    /**
     * Cached after the first successful parse; if the config value fails to parse, the exception
     * propagates and the field stays null, so the next call reads config again.
     */
    public static long p2pThresholdValue() throws NumberFormatException {
        if (p2pThresholdValue != null) {
            return p2pThresholdValue;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        String value = configProxy.getConfigsByGroupAndName(
                "triver_white_list_config",
                "p2pThresholdValue",
                "1048576");
        return p2pThresholdValue = Long.parseLong(value);
    }

    public static boolean disableP2P(AppModel appModel, PluginModel pluginModel) {
        if (appModel == null || pluginModel == null) {
            return true;
        }
        String packageSize = getPluginSize(pluginModel, TRiverUtils.isAppx2(appModel));
        return disableP2P(packageSize);
    }

    /**
     * Prefers the package size and falls back to the plugin package size, using the new fields for
     * Appx2. It returns null when both are empty, which disableP2P treats as disabled.
     */
    private static String getPluginSize(PluginModel pluginModel, boolean isAppx2) {
        String packageSize = null;
        if (isAppx2) {
            if (!TextUtils.isEmpty(pluginModel.getNewPackageSize())) {
                packageSize = pluginModel.getNewPackageSize();
            } else if (!TextUtils.isEmpty(pluginModel.getNewPluginPackageSize())) {
                packageSize = pluginModel.getNewPluginPackageSize();
            }
        } else {
            if (!TextUtils.isEmpty(pluginModel.getPackageSize())) {
                packageSize = pluginModel.getPackageSize();
            } else if (!TextUtils.isEmpty(pluginModel.getPluginPackageSize())) {
                packageSize = pluginModel.getPluginPackageSize();
            }
        }
        return packageSize;
    }

    /**
     * 验证资源有效
     */
    public static boolean resUseful(final String unzipPath) {
        return resUsefulInner(new File(unzipPath));
    }

    /**
     * With resValidChild3 at its default "true", a directory counts as valid only if listing it
     * finds an entry ending in ".tar". Inside the filter, length() is called on the listed
     * directory itself. With any other value, mere existence of the path is enough.
     */
    private static boolean resUsefulInner(File unzip) {

        File[] files;
        if ("true".equalsIgnoreCase(
                RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                        "triver_white_list_config",
                        "resValidChild3",
                        "true"))) {
            files = unzip.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".tar") && dir.length() > 0;
                }
            });
        } else {
            return unzip.exists();
        }

        // listFiles returns null for a path that does not exist, so a missing directory is
        // invalid.
        return files != null && files.length > 0;
    }

    /**
     * If the target already holds valid resources, the temporary extraction is discarded and the
     * existing copy kept. Otherwise an invalid target is removed and the temporary directory is
     * moved onto it. Failures are logged and reported with code -10005. Either way the result is a
     * fresh validity check of the target, not whether the move succeeded.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean renameTmpDir(final String unzipTmpFile, final String unzip,
            final String appId, final String version, final boolean isPkgUpdate) {
        try {
            File dst = new File(unzip);
            File tmpFile = new File(unzipTmpFile);
            if (resUsefulInner(dst)) {
                //目标路径有效资源
                CommonIOUtils.deleteDirectory(tmpFile);
                return true;
            }
            if (dst.exists()) {
                CommonIOUtils.deleteDirectory(dst);
            }
            CommonIOUtils.moveDirectory(tmpFile, dst);
        } catch (Throwable e) {
            RVLogger.w("renameTmpDir", Log.getStackTraceString(e));
            SLSReporter.report(appId, -10005L, version, isPkgUpdate, e.getMessage());
        }
        return resUseful(unzip);
    }

    /**
     * On API 26+ the archive is extracted to unzip + "TMP" (for example ".../pkg" becomes
     * ".../pkgTMP") and then swapped into place; on older versions it goes straight to the target
     * and returns true without a validity check. An extraction failure is reported with code
     * -10004 and returns false.
     */
    public static boolean unZip(FileInputStream zipInputStream, String unzip,
            String appId, String version, boolean isPkgUpdate) {
        boolean useTmpEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        String unzipTmpFile = useTmpEnabled ? unzip + "TMP" :unzip;
        if (!ZipUtils.unZip(zipInputStream, unzipTmpFile)) {
            SLSReporter.report(appId, -10004L, version, isPkgUpdate);
            return false;
        }

        if (useTmpEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return renameTmpDir(unzipTmpFile, unzip, appId, version, isPkgUpdate);
        }
        return true;
    }
}
