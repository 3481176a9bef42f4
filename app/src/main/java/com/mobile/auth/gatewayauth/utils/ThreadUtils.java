/*
 * Runs background work on a shared fixed-size thread pool and posts work to the Android main
 * looper, wrapping every entry point so its own failures go to ExceptionReporter instead of
 * propagating. Tasks given to execute are UncaughtHandlerRunnable instances, which install a
 * per-thread uncaught-exception handler around doWork. That handler logs the error and records it
 * through reportCrash. In the listener variant it then returns to the main thread through
 * postToMain to deliver a failure JSON built by buildErrorJson. Each non-abstract method first
 * checks the $ipChange hook and, when support accepts it, hands its arguments to ipc$dispatch and
 * skips its own body.
 */
package com.mobile.auth.gatewayauth.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.manager.CrashManager;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.StringWriter;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理
 */
public class ThreadUtils {
    /**
     * Class-wide hook read at the start of each method; while it is null or support rejects the
     * id, the method runs its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1247473866);
    }

    /**
     * Core and maximum size both equal the processor count, so the pool never grows past it and
     * idle threads are not reclaimed. The queue holds 10 tasks, and CallerRunsPolicy makes the
     * submitting thread run overflow itself. Example: on 8 cores, 8 tasks run and 10 wait, so an
     * 19th task runs synchronously on the caller.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
        Runtime.getRuntime().availableProcessors(), 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10),
        new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Bound to the main looper at class initialisation, so anything posted through it runs on the
     * UI thread whichever thread posted it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns a TokenRet JSON describing t, or null if building it fails after reporting that
     * failure.
     */
    public static String buildErrorJson(Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188833")) {
            return (String) change.ipc$dispatch("188833", new Object[] { t });
        }

