/*
 * Records each finished Weex page's procedure data with PerformanceGateManager under the
 * "weexpage" stage. Page ends that arrive before the gate manager's init are queued and replayed
 * inside the init callback itself. The ready flag and the queue are both guarded by the
 * pendingTasks lock, so a page end is either queued before the drain or run directly after it.
 * Each recording is done in a task given to TaskCoordinator.execute, where failures are caught and
 * printed.
 */
package me.ele.altriax.listener;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.network.ProcedureLifecycleImpl;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;

import java.util.ArrayList;
import java.util.Map;

import me.ele.altriax.launch.PerformanceGateManager;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.task.TaskCoordinator;

public class WeexPerformanceListener implements ElemeCallbacks.WeexProcessCallback {
    private static final String TAG = "WeexPerformanceListener";
    private static final String PAGE_NAME_KEY = "wxElePageName";

    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    private boolean ready = false;

    public WeexPerformanceListener() {
        PerformanceGateManager.getInstance().addListener(new PerformanceGateManager.InitListener() {
            @Override
            public void onInit() {
                Log.e(TAG, "PerformanceGateManager init finish");
                synchronized (pendingTasks) {
                    ready = true;
                    for (Runnable cacheTask : pendingTasks) {
                        Log.e(TAG, "start write cacheTask");
                        cacheTask.run();
                    }
                    Log.e(TAG, "cacheTask finish, clear");
                    pendingTasks.clear();
                }
            }
        });
    }

    @Override
    public void onWeexPageEnd(final String pageName, final IProcedure procedure) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Assumes the procedure is a ProcedureProxy around a ProcedureImpl. A
                            // ClassCastException from these casts, or a parse error, is caught
                            // below and only printed, so that page is not recorded.
                            final Value value = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value();
                            String string = ProcedureLifecycleImpl.doSendData(value);
                            jsonObject.put("procedureValue", JSONObject.parseObject(string));

                            // A page name stored in the procedure's properties takes precedence
                            // over the name passed to onWeexPageEnd.
                            PerformanceGateManager.getInstance().recordStage("weexpage", getPageName(value, pageName), jsonObject);
                            Log.e(TAG, "onWeexPageEnd: " + string);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        };

        synchronized (pendingTasks) {
            if (ready) {
                // 如果初始化已经完成，直接提交数据即可
                Log.e(TAG, "start write " + pageName);
                // Runs under the lock, but only submits to TaskCoordinator, so serialization
                // happens in the submitted task.
                runnable.run();

            } else {
                // 如果没有准备好，首先暂存数据
                Log.e(TAG, "not ready, cache page:" + pageName);
                pendingTasks.add(runnable);
            }
        }
    }

    /**
     * Returns the "wxElePageName" property when the key is present, else the default. For example,
     * properties {wxElePageName: "cart"} with default "w1" give "cart", while a missing key or a
     * null Value gives "w1"; a key mapped to null returns null.
     */
    public final static String getPageName(Value value, String defaultName) {
        if (value == null) {
            return defaultName;
        }
        Map<String, Object> stringObjectMap = value.properties();
        if (stringObjectMap != null && stringObjectMap.containsKey(PAGE_NAME_KEY)) {
            return (String) stringObjectMap.get(PAGE_NAME_KEY);
        }
        return defaultName;
    }
}
