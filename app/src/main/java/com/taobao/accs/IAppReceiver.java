package com.taobao.accs;

import java.util.Map;

/**
 * The app's side of an ACCS connection: its services by app key and the outcome of each call.
 */
public interface IAppReceiver {

    String getService(String appKey);

    Map<String, String> getAllServices();

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);
}
