// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

public class NativeCallContext {

    public static class Builder {
    }

    public static Object generateUniqueId() { return null; }

    public Object getSource() { return null; }

    public Object getName() { return null; }

    public String getParams() { return null; }

    public Object getCallMode() { return null; }

    public Object getId() { return null; }

    public Object getNode() { return null; }

    public Object getStatData() { return null; }

    public Object getRender() { return null; }

    public Object getPluginId() { return null; }
}
