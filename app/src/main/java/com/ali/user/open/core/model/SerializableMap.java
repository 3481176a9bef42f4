/*
 * Wraps a string-to-string map in a Serializable holder so a map can be passed where a
 * Serializable object is needed.
 */
package com.ali.user.open.core.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Map转Object
 */
public class SerializableMap implements Serializable {

    /**
     * Serialization only succeeds if the assigned map's own class is serializable.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

}
