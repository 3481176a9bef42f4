/*
 * Installs a process-wide default uncaught-exception handler that writes a crash file for each
 * uncaught throwable and notifies callbacks before optionally passing the throwable on to the
 * handler that was default when this catcher was built. enable swaps in the inner
 * ExceptionCatcher, whose uncaughtException asks Interceptor.intercept to decide on ignoring,
 * merge extra content from listeners, build the file, and report its absolute path. Ignore rules,
 * listener lists and the builder are shared state read at crash time, each list guarded by its own
 * monitor. They can be changed before or after enable.
 */
package com.taobao.android.tcrash.core;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.JvmUncaughtCrashListener;
import com.taobao.android.tcrash.OnFileCreatedListener;
import com.taobao.android.tcrash.UncaughtCrashHeader;
import com.taobao.android.tcrash.config.TCrashEnv;
import com.taobao.android.tcrash.core.ignores.UncaughtExceptionIgnore;
import com.taobao.android.tcrash.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JvmUncaughtCrashCatcher implements Catcher {
    /**
     * When set and the runtime supports a method's id, each method here hands its call and
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "JavaUncaughtCatcher";

    private final TCrashEnv mEnv;

    private final ExceptionCatcher mCatcher;
    /**
     * Stores pairs from addHeaderInfo and is also registered as a crash listener, so those pairs
     * are merged into every crash's content.
     */
    private final JvmUncaughtCrashHeader mHeader;

    /**
     * Called in registration order at crash time; a key returned by a later listener overwrites
     * the same key from an earlier one.
     */
    private final List<JvmUncaughtCrashListener> mListeners = new ArrayList<>();
    private final List<OnFileCreatedListener> mFileCreatedListeners = new ArrayList<>();

    /**
     * Optional replacement for the default file builder; null means a DefaultJvmFileBuilder is
     * created for each crash. It is read without locking.
     */
    private TCrashJvmFileBuilder mJvmFileBuilder;

    private final List<UncaughtExceptionIgnore> mIgnores = new ArrayList<>();
    private OnCompletedListener mOnCompletedListener;

    /**
     * Building the ExceptionCatcher here captures the default handler current at construction;
     * that handler, not the one current at enable time, is later chained to and restored by
     * disable.
     */
    JvmUncaughtCrashCatcher(TCrashEnv env) {
        mEnv = env;
        mCatcher = new ExceptionCatcher(new Interceptor());

        mHeader = new JvmUncaughtCrashHeader();
        // Registering the header first puts its entries at the start of the merge, so a listener
        // added later can override a header key.
        this.addJvmUncaughtCrashListener(mHeader);
    }

    public JvmUncaughtCrashCatcher addIgnore(UncaughtExceptionIgnore ignore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101851")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101851", new Object[]{this, ignore});
        }
        // A null rule is reported through Logger.throwException; if that call returns, the return
        // leaves the list unchanged.
        if (null == ignore) {
            Logger.throwException(new IllegalArgumentException("ignore is null"));
            return this;
        }

        // Duplicates are found with List.contains, which uses equals; an equal rule added again is
        // only logged, so each rule runs once per crash.
        synchronized (mIgnores) {
            if (mIgnores.contains(ignore)) {
                Logger.e(TAG, ignore.getClass().getSimpleName(), "already added");
                return this;
            }

            mIgnores.add(ignore);
            return this;
        }
    }

    public JvmUncaughtCrashCatcher removeIgnore(UncaughtExceptionIgnore ignore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101983")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101983", new Object[]{this, ignore});
        }
        if (null == ignore) {
            Logger.throwException(new IllegalArgumentException("ignore is null"));
            return this;
        }

        // Removing a rule that was never added has no effect; the lock is the one isIgnore holds
        // while iterating, so removal waits for a crash-time pass on another thread.
        synchronized (mIgnores) {
            mIgnores.remove(ignore);
            return this;
        }
    }

    public JvmUncaughtCrashCatcher addJvmUncaughtCrashListener(JvmUncaughtCrashListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101863")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101863", new Object[]{this, listener});
        }
        if (null == listener) {
            Logger.throwException(new IllegalArgumentException("listener is null"));
            return this;
        }

        // An equal listener is logged and not added again, so it contributes its map once per
        // crash.
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                Logger.e(TAG, listener.getClass().getSimpleName(), "already added");
                return this;
            }

            mListeners.add(listener);
            return this;
        }
    }

    public JvmUncaughtCrashCatcher removeJvmUncaughtCrashListener(JvmUncaughtCrashListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101988")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101988", new Object[]{this, listener});
        }
        if (null == listener) {
            Logger.throwException(new IllegalArgumentException("listener is null"));
            return this;
        }

        synchronized (mListeners) {
            mListeners.remove(listener);
            return this;
        }
    }

    public JvmUncaughtCrashCatcher addFileCreatedListener(OnFileCreatedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101846")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101846", new Object[]{this, listener});
        }
        if (null == listener) {
            Logger.throwException(new IllegalArgumentException("listener is null"));
            return this;
        }

        synchronized (mFileCreatedListeners) {
            if (mFileCreatedListeners.contains(listener)) {
                Logger.e(TAG, listener.getClass().getSimpleName(), "already added");
                return this;
            }

            mFileCreatedListeners.add(listener);
            return this;
        }
    }

    public JvmUncaughtCrashCatcher removeFileCreatedListener(OnFileCreatedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101952")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101952", new Object[]{this, listener});
        }
        if (null == listener) {
            Logger.throwException(new IllegalArgumentException("listener is null"));
            return this;
        }

        synchronized (mFileCreatedListeners) {
            mFileCreatedListeners.remove(listener);
            return this;
        }
    }

    /**
     * Passing null restores the default builder in buildCrashFile. A crash that has already read
     * the field keeps the builder it read.
     */
    public JvmUncaughtCrashCatcher redirectJvmFileBuilder(TCrashJvmFileBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101927")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("101927", new Object[]{this, builder});
        }
        mJvmFileBuilder = builder;
        return this;
    }

    @Override
    public void enable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101893")) {
            ipChange.ipc$dispatch("101893", new Object[]{this});
            return;
        }
        // No crash is intercepted until this runs; earlier registrations simply wait in their
        // lists.
        mCatcher.enable();
    }

    @Override
    public void disable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101877")) {
            ipChange.ipc$dispatch("101877", new Object[]{this});
            return;
        }
        // Puts back the handler captured at construction, overwriting any handler installed after
        // enable.
        mCatcher.disable();
    }

    /**
     * Entries added to the returned header affect every later crash, because makeExtraCrashContent
     * queries this same object.
     */
    public UncaughtCrashHeader getUncaughtCrashHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101908")) {
            return (UncaughtCrashHeader) ipChange.ipc$dispatch("101908", new Object[]{this});
        }
        return mHeader;
    }

    /**
     * Non-static, so it reads the outer catcher's lists, builder and completion listener directly;
     * the private constructor means only the outer class creates it.
     */
    public class Interceptor implements ExceptionCatcher.UncaughtInterceptor {
        private static transient IpChange $ipChange;

        private Interceptor() {}

        private boolean isIgnore(Thread thread, Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101801")) {
                return (boolean) ipChange.ipc$dispatch("101801", new Object[]{this, thread, e});
            }
            //如果是主线程，不忽略
            if (Looper.getMainLooper().getThread() == thread) {
                return false;
            }

            // Rules run in registration order and the first true result ends the scan; a rule that
            // throws is logged and counts as not matching, so later rules still run.
            synchronized (mIgnores) {
                for (UncaughtExceptionIgnore ignore : mIgnores) {
                    try {
                        if (ignore.uncaughtExceptionIgnore(thread, e)) {
                            return true;
                        }
                    } catch (Throwable t) {
                        Logger.printThrowable(t);
                    }
                }
            }

            return false;
        }

        private Map<String, Object> makeExtraCrashContent(Thread thread, Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101817")) {
                return (Map<String, Object>) ipChange.ipc$dispatch("101817", new Object[]{this, thread, e});
            }
            // Each crash gets a fresh map, and listener maps are copied in with putAll: for
            // {"a":"1"} then {"a":"2"} the result holds a=2. Null returns and throwing listeners
            // add nothing.
            Map<String, Object> map = new HashMap<>();
            synchronized (mListeners) {
                for (JvmUncaughtCrashListener listener : mListeners) {
                    try {
                        Map<String, Object> params = listener.onJvmUncaughtCrash(thread, e);
                        if (null != params) {
                            map.putAll(params);
                        }
                    } catch (Throwable t) {
                        Logger.printThrowable(t);
                    }
                }
            }
            return map;
        }

        private File buildCrashFile(Thread thread, Throwable e, Map<String, Object> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101643")) {
                return (File) ipChange.ipc$dispatch("101643", new Object[]{this, thread, e, map});
            }
            // Reading the field once into a local keeps the null check and the build call on the
            // same builder, even if redirectJvmFileBuilder runs concurrently.
            TCrashJvmFileBuilder builder = JvmUncaughtCrashCatcher.this.mJvmFileBuilder;
            if (null == builder) {
                builder = new DefaultJvmFileBuilder(mEnv);
            }
            return builder.build(thread, e, map);
        }

        private void dispatchFileCreated(String path) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101771")) {
                ipChange.ipc$dispatch("101771", new Object[]{this, path});
                return;
            }
            // Every file-created listener gets the same path in registration order; a throwing
            // listener is logged and the rest still run.
            synchronized (mFileCreatedListeners) {
                for (OnFileCreatedListener listener : JvmUncaughtCrashCatcher.this.mFileCreatedListeners) {
                    try {
                        listener.onFileCreated(path);
                    } catch (Throwable t) {
                        Logger.printThrowable(t);
                    }
                }
            }
        }

        @Override
        public boolean intercept(Thread thread, Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101787")) {
                return (boolean) ipChange.ipc$dispatch("101787", new Object[]{this, thread, e});
            }
            // The ignore decision does not stop recording: an ignored crash still gets content and
            // a file.
            boolean isIgnore = isIgnore(thread, e);
            Map<String, Object> map = makeExtraCrashContent(thread, e);
            if (isIgnore) {
                // Set after the merge, so this flag overrides any REPORT_IGNORE value a listener
                // returned.
                map.put("REPORT_IGNORE", "true");
            }

            File file = buildCrashFile(thread, e, map);
            String path = file.getAbsolutePath();

            // File-created listeners are told first, then the completion listener, both with the
            // same absolute path.
            dispatchFileCreated(path);

            // Copied to a final local so the null check and the call use one value even if
            // setOnCompletedListener changes the field meanwhile.
            final OnCompletedListener onCompletedListener =
                    JvmUncaughtCrashCatcher.this.mOnCompletedListener;
            if (null != onCompletedListener) {
                try {
                    onCompletedListener.onCompleted(path);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // A true result tells ExceptionCatcher to stop, so the saved handler is not called;
            // this happens only for non-main threads matched by a rule.
            return isIgnore;
        }
    }

    /**
     * Acts as both the catcher and the JVM hook: enable registers this object as the default
     * handler, and each uncaught exception reaches the interceptor before any fallback.
     */
    public static class ExceptionCatcher implements Catcher, Thread.UncaughtExceptionHandler {
        private static transient IpChange $ipChange;

        private final UncaughtInterceptor mInterceptor;
        private final Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

        public ExceptionCatcher(UncaughtInterceptor interceptor) {
            // Captured once at construction, before this instance can be installed, so the saved
            // handler is never this same object and the chain cannot loop back to it.
            mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            mInterceptor = interceptor;
        }

        private interface UncaughtInterceptor {
            boolean intercept(Thread thread, Throwable e);
        }

        @Override
        public void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101588")) {
                ipChange.ipc$dispatch("101588", new Object[]{this, thread, e});
                return;
            }
            // The interceptor always runs first; true ends handling here, and false falls through
            // to the saved handler.
            if (mInterceptor.intercept(thread, e)) {
                return;
            }

            // If no handler was saved at construction, a crash that is not ignored ends after it
            // is recorded.
            if (null != mDefaultUncaughtExceptionHandler) {
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, e);
            }
        }

        @Override
        public void enable() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101583")) {
                ipChange.ipc$dispatch("101583", new Object[]{this});
                return;
            }

            // Replaces the handler used by every thread that has none of its own; calling it again
            // just sets the same object.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void disable() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "101575")) {
                ipChange.ipc$dispatch("101575", new Object[]{this});
                return;
            }
            Thread.setDefaultUncaughtExceptionHandler(mDefaultUncaughtExceptionHandler);
        }
    }

    /**
     * Only one completion listener is kept; a new call replaces the previous one, and null removes
     * it, since intercept checks for null.
     */
    public JvmUncaughtCrashCatcher setOnCompletedListener(OnCompletedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102006")) {
            return (JvmUncaughtCrashCatcher) ipChange.ipc$dispatch("102006", new Object[]{this, listener});
        }
        mOnCompletedListener = listener;
        return this;
    }
}
