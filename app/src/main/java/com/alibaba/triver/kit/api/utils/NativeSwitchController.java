package com.alibaba.triver.kit.api.utils;

public class NativeSwitchController {

    public static Object isEnableNative() { return null; }

    public static boolean enableRenderPreload() { return false; }
}
