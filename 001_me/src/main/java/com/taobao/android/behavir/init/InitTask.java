/*
 * Singleton that, when the "enableMiddlewareEvent" init switch is on (default true), registers a
 * broadcast receiver on the application for the walle INITIALIZE_COMPLETE action. On that
 * broadcast the receiver builds an internal BHREvent scoped to the current UT page and dispatches
 * it through BHRDecisionEngine, then reports how long startup took. init() is the entry point and
 * must run once the application is available.
 */
package com.taobao.android.behavir.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTPageHitHelper;

public class InitTask {

    private static final String TAG = "InitTask";

    /**
     * Created eagerly at class load, so getInstance() never returns null.
     */
    private static InitTask INSTANCE = new InitTask();

    public static InitTask getInstance() {
        return INSTANCE;
    }

    private InitTask() {
    }

    /**
     * Any failure during registration is logged and swallowed, so init() never throws to its
     * caller.
     */
    public void init() {
        try {
            registerWalleListener();
        } catch (Throwable e) {
            TLog.loge(TAG, "registerWalleListener error.", e);
        }
    }

    public void registerWalleListener() {
        // The second argument makes registration the default when the switch has no configured
        // value.
        if (BehaviXSwitch.getSwitchForInit("enableMiddlewareEvent", true)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.tmall.android.dai.intent.action.INITIALIZE_COMPLETE");
            BehaviX.getApplication().registerReceiver(mWalleReceiver, intentFilter);
        }
    }

    // Dispatches an internal event once the walle middleware has finished initializing.
    private BroadcastReceiver mWalleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BHREvent bhrEvent = new BHREvent();
            // The scene is the UT page current when the broadcast arrives, not the page that
            // started the app.
            bhrEvent.scene = UTPageHitHelper.getInstance().getCurrentPageName();
            bhrEvent.actionType = "internal";
            bhrEvent.actionName = "android_walle_Started";
            JSONObject jsonObject = new JSONObject();
            BHREvent currentEnterEvent = BHRDecisionEngine.getInstance().currentEnterEvent();
            // br_scene is added only when the engine has a current enter event; otherwise the
            // event carries an empty JSON object.
            if (currentEnterEvent != null) {
                jsonObject.put("br_scene", currentEnterEvent.scene);
            }
            bhrEvent.bizArgKVMapObject = jsonObject;
            BHRDecisionEngine.getInstance().dispatchInternalEvent(bhrEvent);
            // Sends System.nanoTime() minus BehaviX.mStartTime as a decimal string.
            UtUtils.commitUppEvent("UPP", "walle_start_interval", System.nanoTime() - BehaviX.mStartTime + "", null);
            TLog.loge(TAG, "walle started.");
        }
    };
}
