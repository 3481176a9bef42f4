/*
 * Stand-in for Weex 1.x's BasicComponentData: a component's ref, type, attributes and the events its
 * page listens for.
 */
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;

import java.util.HashSet;
import java.util.Set;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final Set<String> mEvents = new HashSet<>();
    private final WXAttr mAttrs = new WXAttr();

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

    public WXAttr getAttrs() {
        return mAttrs;
    }
}
