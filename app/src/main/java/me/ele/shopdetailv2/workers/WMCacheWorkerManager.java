/*
 * Starts a group of prefetch workers before the target screen opens, and lets that screen find the
 * group later through an Intent extra. prefetchWorkers builds the Intent and a group with a body
 * and a header worker. It stores the group id under "me.ele.shopdetailv2.workers.arrange",
 * registers and starts the group, then navigates. The opened screen reads the same extra to bind
 * its Context, subscribe to results and finally unregister the group, which clears the workers'
 * listeners. mStreamMap, a concurrent map keyed by group id, is the only shared state.
 */
package me.ele.shopdetailv2.workers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.model.TwoLevelMap;

public class WMCacheWorkerManager {
    private static final String TAG = "WCW";
    /**
     * Entries stay until unregisterWorkerGroup removes them.
     */
    private static final Map<String, WorkerGroup> mStreamMap = new ConcurrentHashMap<>();

    public static String startWorkerGroup(final WorkerGroup group) {
        String groupId = group.getGroupId();
        // A registered id is not replaced, but the given group is still started; ids carry a
        // per-group random UUID.
        if (!mStreamMap.containsKey(groupId)) {
            mStreamMap.put(groupId, group);
        }
        group.start();
        return groupId;
    }

    private static WorkerGroup getWorkerGroup(Intent intent) {
        String groupId = getWorkerGroupId(intent);
        // A missing Intent or extra gives null without a map lookup.
        return TextUtils.isEmpty(groupId) ? null : mStreamMap.get(groupId);
    }

    public static WorkerGroup unregisterWorkerGroup(Intent intent) {
        String groupId = getWorkerGroupId(intent);
        if (TextUtils.isEmpty(groupId)) return null;
        return unregisterWorkerGroup(groupId);
    }

    public static WorkerGroup unregisterWorkerGroup(final String groupId) {
        // Returns null for an unknown id; cancel clears each worker's listeners so no later result
        // reaches them.
        WorkerGroup group = mStreamMap.remove(groupId);
        if (group != null) {
            group.cancel();
        }
        return group;
    }

    /**
     * True only when a registered group is found; every worker gets the Context, and because
     * Worker keeps it in one static weak reference, the latest bind replaces any earlier one.
     */
    public static boolean bindWorkerGroup(Intent intent, Context context) {
        WorkerGroup group = getWorkerGroup(intent);
        if (group != null) {
            group.bindContext(context);
            return true;
        }
        return false;
    }

    private static String getWorkerGroupId(Intent intent) {
        return intent == null ? null : intent.getStringExtra("me.ele.shopdetailv2.workers.arrange");
    }

    /**
     * True means a listener was attached, not that results exist; the callback gets one Result per
     * worker notification, at once for a worker already done or later on the thread where the
     * worker completes.
     */
    public static boolean loadWorkerResult(Intent intent, final ResultCallback callback) {
        boolean isLoaded = false;
        WorkerGroup group = getWorkerGroup(intent);
        if (group != null) {
            isLoaded = true;
            Worker.WorkerListener listener = new Worker.WorkerListener() {
                @Override
                public void onWorkerFinished(Worker worker, Worker.Result result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            };
            group.addListener(listener);
        }
        return isLoaded;
    }

    /**
     * Sends a separate header request outside any group, with false as the first argument, and
     * posts the result so the callback runs on the main queue.
     */
    private static void loadHeader(Intent intent, TwoLevelMap model, final ResultCallback callback) {
        HeaderRequestWorker.createBusiness(false, intent, model, new WorkerMtopCallback() {
            @Override
            public void handleResult(final Worker.Result result) {
                MainThreadUtils.postToMainQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }

            @Override
            public String getWorkerName() {
                return "Head";
            }
        });
    }

    /**
     * Same as loadHeader, but for the body request.
     */
    private static void loadBody(Intent intent, TwoLevelMap model, final ResultCallback callback) {
        BodyRequestWorker.createBusiness(false, intent, model, new WorkerMtopCallback() {
            @Override
            public void handleResult(final Worker.Result result) {
                MainThreadUtils.postToMainQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }

            @Override
            public String getWorkerName() {
                return "Body";
            }
        });
    }

    /**
     * 创建预取 WorkerGroup 并启动目标页面
     *
     * @param request          路由器生成的请求
     * @param executor         用于生成 Intent
     * @param bizClass         目标业务类
     */
    public static void prefetchWorkers(RouteRequest request, Executor2 executor, Class<?> bizClass) {
        // 添加 WorkerGroup
        try {
            Intent intent = request.createIntent(executor);
            // Without an Intent nothing is registered and no screen is opened.
            if (intent == null) return;
            PreloadTracker.ignoreSign("route");
            WorkerBootstrap.initialize();   // 确保 WCW 初始化OK
            // The body worker is added first, so start prepares it before the header worker.
            WorkerGroup group = WorkerGroup.create("WMShopDetailJsonModel")
                    .addWorker(new BodyRequestWorker(intent))
                    .addWorker(new HeaderRequestWorker(intent));
            ComponentName componentName = new ComponentName(request.getContext(), bizClass);
            intent.setComponent(componentName);
            intent.putExtra("wm_scheme", request.toString());
            // getWorkerGroupId reads this extra back, so it must be set before the Intent is
            // handed to startActivity.
            intent.putExtra("me.ele.shopdetailv2.workers.arrange", group.getGroupId());
            // Starting the group before navigation lets both requests run while the screen opens.
            startWorkerGroup(group);
            Executor2.Navigator.startActivity(request, intent);
        } catch (Exception e) {
            // Any exception, including one from startActivity, is only logged; if it occurs after
            // startWorkerGroup, the group stays registered.
            LogUtil2.logError2("cacheWorker", "WMWorkerManagerWrapper", String.format("startComponentWithArrange error called with: scheme = [%s]", request), e);
        }
    }

    public static void preSign(String from) {
        BodyRequestWorker.logEvent(from);
        HeaderRequestWorker.logEvent(from);
    }

    /**
     * Receives one Worker.Result per call.
     */
    public static abstract class ResultCallback {
        public abstract void onResult(Worker.Result result);
    }
}
