/*
 * Chooses the thread for each extension call from the invoked method's ThreadType annotation. An
 * unannotated method or a SYNC one returns proceed, so the call goes on in the caller's thread. A
 * UI call proceeds at once when it is already on the main looper; otherwise it is posted to the
 * main thread. Any other executor type is queued on the matching executor from RVExecutorService.
 * Both deferred paths return pending and later pass the target, method and args to proceedSafe
 * with the inherited targetExtensions.
 */
package com.taobao.process.interaction.extension.invoke;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.process.interaction.annotation.ThreadType;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.utils.executor.ExecutorType;
import com.taobao.process.interaction.utils.executor.RVExecutorService;
import com.taobao.process.interaction.utils.log.PLogger;

import java.lang.reflect.Method;
import java.util.concurrent.RejectedExecutionException;

public class ScheduleExtensionInvoker extends ExtensionInvoker {

    static {
        ReportUtil.addClassCallTime(-1683683895);
    }

    private RVExecutorService mExecutorService;

    private static final String TAG =":ExtensionInvoker:Schedule";

    public ScheduleExtensionInvoker(ExtensionInvoker nextInvoker) {
        super(nextInvoker);
        // The executor service is looked up once, when the invoker is built, and reused for every
        // dispatch.
        mExecutorService = PRProxy.get(RVExecutorService.class);
    }

    @Override
    protected InvokeResult onInvoke(final Object target, final Method method, final Object[] args)  {
        final long startTime = System.currentTimeMillis();
        ThreadType threadType = method.getAnnotation(ThreadType.class);
        // A missing annotation counts as SYNC, so an unannotated method returns proceed at once.
        ExecutorType executorType = threadType != null ? threadType.value() : ExecutorType.SYNC;
        switch (executorType) {
            case SYNC:
                return InvokeResult.proceed();
            case UI:
                // Comparing the main looper with this thread's looper tells whether this is the
                // main thread; myLooper is null on a thread without a looper, so that call is
                // posted.
                if (Looper.getMainLooper() == Looper.myLooper())
                    return InvokeResult.proceed();
                else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            proceedSafe(targetExtensions, target, method, args);
                        }
                    });
                    return InvokeResult.pending();
                }
            default:
                try {
                    mExecutorService.getExecutor(executorType).execute(new Runnable() {
                        @Override
                        public void run() {
                            proceedSafe(targetExtensions, target, method, args);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    PLogger.e(TAG, "Reject execution, add task to worker thread");
                    // Only NORMAL tasks fall back to the worker executor
                    if (executorType == ExecutorType.NORMAL) {
                        mExecutorService.getExecutor(ExecutorType.WORKER).execute(new Runnable() {
                            @Override
                            public void run() {
                                proceedSafe(targetExtensions, target, method, args);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Other failures from getExecutor or execute are logged and dropped, and
                    // pending is still returned.
                    PLogger.e(TAG, "default execute exception:", e);

                }
                return InvokeResult.pending();
        }
    }
}
