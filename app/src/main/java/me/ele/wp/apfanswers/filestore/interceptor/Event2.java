/*
 * Holds the name and params returned once the chain has passed every interceptor; the params map
 * is kept by reference, not copied.
 */
package me.ele.wp.apfanswers.filestore.interceptor;

import java.util.HashMap;

/**
 * 拦截器处理后的最终事件
 */
public class Event2 {
    private final String name;
    private final HashMap<String, Object> params;

    public Event2(String name, HashMap<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
