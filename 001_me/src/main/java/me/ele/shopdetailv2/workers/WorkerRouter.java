/*
 * Keeps a process-wide registry of WorkerChain objects keyed by chain key, so that work started
 * while routing can be picked up by the page it opens. startComponent builds a chain with a body
 * task and then a head task, and registers it, which stores it and executes its tasks at once. It
 * then puts the chain key into the intent extra "me.ele.shopdetailv2.workers.arrange" and starts
 * the target component. The opened page reads that extra back: resumeWorker binds its context,
 * attachCallback subscribes to results, and takeWorker removes the chain. Each method first hands
 * the call to the IpChange hook when it supports the given id, and returns the dispatched value
 * instead of running its body.
 */
package me.ele.shopdetailv2.workers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.log.LogFacade;
import me.ele.router.RouteAction;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.model.ShopRequestParams;

public class WorkerRouter {
    private static transient IpChange $ipChange;
    private static final String TAG = "WCW";
    /**
     * Shared by every caller on any thread. A chain enters only through register and leaves only
     * through removeWorker or takeWorker, so it stays reachable until one of those runs.
     */
    private static final Map<String, WorkerChain> workersByKey = new ConcurrentHashMap<>();

    /**
     * attachCallback invokes this on whatever thread publishes the task result. loadHead and
     * loadBody instead invoke it from a Runnable posted through ThreadPoster.
     */
    public abstract static class ResultCallback {
        public abstract void onResult(WorkerTask.TaskResult taskResult);
    }

