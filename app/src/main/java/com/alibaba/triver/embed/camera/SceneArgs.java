package com.alibaba.triver.embed.camera;

import java.util.Map;

public class SceneArgs {

    public String getId() { return null; }

    public String getMode() { return null; }

    public String getTargetFrameSize() { return null; }

    public String getDevicePosition() { return null; }

    public String getFlash() { return null; }

    public static SceneArgs from(Map<String,String> p0) { return null; }
}
