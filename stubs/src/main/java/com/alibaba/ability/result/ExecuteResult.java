// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

import java.util.LinkedHashMap;
import java.util.Map;

/** What an ability call gives back: a status code, a type (the callback's name) and data. */
public abstract class ExecuteResult {
    /** The status of a call that gave nothing back. */
    public static final int STATUS_NONE = 0;

    private final int statusCode;
    private final Map<String, Object> data;
    private final String type;
    private boolean preload;

    @SuppressWarnings("unchecked")
    protected ExecuteResult(int statusCode, Map<String, ?> data, String type) {
        this.statusCode = statusCode;
        this.data = (Map<String, Object>) data;
        this.type = type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    /** The name of the event that gave this result. */
    public String getModType() {
        return type;
    }

    /** Whether the result came from a call run ahead of its caller and was kept for it. */
    public boolean getPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isNone() {
        return statusCode == STATUS_NONE;
    }

    public boolean isSuccess() {
        return statusCode >= 100 && statusCode < 400;
    }

    public boolean isFailure() {
        return statusCode >= 400;
    }

    /** The result as a map for the caller's side: its type, status code and data. */
    public Map<String, Object> toFormattedData() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("statusCode", statusCode);
        m.put("data", data);
        return m;
    }
}
