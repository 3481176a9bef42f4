package com.alibaba.triver.embed.camera;

import java.util.Map;

public class SceneArgs {

    public Object getId() { return null; }

    public Object getMode() { return null; }

    public Object getTargetFrameSize() { return null; }

    public Object getDevicePosition() { return null; }

    public Object getFlash() { return null; }

    public static Object from(Map<String,String> p0) { return null; }
}
