/*
 * Static entry point for patching that forwards initialisation, patch-request building, downloads,
 * installed notices and clearing to the Shallow instance. registerPatchListener stores a single
 * listener and runs a remote check at once, then again each time IndexConfig pushes the event key
 * mapped from the patch type. Those checks forward new patches to the stored listener and, when no
 * patch exists, clear local data first. Clearing runs on the caller's thread unless a pool was set
 * with initThreadPool and asyncClear(true) turned the async flag on. The deprecated path needs
 * init(Builder) before checkPatch, since checkPatch passes the builder that init stored.
 */
package me.ele.patch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.config.freya.IndexConfig;
import me.ele.config.freya.IndexObserver;
import me.ele.foundation.Application;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.DownloadListener;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.manager.PatchEnv;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;

public class AndurilPatch {

    private static final String TAG = "AndurilPatch";
    private static final String AND_FIX_EVENT_NAME = "andfix_fix_push";
    private static final String REACT_NATIVE_EVENT_NAME = "react-native_fix_push";
    private static final String BOX_OTA_EVENT_NAME = "box_ota_fix_push";
    private static final String ROBUST_EVENT_NAME = "robust_fix_push";
    private static final String INSTANT_FIX_EVENT_NAME = "instant_fix_push";
    private static final String FLUTTER_EVENT_NAME = "flutter_fix_push";
    private static final String BCSO_FIX_EVENT_NAME = "bcso_fix_push";

    /**
     * Used only by clear, to run the clearing off the caller's thread; while it is null, clearing
     * always runs inline.
     */
    private static ExecutorService executorService;
    private static PatchListener sPatchListener = null;
    /**
     * 1 lets clear hand work to executorService, and the default 0 keeps it synchronous; the
     * AtomicInteger makes a value set on one thread visible to others.
     */
    private static AtomicInteger ASYNC_CLEAR = new AtomicInteger(0);

    private static Builder compatBuilder;

    public static void initThreadPool(@NonNull ExecutorService service) {
        executorService = service;
    }

    /**
     * true stores 1 and false stores 0; for example, asyncClear(true) together with
     * initThreadPool(pool) makes clear() submit its work to pool.
     */
    public static void asyncClear(boolean b) {
        ASYNC_CLEAR.set(b ? 1 : 0);
    }

    @Deprecated
    public static void init(Builder builder) {
        // A null builder is rejected, so once this runs compatBuilder is non-null.
        if (builder == null) {
            throw new IllegalArgumentException("builder == null");
        }
        compatBuilder = builder;
    }

    @Deprecated
    public static Cancellable checkPatch() {
        // Passes the builder stored by the last init(Builder), which is null if that method was
        // never called.
        return Shallow.instance().checkPatch(compatBuilder);
    }

    /**
     * 初始化，创建请求模型
     */
    public static void init(Context context) {
        Shallow.init(context);
    }

    /**
     * 触发自动补丁请求
     *
     * @return 请求构造器
     */
    public static PatchRequest.Builder buildPatch() {
        return Shallow.instance().buildPatch();
    }

    public static Cancellable download(PatchInfo info, DownloadListener listener) {
        // Defaults to internal storage and zero retries.
        return download(true, 0, info, listener);
    }

    /**
     * 下载
     *
     * @param useInternal 是否使用内置存储
     * @param retryTimes  断点异常重试次数
     * @return Cancellable
     * @see Cancellable
     */
    public static Cancellable download(boolean useInternal, int retryTimes, PatchInfo info, DownloadListener listener) {
        // Both info and listener are required, and a missing one throws IllegalArgumentException
        // before Shallow is reached.
        if (info == null || listener == null) {
            throw new IllegalArgumentException("there is null parameter");
        }
        return Shallow.instance().dispatchDownload(useInternal, retryTimes, info, listener);
    }

    /**
     * 设置自动消费下载的补丁包
     *
     * @param autoPatchAdapter 接入方实现的检测接口
     */
    public static void setAutoPatchAdapter(AutoPatchAdapter autoPatchAdapter) {
        Shallow.instance().setAutoPatchAdapter(autoPatchAdapter);
    }

    public static void registerPatchListener(final Context context, final boolean isDebug, String appId, final PatchType patchType, final PatchListener listener) {

        // Freya
        sPatchListener = listener;
        // Checks once right away, before the observer is attached, so an available patch is found
        // without waiting for a push event.
        checkRemotePatch(context.getApplicationContext(), isDebug, patchType);
        IndexConfig.getInstance().init(context, appId, Util.getVersionName(context));

        final String freyaEventName = patchTypeTransformEventKey(patchType);

        IndexConfig.getInstance().registerIndexHandler(context, freyaEventName, new IndexObserver.ObserverListener() {
            @Override
            public void observerUpData(String key, Object any) {
                // The observer can be called with other keys, and only the key mapped for this
                // patch type starts a new check with the same debug flag and type.
                if (freyaEventName.equals(key)) {
                    checkRemotePatch(context.getApplicationContext(), isDebug, patchType);
                }
            }
        });

    }

