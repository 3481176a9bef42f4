package com.lorradex.ipc.bridge;

import java.util.Map;

import org.json.JSONObject;

/**
 * Builds one request: its pairs, body, headers and callbacks, then the response through build.
 * RequestBuilderProxy carries each of these calls across the bridge.
 */
public interface RequestBuilder {
    RequestBuilder putInt(int data);

    RequestBuilder putString(String content);

    RequestBuilder putPair(String key, String val);

    RequestBuilder removeKey(String key);

    RequestBuilder setBody(byte[] body);

    RequestBuilder removePair(String key, String val);

    RequestBuilder appendPair(String key, String val);

    RequestBuilder putFile(String name, String filename, byte[] data);

    RequestBuilder putBytes(String key, byte[] data);

    RequestBuilder setCallback(Callback2 callback);

    HttpResponse2 build();

    void setListener(AdPayload listener);

    void clear();

    byte[] getBody();

    RequestBuilder putAll(Map data);

    Map getHeaders();

    RequestBuilder putJson(JSONObject object);

    RequestBuilder addHeader(String key, String val);

    RequestBuilder reset();
}
