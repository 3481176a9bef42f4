package com.alibaba.triver.kit.api.model;

import java.util.Map;

/**
 * The right-hand text entry that a page put on the title bar, kept on the app so that a title bar
 * built later shows it again: its text and the data sent back when it is tapped.
 */
public class MenuInfoCache {

    private final String event;
    private final Map<String, Object> data;

    public MenuInfoCache(String event, Map<String, Object> data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() { return event; }

    public Map<String, Object> getData() { return data; }
}