    public static void notifyPatchInstalled() {
        Shallow.instance().notifyInstalled();
    }

    /**
     * Clearing runs inline unless both a pool is set and the flag is 1; in that case it is
     * submitted to the pool and this method returns before it finishes.
     */
    public static void clear() {
        if (executorService == null || ASYNC_CLEAR.get() == 0) {
            Shallow.instance().clear();
        } else {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Shallow.instance().clear();
                }
            });
        }
    }

    /**
     * Uses the same gate as clear but in reverse: it clears on the calling thread only when a pool
     * is set and the flag is 1, and does nothing otherwise.
     */
    public static void asyncClear() {
        if (executorService == null || ASYNC_CLEAR.get() == 0) {
            return;
        }
        Shallow.instance().clear();
    }

    private static void checkRemotePatch(Context context, final boolean isDebug, PatchType patchType) {
        // Debug builds use the BETA environment with logging and release builds use PRODUCTION.
        // The patch version is fixed at "0.0.0", and the build version is the app's version code
        // as text, so version code 123 sends "123".
        AndurilPatch.buildPatch().patchEnv(isDebug ? PatchEnv.BETA : PatchEnv.PRODUCTION)
                .enableLog(isDebug)
                .patchType(patchType)
                .patchVersion("0.0.0")
                .appBuildVersion(String.valueOf(Util.getVersionCode(context)))
                .execute(new PatchListener() {
                    @Override
                    public void onNewPatch(PatchInfo info) {
                        Log.d(TAG, "onNewPatch: " + info);
                        // The listener is read when the result arrives and may be null, in which
                        // case the result is only logged.
                        if (sPatchListener != null) {
                            sPatchListener.onNewPatch(info);
                        }
                    }

                    @Override
                    public void onNoPatch() {
                        Log.e(TAG, "onNoPatch: ");
                        // When no patch exists, local patch data is cleared first (inline or on
                        // the pool, per the flag), and only then is the listener told.
                        clear();
                        if (sPatchListener != null) {
                            sPatchListener.onNoPatch();
                        }
                    }
                });
    }

    /**
     * Compares the type's string name with each known PatchType in order, and the first match
     * gives the key; for example, ROBUST's name yields "robust_fix_push", and a name with no match
     * returns an empty string.
     */
    public static String patchTypeTransformEventKey(@NonNull PatchType patchType) {
        String patchTypeName = patchType.getPatchType();
        String eventName = "";


        if (PatchType.PATCH_ANDFIX.getPatchType().equals(patchTypeName)) {
            eventName = AND_FIX_EVENT_NAME;
        } else if (PatchType.PATCH_REACT_NATIVE.getPatchType().equals(patchTypeName)) {
            eventName = REACT_NATIVE_EVENT_NAME;
        } else if (PatchType.PATCH_ANDFIX.getPatchType().equals(patchTypeName)) {
            eventName = AND_FIX_EVENT_NAME;
        } else if (PatchType.BOX_OTA.getPatchType().equals(patchTypeName)) {
            eventName = BOX_OTA_EVENT_NAME;
        } else if (PatchType.ROBUST.getPatchType().equals(patchTypeName)) {
            eventName = ROBUST_EVENT_NAME;
        } else if (PatchType.INSTANT_FIX.getPatchType().equals(patchTypeName)) {
            eventName = INSTANT_FIX_EVENT_NAME;
        } else if (PatchType.FLUTTER_FIX.getPatchType().equals(patchTypeName)) {
            eventName = FLUTTER_EVENT_NAME;
        } else if (PatchType.BCSO_FIX.getPatchType().equals(patchTypeName)) {
            eventName = BCSO_FIX_EVENT_NAME;
        }

        return eventName;
    }

    @Deprecated
    public static class Builder {

        /**
         * The constructor always overwrites this default, so the environment is whatever value was
         * passed to it.
         */
        private PatchEnv mEnv = PatchEnv.PRODUCTION;
        private PatchListener mListener;
        private boolean mEnableLog;
        /**
         * Read from Application once, when the Builder is created, and setAppBuildVersion replaces
         * it.
         */
        private String mAppBuildVersion = String.valueOf(Application.getVersionCode());

        public Builder(PatchEnv env) {
            mEnv = env;
        }

        public PatchEnv getPatchEnv() {
            return mEnv;
        }

        public PatchListener getPatchListener() {
            return mListener;
        }

        public Builder setPatchListener(PatchListener listener) {
            // A null listener is ignored and the previous one is kept.
            if (listener != null) {
                mListener = listener;
            }
            return this;
        }

        public Builder enableLog(boolean enable) {
            mEnableLog = enable;
            return this;
        }

        public boolean enableLog() {
            return mEnableLog;
        }

        public String getAppBuildVersion() {
            return mAppBuildVersion;
        }

        public Builder setAppBuildVersion(String appBuildVersion) {
            mAppBuildVersion = appBuildVersion;
            return this;
        }
    }
}
