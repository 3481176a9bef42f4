/*
 * Stand-in for Weex 1.x's BasicComponentData: a component's ref, type and the events its page
 * listens for.
 */
package com.taobao.weex.ui.action;

import java.util.HashSet;
import java.util.Set;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final Set<String> mEvents = new HashSet<>();

    public BasicComponentData(String ref, String componentType) {
        mRef = ref;
        mComponentType = componentType;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public Set<String> getEvents() {
        return mEvents;
    }
}
