/*
 * Builds and renders MUSDKInstance objects ahead of time so a caller can take a ready instance
 * later. Both preInit (on a worker thread) and preInitAsync (from the main thread, through a
 * cached thread pool) go through cacheAndPostInit. That method sets up the kernel, loads template
 * bytes when they are not cached yet, and posts initInstance to the main thread. initInstance
 * creates, configures and renders the instance, then hands it to an InstanceHolder. The holder
 * pairs the instance with the caller's callback, whichever of the two arrives first. A static
 * volatile flag guards kernel setup and is shared by every caller.
 */
package me.ele.muise.cell;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.ele.muise.MuiseBootstrap;
import me.ele.muise.engine.RenderStateListener;
import me.ele.muise.engine.WeexEngine2;
import me.ele.muise.render.EleWeexRenderMonitor;

import p.r.o.x.y.PrivacyApi;

public class WeexInstanceManager {
    private static transient IpChange $ipChange;
    /**
     * Static, so it covers the whole process. It is set only at the end of initKernel's block.
     */
    private static volatile boolean kernelInitialized;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only by preInitAsync. The counter goes up before it is used, so the threads are named
     * "WeexInstance-Thread-1", "-2" and so on.
     */
    private ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private static transient IpChange $ipChange;
        private int threadCount;

