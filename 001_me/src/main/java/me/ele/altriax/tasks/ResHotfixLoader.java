/*
 * Downloads an APK of replacement resources and swaps the application's Resources for a
 * FallbackResources built from the original and the downloaded resources. initRes must run first:
 * it reads persisted state from Hawk and hooks at once if a previous install completed and the
 * versioned APK file exists. Otherwise it loads the saved URL and MD5, and in either case it
 * registers a listener on the remote config namespace. downloadRes fetches the archive into a
 * private directory, unpacks it on a background thread, then hooks resources on the main thread
 * and marks the install complete. The static flags are shared between these paths, and an atomic
 * flag lets only one download start until that flag is cleared.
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
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.monitor.FallbackResources;
import me.ele.altriax.monitor.ResourcesInstrumentation;
import me.ele.base.BaseApplication;
import me.ele.base.executor.TaskExecutor;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils;
import me.ele.base.utils.ReflectUtil;
import me.ele.component.compresshelper.CompressHelper;
import me.ele.component.mist.download.MistDownloader.DefaultDownloadListener;
import me.ele.log.LogFacade;

public class ResHotfixLoader {

    private static final String LOG_TAG = "LoadHighResolutionDelegateX";
    private static final String ORANGE_NAMESPACE = "android_ele_res_download";
    private static final String RES_INIT_KEY = "KEY_RES_INIT_COMPLETE";
    private static final String DOWNLOAD_URL_KEY = "file_download_url";
    private static final String MD5_KEY = "file_md5";
    private static final String DEFAULT_RES_URL = "https://res.example/high-res.apk";
    private static final String DEFAULT_RES_MD5 = "3c1c0aca96c8dcc8ad6e38d74853c21f";
    private static String resDirName = "res_download";
    /**
     * downloadUrl and md5 start at the built-in defaults and are replaced from Hawk by
     * loadSavedConfig when no completed install with an existing APK is found.
     */
    private static String downloadUrl = DEFAULT_RES_URL;
    private static String md5 = DEFAULT_RES_MD5;

    /**
     * Set by compareAndSet in downloadRes; cleared by the error callback and by both branches of
     * onFinish.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Null until loadSavedConfig runs, and downloadRes unboxes it, so initRes has to be called
     * before any download.
     */
    private static Boolean initComplete = null;
    private static Boolean resInstalling = false;

    public static String getResDir() {
        // getDir resolves, and creates if absent, the private app directory named resDirName in
        // mode 0; both the downloaded archive and the unpacked APK live here.
        File resDir = BaseApplication.get().getDir(resDirName, 0);
        return resDir.getAbsolutePath();
    }

    private static String getResMd5() {
        // An empty configured MD5 falls back to the MD5 of the URL text, so the name stays stable
        // per URL; the result also serves as the downloaded file's name.
        return TextUtils.isEmpty(md5) ? Md5Util.getTextMd5(downloadUrl) : md5;
    }

    private static String getApkName(Context context) {
        // Naming the APK after the version name ties it to the installed version: version 10.2.0
        // looks for 10.2.0.apk, so after an upgrade a file unpacked under the older name is not
        // found.
        return AppUtils2.getVersionName(context) + ".apk";
    }

    private static String findLocalApk(Context context) {
        File apk = new File(getResDir(), getApkName(context));
        // An empty string signals absence; the caller tests it with TextUtils.isEmpty.
        return apk.exists() ? apk.getAbsolutePath() : "";
    }

    public static void initRes(final Context context) {
        loadSavedConfig(context);
        registerConfigListener();
    }

    private static void loadSavedConfig(Context context) {
        initComplete = Hawk.get(RES_INIT_KEY, false);
        String localApk = findLocalApk(context);
        // Both conditions are needed, because the persisted flag alone does not prove the unpacked
        // file is still on disk.
        if (initComplete && !TextUtils.isEmpty(localApk)) {
            hookResources(context, localApk);
        } else {
            // When not hooking, the saved URL and MD5 become the values downloadRes uses; the
            // built-in defaults apply if nothing was saved.
            downloadUrl = Hawk.get(DOWNLOAD_URL_KEY, DEFAULT_RES_URL);
            md5 = Hawk.get(MD5_KEY, DEFAULT_RES_MD5);
        }
    }

    private static void syncRemoteConfig() {
        String remoteUrl = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, DOWNLOAD_URL_KEY, "");
        String remoteMd5 = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, MD5_KEY, "");
        // A change in either the URL or the MD5 resets the completion flag, so the next initRes
        // skips the hook and reads the new values; the new pair is saved only if writing that
        // reset succeeded.
        if (!TextUtils.equals(remoteUrl, downloadUrl) || !TextUtils.equals(remoteMd5, md5)) {
            if (Hawk.put(RES_INIT_KEY, false)) {
                Hawk.put(DOWNLOAD_URL_KEY, remoteUrl);
                Hawk.put(MD5_KEY, remoteMd5);
            }
        }
    }

    private static void registerConfigListener() {
        // Each update for the namespace reruns syncRemoteConfig, whichever keys changed.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                syncRemoteConfig();
            }
        }, true);
    }

    public static void downloadRes(final Context context, boolean isUrlChange) {
        // Nothing happens once an install has completed, and compareAndSet lets only one caller
        // start a download until the flag is cleared again.
        if (!initComplete && downloading.compareAndSet(false, true)) {
            DefaultDownloadListener listener = new DefaultDownloadListener() {

                @Override
                public void onDownloadProgress(int progress) {
                    super.onDownloadProgress(progress);
                    LogUtils.e(LOG_TAG, "progress " + progress);
                }

                @Override
                public void onDownloadFinish(String s, String s1) {

                }

                @Override
                public void onDownloadError(String s, int i, String s1) {
                    // Clearing the flag on error lets a later downloadRes call try again.
                    downloading.set(false);
                }

                @SuppressLint("CheckResult")
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        // unpack the downloaded file off the main thread, then swap resources on the main thread
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The old unpacked APK is deleted before unpacking, so a failed
                                // decompress does not leave the previous file in place for
                                // findLocalApk.
                                new File(getResDir(), getApkName(context)).delete();
                                // The archive is read from the file named by getResMd5 in the
                                // resource directory and unpacked under the version-based APK
                                // name.
                                final boolean installed = CompressHelper.decompress(new File(getResDir(), getResMd5()), getApkName(context));
                                // Hooking and flag updates run on the main looper after
                                // decompression finishes on the executor; the download flag is
                                // cleared there whether or not unpacking succeeded.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (installed) {
                                            resInstalling = true;
                                            // The completion flag is persisted before hooking, and
                                            // hookResources catches its own failures, so the
                                            // install stays marked complete for the next initRes
                                            // even if the hook fails.
                                            Hawk.put(RES_INIT_KEY, true);
                                            hookResources(context, new File(getResDir(), getApkName(context)).getAbsolutePath());
                                            initComplete = true;
                                            resInstalling = false;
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

            };
            Item item = new Item();
            item.url = downloadUrl;
            // item.name matches getResMd5, the file name the success path later decompresses, so
            // the two must stay in step.
            item.name = getResMd5();
            item.md5 = md5;
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.downloadParam.bizId = "eleme_res";
            downloadRequest.downloadParam.fileStorePath = getResDir();
            downloadRequest.downloadParam.callbackCondition = 0;
            downloadRequest.downloadList.add(item);
            Downloader.getInstance().download(downloadRequest, listener);
        }
    }

    // Replaces the application's resources with ones that also read from the given apk
    private synchronized static void hookResources(Context context, String resPath) {
        try {
            // The cast throws ClassCastException, caught below, if the application context is not
            // an Application.
            Context base = ((Application) context.getApplicationContext()).getBaseContext();

            AssetManager newAssetManager = AssetManager.class.newInstance();
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.setAccessible(true);
            String apkPath = base.getPackageResourcePath();
            // addAssetPath is hidden, so it is invoked reflectively on a fresh AssetManager that
            // holds only the downloaded APK path.
            int cookie = (Integer) method.invoke(newAssetManager, resPath);
            Resources newResource = new Resources(newAssetManager, base.getResources().getDisplayMetrics(), base.getResources().getConfiguration());
            // The new Resources copies display metrics and configuration from the current ones,
            // and FallbackResources combines the original and the new instance.
            final FallbackResources fallbackResources = new FallbackResources(base.getResources(), newResource);

            Class contextCls = base.getClass();
            Field resourcesField = contextCls.getDeclaredField("mResources");
            resourcesField.setAccessible(true);
            // The combined instance is written into both the context's mResources and its package
            // info's mResources, so both fields return it.
            resourcesField.set(base, fallbackResources);
            Field packageInfoField = contextCls.getDeclaredField("mPackageInfo");
            packageInfoField.setAccessible(true);
            Object packageInfo = packageInfoField.get(base);
            Field packageResourcesField = packageInfo.getClass().getDeclaredField("mResources");
            packageResourcesField.setAccessible(true);
            packageResourcesField.set(packageInfo, fallbackResources);

            // hook ResourcesManager
            Class<?> mActivityThreadCls = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = mActivityThreadCls.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            Object sCurrentActivityThread = sCurrentActivityThreadField.get(null);

            Field mResourcesManagerField = mActivityThreadCls.getDeclaredField("mResourcesManager");
            mResourcesManagerField.setAccessible(true);
            Object mResourcesManager = mResourcesManagerField.get(sCurrentActivityThread);
            // The ResourcesManager cache differs by platform: before Android 7.0 it holds
            // Resources references, from 7.0 on ResourcesImpl references, so the stored value
            // differs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // < 7.0
                Field mActiveResourcesField = mResourcesManager.getClass().getDeclaredField("mActiveResources");
                mActiveResourcesField.setAccessible(true);
                Map map = (Map) mActiveResourcesField.get(mResourcesManager);
                Iterator<?> keyIterator = map.keySet().iterator();
                // Only the first key's entry is replaced; an empty map makes next() throw, which
                // the catch below reports.
                map.put(keyIterator.next(), new WeakReference<Resources>(fallbackResources));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上
                Field mResourceImpls = mResourcesManager.getClass().getDeclaredField("mResourceImpls");
                mResourceImpls.setAccessible(true);
                Map map = (Map) mResourceImpls.get(mResourcesManager);
                Iterator<?> keyIt = map.keySet().iterator();
                Object next = keyIt.next();
                Field mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                mResourcesImplField.setAccessible(true);
                Object impl = mResourcesImplField.get(fallbackResources);
                WeakReference value = new WeakReference(impl);

                // The ResourcesImpl taken from the combined Resources replaces the first cached
                // entry, and an empty map throws here as in the older branch.
                map.put(next, value);
            }
            Instrumentation instrumentation = (Instrumentation) ReflectUtil.getFieldValue(mActivityThreadCls, sCurrentActivityThread, "mInstrumentation");
            // The existing Instrumentation is kept inside a ResourcesInstrumentation that also
            // holds the combined resources.
            ReflectUtil.setFieldValue(mActivityThreadCls, sCurrentActivityThread, "mInstrumentation", new ResourcesInstrumentation(fallbackResources, instrumentation));
        } catch (Exception e) {
            // A reflection failure is reported and swallowed, so whatever was replaced before the
            // failure stays replaced and the rest keeps the original resources.
            e.printStackTrace();
            LogFacade.reportException(LOG_TAG, "hookResource", "fail", e);
        }
    }

}
