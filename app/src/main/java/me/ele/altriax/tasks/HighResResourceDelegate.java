/*
 * Downloads an apk of extra resources and unpacks it into a private folder under a name taken from
 * the app version. It then swaps the running app's Resources for a FallbackResources that combines
 * the original resources with ones read from that apk. initResources must run first: it restores
 * the saved completion flag, URL and MD5 from Hawk, hooks at once when this version's apk is on
 * disk, and registers an Orange listener whose updates rewrite the saved config. downloadResources
 * then fetches, unzips and hooks. The static downloading flag keeps at most one download in
 * flight.
 */
package me.ele.altriax.tasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.util.Md5Util;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.hook.FallbackResources;
import me.ele.altriax.hook.ResourcesInstrumentation;
import me.ele.altriax.launch.ProcessUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ReflectHelper;
import me.ele.component.compresshelper.ZipHelper;
import me.ele.component.mist.download.DownloadManager2;
import me.ele.log.LogHelper;

import p.r.o.x.y.PrivacyApi;

public class HighResResourceDelegate {

    /**
     * Defaults used by restoreState when Hawk holds no saved URL or MD5.
     */
    private static final String DEFAULT_DOWNLOAD_URL = "https://res.example/highres/resources.apk";
    private static final String DEFAULT_MD5 = "3c1c0aca96c8dcc8ad6e38d74853c21f";

    private static final String TAG = "LoadHighResolutionDelegateX";

    private static final String DOWNLOADER_TAG = "TbDownloaderCaller";

    private static final String ORANGE_GROUP = "android_ele_res_download";
    /**
     * Hawk keys for the saved state; the URL and MD5 keys double as the Orange config keys read
     * from ORANGE_GROUP.
     */
    private static final String RES_INIT_COMPLETE_KEY = "KEY_RES_INIT_COMPLETE";
    private static final String DOWNLOAD_URL_KEY = "file_download_url";
    private static final String MD5_KEY = "file_md5";


    private static final FirstDownloadReporter reporter = new FirstDownloadReporter();

    /**
     * Context.getDir creates this private folder on first use; the downloaded item and the
     * unzipped apk both live there.
     */
    private static String DIR_NAME = "res_download";
    private static String downloadUrl = "https://res.example/highres/resources.apk";

    private static String downloadMd5 = "3c1c0aca96c8dcc8ad6e38d74853c21f";

    /**
     * True while a download has been started and has not finished yet
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Null until restoreState loads it, so unboxing it earlier throws NullPointerException.
     */
    private static Boolean initComplete = null;
    private static Boolean installing = false;

    static void refreshConfig() {
        syncConfigFromOrange();
    }

    public static String getStoreDir() {
        return BaseApplication.get().getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * The downloaded file is named by its MD5 when one is set, else by the MD5 of the URL text;
     * onFinish unzips from this same name, so both sides must derive it the same way.
     */
    private static String getItemName() {
        return TextUtils.isEmpty(downloadMd5) ?
                Md5Util.getTextMd5(downloadUrl) : downloadMd5;
    }

    /**
     * Keyed by app version: for version name 10.2.0 the apk is 10.2.0.apk, so after an app update
     * the old file is not found and restoreState takes the non-hook path.
     */
    private static String getApkFileName(Context context) {
        return AppUtils2.getVersionName(context) + ".apk";
    }

    /**
     * An empty string stands for no apk for this version, and restoreState checks it with
     * TextUtils.isEmpty.
     */
    private static String getLocalApkPath(Context context) {
        File file = new File(getStoreDir(), getApkFileName(context));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public static void initResources(Context context) {
        //从本地拿数据，判断当前版本是否有apk
        restoreState(context);
        //从orange拉取数据
        registerConfigListener();
    }

    private static void restoreState(Context context) {
        //从本地拿数据
        initComplete = Hawk.get(RES_INIT_COMPLETE_KEY, false);
        String apkPath = getLocalApkPath(context);
        // Hooks at startup only when the saved flag is true and this version's apk exists.
        // Otherwise the saved URL and MD5, or the defaults, become the download target.
        if (initComplete && !TextUtils.isEmpty(apkPath)) {
            //有，需要进行hook操作
            hookResources(context, apkPath);
        } else {
            downloadUrl = Hawk.get(DOWNLOAD_URL_KEY, DEFAULT_DOWNLOAD_URL);
            downloadMd5 = Hawk.get(MD5_KEY, DEFAULT_MD5);
        }
    }

    private static void syncConfigFromOrange() {
        //从orange拿数据
        String orangeUrl = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, DOWNLOAD_URL_KEY, "");
        String orangeMd5 = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, MD5_KEY, "");
        // Compares against the in-memory values, not Hawk; a key missing from Orange reads as an
        // empty string and counts as a change. Only Hawk is written here, so the new URL and MD5
        // take effect at the next restoreState, and initComplete in memory is left as is.
        if (!TextUtils.equals(orangeUrl, downloadUrl) ||
                !TextUtils.equals(orangeMd5, downloadMd5)) {
            //配置有变化，重置完成标记
            if (Hawk.put(RES_INIT_COMPLETE_KEY, false)) {
                //保存新的配置
                Hawk.put(DOWNLOAD_URL_KEY, orangeUrl);
                Hawk.put(MD5_KEY, orangeMd5);
            }
        }
    }

