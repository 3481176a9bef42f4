package com.alibaba.dingpaas.base;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface DPSAuthListener {

    void onConnectionStatusChanged(DPSConnectionStatus aimConnectionStatus);

    void onGetAuthCodeFailed(int errorCode, String errorMessage);

    void onKickout(String reason);

    void onDeviceStatus(int status, int expire, int deviceID, long deviceIn);

    void onLocalLogin();

    void onMainServerCookieRefresh(String sid);
}
