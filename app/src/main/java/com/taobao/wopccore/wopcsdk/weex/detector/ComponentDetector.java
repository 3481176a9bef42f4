package com.taobao.wopccore.wopcsdk.weex.detector;

/**
 * Detector for calls of the component module: licensed as component.method, like any module call.
 */
public class ComponentDetector extends CommonDetector {
}
