/*
 * Final name and params built by RealChain after all interceptors run; the params map is stored as
 * passed, not copied.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.HashMap;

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