    /**
     * The first chain stored under a key wins and a later one with the same key is not stored.
     * complete is still called in both cases, and it executes every task of the passed chain. The
     * returned key is the one getKey builds, for example "WMShopDetailJsonModel_" followed by a
     * UUID.
     */
    public static String register(WorkerChain chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "697")) {
            return (String) ipChange.ipc$dispatch("697", new Object[]{chain});
        }
        String key = chain.getKey();
        if (!workersByKey.containsKey(key)) {
            workersByKey.put(key, chain);
        }
        chain.complete();
        return key;
    }

    /**
     * Looks the chain up without removing it. It returns null when the intent is null or has no
     * non-empty arrange extra.
     */
    private static WorkerChain findWorker(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "599")) {
            return (WorkerChain) ipChange.ipc$dispatch("599", new Object[]{intent});
        }
        String arrangeKey = getArrangeKey(intent);
        if (TextUtils.isEmpty(arrangeKey)) {
            return null;
        }
        return workersByKey.get(arrangeKey);
    }

    /**
     * Uses the same key lookup as findWorker, but the chain is also removed and its listeners
     * cleared. After this, resumeWorker and attachCallback with the same intent return false.
     */
    public static WorkerChain takeWorker(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "716")) {
            return (WorkerChain) ipChange.ipc$dispatch("716", new Object[]{intent});
        }
        String arrangeKey = getArrangeKey(intent);
        // This guard also keeps a null key away from ConcurrentHashMap.remove, which throws
        // NullPointerException for null keys.
        if (TextUtils.isEmpty(arrangeKey)) {
            return null;
        }
        return removeWorker(arrangeKey);
    }

    /**
     * Clearing listeners on the removed chain means callbacks attached through attachCallback get
     * no further results from its tasks. Returns null when nothing was stored under the key.
     */
    public static WorkerChain removeWorker(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "724")) {
            return (WorkerChain) ipChange.ipc$dispatch("724", new Object[]{key});
        }
        WorkerChain workerChain = workersByKey.remove(key);
        if (workerChain != null) {
            workerChain.clearListeners();
        }
        return workerChain;
    }

    /**
     * The tasks were already executed at register time. This only binds the context so the tasks
     * can reach it through WorkerTask.getContext. Returns false when no chain is registered for
     * the intent.
     */
    public static boolean resumeWorker(Intent intent, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "588")) {
            return ((Boolean) ipChange.ipc$dispatch("588", new Object[]{intent, context})).booleanValue();
        }
        WorkerChain worker = findWorker(intent);
        if (worker != null) {
            worker.start(context);
            return true;
        }
        return false;
    }

    private static String getArrangeKey(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "613")) {
            return (String) ipChange.ipc$dispatch("613", new Object[]{intent});
        }
        // The extra name must match the one startComponent writes, or every lookup returns null.
        return intent == null ? null : intent.getStringExtra("me.ele.shopdetailv2.workers.arrange");
    }

    /**
     * Wraps the callback in one listener that is added to every task of the chain. Tasks that have
     * already finished report their stored result right away, so results published before this
     * call are not lost.
     */
    public static boolean attachCallback(final Intent intent, final ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "644")) {
            return ((Boolean) ipChange.ipc$dispatch("644", new Object[]{intent, callback})).booleanValue();
        }
        WorkerChain worker = findWorker(intent);
        if (worker != null) {
            worker.attachListener(new WorkerTask.TaskListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onTaskFinished(WorkerTask workerTag, WorkerTask.TaskResult result) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "524")) {
                        ipChange2.ipc$dispatch("524", new Object[]{this, workerTag, result});
                    } else if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Sends the head request with false as the first argument. It re-posts each result through
     * ThreadPoster, so the callback runs from the posted Runnable rather than inside handleResult.
     */
    private static void loadHead(final Intent intent, final ShopRequestParams requestParams, final ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "632")) {
            ipChange.ipc$dispatch("632", new Object[]{intent, requestParams, callback});
        } else {
            HeadRequestWorker.sendRequest(false, intent, requestParams, new ShopRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public String getType() {
                    IpChange ipChange2 = $ipChange;
                    // The label "Head" identifies this callback's type to the request worker.
                    return AndroidInstantRuntime.support(ipChange2, "737") ? (String) ipChange2.ipc$dispatch("737", new Object[]{this}) : "Head";
                }

                @Override
                public void handleResult(final WorkerTask.TaskResult result) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "743")) {
                        ipChange2.ipc$dispatch("743", new Object[]{this, result});
                    } else {
                        ThreadPoster.postRunnable(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "562")) {
                                    ipChange3.ipc$dispatch("562", new Object[]{this});
                                } else if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Mirrors loadHead, but goes through BodyRequestWorker and uses the "Body" label.
     */
    private static void loadBody(final Intent intent, final ShopRequestParams requestParams, final ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "625")) {
            ipChange.ipc$dispatch("625", new Object[]{intent, requestParams, callback});
        } else {
            BodyRequestWorker.sendRequest(false, intent, requestParams, new ShopRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public String getType() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "482") ? (String) ipChange2.ipc$dispatch("482", new Object[]{this}) : "Body";
                }

                @Override
                public void handleResult(final WorkerTask.TaskResult result) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "514")) {
                        ipChange2.ipc$dispatch("514", new Object[]{this, result});
                    } else {
                        ThreadPoster.postRunnable(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "547")) {
                                    ipChange3.ipc$dispatch("547", new Object[]{this});
                                } else if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The order matters. The arrange extra is written before register and startIntent, so the page
     * can find the chain as soon as it starts. register also starts the tasks executing before
     * navigation. If toIntent gives null, nothing is registered or started.
     */
    public static void startComponent(RouteRequest request, RouteAction action, Class<?> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "664")) {
            ipChange.ipc$dispatch("664", new Object[]{request, action, cls});
            return;
        }
        try {
            Intent intent = request.toIntent(action);
            if (intent == null) {
                return;
            }
            // These two marks run before the chain is created, so they stay set even if a later
            // step throws.
            PreloadTracker.markPrefetch("route");
            InitFlag.markInitialized();
            // The body task is added first, so complete executes it before the head task. The
            // chain name becomes the key prefix.
            WorkerChain chain = WorkerChain.create("WMShopDetailJsonModel").addTask(new BodyRequestWorker(intent)).addTask(new HeadRequestWorker(intent));
            intent.setComponent(new ComponentName(request.getContext(), cls));
            // Keeps the string form of the route request for the opened page.
            intent.putExtra("wm_scheme", request.toString());
            // Lets the started page find the running chain again
            intent.putExtra("me.ele.shopdetailv2.workers.arrange", chain.getKey());
            register(chain);
            RouteAction.Navigator.startIntent(request, intent);
        } catch (Exception e) {
            LogFacade.logError("cacheWorker", "WMWorkerManagerWrapper", "startComponentWithArrange error called with: scheme = [" + request + "]", e);
        }
    }

    /**
     * Forwards the shop id to the prefetch of both workers, body first.
     */
    public static void clearLoaders(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "658")) {
            ipChange.ipc$dispatch("658", new Object[]{shopId});
            return;
        }
        BodyRequestWorker.prefetch(shopId);
        HeadRequestWorker.prefetch(shopId);
    }
}
