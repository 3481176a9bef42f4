// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.extension.bridge): the kernel is not had here.
package com.alibaba.ariver.kernel.api.extension.bridge;

/** Maps a JS API name onto an action of a bridge extension. */
public class BridgeDSL {
    public final String name;
    public final String action;
    public final String scene;
    public final String type;

    public BridgeDSL(String name, String action, String scene, String type) {
        this.name = name;
        this.action = action;
        this.scene = scene;
        this.type = type;
    }
}
