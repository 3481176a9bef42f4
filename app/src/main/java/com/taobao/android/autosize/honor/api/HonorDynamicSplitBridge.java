/*
 * Handles WindVane JS calls: for "dynamicSplit" it takes the activity TBAutoSizeConfig reports as
 * resumed, moves it into left/right split screen and locks the divider. An empty action or a
 * missing activity goes to the callback's error path; other actions return false.
 */
package com.taobao.android.autosize.honor.api;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.taobao.android.autosize.TBAutoSizeConfig;
import com.taobao.android.autosize.honor.utils.DynamicSplitWindowUtils;

import me.ele.base.log.LogUtil2;

/**
 * WindVane bridge that moves the resumed activity into Honor's dynamic split screen.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HonorDynamicSplitBridge extends WVApiPlugin {

    private static final String DYNAMIC_SPLIT = "dynamicSplit";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        LogUtil2.error("HonorDynamicSplitBridge","execute: " + action + " " + params);

        WVResult wvResult = new WVResult();
        if (TextUtils.isEmpty(action)) {
            wvResult.addData("msg", "error: webview action is empty!");
            callback.error(wvResult);
            return false;
        }

        if (action.equals(DYNAMIC_SPLIT)) {
            Activity activity = TBAutoSizeConfig.getInstance().getResumedActivity();
            if (activity == null) {
                wvResult.addData("msg", "error: webview is empty!");
                callback.error(wvResult);
                return false;
            }
            // The activity's own task id is passed as both source and top task. The reflective
            // helpers swallow their own failures, so this branch returns true even on devices
            // without the Honor API.
            DynamicSplitWindowUtils.changeActivityPosition(activity, activity.getIntent(), activity.getTaskId(), activity.getTaskId(), DynamicSplitWindowUtils.DYNAMIC_SPLIT_ENTER_LEFT_RIGHT_SPLIT_SCREEN);
            DynamicSplitWindowUtils.changeDividerMode(activity, DynamicSplitWindowUtils.DIVIDER_MODE_DISABLE_DRAGGABLE);
            return true;
        }
        return false;
    }
}
