// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

import java.util.LinkedHashMap;
import java.util.Map;

/** What an ability call gives back: a status code, a type (the callback's name) and data. */
public abstract class ExecuteResult {
    private final int statusCode;
    private final Object data;
    private final String type;

    protected ExecuteResult(int statusCode, Object data, String type) {
        this.statusCode = statusCode;
        this.data = data;
        this.type = type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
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
