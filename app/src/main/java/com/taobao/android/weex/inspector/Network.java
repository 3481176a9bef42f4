package com.taobao.android.weex.inspector;

import java.util.Map;

/**
 * The views of a network exchange that the inspector's Network domain reports.
 */
public class Network {

    public interface InspectorRequest {
        int id();

        String url();

        String method();

        Map<String, String> headersMap();

        byte[] body();
    }

    public interface InspectorResponse {
        int requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        Map<String, String> headersMap();

        boolean fromDiskCache();

        int connectionId();

        boolean connectionReused();
    }
}
