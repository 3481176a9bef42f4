package com.alibaba.mobile.canvas.plugin;

/**
 * Gives the native canvas engine its vsync signal: the engine asks to start and stop listening by
 * handle, and each frame is handed back to it through nativeOnVsync.
 */
public abstract class RuntimeVsyncPlugin extends BasePlugin {

    public abstract void startListenVsync(long vsyncHandle);

    public abstract void stopListenVsync(long vsyncHandle);

    protected native void nativeOnVsync(long vsyncHandle, long frameTimeNanos);
}
