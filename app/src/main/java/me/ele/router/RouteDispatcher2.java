/*
 * Runs one routing request through a RouteInterceptor and a resolved RouteHandler, choosing
 * threads by the request's async flag. A sync request calls onStart on the main thread, resolves
 * on a worker thread, then executes back on the main thread. An async request calls onStart and
 * resolves on the caller's thread, then executes on the main thread, directly if already there.
 * Each dispatch builds a fresh instance holding the interceptor and the original request; the two
 * executors are static and shared by all dispatches. Resolution passes the request through
 * intercept, which may swap in a replacement, before RouteDispatcher.route picks the handler.
 */
package me.ele.router;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The type Route dispatcher.
 */
public final class RouteDispatcher2 {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * id, the call is handed to this object and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    private final UriRequest request;
    private final RouteInterceptor interceptor;

    static {
        ReportUtil.addClassCallTime(605723862);
    }

    /**
     * Runs every command on the main looper by posting it, so it runs later even when execute is
     * called from the main thread.
     */
    private static final Executor mainExecutor = new Executor() {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118865")) {
                ipChange$.ipc$dispatch("118865", new Object[]{this, command});
                return;
            }//end 118865

            mainHandler.post(command);
        }
    };
    /**
     * Cached-style pool: zero core threads, no practical upper bound, idle threads end after 60
     * seconds, and the SynchronousQueue holds nothing, so each task takes an idle thread or starts
     * a new one.
     */
    private static final ExecutorService workerExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118832")) {
                return (Thread) ipChange$.ipc$dispatch("118832", new Object[]{this, r});
            }//end 118832

            Thread thread = new Thread(r, "Droid Router Thread");
            // Non-daemon, so a running resolve keeps the process's thread alive until it ends.
            thread.setDaemon(false);
            return thread;
        }
    });

    static void dispatch(RouteInterceptor interceptor, UriRequest request) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118924")) {
            ipChange$.ipc$dispatch("118924", new Object[]{interceptor, request});
            return;
        }//end 118924

        // A null request is dropped silently; no interceptor callback runs.
        if (request == null) return;

        if (request.isAsync()) {
            new RouteDispatcher2(interceptor, request).startAsync();
        } else {
            new RouteDispatcher2(interceptor, request).startSync();
        }
    }

    private RouteDispatcher2(RouteInterceptor interceptor, UriRequest request) {
        this.interceptor = interceptor;
        this.request = request;
    }

    /**
     * onStart must run on the main thread, so a call from elsewhere is posted there first.
     * Resolution then moves to the worker pool so intercept and route do not block the main
     * thread.
     */
    private void startSync() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118930")) {
            ipChange$.ipc$dispatch("118930", new Object[]{this});
            return;
        }//end 118930

        final Context context = request.getContext();

        // 需要在主线程回调
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A true result from onStart ends the dispatch here; neither resolve, the handler nor
            // onFinish runs.
            if (!interceptor.onStart(context, request)) {
                runInWorker();
            }
        } else {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "118880")) {
                        ipChange$.ipc$dispatch("118880", new Object[]{this});
                        return;
                    }//end 118880

                    if (!interceptor.onStart(context, request)) {
                        runInWorker();
                    }
                }
            });
        }
    }

    /**
     * Everything up to execution runs on the caller's thread, including intercept and route, so a
     * main-thread caller does that work on the main thread.
     */
    private void startAsync() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118946")) {
            ipChange$.ipc$dispatch("118946", new Object[]{this});
            return;
        }//end 118946

        final Context context = request.getContext();

        // 无需回调
        if (!interceptor.onStart(context, request)) {
            resolveAndExecute();
        }
    }

    private void runInWorker() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118939")) {
            ipChange$.ipc$dispatch("118939", new Object[]{this});
            return;
        }//end 118939

        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {

                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "118796")) {
                    ipChange$.ipc$dispatch("118796", new Object[]{this});
                    return;
                }//end 118796

                // Renames the pooled thread to carry the request's URI; the name stays until the
                // thread takes another task and is renamed again.
                Thread.currentThread().setName("Droid Router Thread " + request.toString());

                final Pair<RouteHandler, UriRequest> result = resolve();
                // Null means route failed and onException was already called; onFinish is not
                // called for this request.
                if (result == null) {
                    return;
                }

                final RouteHandler handler = result.first;
                // Shadows the field: this is the request after interception, which may differ from
                // the one dispatched.
                final UriRequest request = result.second;

                postExecute(handler, request);
            }
        });
    }

    private void postExecute(final RouteHandler handler, final UriRequest request) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118973")) {
            ipChange$.ipc$dispatch("118973", new Object[]{this, handler, request});
            return;
        }//end 118973

        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {

                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "118893")) {
                    ipChange$.ipc$dispatch("118893", new Object[]{this});
                    return;
                }//end 118893

                executeRoute(handler, request);
            }
        });
    }

    private void resolveAndExecute() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118954")) {
            ipChange$.ipc$dispatch("118954", new Object[]{this});
            return;
        }//end 118954

        final Pair<RouteHandler, UriRequest> result = resolve();
        if (result == null) {
            return;
        }

        final RouteHandler handler = result.first;
        final UriRequest request = result.second;

        // Already on the main thread, so execution runs at once rather than waiting for a posted
        // message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeRoute(handler, request);
        } else {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "118742")) {
                        ipChange$.ipc$dispatch("118742", new Object[]{this});
                        return;
                    }//end 118742

                    executeRoute(handler, request);
                }
            });
        }
    }

    /**
     * Reports exactly one of success or failure, then always ends with onFinish. notifyDispatched
     * is reached only when execute returns normally, so a throwing handler never triggers the
     * dispatch listener.
     */
    private void executeRoute(final RouteHandler handler, final UriRequest request) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118910")) {
            ipChange$.ipc$dispatch("118910", new Object[]{this, handler, request});
            return;
        }//end 118910

        try {
            handler.execute(request);
            request.notifyDispatched();
        } catch (Throwable e) {
            // Any Throwable is caught, including errors from the listener called in
            // notifyDispatched.
            interceptor.onException(request, e);
        }
        // The context comes from the request actually executed, which after interception may be
        // the replacement.
        interceptor.onFinish(request != null ? request.getContext() : null);
    }

    /**
     * Returns the handler paired with the request it should receive, or null when no handler could
     * be routed.
     */
    private Pair<RouteHandler, UriRequest> resolve() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118992")) {
            return (Pair<RouteHandler, UriRequest>) ipChange$.ipc$dispatch("118992", new Object[]{this});
        }//end 118992

        // 拦截
        UriRequest interceptRequest = null;
        try {
            interceptRequest = interceptor.intercept(request);
            // The replacement inherits the original request's listener, so notifyDispatched still
            // reaches the caller who started the dispatch.
            if (interceptRequest != null)
                interceptRequest.setListener(this.request.getListener());
        } catch (Throwable e) {
            // When intercept itself threw, interceptRequest is still null here and onException
            // receives null.
            interceptor.onException(interceptRequest, e);
        }

        // 如果没被拦截
        if (interceptRequest == null) {
            // No replacement, or a failed intercept, falls back to the original request.
            interceptRequest = request;
        }

        // 解析 handler
        RouteHandler routeHandler;
        try {
            routeHandler = RouteDispatcher.route(interceptRequest);
        } catch (RouteException e) {
            // Only RouteException is caught; any other exception from route propagates to the
            // thread running resolve.
            interceptor.onException(interceptRequest, e);
            return null;
        }

        return Pair.create(routeHandler, interceptRequest);
    }
}