        @Override
        public Thread newThread(Runnable runnable) {
            if (AndroidInstantRuntime.support($ipChange, "26677")) {
                return (Thread) $ipChange.ipc$dispatch("26677", new Object[]{this, runnable});
            }
            this.threadCount++;
            return new Thread(runnable, "WeexInstance-Thread-" + this.threadCount);
        }
    });

    public interface InstanceCallback<T> {
        void onReady(T t);
    }

    /**
     * Joins an instance built on the main thread with a callback that may be set before or after
     * it. Delivery happens once: after onReady both fields are cleared.
     */
    public static class InstanceHolder {
        private static transient IpChange $ipChange;
        private volatile InstanceCallback<MUSDKInstance> callback;
        private volatile MUSDKInstance instance;

        @MainThread
        public void setCallback(InstanceCallback<MUSDKInstance> callback2) {
            if (!AndroidInstantRuntime.support($ipChange, "26741")) {
                this.callback = callback2;
                if (this.instance != null && callback2 != null) {
                    callback2.onReady(this.instance);
                    clear();
                }
                return;
            }
            $ipChange.ipc$dispatch("26741", new Object[]{this, callback2});
        }

        @MainThread
        public void setInstance(MUSDKInstance instance2) {
            if (!AndroidInstantRuntime.support($ipChange, "26747")) {
                this.instance = instance2;
                // A callback stored earlier gets the instance now. With no callback, the instance
                // waits in the holder for setCallback.
                if (this.callback != null) {
                    this.callback.onReady(instance2);
                    clear();
                    return;
                }
                return;
            }
            $ipChange.ipc$dispatch("26747", new Object[]{this, instance2});
        }

        public InstanceCallback<MUSDKInstance> getCallback() {
            return AndroidInstantRuntime.support($ipChange, "26735") ? (InstanceCallback) $ipChange.ipc$dispatch("26735", new Object[]{this}) : this.callback;
        }

        /**
         * Dropping both references ends the pairing. A later setCallback finds no instance and
         * just stores the new callback.
         */
        private void clear() {
            if (!AndroidInstantRuntime.support($ipChange, "26728")) {
                this.instance = null;
                this.callback = null;
                return;
            }
            $ipChange.ipc$dispatch("26728", new Object[]{this});
        }
    }

    private static class SingletonHolder {
        private static WeexInstanceManager instance = new WeexInstanceManager();
    }

    private WeexInstanceManager() {
    }

    /**
     * The nested holder class is loaded on first access, so the single manager is created lazily
     * and only once.
     */
    public static WeexInstanceManager getInstance() {
        return AndroidInstantRuntime.support($ipChange, "26612") ? (WeexInstanceManager) $ipChange.ipc$dispatch("26612", new Object[0]) : SingletonHolder.instance;
    }

    @WorkerThread
    public InstanceHolder preInit(@NonNull final Context context, @NonNull final String str, @NonNull final String str2, @Nullable final JSONObject jSONObject, @Nullable final Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "26657")) {
            return (InstanceHolder) $ipChange.ipc$dispatch("26657", new Object[]{this, context, str, str2, jSONObject, map});
        }
        InstanceHolder instanceHolder = new InstanceHolder();
        cacheAndPostInit(context, str, str2, jSONObject, map, instanceHolder);
        return instanceHolder;
    }

    @WorkerThread
    private void cacheAndPostInit(@NonNull final Context context, @NonNull final String str, @NonNull final String str2, @Nullable final JSONObject jSONObject, @Nullable final Map<String, Object> map, InstanceHolder instanceHolder) {
        if (!AndroidInstantRuntime.support($ipChange, "26662")) {
            byte[] bArr = null;
            // On a null context or an empty path nothing is posted, so this holder never receives
            // an instance and its callback never fires.
            if (context == null || TextUtils.isEmpty(str2)) {
                return;
            }
            initKernel(context);
            // Uncached: templates are loaded and the raw bytes are read from assets at str2.
            // Cached: bArr stays null, and createMUSInstance then loads from the URL instead of
            // the bytes.
            if (!WeexCacheManager.hasCache2(str)) {
                WeexCacheManager.loadTemplates(new WeexCacheManager.TemplateRequest(str2, str, null), true);
                bArr = WeexCacheManager.readAssetBytes(context, str2);
            }
            final InstanceHolder instanceHolder2 = instanceHolder;
            final String str3 = str;
            final String str4 = str2;
            final JSONObject jSONObject2 = jSONObject;
            final Map<String, Object> map2 = map;
            final byte[] bArr2 = bArr;
            // initInstance is main-thread only, so instance creation is handed to the main looper
            // here.
            this.mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (!AndroidInstantRuntime.support($ipChange, "26774")) {
                        WeexInstanceManager.this.initInstance(context, str3, str4, bArr2, jSONObject2, map2, instanceHolder2);
                    } else {
                        $ipChange.ipc$dispatch("26774", new Object[]{this});
                    }
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("26662", new Object[]{this, context, str, str2, jSONObject, map, instanceHolder});
    }

    public static void initKernel(Context context) {
        if (!AndroidInstantRuntime.support($ipChange, "26616")) {
            // The flag is written only after every step finishes. If initWeex throws, which is not
            // caught, the flag stays false and the next call runs the whole block again.
            if (!kernelInitialized && context != null) {
                TLog.logi("MUISE", "WeexInstanceManager", "before action initKernel");
                MuiseBootstrap.initWeex((Application) context.getApplicationContext());
                // Retail and search kernels are invoked reflectively; a failure is only logged
                try {
                    Method declaredMethod = Class.forName("me.ele.newretail.shop.xsl.muise.MuiseInitManager").getDeclaredMethod("initRetailKernel", new Class[0]);
                    declaredMethod.setAccessible(true);
                    PrivacyApi.invoke(declaredMethod, null);
                } catch (Throwable e) {
                    TLog.logw("MUISE", "WeexInstanceManager", "initKernel error:" + Log.getStackTraceString(e));
                }
                try {
                    Method declaredMethod2 = Class.forName("me.ele.search.xsearch.XSearchInit").getDeclaredMethod("initSearchKernel", new Class[0]);
                    declaredMethod2.setAccessible(true);
                    PrivacyApi.invoke(declaredMethod2, null);
                } catch (Throwable e) {
                    TLog.logw("MUISE", "WeexInstanceManager", "initKernel error:" + Log.getStackTraceString(e));
                }
                TLog.logi("MUISE", "WeexInstanceManager", "after action initKernel");
                kernelInitialized = true;
            }
        } else {
            $ipChange.ipc$dispatch("26616", new Object[]{context});
        }
    }

    @MainThread
    public InstanceHolder preInitAsync(@NonNull final Context context, @NonNull final String str, @NonNull final String str2, @Nullable final JSONObject jSONObject, @Nullable final Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "26633")) {
            return (InstanceHolder) $ipChange.ipc$dispatch("26633", new Object[]{this, context, str, str2, jSONObject, map});
        }
        final InstanceHolder instanceHolder = new InstanceHolder();
        this.executor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (!AndroidInstantRuntime.support($ipChange, "26694")) {
                    WeexInstanceManager.this.cacheAndPostInit(context, str, str2, jSONObject, map, instanceHolder);
                } else {
                    $ipChange.ipc$dispatch("26694", new Object[]{this});
                }
            }
        });
        return instanceHolder;
    }

    @MainThread
    private void initInstance(Context context, String str, String str2, byte[] bArr, JSONObject jSONObject, Map<String, Object> map, InstanceHolder instanceHolder) {
        if (!AndroidInstantRuntime.support($ipChange, "26651")) {
            // No view listener is passed, so createMUSInstance marks this as a pre-init config.
            MUSDKInstance createMUSInstance = createMUSInstance(context, str, bArr, new RenderStateListener(), jSONObject, null, map);
            MUSLog.i("preInitWithUrl 创建---->" + createMUSInstance.getInstanceId());
            // A null holder still gets a created and rendered instance, but nothing receives it.
            if (instanceHolder != null) {
                instanceHolder.setInstance(createMUSInstance);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("26651", new Object[]{this, context, str, str2, bArr, jSONObject, map, instanceHolder});
    }

    @MainThread
    private MUSDKInstance createMUSInstance(Context context, String str, byte[] bArr, IMUSRenderListener iMUSRenderListener, JSONObject jSONObject, IMUSOnCreateViewListener iMUSOnCreateViewListener, Map<String, Object> map) {
        Throwable th;
        if (AndroidInstantRuntime.support($ipChange, "26578")) {
            return (MUSDKInstance) $ipChange.ipc$dispatch("26578", new Object[]{this, context, str, bArr, iMUSRenderListener, jSONObject, iMUSOnCreateViewListener, map});
        }
        initKernel(context);
        MUSInstanceConfig createMusConfig = WeexEngine2.createMusConfig(str, str);
        // Pre-init is on exactly when no view listener is given. That is always the case on the
        // initInstance path.
        createMusConfig.setPreInit(iMUSOnCreateViewListener == null);
        createMusConfig.setOnCreateViewListener(iMUSOnCreateViewListener);
        MUSDKInstance mUSDKInstance = (MUSDKInstance) MUSInstanceFactory.getInstance().createInstance(context, createMusConfig);
        WeexEngine2.configureExpose(mUSDKInstance);
        // The caller's render listener is wrapped in EleWeexRenderMonitor with false as its second
        // argument.
        mUSDKInstance.registerRenderListener(new EleWeexRenderMonitor(iMUSRenderListener, false));
        // Bytes read from assets take precedence. Without them the instance loads from the parsed
        // URL.
        if (bArr != null) {
            mUSDKInstance.initWithData(bArr, Uri.parse(str));
        } else {
            mUSDKInstance.initWithURL(Uri.parse(str));
        }
        if (map != null) {
            try {
                // Tags are set in the map's iteration order, before render.
                for (Map.Entry<String, Object> next : map.entrySet()) {
                    mUSDKInstance.setTag(next.getKey(), next.getValue());
                }
            } catch (Throwable th2) {
                // If any setTag throws, the remaining tags are skipped, but the instance is still
                // rendered and returned as on the normal path.
                th = th2;
                MUSLog.w("setTags error:" + th);
                mUSDKInstance.render(jSONObject, null);
                new WeakReference(mUSDKInstance);
                return mUSDKInstance;
            }
        }
        mUSDKInstance.render(jSONObject, null);
        new WeakReference(mUSDKInstance);
        return mUSDKInstance;
    }

    public void destroy() {
        if (!AndroidInstantRuntime.support($ipChange, "26607")) {
            return;
        }
        $ipChange.ipc$dispatch("26607", new Object[]{this});
    }
}
