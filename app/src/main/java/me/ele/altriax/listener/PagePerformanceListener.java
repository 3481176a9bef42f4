/*
 * Gathers per-page timings from APM page callbacks and records them with PerformanceGateManager
 * under the "page" stage. onPageVisible starts a JSON object with displayDuration.
 * onPageInteractive adds interactiveDuration and onPageProcessEnd adds the serialized procedure
 * data, and each of them records the object again. Until the gate manager reports init, recordings
 * are queued as runnables and replayed by the first of those two callbacks that runs after it.
 */
package me.ele.altriax.listener;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.network.ProcedureLifecycleImpl;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launch.PerformanceGateManager;
import me.ele.apm.callback.ElemeCallbacks;

public final class PagePerformanceListener extends ElemeCallbacks.PageProcessAdapter {
    private static final String TAG = "PagePerformanceListener";
    private final ArrayList<String> pageWhitelist = new ArrayList<>();
    /**
     * Per page key, holds the JSON object started in onPageVisible. Later callbacks add fields to
     * that same object in place, so a runnable queued earlier that captured it also records those
     * later fields when it finally runs.
     */
    private final Map<String, JSONObject> pageData = new HashMap<>();
    /**
     * Recordings captured before init, replayed in order and then cleared by the next callback
     * that sees ready.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();
    private boolean ready = false;

    public PagePerformanceListener() {
        pageWhitelist.add("me.ele.application.ui.Launcher.LauncherActivity");
        pageWhitelist.add("me.ele.homepage.HomePageFragment");
        pageWhitelist.add("me.ele.shopdetailv2.ShopDetailV2Activity");
        pageWhitelist.add("com.alibaba.triver.container.TriverMainActivity");
        pageWhitelist.add("me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity");
        pageWhitelist.add("me.ele.warlock.extlink.app.v2.LandingPresenterV2");

        // PerformanceGate初始化完成后标记为就绪，暂存的任务在之后的页面回调中上报
        PerformanceGateManager.getInstance().addListener(new PerformanceGateManager.InitListener() {
            @Override
            public void onInit() {
                Log.e(TAG, "PerformanceGateManager init finish");
                // Only sets the flag. Queued tasks stay until the next onPageInteractive or
                // onPageProcessEnd call, and are not recorded if neither comes.
                ready = true;
            }
        });

    }

    @Override
    public void onPageInteractive(Page page, long timestamp) {
        String pageName = getPageKey(page);
        // Fragments are keyed as parent activity name, an underscore, then the fragment key, e.g.
        // "MainActivity_HomeFragment". onPageVisible stores under the bare key, so for a fragment
        // this lookup starts a fresh object without displayDuration.
        if (page.isFragment()) {
            String parentPageName = page.getParentActivityName();
            pageName = parentPageName + "_" + pageName;
        }
        JSONObject data = pageData.get(pageName);
        if (data == null) {
            data = new JSONObject();
        }
        data.put("interactiveDuration", timestamp);
        final String key = pageName;
        final JSONObject value = data;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PerformanceGateManager.getInstance().recordStage("page", key, value);
            }
        };

        if (ready) {
            // 如果初始化已经完成，直接提交数据即可
            Log.e(TAG, "start write " + pageName);
            // The current page is recorded before the queued ones, so pages queued earlier reach
            // recordStage after it.
            runnable.run();

            // 重放暂存的页面数据
            for (Runnable cacheTask : pendingTasks) {
                Log.e(TAG, "start write cacheTask");
                cacheTask.run();
            }
            Log.e(TAG, "cacheTask finish, clear");
            // Cleared after the loop so each queued task runs once.
            pendingTasks.clear();
        } else {
            // 如果没有准备好，首先暂存数据
            Log.e(TAG, "not ready, cache page:" + pageName);
            pendingTasks.add(runnable);
        }

        this.pageWhitelist.contains(pageName);
    }

    @Override
    public void onPageVisible(Page page, long timestamp) {
        String pageName = getPageKey(page);
        this.pageWhitelist.contains(pageName);
        JSONObject data = new JSONObject();
        data.put("displayDuration", timestamp);
        // Replaces any earlier object for this key, so each visible event starts a new record.
        pageData.put(pageName, data);
    }

    @Override
    public void onPageProcessEnd(Page page, IProcedure procedure) {
        String pageName = getPageKey(page);
        if (page.isFragment()) {
            String parentPageName = page.getParentActivityName();
            pageName = parentPageName + "_" + pageName;
        }
        Log.e(TAG, "onPageDisappear pageName: " + pageName);
        JSONObject data = pageData.get(pageName);
        if (data == null) {
            data = new JSONObject();
        }
        // Assumes the procedure is a ProcedureProxy wrapping a ProcedureImpl; any other type
        // throws ClassCastException here, and this method does not catch it. The serialized string
        // is parsed back into a JSON object so it nests as an object rather than a string.
        String value = ProcedureLifecycleImpl.doSendData(((ProcedureImpl) ((ProcedureProxy) procedure).base()).value());
        data.put("procedureValue", JSONObject.parseObject(value));
        final String key = pageName;
        final JSONObject object = data;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PerformanceGateManager.getInstance().recordStage("page", key, object);
            }
        };

        if (ready) {
            // 如果初始化已经完成，直接提交数据即可
            Log.e(TAG, "onPageDisappear start write " + pageName);
            runnable.run();

            // 重放暂存的页面数据
            for (Runnable cacheTask : pendingTasks) {
                Log.e(TAG, "onPageDisappear start write cacheTask");
                cacheTask.run();
            }
            Log.e(TAG, "onPageDisappear cacheTask finish, clear");
            pendingTasks.clear();
        } else {
            // 如果没有准备好，首先暂存数据
            Log.e(TAG, "onPageDisappear not ready, cache page:" + pageName);
            pendingTasks.add(runnable);
        }

        this.pageWhitelist.contains(pageName);
    }


    /**
     * Prefers the full page name and falls back to the short name. A null page, or both names
     * empty, yields "".
     */
    private static String getPageKey(Page page) {
        String pageKey = "";
        if (page != null) {
            pageKey = page.getFullPageName();
            if (TextUtils.isEmpty(pageKey)) {
                pageKey = page.getPageName();
            }
        }
        return TextUtils.isEmpty(pageKey) ? "" : pageKey;
    }
}
