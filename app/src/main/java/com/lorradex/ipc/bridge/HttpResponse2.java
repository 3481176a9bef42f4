package com.lorradex.ipc.bridge;

import java.io.File;
import java.util.Map;
import org.json.JSONObject;

/**
 * A finished HTTP response: status, headers, body and timing. ResponseProxy carries it across a Function.
 */
public interface HttpResponse2 {
    int getStatusCode();

    String getTitle();

    String getHeader(String name);

    String getHeaderOrDefault(String name, String defaultValue);

    Map getHeaders();

    byte[] getBytes();

    JSONObject toJson();

    Stats getStats();

    boolean isCached();

    String getUrl();

    long getLength();

    File getFile();

    Throwable getFailure();

    String getBody();

    String getMessage();
}
