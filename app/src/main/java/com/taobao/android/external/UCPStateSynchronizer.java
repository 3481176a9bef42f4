/*
 * Pushes a reach-view state out through the callback stored in its track info, serialized as JSON,
 * and closes that callback after the terminal state.
 */
package com.taobao.android.external;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.bridge.NativeBroadcast;

/**
 * UCP框架内的状态同步器，通过状态中携带的回调将状态同步出去。
 */
public class UCPStateSynchronizer implements IUCPStateSynchronizer {

    UCPStateSynchronizer() {
    }

    @Override
    public void synchronizeState(UCPReachViewState newState) {

        // States lacking a key, group or track info are dropped without notice.
        if(newState == null || TextUtils.isEmpty(newState.key)||TextUtils.isEmpty(newState.group) || newState.trackInfo == null){
            return;
        }
        // A non-callback value under "callback" throws ClassCastException here.
        NativeBroadcast.Callback stateMachineNotifyCallback = (NativeBroadcast.Callback) newState.trackInfo.get("callback");
        if(stateMachineNotifyCallback == null){
            return;
        }
        stateMachineNotifyCallback.callback((JSONObject) JSON.toJSON(newState), null);
        // The terminal state is delivered first, then the callback is closed.
        if ("Terminal".equals(newState.key)) {
            stateMachineNotifyCallback.close();
        }
    }
}
