package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that loads OpenCV; OpenCVDelegate is the program's implementation.
 */
public interface OpenCVBridge {
    void loadOpenCv();
}
