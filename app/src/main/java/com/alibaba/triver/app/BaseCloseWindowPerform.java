/*
 * Sends a closeWindow event to the mini app before closing and lets the app's reply decide whether
 * the window really closes. exitApp records the pending state and callback in the shared
 * CloseHandler. sendCloseEvent forwards the reply to CloseHandler.onCallBack. That method checks
 * the prevent flags against a config whitelist, then on the UI executor asks AppInterceptBackProxy
 * before calling the subclass's performCloseWindow. A second exit while a reply is pending, or
 * within 500 ms of the last event sent, skips the event and closes at once.
 */
package com.alibaba.triver.app;

import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.point.AppInterceptBackProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Map;

/**
 * 关闭窗口前先向小程序发送 closeWindow 事件，由小程序决定是否拦截关闭
 */
public abstract class BaseCloseWindowPerform {
    private static final String TAG = "AriverEngine:ClosePerform";

    private App mApp;
    private AppModel mAppModel;

    /**
     * Null means not read yet; it is filled on the first reply that passes the global switch and
     * then reused for the life of this object.
     */
    private Boolean mEnableIntercept = null;
    private CloseHandler mCloseHandler = new CloseHandler();

    public BaseCloseWindowPerform(App app) {
        mApp = app;
        if (mApp != null) {
            mAppModel = mApp.getData(AppModel.class);
        }
    }

    /**
     * True only when the app id appears in the JSON array stored under closeWindowAccessList in
     * the triver_white_list_config group; a missing config, empty value or parse error gives
     * false.
     */
    protected boolean enableInterceptBack() {
        if (mApp == null) {
            return false;
        }

        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String str = configs.get("closeWindowAccessList");
                if (!TextUtils.isEmpty(str)) {
                    JSONArray list = JSON.parseArray(str);
                    if (list != null) {
                        return list.contains(mApp.getAppId());
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver:CloseWindowPerform", "enableInterceptBack() getAccessList error", e);
        }
        return false;
    }

    public void exitApp(final GoBackCallback normalCallback){
        long now = System.currentTimeMillis();
        // Example: the last event was sent at 1000 ms and now is 1400 ms; the gap of 400 is not
        // over 500, so no event is sent and the window closes directly.
        boolean canExecCallback = now - mCloseHandler.lastCloseWindow > 500;
        boolean resumeApp = !mCloseHandler.waiting && canExecCallback;
        // 正在等待回调或距上次关闭不足 500ms 时直接退出
        boolean sendCloseWindow = resumeApp;

        if (!sendCloseWindow) {
            RVLogger.d(TAG, "ignore bridge, perform exit!");
            performCloseWindow(normalCallback);
        } else {
            //send closeWindow event
            RVLogger.d(TAG, "send closeWindow event to bridge!");
            // waiting stays true until the app answers, and while it is true every later exitApp
            // closes directly instead of sending again.
            mCloseHandler.waiting = true;
            mCloseHandler.lastCloseWindow = now;
            // This stored callback is the one handed to performCloseWindow when the reply arrives,
            // not the callback of any later direct close.
            mCloseHandler.setGoBackCallback(normalCallback);
            sendCloseEvent();
        }
    }

    private void sendCloseEvent() {
        AppUtils.sendToApp(mApp, "closeWindow", null, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject optionJO) {
                if (mCloseHandler != null) {
                    mCloseHandler.onCallBack(optionJO);
                }
            }
        });
    }

    protected abstract void performCloseWindow(GoBackCallback normalCallback);

    public class CloseHandler implements SendToRenderCallback {
        public boolean waiting = false;
        public long lastCloseWindow = 0;
        public GoBackCallback callback;

        public void setGoBackCallback(GoBackCallback normalCallback){
            callback = normalCallback;
        }

        @Override
        public void onCallBack(JSONObject optionJO) {
            // Cleared first, so even a prevented close lets the next exitApp send the event again,
            // subject to the 500 ms gap.
            waiting = false;
            if (CommonUtils.unableCloseWindowEventIntercept()) {
                //disable intercept by configs
            } else {
                boolean prevent = JSONUtils.getBoolean(optionJO, "prevent", false)
                        || JSONUtils.getBoolean(optionJO, "prevented", false);
                if (mEnableIntercept == null) {
                    mEnableIntercept = enableInterceptBack();
                }
                RVLogger.d(TAG, "closeWindow event prevent " + prevent + " with cfgOpen: " + mEnableIntercept);
                // The close is cancelled only when the app asked to prevent it and its id is
                // whitelisted; a prevent flag from an app that is not listed is ignored.
                if (prevent && mEnableIntercept) {
                    return;
                }
            }
            // The close is posted to the UI executor, and the proxy check there can still cancel
            // it.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    // A registered AppInterceptBackProxy that returns true takes over, and
                    // performCloseWindow is not called.
                    if (RVProxy.get(AppInterceptBackProxy.class) != null && RVProxy.get(AppInterceptBackProxy.class).doIntercept(mApp,mAppModel)){
                        return;
                    }
                    performCloseWindow(callback);
                }
            });
        }
    }
}
