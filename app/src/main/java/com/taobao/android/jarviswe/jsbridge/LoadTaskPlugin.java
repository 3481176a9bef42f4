package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * Web bridge "TBJWLoadTaskBridge" of the debug page of task packages: lists the packages of each
 * scene, picks one to run and shows its detail, through LoadBridgeV1.
 */
public class LoadTaskPlugin extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getTaskList".equals(action)) {
            LoadBridgeV1.getInstance().getTaskList(params, callback);
            return true;
        } else if ("setTask".equals(action)) {
            LoadBridgeV1.getInstance().setTask(params, callback);
            return true;
        } else if ("getTaskDetail".equals(action)) {
            LoadBridgeV1.getInstance().getTaskDetail(params, callback);
            return true;
        }
        return false;
    }
}
