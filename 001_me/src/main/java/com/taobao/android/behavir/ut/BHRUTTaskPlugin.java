/*
 * Listens for UT tracking events and turns matching ones into BehaviR work. Each dispatched event
 * is dropped if the BUDS switch is off or the config filter rejects it. Otherwise it is wrapped in
 * a BHRUTEvent and handled on one dedicated background thread. There the UT task configs are
 * matched, the event is fed to the BUDS pipeline and the decision engine runs. Dispatch always
 * returns the parent's result, and failures on either thread are recorded through BehaviXMonitor
 * rather than thrown.
 */
package com.taobao.android.behavir.ut;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRUTTaskConfig;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHRUTEvent;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.buds.pipeline.BUDSEventOption;
import com.taobao.android.behavix.buds.pipeline.BUDSEventPipeline;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BHRUTTaskPlugin extends UTPlugin {
    private static final String TAG = "BHRUTTaskPlugin";
    private static BHRUTTaskPlugin instance;
    /**
     * Returned by getAttentionEventIds, so it sets which UT event ids reach onEventDispatch.
     */
    private final static int[] attentionEventIds = new int[]{2101, 19999, 2001, 2201};
    private static HandlerThread utHandlerThread = new HandlerThread("utHandlerThread");
    private static Handler utHandler;

    static {
        // The thread starts once, at class load. All posted work runs one item at a time, in post
        // order, on its looper.
        utHandlerThread.start();
        utHandler = new Handler(utHandlerThread.getLooper());
    }

    private BHRUTTaskPlugin() {

    }

    public static BHRUTTaskPlugin getInstance() {
        // Created lazily on first call, with no locking.
        if (instance == null) {
            instance = new BHRUTTaskPlugin();
        }
        return instance;
    }

    public static void postRunnable(final BHRUTEvent event, final Runnable runnable) {
        // The wrapper catches any Throwable so one failing event is recorded against its page and
        // arg1 and does not kill the shared handler thread.
        Runnable runToPost = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    recordFailureAction(e, event);
                }
            }
        };
        utHandler.post(runToPost);
    }

    public static void recordFailureAction(Throwable throwable, BHRUTEvent event) {
        HashMap<String, String> args = new HashMap<String, String>();
        // event must be non-null here, because arg1 and page are read from it directly.
        args.put("arg1", event.arg1);
        BehaviXMonitor.recordThrowable("BHRUTTaskPlugin_recordFailureAction", event.page, args, throwable);
    }

    @Override
    public int[] getAttentionEventIds() {
        return attentionEventIds;
    }

    @Override
    public Map<String, String> onEventDispatch(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Filtering and posting run on the caller's thread. An Exception from them is recorded,
        // and the parent's result is still returned.
        try {
            if (BehaviXSwitch.MemorySwitch.getEnableBUDS()) {
                triggerTask(page, eventId, arg1, arg2, arg3, args);
            }
        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("BHRUTTaskPlugin.onEventDispatch", null, null, e);
        }
        return super.onEventDispatch(page, eventId, arg1, arg2, arg3, args);
    }

    private void triggerTask(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if (!shouldFilterEvent(page, eventId, arg1)) {
            // The numeric id becomes a string, e.g. 2101 becomes "2101".
            final BHRUTEvent event = new BHRUTEvent(page, "" + eventId, arg1, arg2, arg3, args);
            postRunnable(event, new Runnable() {
                @Override
                public void run() {
                    // The config is read when the runnable executes, not at dispatch, so config
                    // changes made in between apply.
                    List<BHRUTTaskConfig> sourceTasks = BHRConfigCenter.getInstance().getUTTaskConfig();
                    List<BHRUTTaskConfig> tasks = BHRDecisionEngine.getInstance().getMatchTask(event, sourceTasks);
                    // 有匹配的任务时按默认方式处理，否则只存入缓存
                    int linkTasksSize = (tasks == null ? 0 : tasks.size());
                    BUDSEventOption option = linkTasksSize > 0 ? BUDSEventOption.BUDSEventOptionDefault : BUDSEventOption.BUDSEventOptionStoreInCache;
                    //event数据入bh
                    BUDSEventPipeline.getInstance().processEvent(event, option);

                    // task的runner，会在makeDecision里面做具体runner
                    BHRDecisionEngine.getInstance().makeDecision(event, sourceTasks);
                }
            });
        }
    }

    public boolean shouldFilterEvent(String page, int eventId, String arg1) {
        // 过滤掉一些没必要的UT事件
        boolean filterThisEvent = false;
        JSONObject filterJsonObject = BHRConfigCenter.getInstance().getUTEventFilter();
        // A null or empty filter config lets every event through, even one with an empty arg1.
        if (filterJsonObject != null && filterJsonObject.size() != 0) {
            // 如果这个事件不在这里面，则不过滤
            // 如果这个事件在里面，但是value为空，则全过滤了
            // 如果这个事件在里面，value不为空，则一个个比对，在里面的过滤掉，不在里面的不过滤
            if (TextUtils.isEmpty(arg1)) {
                // arg1为空，直接过滤
                filterThisEvent = true;
            } else {
                // The lookup key joins id and page, e.g. eventId 2101 on page "Page_Home" gives
                // "2101|Page_Home". With the value ["click"], arg1 "click" is filtered and
                // "scroll" passes.
                JSONArray value = filterJsonObject.getJSONArray(eventId + "|" + page);
                if (value != null) {
                    if (value.size() == 0) {
                        // 配置了该事件，但是列表为空，表示这个事件都不通过
                        return true;
                    }
                    for (int i = 0; i < value.size(); i++) {
                        // Each entry is cast to String; a non-string entry throws
                        // ClassCastException, which onEventDispatch catches and records.
                        if (TextUtils.equals(arg1, (String) value.get(i))) {
                            // arg1在列表中，过滤
                            return true;
                        }
                    }
                    // arg1不在列表中，不过滤
                }
            }

        }
        return filterThisEvent;
    }

    @Override
    public String getPluginName() {
        return "BehaviR";
    }
}
