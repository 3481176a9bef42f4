/*
 * Pre-creates and renders MUSDKInstance objects before they are shown, then hands each one to a
 * caller once it is ready. preInit runs on a worker thread. It initializes the rendering kernels,
 * fetches the template when the cache lacks it, and then posts instance creation to the main
 * thread. preInitAsync is called from the main thread and moves that same work onto a cached
 * thread pool. The created instance goes into an InstanceHolder, which delivers it to the
 * registered listener whether the instance or the listener arrives first.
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

import me.ele.muise.MuiseInit;
import me.ele.muise.engine.RenderListenerDelegate;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.monitor.WeexRenderMonitor;

import p.r.o.x.y.PrivacyApi;

/**
 * Singleton that pairs a main-thread Handler, used for instance creation, with a cached thread
 * pool, used for preparation off the main thread.
 */
public class MuiseInstanceManager {
    /**
     * When AndroidInstantRuntime reports support for a method id, each method of this class
     * forwards its arguments to this dispatcher and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Set only after initKernels has run its whole sequence. It is volatile so that pool threads
     * and the main thread read the same value.
     */
    private static volatile boolean kernelInitialized = false;
    private final Handler mainHandler;
    /**
     * Cached pool, so threads are created on demand and idle ones are reused; each new thread gets
     * a numbered name from the factory below.
     */
    private ExecutorService threadPool;

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    /**
     * The holder idiom defers construction until the first getInstance call and relies on class
     * initialization to create the instance exactly once.
     */
    private static class SingletonHolder {
        private static MuiseInstanceManager instance = new MuiseInstanceManager();
    }

