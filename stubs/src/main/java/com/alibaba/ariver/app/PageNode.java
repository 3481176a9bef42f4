// Stand-in for the mini-app kernel's page node (com.alibaba.ariver.app): the kernel is not had here; it
// creates the pages. This keeps a page's id and the data put on it; the rest is the kernel's to give.
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.Page;

import java.util.HashMap;
import java.util.Map;

public abstract class PageNode implements Page {
    private long nodeId;
    private final Map<Class<?>, Object> data = new HashMap<>();

    @Override
    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public synchronized <T> T getData(Class<T> type) {
        return type.cast(data.get(type));
    }

    @Override
    public synchronized <T> void setData(Class<T> type, T value) {
        data.put(type, value);
    }
}
