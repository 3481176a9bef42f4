// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;

public class RenderCallContext {

    public CharSequence getAction() { return null; }

    public boolean getTarget() { return false; }

    public String getEventId() { return null; }

    public static RenderCallContext newBuilder(Render p0) { return null; }

    public Object getParam() { return null; }

    public Object getType() { return null; }

    public Object getKeep() { return null; }

    public Object action(String p0) { return null; }
}
