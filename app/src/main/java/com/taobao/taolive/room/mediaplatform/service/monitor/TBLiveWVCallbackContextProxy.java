package com.taobao.taolive.room.mediaplatform.service.monitor;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.taolive.sdk.stability.StabilityManager;

/**
 * Stands between a WindVane call of the live room's plugin and the page's callback: each result is
 * passed on to the page's callback (when there is one) and counted as a success or failure of the
 * call's action.
 */
public class TBLiveWVCallbackContextProxy {
    private static final String MONITOR_POINT = "TBLiveWVPlugin_action";

    private final String mAction;
    private final String mParams;
    private final WVCallBackContext mOrigin;

    public TBLiveWVCallbackContextProxy(String action, String params, WVCallBackContext origin) {
        mAction = action;
        mParams = params;
        mOrigin = origin;
    }

    public String getAction() {
        return mAction;
    }

    public String getParams() {
        return mParams;
    }

    public void success() {
        StabilityManager.getInstance().commitSuccess(MONITOR_POINT, mAction);
        if (mOrigin != null) {
            mOrigin.success();
        }
    }

    public void success(String result) {
        StabilityManager.getInstance().commitSuccess(MONITOR_POINT, mAction);
        if (mOrigin != null) {
            mOrigin.success(result);
        }
    }

    public void error() {
        StabilityManager.getInstance().commitFailed(MONITOR_POINT, mAction, null, null);
        if (mOrigin != null) {
            mOrigin.error();
        }
    }

    public void error(String result) {
        StabilityManager.getInstance().commitFailed(MONITOR_POINT, mAction, null, result);
        if (mOrigin != null) {
            mOrigin.error(result);
        }
    }
}