    private MuiseInstanceManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
            private static transient IpChange $ipChange;
            // Only ever incremented, so thread names run WeexInstance-Thread-1, -2 and so on in
            // the order the threads are created.
            private int threadCount = 0;

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable r) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63117")) {
                    return (Thread) ipChange.ipc$dispatch("63117", new Object[]{this, r});
                }
                this.threadCount++;
                return new Thread(r, "WeexInstance-Thread-" + this.threadCount);
            }
        });
    }

    public static MuiseInstanceManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63046")) {
            return (MuiseInstanceManager) ipChange.ipc$dispatch("63046", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Blocks the calling thread during kernel init and any template load, but returns before the
     * instance exists; the holder is filled later on the main thread. With a null context or an
     * empty pageName nothing is posted, so the returned holder never receives an instance.
     */
    @WorkerThread
    public InstanceHolder preInit(@NonNull Context context, @NonNull String url, @NonNull String pageName, @Nullable JSONObject data, @Nullable Map<String, Object> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63070")) {
            return (InstanceHolder) ipChange.ipc$dispatch("63070", new Object[]{this, context, url, pageName, data, tags});
        }
        InstanceHolder holder = new InstanceHolder();
        preInitInternal(context, url, pageName, data, tags, holder);
        return holder;
    }

    @WorkerThread
    private void preInitInternal(@NonNull Context context, @NonNull String url, @NonNull String pageName, @Nullable JSONObject data, @Nullable Map<String, Object> tags, InstanceHolder holder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "63093")) {
            // Guard: without a context or a page name the whole preparation is skipped and no
            // error is reported.
            if (context != null && !TextUtils.isEmpty(pageName)) {
                initKernels(context);
                // bytes stays null when the URL is already cached. createMusInstance then loads
                // with initWithURL instead of initWithData.
                byte[] bytes = null;
                if (!WeexCacheManager.hasCache2(url)) {
                    WeexCacheManager.TemplateRequest request = new WeexCacheManager.TemplateRequest(pageName, url, null);
                    // After the template load is requested, the bytes are taken from
                    // readAssetBytes, keyed by pageName, and not from the load call itself.
                    WeexCacheManager.loadTemplates(request, true);
                    bytes = WeexCacheManager.readAssetBytes(context, pageName);
                }
                // Copied into a final local so that the anonymous Runnable can capture it.
                final byte[] bytes2 = bytes;
                // The instance itself has to be created on the main thread
                this.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "62977")) {
                            ipChange2.ipc$dispatch("62977", new Object[]{this});
                            return;
                        }
                        MuiseInstanceManager.this.preInitWithUrl(context, url, pageName, bytes2, data, tags, holder);
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("63093", new Object[]{this, context, url, pageName, data, tags, holder});
        }
    }

    /**
     * Returns the empty holder at once. The pool thread runs preInitInternal, which posts creation
     * back to the main thread, so the holder's setInstance runs on the main thread.
     */
    @MainThread
    public InstanceHolder preInitAsync(@NonNull final Context context, @NonNull final String url, @NonNull final String pageName, @Nullable final JSONObject data, @Nullable final Map<String, Object> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63058")) {
            return (InstanceHolder) ipChange.ipc$dispatch("63058", new Object[]{this, context, url, pageName, data, tags});
        }
        final InstanceHolder holder = new InstanceHolder();
        this.threadPool.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "63130")) {
                    ipChange2.ipc$dispatch("63130", new Object[]{this});
                    return;
                }
                MuiseInstanceManager.this.preInitInternal(context, url, pageName, data, tags, holder);
            }
        });
        return holder;
    }

    /**
     * Passes a fresh RenderListenerDelegate and no view listener, which createMusInstance treats
     * as a pre-init instance, then stores the result in the holder.
     */
    @MainThread
    private void preInitWithUrl(Context context, String url, String pageName, byte[] data, JSONObject bundleData, Map<String, Object> tags, InstanceHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63065")) {
            ipChange.ipc$dispatch("63065", new Object[]{this, context, url, pageName, data, bundleData, tags, holder});
            return;
        }
        MUSDKInstance instance = createMusInstance(context, url, data, new RenderListenerDelegate(), bundleData, null, tags);
        MUSLog.i("preInitWithUrl 创建---->" + instance.getInstanceId());
        if (holder != null) {
            holder.setInstance(instance);
        }
    }

    /**
     * The config is built and flagged before the factory creates the instance. The render monitor
     * is registered before the init call and before render, and the tags are set before render.
     */
    @MainThread
    private MUSDKInstance createMusInstance(Context context, String url, byte[] data, IMUSRenderListener renderListener, JSONObject bundleData, IMUSOnCreateViewListener viewListener, Map<String, Object> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63027")) {
            return (MUSDKInstance) ipChange.ipc$dispatch("63027", new Object[]{this, context, url, data, renderListener, bundleData, viewListener, tags});
        }
        // Repeated here so that direct callers also get kernels; once the flag is set, this call
        // returns without doing anything.
        initKernels(context);
        MUSInstanceConfig config = WeexEngine.createMusConfig(url, url);
        // A null view listener marks the instance as pre-initialized. preInitWithUrl always passes
        // null, so its instances get setPreInit(true).
        config.setPreInit(viewListener == null);
        config.setOnCreateViewListener(viewListener);
        MUSInstanceFactory factory = MUSInstanceFactory.getInstance();
        MUSDKInstance instance = (MUSDKInstance) factory.createInstance(context, config);
        WeexEngine.configureInstance(instance);
        // The caller's listener is wrapped in a WeexRenderMonitor rather than registered directly.
        instance.registerRenderListener(new WeexRenderMonitor(renderListener, false));
        // When bytes are available they are used directly, with the URL as the base Uri; otherwise
        // the instance loads from the URL itself.
        if (data != null) {
            instance.initWithData(data, Uri.parse(url));
        } else {
            instance.initWithURL(Uri.parse(url));
        }
        if (tags != null) {
            // A failing setTag stops the remaining tags but not creation; the error is only logged
            // as a warning.
            try {
                for (Map.Entry<String, Object> entry : tags.entrySet()) {
                    instance.setTag(entry.getKey(), entry.getValue());
                }
            } catch (Throwable t) {
                MUSLog.w("setTags error:" + t);
            }
        }
        // bundleData may be null and is passed straight to render as the initial data.
        instance.render(bundleData, null);
        WeakReference<MUSDKInstance> weakReference = new WeakReference<>(instance);
        return instance;
    }

    /**
     * Runs the sequence only while the flag is false and the context is non-null. A null context
     * does nothing and leaves the flag false. The application context is cast to Application for
     * the minimal init.
     */
    public static void initKernels(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63049")) {
            ipChange.ipc$dispatch("63049", new Object[]{context});
        } else if (!kernelInitialized && context != null) {
            TLog.logi("MUISE", "WeexInstanceManager", "before action initKernel");
            MuiseInit.initMinimum((Application) context.getApplicationContext());
            // Optional kernels are looked up reflectively since their modules may be absent
            try {
                // Each optional kernel sits in its own try, so a missing class or method only logs
                // a warning and does not stop the other. The flag is still set afterwards, so a
                // failed lookup is not retried.
                Class<?> clazz = Class.forName("me.ele.newretail.shop.xsl.muise.MuiseInitManager");
                Method method = clazz.getDeclaredMethod("initRetailKernel", new Class[0]);
                method.setAccessible(true);
                // Static no-argument method, so the receiver is null; the call goes through
                // PrivacyApi.invoke rather than Method.invoke.
                PrivacyApi.invoke(method, null, new Object[0]);
            } catch (Throwable e) {
                TLog.logw("MUISE", "WeexInstanceManager", "initKernel error:" + Log.getStackTraceString(e));
            }
            try {
                Class<?> clazz2 = Class.forName("me.ele.search.xsearch.XSearchInit");
                Method method2 = clazz2.getDeclaredMethod("initSearchKernel", new Class[0]);
                method2.setAccessible(true);
                PrivacyApi.invoke(method2, null, new Object[0]);
            } catch (Throwable e2) {
                TLog.logw("MUISE", "WeexInstanceManager", "initKernel error:" + Log.getStackTraceString(e2));
            }
            TLog.logi("MUISE", "WeexInstanceManager", "after action initKernel");
            kernelInitialized = true;
        }
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63035")) {
            ipChange.ipc$dispatch("63035", new Object[]{this});
        }
    }

    /**
     * Hands the pre-created instance to the listener, whichever of the two is set last.
     */
    public static class InstanceHolder {
        private static transient IpChange $ipChange;
        /**
         * Kept only until a listener takes it. clear() then drops both fields, so the holder no
         * longer references the instance.
         */
        private volatile MUSDKInstance instance;
        private volatile ResultCallback<MUSDKInstance> listener;

        /**
         * If the instance already exists, the callback runs at once and both fields are cleared; a
         * null callback only replaces the listener. Delivery happens once, so a listener set after
         * clearing finds no instance.
         */
        @MainThread
        public void setListener(ResultCallback<MUSDKInstance> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63001")) {
                ipChange.ipc$dispatch("63001", new Object[]{this, callback});
                return;
            }
            this.listener = callback;
            if (this.instance != null && callback != null) {
                callback.onResult(this.instance);
                clear();
            }
        }

        /**
         * Stores the instance even when no one is waiting, so a later setListener can pick it up.
         * With a listener present it delivers at once and resets the holder.
         */
        @MainThread
        public void setInstance(MUSDKInstance instance) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63008")) {
                ipChange.ipc$dispatch("63008", new Object[]{this, instance});
                return;
            }
            this.instance = instance;
            if (this.listener != null) {
                this.listener.onResult(instance);
                clear();
            }
        }

        /**
         * Returns null after a delivery, because clear() resets the listener.
         */
        public ResultCallback<MUSDKInstance> getListener() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62995")) {
                return (ResultCallback) ipChange.ipc$dispatch("62995", new Object[]{this});
            }
            return this.listener;
        }

        private void clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62988")) {
                ipChange.ipc$dispatch("62988", new Object[]{this});
                return;
            }
            this.instance = null;
            this.listener = null;
        }
    }
}
