package com.alibaba.aliweex.interceptor;

import java.util.HashMap;
import java.util.Map;

/** What an inspected network event reports, kept as named values in the payload. */
public class InspectCommon {

    protected final Map<String, Object> payload = new HashMap<>();

    public void setUrl(String url) {
        payload.put("url", url);
    }
}
