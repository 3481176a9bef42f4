package com.lorradex.ipc;

import com.lorradex.ipc.bridge.Stats;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * An HTTP response as the ipc side reads it. The names do not tell what the getters give: in
 * ConfigAdapter getRetryCount is the response code, getHost the message, getConfigString the URL,
 * getMaxSize the duration, getCacheDir the file, getChannel the request tag and getVersion the
 * trace id.
 */
public interface HttpResponse2 {
    int getRetryCount();

    String getHost();

    Map<String, String> getHeaders();

    String getHeader(String key);

    String getHeaderOrDefault(String key, String def);

    byte[] getPayload();

    Stats getThresholds();

    boolean isEnabled();

    String getConfigString();

    JSONObject getConfigJson();

    long getMaxSize();

    File getCacheDir();

    Throwable getError();

    String getChannel();

    String getVersion();
}
