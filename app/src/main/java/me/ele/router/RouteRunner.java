/*
 * Runs a route request through an Interceptor2 and an Executor2 chosen by Router2, with route
 * execution always on the main thread. For-result requests call onStart and intercept on the
 * calling thread. Other requests call onStart on the main thread, intercept on a pooled worker
 * thread, then go back to the main thread to execute. An onStart returning true ends the route
 * there. Errors go to onException, and onFinish follows execution once an executor exists.
 */
package me.ele.router;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RouteRunner {

    private final RouteRequest request;
    private final Interceptor2 interceptor;

    /**
     * Always posts, even from the main thread, so callers check the current looper first when the
     * work must run at once.
     */
    private static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Cached pool with no core threads, no thread limit and a SynchronousQueue, so each task takes
     * an idle thread or starts a new one; idle threads end after 60 seconds.
     */
    private static final ExecutorService workExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Droid Router Thread");
                    thread.setDaemon(false);
                    return thread;
                }
            });

    static void dispatch(Interceptor2 interceptor2, RouteRequest request) {
        if (request != null) {
            // Stamps the request before either path: requestId from uptime and enterAnimation from
            // wall-clock time, later paired with exitAnimation, which is set when interception
            // begins.
            request.requestId = SystemClock.uptimeMillis();
            request.enterAnimation = System.currentTimeMillis();
            // For-result requests go through startSync on the calling thread, so onStart and
            // intercept are not moved to the main thread.
            if (request.isForResult()) {
                new RouteRunner(interceptor2, request).startSync();
            } else {
                new RouteRunner(interceptor2, request).startInternal();
            }
        }
    }

    private RouteRunner(Interceptor2 interceptor2, RouteRequest request) {
        this.interceptor = interceptor2;
        this.request = request;
    }

    private void startInternal() {
        final Context context = request.getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!interceptor.onStart(context, request)) {
                startWorker();
            }
        } else {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!interceptor.onStart(context, request)) {
                        startWorker();
                    }
                }
            });
        }
    }

    private void startSync() {
        final Context context = request.getContext();
        if (!interceptor.onStart(context, request)) {
            executeRoute();
        }
    }

    private void startWorker() {
        workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The name stays on the pooled thread after the task ends, until another route
                // reuses the thread and renames it.
                Thread.currentThread().setName("Droid Router Thread " + request.toString());
                final Pair<Executor2, RouteRequest> result = interceptRequest();
                // A null result means no executor could be created; the error has already been
                // reported, and onFinish is not called.
                if (result == null) {
                    return;
                }
                final Executor2 executor = result.first;
                final RouteRequest routeRequest = result.second;
                postExecute(executor, routeRequest);
            }
        });
    }

    private void postExecute(final Executor2 executor, final RouteRequest routeRequest) {
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runRoute(executor, routeRequest);
            }
        });
    }

    private void executeRoute() {
        final Pair<Executor2, RouteRequest> result = interceptRequest();
        if (result == null) {
            return;
        }
        final Executor2 executor = result.first;
        final RouteRequest routeRequest = result.second;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runRoute(executor, routeRequest);
        } else {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    runRoute(executor, routeRequest);
                }
            });
        }
    }

    private void runRoute(Executor2 executor, RouteRequest routeRequest) {
        try {
            executor.execute(routeRequest);
            // Reached only if execute returned normally, so a throwing executor never notifies the
            // dispatch listener.
            routeRequest.notifyDispatched();
        } catch (Throwable e) {
            interceptor.onException(routeRequest, e);
        }
        // Runs after both success and failure of the executor.
        interceptor.onFinish(routeRequest != null ? routeRequest.getContext() : null);
    }

    private Pair<Executor2, RouteRequest> interceptRequest() {
        RouteRequest routeRequest = null;
        try {
            request.exitAnimation = System.currentTimeMillis();
            // A replacement request inherits the original's dispatch listener. If intercept
            // throws, onException receives a null request and the original request is used.
            routeRequest = interceptor.intercept(request);
            if (routeRequest != null) {
                //set listener.
                routeRequest.setDispatchListener(request.getDispatchListener());
            }
        } catch (Throwable e) {
            interceptor.onException(routeRequest, e);
        }
        if (routeRequest == null) {
            routeRequest = request;
        }

        final Executor2 executor;
        try {
            executor = Router2.createExecutor(routeRequest);
        } catch (RouteException e) {
            interceptor.onException(routeRequest, e);
            return null;
        }
        return Pair.create(executor, routeRequest);
    }

}
