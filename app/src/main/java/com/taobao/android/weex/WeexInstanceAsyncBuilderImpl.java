/*
 * Queues calls for a Weex instance that does not exist yet, then creates the instance off the main
 * thread and replays those calls on it. Most builder methods wrap their call in a runnable
 * appended to mList. done posts finishResultInAsync to an async thread, while doneSync runs it on
 * the calling worker thread. finishResultInAsync builds the instance through the factory, attaches
 * listeners, fires the worker-thread created callback, replays the queue in insertion order and
 * hands the instance to a Result. Result is the ticket the caller keeps: it delivers the instance
 * once to a main-thread callback, forwards further calls until accepted or destroyed, and lets the
 * main thread claim the instance early through steal.
 */
package com.taobao.android.weex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.android.weex.ext.WeexInstanceUnicornExt;
import com.taobao.android.weex.ext.WeexUnicornExtendImpl;
import com.taobao.android.weex.util.WeexUtils;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A builder is meant to be finished once, by done or doneSync, because finishing overwrites
 * mInstance and replays the whole queue.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexInstanceAsyncBuilderImpl implements WeexInstanceAsyncBuilder {
    /**
     * Creation arguments captured at construction and passed to the factory unchanged, except that
     * when pre-layout is requested mConfig's unicorn config gets the pre-layout flag.
     */
    private final Context mContext;
    private final String mUrl;
    private final WeexInstanceMode mMode;
    private final WeexRenderType mType;
    private final JSONObject mOption;
    private final WeexInstanceConfig mConfig;

    /**
     * Deferred calls, replayed in the order they were added. Every runnable reads mInstance, so
     * none may run before finishResultInAsync has created it.
     */
    public final LinkedList<Runnable> mList = new LinkedList<>();

    /**
     * Null until finishResultInAsync assigns it on the worker thread.
     */
    private WeexInstance mInstance;
    /**
     * Optional. It is invoked on the worker thread after listeners are attached and before any
     * queued call runs.
     */
    private InstanceCreatedCallback mCallback;

    /**
     * Set by setBeginFrameContainerSize so that the instance is created with pre-layout enabled.
     */
    private boolean mPreLayout = false;

    /**
     * Held apart from mList and attached right after creation, before the queued calls run.
     */
    private List<WeexInstanceListener> mListener = new ArrayList<>();

    /**
     * Nothing is created here. The URL is only checked, and a parse failure is just logged.
     */
    public WeexInstanceAsyncBuilderImpl(Context context,
                                        String url,
                                        WeexInstanceMode mode,
                                        WeexRenderType type,
                                        @Nullable JSONObject option,
                                        WeexInstanceConfig config) {
        this.mContext = context;
        this.mUrl = url;
        this.mMode = mode;
        this.mType = type;
        this.mOption = option;
        this.mConfig = config;
        checkUrl(url);
    }

    @Override
    public WeexInstanceAsyncBuilder setBeginFrameContainerSize(int width, int height) {
        // Besides queueing the size update, the flag makes finishResultInAsync enable pre-layout
        // in the config, so the creation and the replayed size call both carry the request.
        mPreLayout = true;
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.updateContainerSize(width, height);
                // The unicorn extension is optional. Without it, only the container size is
                // updated.
                WeexInstanceUnicornExt unicornExt = mInstance.getExtend(WeexInstanceUnicornExt.class);
                if (unicornExt != null) {
                    unicornExt.onPreRendering(width, height);
                }
            }
        });
        return this;
    }

    /**
     * Lets the caller see the instance on the worker thread before any queued call reaches it.
     */
    public interface InstanceCreatedCallback {
        @WorkerThread
        void OnInstanceCreatedInWorkerThread(WeexInstance instance);
    }

    public WeexInstanceAsyncBuilderImpl setInstanceCreatedCallback(InstanceCreatedCallback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder initWithURL(final String url) {
        // The URL is checked when the call is queued but used only when the queue is replayed.
        checkUrl(url);
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.initWithURL(url);
            }
        });
        return this;
    }

    /**
     * Parse failures are only logged, so an unparsable URL never stops building.
     */
    private static void checkUrl(String url) {
        try {
            Uri.parse(url);
        } catch (Exception e) {
            MUSLog.e("InvalidUrl", "WeexInstanceAsyncBuilder: " + url, e);
        }
    }

    @Override
    public WeexInstanceAsyncBuilder initWithData(@Nullable final byte[] data, final String scriptUrl) {
        checkUrl(scriptUrl);
        // data may be null and is passed through as given.
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.initWithData(data, scriptUrl);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder render(@Nullable final WeexValue initData) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.render(initData);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder execute(final byte[] script,
                                            final String scriptUrl) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.execute(script, scriptUrl);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder dispatchEvent(final WeexEventTarget target,
                                                  final String eventName,
                                                  @Nullable final WeexValue data) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.dispatchEvent(target, eventName, data);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder updateInstanceEnv(final String key, final String value) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {

                // The string is wrapped with WeexValueImpl.ofString only when the queue is
                // replayed.
                mInstance.updateInstanceEnv(key, WeexValueImpl.ofString(value));
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder setTag(final String key, final Object value) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {

                mInstance.setTag(key, value);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder updateInstanceEnv(final String key, final WeexValue value) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.updateInstanceEnv(key, value);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder addInstanceListener(WeexInstanceListener listener) {
        // Stored right away rather than queued, because listeners must be attached before the
        // replay.
        mListener.add(listener);
        return this;
    }

    @Override
    public Ticket done(@NonNull final WeexInstanceCreateCallback callback) {
        // Returns at once. Creation runs on an async thread, and the Result is the ticket through
        // which the caller later receives or discards the instance.
        final Result result = new Result(callback);
        MUSThreadUtil.postAsyncThread(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                finishResultInAsync(result);
            }
        });
        return result;
    }

    private void finishResultInAsync(Result result) {

        WeexInstanceConfig config = mConfig;
        // Example: after setBeginFrameContainerSize(w, h) with a null mConfig, a fresh
        // WeexInstanceConfig and WeexUnicornConfig are created here with setPreLayout(true). When
        // mConfig exists, its unicorn config is fetched or attached and flagged.
        if (mPreLayout) {
            if (config == null) config = new WeexInstanceConfig();
            WeexUnicornConfig ucConfig = config.getUnicornConfig();
            if (ucConfig == null) {
                ucConfig = new WeexUnicornConfig();
                config.setUnicornConfig(ucConfig);
            }
            ucConfig.setPreLayout(true);
        }

        // The cast relies on the registered factory being a WeexFactoryImpl, which is the type
        // that offers createInstanceInternal.
        WeexFactoryImpl factory = (WeexFactoryImpl) WeexAbstractFactory.getInstance();
        mInstance = factory.createInstanceInternal(
                mContext,
                mUrl,
                mMode,
                mType,
                mOption,
                config,
                null,
                true,
                null);

        // Attached before the created callback and the replay, so listeners are in place when the
        // queued calls run.
        for (WeexInstanceListener listener : mListener) {
            mInstance.addInstanceListener(listener);
        }

        // Runs before the replay, so the caller can act on the fresh instance before initWithURL,
        // render or the other queued calls.
        if (mCallback != null) {
            mCallback.OnInstanceCreatedInWorkerThread(mInstance);
        }

        // Example: for setBeginFrameContainerSize(w, h).initWithURL(u).render(d), this runs the
        // size update, then initWithURL(u), then render(d), all on this thread.
        for (Runnable runnable : mList) {
            runnable.run();
        }

        // Last step, so the main-thread callback gets an instance on which every queued call has
        // already run.
        result.onFinish(mInstance);
    }

    @Override
    public WeexInstanceCreateCallback.Result doneSync() {
        // Runs creation and replay on the caller's thread, which must not be the main thread. The
        // no-op callback is still invoked later by the main-thread post from onFinish, and the
        // caller works with the returned Result directly.
        WeexUtils.ASSERT(!MUSThreadUtil.isMainThread());
        Result result = new Result(new WeexInstanceCreateCallback() {
            @Override
            public void onInstanceCreatedInMain(WeexInstanceCreateCallback.Result result) {

            }
        });
        finishResultInAsync(result);
        return result;
    }

    @Override
    public WeexInstanceAsyncBuilder setInstanceData(@NonNull final WeexValue instanceData) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.setInstanceData(instanceData);
            }
        });
        return this;
    }

    @Override
    public WeexInstanceAsyncBuilder updateInstanceData(@NonNull final String key, @Nullable final String subKey, @Nullable final WeexValue value) {
        mList.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mInstance.updateInstanceData(key, subKey, value);
            }
        });
        return this;
    }

    /**
     * Shared between the worker thread that fills mInstance and the main thread that delivers,
     * accepts or destroys it.
     */
    public static class Result implements Ticket, WeexInstanceCreateCallback.Result {
        /**
         * Volatile so that main-thread readers see the instance published by onFinish on the
         * worker thread.
         */
        private volatile WeexInstance mInstance = null;
        /**
         * Set by accept or destroy and never cleared. After that, the checked forwarding methods
         * assert and accept returns null.
         */
        private boolean mAccepted = false;
        /**
         * Makes sure mCallback fires only once, whichever runs first: steal or the runnable posted
         * by onFinish.
         */
        private boolean mCallbackDone = false;

        @NonNull
        private final WeexInstanceCreateCallback mCallback;

        public Result(@NonNull WeexInstanceCreateCallback callback) {
            mCallback = callback;
        }

        @Override
        public void setInstanceData(@NonNull WeexValue instanceData) {
            // Each checked forwarding method asserts that the ticket has not been accepted or
            // destroyed.
            WeexUtils.ASSERT(!mAccepted);
            // Calls made before the instance exists, or after destroy has cleared it, are dropped
            // rather than queued.
            if (mInstance == null) return;
            mInstance.setInstanceData(instanceData);
        }

        @WorkerThread
        public synchronized void onFinish(final WeexInstance instance) {
            mInstance = instance;
            MUSThreadUtil.postMainThread(new RunnableEx() {
                @MainThread
                @Override
                public void safeRun() throws Exception {
                    if (mCallbackDone) {
                        return;
                    }
                    triggerOnCreate();
                }
            });
        }

        @Override
        @SuppressLint("WrongThread")
        public void setBeginFrameContainerSize(int width, int height) {
            // Applies the same size update and pre-render step as the builder's queued version,
            // but directly on the existing instance.
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.updateContainerSize(width, height);
            WeexInstanceUnicornExt unicornExt = mInstance.getExtend(WeexInstanceUnicornExt.class);
            if (unicornExt != null) {
                unicornExt.onPreRendering(width, height);
            }
        }

        @Override
        public void initWithURL(String url) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.initWithURL(url);
        }

        @Override
        public void initWithData(@Nullable byte[] data, String scriptUrl) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.initWithData(data, scriptUrl);
        }

        @Override
        public void render(@Nullable WeexValue data) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.render(data);
        }

        @Override
        public void execute(byte[] script, String scriptUrl) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.execute(script, scriptUrl);
        }

        @Override
        public void dispatchEvent(WeexEventTarget target, String eventName, @Nullable WeexValue value) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.dispatchEvent(target, eventName, value);
        }

        @Override
        public void setTag(String key, Object tag) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.setTag(key, tag);
        }

        @Override
        public void unsafeDispatchEvent(WeexEventTarget target, String eventName, @Nullable WeexValue value) {
            // Unlike dispatchEvent, this has no accepted check, so it still forwards after accept
            // as long as mInstance is set.
            if (mInstance == null) return;
            mInstance.dispatchEvent(target, eventName, value);
        }

        @Override
        public void unsafeSetTag(String key, Object tag) {
            // Like unsafeDispatchEvent, this skips the accepted check and needs only a non-null
            // instance.
            if (mInstance == null) return;
            mInstance.setTag(key, tag);
        }

        @Override
        public void updateInstanceEnv(String key, WeexValue value) {
            WeexUtils.ASSERT(!mAccepted);
            if (mInstance == null) return;
            mInstance.updateInstanceEnv(key, value);
        }

        @Override
        public synchronized WeexInstance accept(Context context) {
            // Main thread only. The first call takes ownership, rebinds the instance to the given
            // context and, when the unicorn extension is present, ensures its delayed render
            // component. Every later call returns null.
            WeexUtils.ASSERT(MUSThreadUtil.isMainThread());
            if (mAccepted) return null;
            mAccepted = true;

            mInstance.resetContext(context);
            WeexUnicornExtendImpl extend = (WeexUnicornExtendImpl) mInstance.getExtend(WeexInstanceUnicornExt.class);
            if (extend != null) {
                extend.ensureDelayedRenderComponent();
            }
            return mInstance;
        }

        @Override
        public synchronized void destroy() {
            // Marks the ticket as taken, so a later accept returns null. The instance is then
            // destroyed and cleared through runInMainThread, after which the null checks drop
            // further forwarded calls.
            if (mAccepted) return;
            mAccepted = true;
            MUSThreadUtil.runInMainThread(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    mInstance.destroy();
                    mInstance = null;
                }
            });
        }

        @Override
        @MainThread
        public synchronized boolean steal() {
            // Lets the main thread get the callback before the runnable posted by onFinish runs.
            // If the instance is ready and nothing has been delivered, it delivers now and returns
            // true, and the later runnable sees mCallbackDone and does nothing. Otherwise it
            // returns false.
            WeexInstance inst = mInstance;
            if (mCallbackDone) {
                return false;
            }

            if (inst != null) {
                triggerOnCreate();
                return true;
            } else {
                return false;
            }
        }

        private void triggerOnCreate() {
            // The flag is set before calling back, so a steal made from inside the callback
            // returns false instead of delivering twice.
            mCallbackDone = true;
            mCallback.onInstanceCreatedInMain(this);
        }
    }
}
