package com.alibaba.triver.embed.camera;

import java.util.Map;

/**
 * The settings of a camera embed view as the page gives them: the element id, the mode ("normal"
 * or "scanCode"), the frame size, the device position and the flash.
 */
public class SceneArgs {

    private String id;
    private String mode;
    private String targetFrameSize;
    private String devicePosition;
    private String flash;

    public String getId() { return id; }

    public String getMode() { return mode; }

    public String getTargetFrameSize() { return targetFrameSize; }

    public String getDevicePosition() { return devicePosition; }

    public String getFlash() { return flash; }

    /** Reads the embed attributes "id", "mode", "frameSize", "devicePosition" and "flash". */
    public static SceneArgs from(Map<String, String> params) {
        SceneArgs args = new SceneArgs();
        if (params != null) {
            args.id = params.get("id");
            args.mode = params.get("mode");
            args.targetFrameSize = params.get("frameSize");
            args.devicePosition = params.get("devicePosition");
            args.flash = params.get("flash");
        }
        return args;
    }
}
