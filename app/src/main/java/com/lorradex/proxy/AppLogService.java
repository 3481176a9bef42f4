package com.lorradex.proxy;

import com.lorradex.callback3.Callback2;
import org.json.JSONObject;

/**
 * The app log service: configuration, token and transforms. RemoteBridge carries its calls across a Function.
 */
public interface AppLogService {
    String describe();

    void release();

    void putConfig(String url, JSONObject config);

    boolean isReady();

    void flush();

    void setCallback(Callback2 callback);

    byte[] transform(byte[] src, int z);

    void saveJson(String url, JSONObject json);

    String getToken();

    String resolve(String host, String ip);

    String describeFlag(boolean full);
}
