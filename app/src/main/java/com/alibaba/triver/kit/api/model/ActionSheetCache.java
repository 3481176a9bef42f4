package com.alibaba.triver.kit.api.model;

import java.util.Map;

/** The action sheet settings ("menuList" and the like) that an app keeps for its more menu. */
public class ActionSheetCache {

    private final Map<String, Object> data;

    public ActionSheetCache(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
