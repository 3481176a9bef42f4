/*
 * Downloads a resource package, unpacks it into a private app directory and swaps the process's
 * Resources for a wrapper that combines the current resources with the unpacked package. init must
 * run first: it restores the saved URL, MD5 and completion flag from Hawk, hooks resources at once
 * when a finished package for this app version is on disk, and registers an Orange listener that
 * stores a changed URL and MD5 for a later start. downloadResources then fetches, unpacks on a
 * background executor and hooks on the main thread, with a static flag allowing one download at a
 * time.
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

import me.ele.altriax.base.ResourceInstrumentation;
import me.ele.altriax.base.ResourcesWrapper;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ReflectUtil2;
import me.ele.component.compresshelper.CompressUtils;
import me.ele.component.mist.download.DownloadManager2;
import me.ele.log.LogFacade;

import p.r.o.x.y.PrivacyApi;

public class HighResResourceLoader {

    /**
     * Fallbacks used when Hawk holds no saved URL or MD5.
     */
    private static final String DEFAULT_DOWNLOAD_URL = "https://downloads.example/resources/package.apk";
    private static final String DEFAULT_DOWNLOAD_MD5 = "3c1c0aca96c8dcc8ad6e38d74853c21f";
    private static final String LOG_TAG = "LoadHighResolutionDelegateX";

    /**
     * Name passed to Context.getDir; the downloaded archive and the unpacked package are both
     * stored in that directory.
     */
    private static String resDir = "res_download";
    // 配置相关的，直接写这里
    private static final String ORANGE_NAMESPACE = "android_ele_res_download";
    /**
     * Current package source; replaced from Hawk in restoreSavedConfig only when the package is
     * not yet active, so Orange updates take effect on a later init.
     */
    private static String downloadUrl = DEFAULT_DOWNLOAD_URL;
    private static String downloadMd5 = DEFAULT_DOWNLOAD_MD5;
    // hawk keys
    private static final String KEY_RES_INIT_COMPLETE = "KEY_RES_INIT_COMPLETE";
    private static final String KEY_DOWNLOAD_URL = "file_download_url";
    private static final String KEY_DOWNLOAD_MD5 = "file_md5";

    /**
     * Guards against concurrent downloads; every finish and error path sets it back to false.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Stays null until init runs, and downloadResources unboxes it, so init has to be called
     * first.
     */
    private static Boolean resInitComplete = null;
    private static Boolean resSwitching = false;

    /**
     * getDir creates the private directory if it does not exist, so callers get a usable path.
     */
    public static String getResDir() {
        return BaseApplication.get().getDir(resDir, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Also serves as the downloaded file's name; when the configured MD5 is empty the hash of the
     * URL text is used instead, so the name stays stable for a given URL.
     */
    private static String getDownloadMd5() {
        return TextUtils.isEmpty(downloadMd5) ? Md5Util.getTextMd5(downloadUrl) : downloadMd5;
    }

    /**
     * Ties the unpacked package to the app version, e.g. version name 8.1.0 gives 8.1.0.apk, so a
     * package unpacked under another version is not found.
     */
    private static String getApkFileName(Context context) {
        return AppUtils2.getVersionName(context) + ".apk";
    }

    /**
     * Returns an empty string rather than null when the package is missing, which
     * restoreSavedConfig tests with TextUtils.isEmpty.
     */
    private static String getLocalFilePath(Context context) {
        File file = new File(getResDir(), getApkFileName(context));
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** 初始资源下载模块 */
    public static void init(Context context) {
        restoreSavedConfig(context);
        registerConfigListener();
    }

    private static void restoreSavedConfig(Context context) {
        // Hawk defaults to false when nothing has been saved, so a first start takes the branch
        // that loads the download source.
        resInitComplete = Hawk.get(KEY_RES_INIT_COMPLETE, false);
        final String localPath = getLocalFilePath(context);
        // In the hooking branch downloadUrl and downloadMd5 keep their defaults, so later Orange
        // comparisons are made against the default values.
        if (resInitComplete && !TextUtils.isEmpty(localPath)) {
            hookResources(context, localPath);
        } else {
            downloadUrl = Hawk.get(KEY_DOWNLOAD_URL, DEFAULT_DOWNLOAD_URL);
            downloadMd5 = Hawk.get(KEY_DOWNLOAD_MD5, DEFAULT_DOWNLOAD_MD5);
        }
    }

    /**
     * Compares Orange's values, which default to empty strings, with the in-memory ones; only on a
     * difference is the completion flag cleared and the new URL and MD5 saved. The in-memory
     * fields and resInitComplete are left as they are, so the new package is fetched only after a
     * later init reloads them from Hawk.
     */
    private static void syncOrangeConfig() {
        final String configUrl = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_DOWNLOAD_URL, "");
        final String configMd5 = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_DOWNLOAD_MD5, "");
        if (TextUtils.equals(configUrl, downloadUrl) && TextUtils.equals(configMd5, downloadMd5)) {
            return;
        }
        // 存储地址与md5
        if (Hawk.put(KEY_RES_INIT_COMPLETE, false)) {
            Hawk.put(KEY_DOWNLOAD_URL, configUrl);
            Hawk.put(KEY_DOWNLOAD_MD5, configMd5);
        }
    }

    private static void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[] {ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // The callback ignores its namespace and configs arguments and re-reads both keys
                // from Orange.
                syncOrangeConfig();
            }
        }, true);
    }

    /** 下载并解压至自有目录 */
    public static void downloadResources(final Context context, boolean checkVersion) {
        // Nothing to do once a package has been hooked in this process or was marked complete in
        // Hawk at init.
        if (resInitComplete) {
            return;
        }
        // compareAndSet lets only the first caller proceed while a download is in flight; later
        // callers return immediately.
        if (!downloading.compareAndSet(false, true)) {
            return;
        }
        DownloadManager2.DownloadListenerAdapter listener = new DownloadManager2.DownloadListenerAdapter() {
            @SuppressLint("CheckResult")
            @Override
            public void onFinish(boolean status) {
                if (status) {
                    // Unpacking runs off the main thread; the old unpacked file is deleted first
                    // so decompress writes a fresh copy from the archive named by getDownloadMd5.
                    TaskExecutor2.execute(new Runnable() {
                        @Override
                        public void run() {
                            new File(getResDir(), getApkFileName(context)).delete();
                            final boolean unpacked = CompressUtils.decompress(new File(getResDir(), getDownloadMd5()), getApkFileName(context));
                            // Hooking is posted to the main thread, and downloading is cleared
                            // there in both outcomes so a failed unpack allows another attempt.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (unpacked) {
                                        resSwitching = true;
                                        // The flag is persisted before hooking, so the next init
                                        // hooks the unpacked file from disk; hookResources catches
                                        // its own exceptions, so the lines after it still run.
                                        Hawk.put(KEY_RES_INIT_COMPLETE, true);
                                        hookResources(context, new File(getResDir(), getApkFileName(context)).getAbsolutePath());
                                        resInitComplete = true;
                                        resSwitching = false;
                                    }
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
                LogUtils2.debug(LOG_TAG, "progress " + progress);
            }

            @Override
            public void onDownloadError(String code, int httpCode, String message) {
                // A download error frees the guard so downloadResources can be tried again.
                downloading.set(false);
            }

            @Override
            public void onDownloadFinish(String s, String s1) {}
        };
        DownloadRequest request = new DownloadRequest();
        Item item = new Item();
        item.url = downloadUrl;
        // The file is stored under the resource directory with the name from getDownloadMd5, the
        // same name the unpack step reads.
        item.name = getDownloadMd5();
        item.md5 = downloadMd5;
        request.downloadParam.bizId = "eleme_res";
        request.downloadParam.fileStorePath = getResDir();
        request.downloadParam.callbackCondition = 0;
        request.downloadList.add(item);
        Downloader.getInstance().download(request, listener);
    }

    /**
     * Synchronized so the init path and the download path cannot replace resources at the same
     * time. Replacements are applied in order and a failure stops at that step, leaving earlier
     * ones in place; the exception is printed and reported, never thrown.
     */
    private static synchronized void hookResources(Context context, String newResPath) {
        try {
            final Application app = (Application) context.getApplicationContext();
            Context baseContext = app.getBaseContext();
            //override asset path
            AssetManager newAssetManager = AssetManager.class.newInstance();
            // The new AssetManager holds only the downloaded package; the hidden addAssetPath is
            // called reflectively through PrivacyApi.invoke.
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            baseContext.getPackageResourcePath();
            int cookie = (Integer) PrivacyApi.invoke(addAssetPath, newAssetManager, newResPath);
            // replace existing one
            Resources newResources = new Resources(newAssetManager, baseContext.getResources().getDisplayMetrics(), baseContext.getResources().getConfiguration());
            // The wrapper receives both the current and the new Resources; it is installed on the
            // base context, on its package info and in the ResourcesManager cache below.
            ResourcesWrapper resourcesWrapper = new ResourcesWrapper(baseContext.getResources(), newResources);

            Class<?> baseContextClz = baseContext.getClass();
            Field mResourcesField = baseContextClz.getDeclaredField("mResources");
            mResourcesField.setAccessible(true);
            mResourcesField.set(baseContext, resourcesWrapper);

            Field mPackageInfoField = baseContextClz.getDeclaredField("mPackageInfo");
            mPackageInfoField.setAccessible(true);
            Object mPackageInfo = mPackageInfoField.get(baseContext);
            Class<?> mPackageInfoClz = mPackageInfo.getClass();
            Field mResourcesField2 = mPackageInfoClz.getDeclaredField("mResources");
            mResourcesField2.setAccessible(true);
            mResourcesField2.set(mPackageInfo, resourcesWrapper);

            // sCurrentActivityThread is static, hence get(null); its mResourcesManager holds the
            // process-wide resource cache.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThreadObject = activityThreadField.get(null);
            Field mResourcesManagerField = activityThreadClass.getDeclaredField("mResourcesManager");
            mResourcesManagerField.setAccessible(true);
            Object mResourcesManager = mResourcesManagerField.get(activityThreadObject);

            // update reference
            if (Build.VERSION.SDK_INT < 24) {
                Field mActiveResourcesField = mResourcesManager.getClass().getDeclaredField("mActiveResources");
                mActiveResourcesField.setAccessible(true);
                Map<Object, WeakReference<Resources>> mActiveResources = (Map<Object, WeakReference<Resources>>) mActiveResourcesField.get(mResourcesManager);
                Object key = mActiveResources.keySet().iterator().next();
                mActiveResources.put(key, new WeakReference<>(resourcesWrapper));
            } else {
                Field mResourceImplsField = mResourcesManager.getClass().getDeclaredField("mResourceImpls");
                mResourceImplsField.setAccessible(true);
                Map<Object, Object> mResourceImpls = (Map<Object, Object>) mResourceImplsField.get(mResourcesManager);
                Object key = mResourceImpls.keySet().iterator().next();
                Field mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                mResourcesImplField.setAccessible(true);
                Object mResourcesImpl = mResourcesImplField.get(resourcesWrapper);
                mResourceImpls.put(key, new WeakReference<>(mResourcesImpl));
            }

            // Instrumentation is replaced by a ResourceInstrumentation built from the resource
            // wrapper and the previous instance.
            Instrumentation oldInstrumentation = (Instrumentation) ReflectUtil2.getField(activityThreadClass, activityThreadObject, "mInstrumentation");
            ReflectUtil2.setField(activityThreadClass, activityThreadObject, "mInstrumentation",
                    new ResourceInstrumentation(resourcesWrapper, oldInstrumentation));
        } catch (Exception ex) {
            ex.printStackTrace();
            LogFacade.reportException(LOG_TAG, "hookResource", "fail", ex);
        }
    }
}
