package com.taobao.alilive.aliliveframework.component;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Holds at most one component creator per type name. */
public class ComponentRegistry {
    private static Map<String, IComponentCreator> sComponentMap = new HashMap<>();

    /**
     * Rejects an empty type or a null creator by returning false; registering a type again replaces
     * the earlier creator.
     */
    public static boolean registerComponent(String type, IComponentCreator creator) {
        if (TextUtils.isEmpty(type) || creator == null) {
            return false;
        }
        sComponentMap.put(type, creator);
        return true;
    }

    public static IComponentCreator getComponent(String type) {
        return sComponentMap.get(type);
    }
}