        try {
            TokenRet tokenRet = new TokenRet();
            // The code string depends on the ErrorCodeUtils.useNewErrorCode flag, so callers see
            // the new or legacy numbering for the same unknown-error case.
            tokenRet.setCode(ErrorCodeUtils.useNewErrorCode ? "600010" : "-10008");
            // The message is the prefix "unknown exception:" followed by the full stack trace text
            // from stackTraceToString.
            tokenRet.setMsg("未知异常:" + ThreadUtils.stackTraceToString(t));
            return tokenRet.toJsonString();
        } catch (Throwable t2) {
            try {
                ExceptionReporter.report(t2);
                return null;
            } catch (Throwable t3) {
                ExceptionReporter.report(t3);
                return null;
            }
        }
    }

    /**
     * Unlike execute, this accepts any Runnable and hands back the Future, or null when submission
     * throws.
     */
    public static java.util.concurrent.Future<?> submit(java.lang.Runnable command) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188829")) {
            return (java.util.concurrent.Future) change.ipc$dispatch("188829", new Object[] { command });
        }

        try {
            return executor.submit(command);
        } catch (Throwable t) {
            try {
                ExceptionReporter.report(t);
                return null;
            } catch (Throwable t2) {
                ExceptionReporter.report(t2);
                return null;
            }
        }
    }

    /**
     * Queues command on the main looper without waiting for it. A failure to post is reported, and
     * the command is then simply not run.
     */
    public static void postToMain(ThreadUtils.SafeRunnable2 command) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188836")) {
            change.ipc$dispatch("188836", new Object[] { command });
            return;
        }

        try {
            mainHandler.post(command);
        } catch (Throwable t) {
            try {
                ExceptionReporter.report(t);
            } catch (Throwable t2) {
                ExceptionReporter.report(t2);
            }
        }
    }

    /**
     * Accepts only UncaughtHandlerRunnable, so every task started this way gets its thread's
     * uncaught-exception handler set before doWork.
     */
    public static void execute(ThreadUtils.UncaughtHandlerRunnable command) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188822")) {
            change.ipc$dispatch("188822", new Object[] { command });
            return;
        }

        try {
            executor.execute(command);
        } catch (Throwable t) {
            try {
                ExceptionReporter.report(t);
            } catch (Throwable t2) {
                ExceptionReporter.report(t2);
            }
        }
    }

    /**
     * Renders the full printed stack trace of e into a String.
     */
    public static String stackTraceToString(Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188841")) {
            return (String) change.ipc$dispatch("188841", new Object[] { e });
        }

        try {
            StringWriter out = new StringWriter();
            java.io.PrintWriter pWriter = new java.io.PrintWriter(out);
            // printStackTrace writes into the StringWriter through pWriter, so the text is read
            // from out only after this call.
            e.printStackTrace(pWriter);
            String context = out.toString();
            out.close();
            pWriter.close();
            return context;
        } catch (Exception ee) {
            return "ErrorInfoFromException";
        } catch (Throwable t) {
            try {
                ExceptionReporter.report(t);
                return null;
            } catch (Throwable t2) {
                ExceptionReporter.report(t2);
                return null;
            }
        }
    }

    /**
     * Records a crash through CrashManager when an Application can be found via reflection,
     * otherwise only logs the stack trace.
     */
    private static void reportCrash(Thread t, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188855")) {
            change.ipc$dispatch("188855", new Object[] { t, e });
            return;
        }

        try {
            Application app = ReflectionUtils.getApplication();
            if (app != null) {
                CrashManager crashManager = CrashManager.getInstance(app);
                // A fresh random id per crash is passed to both recordCrash and handleCrash,
                // linking the two calls for this one event.
                String sessionId = UUID.randomUUID().toString();
                crashManager.recordCrash(t.getName(), Log.getStackTraceString(e),
                        sessionId,
                        true, "java");
                crashManager.handleCrash(t, e, sessionId);
            } else {
                // Without an Application there is no CrashManager, so the stack trace is only
                // written to the error log.
                ErrorLogger.logError(Log.getStackTraceString(e));
            }
        } catch (Throwable t2) {
            try {
                ExceptionReporter.report(t2);
            } catch (Throwable t3) {
                ExceptionReporter.report(t3);
            }
        }
    }

    /**
     * Main-thread task shape: subclasses supply doWork and onError, and run drives the doWork,
     * onError, onComplete sequence.
     */
    public static abstract class SafeRunnable2 implements java.lang.Runnable {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2127656410);
            ReportUtil.addClassCallTime(-1390502639);
        }

        protected abstract void doWork();

        protected abstract void onError(Throwable t);

        /**
         * Default completion step does nothing unless the hook intercepts it; subclasses may
         * override it.
         */
        protected void onComplete() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "188789")) {
                change.ipc$dispatch("188789", new Object[] { this });
            }
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "188793")) {
                change.ipc$dispatch("188793", new Object[] { this });
                return;
            }

            try {
                // Inner try: onError receives anything doWork throws, and onComplete runs in the
                // finally whether or not doWork succeeded.
                try {
                    doWork();
                } catch (Throwable t) {
                    onError(t);
                } finally {
                    onComplete();
                }
            } catch (Throwable t) {
                try {
                    ExceptionReporter.report(t);
                } catch (Throwable t2) {
                    ExceptionReporter.report(t2);
                }
            }
        }
    }

    /**
     * Pool task that sets its own handler on the running thread before doWork. Each constructor
     * picks the handler's behaviour.
     */
    public static abstract class UncaughtHandlerRunnable implements java.lang.Runnable {
        private static transient IpChange $ipChange;
        /**
         * Chosen once at construction and installed on the current thread each time run starts.
         */
        private java.lang.Thread.UncaughtExceptionHandler uncaughtHandler;

        static {
            ReportUtil.addClassCallTime(2127657371);
            ReportUtil.addClassCallTime(-1390502639);
        }

        /**
         * Handler for tasks with no listener: logs the error with the unknown-exception prefix,
         * then records it via reportCrash.
         */
        protected UncaughtHandlerRunnable() {
            uncaughtHandler = new java.lang.Thread.UncaughtExceptionHandler() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(274301800);
                    ReportUtil.addClassCallTime(379224950);
                }

                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189001")) {
                        change.ipc$dispatch("189001", new Object[] { this, thread, error });
                        return;
                    }

                    try {
                        ErrorLogger.logError("未知异常:" + ThreadUtils.stackTraceToString(error));
                        reportCrash(thread, error);
                    } catch (Throwable t) {
                        try {
                            ExceptionReporter.report(t);
                        } catch (Throwable t2) {
                            ExceptionReporter.report(t2);
                        }
                    }
                }
            };
        }

        protected abstract void doWork();

        /**
         * Handler for tasks tied to a TokenResultListener. It records the crash first, then
         * notifies on the main thread. A null listener is allowed.
         */
        protected UncaughtHandlerRunnable(final TokenResultListener listener) {
            uncaughtHandler = new java.lang.Thread.UncaughtExceptionHandler() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(274301801);
                    ReportUtil.addClassCallTime(379224950);
                }

                @Override
                public void uncaughtException(final Thread thread, final Throwable error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "188898")) {
                        change.ipc$dispatch("188898", new Object[] { this, thread, error });
                        return;
                    }

                    try {
                        // Recorded on the failing worker thread before anything is posted, so the
                        // crash is stored even if the main-thread callback never runs.
                        reportCrash(thread, error);
                        // Moves the listener callback onto the main looper, so onTokenFailed runs
                        // on the UI thread rather than on the pool thread.
                        ThreadUtils.postToMain(new ThreadUtils.SafeRunnable2() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1611026870);
                            }

                            @Override
                            protected void doWork() {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "188952")) {
                                    change1.ipc$dispatch("188952", new Object[] { this });
                                    return;
                                }

                                try {
                                    // With a listener, the error becomes a failure JSON through
                                    // buildErrorJson. Without one, only the stack trace is logged.
                                    if (listener != null) {
                                        listener.onTokenFailed(ThreadUtils.buildErrorJson(error));
                                    } else
                                        ErrorLogger.logError(ThreadUtils.stackTraceToString(error));
                                } catch (Throwable t) {
                                    try {
                                        ExceptionReporter.report(t);
                                    } catch (Throwable t2) {
                                        ExceptionReporter.report(t2);
                                    }
                                }
                            }

                            // Empty: doWork already catches and reports its own failures, so there
                            // is nothing left to handle here.
                            @Override
                            protected void onError(Throwable t) {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "188958")) {
                                    change1.ipc$dispatch("188958", new Object[] { this, t });
                                }
                            }
                        });
                    } catch (Throwable t) {
                        try {
                            ExceptionReporter.report(t);
                        } catch (Throwable t2) {
                            ExceptionReporter.report(t2);
                        }
                    }
                }
            };
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "188911")) {
                change.ipc$dispatch("188911", new Object[] { this });
                return;
            }

            try {
                // The handler is set per run because pool threads are reused by other tasks.
                Thread.currentThread().setUncaughtExceptionHandler(uncaughtHandler);
                doWork();
                // Clears the handler after a normal return so later tasks on this pool thread
                // don't inherit it.
                Thread.currentThread().setUncaughtExceptionHandler(null);
            } catch (Throwable t) {
                try {
                    ExceptionReporter.report(t);
                } catch (Throwable t2) {
                    ExceptionReporter.report(t2);
                }
            }
        }
    }
}
