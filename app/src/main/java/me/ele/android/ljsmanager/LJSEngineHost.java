/*
 * Owns one named JS engine and every bundle context created on it, keyed by a generated tag. When
 * init is true, construction builds a TaskExecutor2 over the given Handler, or over a private
 * HandlerThread when none is given. It then queues engine creation on that executor, so getEngine
 * can return null until that task has run. Each context is given the same executor and a reference
 * to this host. dispose calls destroy on every context from the calling thread, then queues engine
 * disposal behind any pending tasks.
 */
package me.ele.android.ljsmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.jsi.standard.JSEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.ljsmanager.utils.JsLogger;

public class LJSEngineHost {
    private String name;
    private Context context;
    private Handler handler;
    private HandlerThread thread;
    private JSEngine engine;
    private TaskExecutor2 executor;
    /**
     * Shared by all hosts, so tags stay unique across the process; the first id handed out is 1.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);
    private Map<String, LjsContext> engines = new ConcurrentHashMap<>();

    private static int nextId(){
        return sequence.addAndGet(1);
    }

    LJSEngineHost(Context context, String name) {
        this(context, name, null);
    }

    LJSEngineHost(Context context, String name, Handler handler){
        this(context, name, handler, true);
    }

    /**
     * With init false, no thread, executor or engine is set up; LJSManager builds such a host only
     * to name it in a failure report.
     */
    LJSEngineHost(Context context, String name, Handler handler, boolean init) {
        this.context = context;
        this.name = name;
        this.handler = handler;
        if (init) {
            init();
        }
    }

    private void init() {
        setupExecutor();
        scheduleEngineInit();
    }

    private void scheduleEngineInit() {
        final LJSEngineHost host = this;
        executor.post(() -> host.initEngine());
    }

    /**
     * Reuses an engine already registered under this name. Otherwise it builds one from a Bundle
     * carrying the name and the version of the JSI engine LJSManager loaded. Creation errors are
     * logged and leave engine null.
     */
    private void initEngine() {
        engine = JSEngine.getInstance(this.name);
        if (engine != null) {
            return;
        }
        try {
            Bundle bd = new Bundle();
            bd.putString("name", this.name);
            bd.putString("version", "1.0");
            bd.putInt("engine", LJSManager.getInstance().getJsiEngine().version);
            engine = JSEngine.createInstance(this.context, bd);
            LJSManager.getLogger().onCreateLJSEngine(this);
        } catch (Throwable e) {
            LJSManager.getLogger().onCreateLJSEngineError(name, e);
        }
    }

    private void setupExecutor() {
        // An external handler is used as it is; a HandlerThread is started only when none was
        // passed in.
        if (handler == null) {
            thread = new HandlerThread("LJSEngine:" + name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        executor = new TaskExecutor2() {
            @Override
            public void post(Runnable r) {
                Runnable task = new SafeRunnable(r);
                // Runs inline when already on the handler's thread, so a post made from inside a
                // running task executes at once instead of after the queue.
                if (Looper.myLooper() == handler.getLooper()) {
                    task.run();
                } else {
                    handler.post(task);
                }
            }

            @Override
            public void postDelayed(Runnable r, long delay) {
                // Always queued, even when called on the handler thread.
                SafeRunnable task = new SafeRunnable(r);
                handler.postDelayed(task, delay);
            }
        };
    }

    public JSEngine getEngine() {
        return engine;
    }

    public LjsContext getBundle(String ctxId) {
        return this.engines.get(ctxId);
    }

    public boolean removeBundle(String ctxId) {
        if (!engines.containsKey(ctxId)) {
            return false;
        }
        engines.remove(ctxId);
        return true;
    }

    public LjsContext createBundle(String bundlePath, String bundle, LJSEnvironment env) {
        // The tag joins host name, bundle name and a counter, e.g. "LJS-order" + "-" + "cart" +
        // "-" + 3 gives "LJS-order-cart-3". The same tag is the key for getBundle and
        // removeBundle.
        String tag = this.name + "-" + env.bundleInfo.bundleName + "-" + nextId();
        LjsContext ctx = new LjsContext(executor, this, tag, bundlePath, bundle, env);
        this.engines.put(tag, ctx);
        return ctx;
    }

    public String getBizType() {
        return name;
    }

    public void dispose() {
        // 1 销毁所有 bundle 实例
        for (String id : this.engines.keySet()) {
            LjsContext ctx = this.engines.get(id);
            ctx.destroy();
        }
        this.engines.clear();

        // 2 销毁引擎
        executor.post(new Runnable() {
            @Override
            public void run() {
                if (!engine.isDisposed()) {
                    LJSManager.getLogger().onDestroyLJSEngine(LJSEngineHost.this);
                    engine.dispose();
                }
            }
        });

    }

    /**
     * Wraps each executor task so that a thrown Throwable is logged with the biz type instead of
     * escaping onto the handler thread.
     */
    public class SafeRunnable implements Runnable {
        private final Runnable task;

        public SafeRunnable(Runnable r) {
            task = r;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable t) {
                JsLogger.error("LJSEngine", "onExecuteThreadTaskError bizType = " + getBizType(), t);
            }
        }
    }

}
