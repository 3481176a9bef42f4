package com.taobao.android.weex_framework;

import java.util.HashMap;
import java.util.Map;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a set of node
 * properties by name.
 */
public class MUSProps {
    private final Map<String, Object> rawProps = new HashMap<>();

    public void put(String key, Object value) {
        rawProps.put(key, value);
    }

    public Object get(String key) {
        return rawProps.get(key);
    }

    public Map<String, Object> getRawProps() {
        return rawProps;
    }
}
