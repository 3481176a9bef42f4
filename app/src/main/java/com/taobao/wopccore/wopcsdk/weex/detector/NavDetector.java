package com.taobao.wopccore.wopcsdk.weex.detector;

/**
 * Detector for navigator.push: licensed as navigator.push, like any module call.
 */
public class NavDetector extends CommonDetector {
}