    private static void registerConfigListener() {
        // Every update to the group reruns syncConfigFromOrange through refreshConfig; the group
        // name and map passed in are not used.
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_GROUP},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String s, Map<String, String> map) {
                        refreshConfig();
                    }
                }, true);
    }

    /**
     * Call this method to start download of a resources apk
     */
    public static void downloadResources(Context context, boolean onlyWifi) {
        // initResources must run first, since initComplete is null until restoreState sets it.
        // Once an apk has been installed in this process, initComplete is true and later calls do
        // nothing.
        if (!initComplete) {
            // Only the caller that flips the flag from false to true starts a download. Each
            // finish and error path below sets it back to false, so a later call can retry.
            if (downloading.compareAndSet(false, true)) {

                // if res apk was initialized successfully before,
                // no need to download this apk again.
                DownloadManager2.DownloadListenerStub downloadListenerStub = new DownloadManager2.DownloadListenerStub() {

                    @Override
                    @SuppressLint("CheckResult")
                    public void onFinish(boolean success) {
                        // On success the unzip is handed to TaskCoordinator.execute. The hook and
                        // state updates are then posted to the main looper.
                        if (success) {
                            TaskCoordinator.execute(new Runnable() {
                                @Override
                                public void run() {
                                    //下载完成，解压到本地
                                    //先删除 发现文件就删除
                                    new File(getStoreDir(), getApkFileName(context)).delete();
                                    final boolean unzipped = ZipHelper.unzip(new File(getStoreDir(), getItemName()),
                                            getApkFileName(context));
                                    // hook resources
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (unzipped) {
                                                //标记正在安装resapk
                                                installing = true;
                                                //解压完成后更新本地标记
                                                Hawk.put(RES_INIT_COMPLETE_KEY, true);

                                                //解压完成hook
                                                hookResources(context, new File(getStoreDir(), getApkFileName(context)).getAbsolutePath());
                                                initComplete = true;

                                                installing = false;
                                            }
                                            // Cleared whether or not the unzip succeeded, so after
                                            // a failed unzip another downloadResources call can
                                            // start over.
                                            downloading.set(false);
                                        }
                                    });
                                }
                            });
                        } else {
                            downloading.set(false);
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        super.onDownloadProgress(progress);
                        DebugLog.logDebug(TAG, "progress " + progress);
                    }

                    @Override
                    public void onDownloadFinish(String url, String path) {
                    }

                    @Override
                    public void onDownloadError(String id, int errCode, String errMsg) {
                        downloading.set(false);
                    }
                };

                Item item = new Item();
                item.url = downloadUrl;
                // Same name getItemName gives onFinish, so the file saved at storeDir/itemName is
                // the one later unzipped.
                item.name = getItemName();
                item.md5 = downloadMd5;

                DownloadRequest request = new DownloadRequest();
                request.downloadParam.bizId = "eleme_res";
                request.downloadParam.fileStorePath = getStoreDir();
                request.downloadParam.callbackCondition = 0;
                request.downloadList.add(item);
                // A report is sent each time a download is actually started, just before the
                // request goes to the Downloader.
                reportDownload(context);
                Downloader.getInstance().download(request, downloadListenerStub);
            }
        }
    }

    private static void reportDownload(Context context) {
        // Any Throwable from reporting is swallowed, so it cannot stop the download that follows.
        try {
            int pid = android.os.Process.myPid();
            String curProcName = ProcessUtils2.getProcessName(context);
            // Reports the process name, the pid, a key formed as processName#pid (for example
            // name#1234) and a monotonic nanosecond timestamp; each event string is logged under
            // the downloader tag.
            reporter.reportFirstDownload("LoadHighResolutionDelegateX#downloadResFile", curProcName, pid, curProcName + "#" + pid, SystemClock.elapsedRealtimeNanos(), new FirstDownloadReporter.EventCallback() {
                @Override
                public void onEvent(String param) {
                    LogUtil2.info(DOWNLOADER_TAG, param);
                }
            });
        } catch (Throwable e) {

        }
    }

    // Replaces the app's resources with ones that also read from the downloaded apk
    private static synchronized void hookResources(Context context, String dexLoadPath) {
        try {
            // Works on the base context behind the Application, whose concrete class holds the
            // mResources and mPackageInfo fields patched below.
            Context baseContext = ((Application)context.getApplicationContext()).getBaseContext();
            // A fresh AssetManager that holds only the downloaded apk path, added through the
            // hidden addAssetPath method called via PrivacyApi.invoke.
            AssetManager newAssetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            baseContext.getPackageResourcePath();
            int cookie = (Integer) PrivacyApi.invoke(addAssetPath, newAssetManager,dexLoadPath);
            Resources superRes = baseContext.getResources();
            Resources newResources = new Resources(newAssetManager, superRes.getDisplayMetrics(), baseContext.getResources().getConfiguration());
            // FallbackResources receives both the current resources and the apk-backed ones. Every
            // place patched below gets this one object.
            FallbackResources fallbackResources = new FallbackResources(baseContext.getResources(), newResources);
            Class<?> contextImplClass = baseContext.getClass();
            Field resourcesField = contextImplClass.getDeclaredField("mResources");
            resourcesField.setAccessible(true);
            // The same object replaces each Resources reference the framework keeps: in the
            // context, in its LoadedApk, in the ResourcesManager cache, and through the wrapped
            // Instrumentation.
            resourcesField.set(baseContext, fallbackResources);
            Field pkgInfoField = contextImplClass.getDeclaredField("mPackageInfo");
            pkgInfoField.setAccessible(true);
            Object loadedApkClass = pkgInfoField.get(baseContext);
            Field mResourcesField = loadedApkClass.getClass().getDeclaredField("mResources");
            mResourcesField.setAccessible(true);
            mResourcesField.set(loadedApkClass, fallbackResources);

            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            Object thread = sCurrentActivityThreadField.get(null);

            Field mResourcesManagerField = activityThreadClass.getDeclaredField("mResourcesManager");
            mResourcesManagerField.setAccessible(true);
            Object mResourcesManager = mResourcesManagerField.get(thread);

            // Before API 24 the cache maps keys to Resources, so the new value is a weak reference
            // to fallbackResources. From 24 on it maps keys to ResourcesImpl, so the fallback's
            // own mResourcesImpl is stored instead.
            if (Build.VERSION.SDK_INT < 24) {
                Field mActiveResourcesField = mResourcesManager.getClass().getDeclaredField("mActiveResources");
                mActiveResourcesField.setAccessible(true);
                Map<Object, WeakReference<Resources>> activeResources19 =
                        (Map<Object, WeakReference<Resources>>) mActiveResourcesField.get(mResourcesManager);
                // Only the first entry returned by the key set's iterator is replaced; an empty
                // map makes next() throw, and the catch below logs it.
                Object key = activeResources19.keySet().iterator().next();
                activeResources19.put(key,new WeakReference<>(fallbackResources));
            } else {
                Field mResourceImplsField = mResourcesManager.getClass().getDeclaredField("mResourceImpls");
                mResourceImplsField.setAccessible(true);
                Map<Object, WeakReference<Object>> activeResources24 =
                        (Map<Object, WeakReference<Object>>) mResourceImplsField.get(mResourcesManager);
                Object key = activeResources24.keySet().iterator().next();
                Field mImplField = Resources.class.getDeclaredField("mResourcesImpl");
                mImplField.setAccessible(true);
                Object resourceImpl = mImplField.get(fallbackResources);
                activeResources24.put(key,new WeakReference<>(resourceImpl));
            }
            Instrumentation instrumentation = (Instrumentation) ReflectHelper.getFieldValue(activityThreadClass, thread, "mInstrumentation");
            // The current Instrumentation is passed to ResourcesInstrumentation together with
            // fallbackResources, so the wrapper can still reach it.
            ReflectHelper.setFieldValue(activityThreadClass, thread, "mInstrumentation", new ResourcesInstrumentation(fallbackResources, instrumentation));
        } catch (Exception e) {
            // Any failure is logged and swallowed, and replacements made before the failing step
            // stay in place.
            e.printStackTrace();
            LogHelper.logError(TAG, "hookResource", "fail", e);
        }
    }
}
