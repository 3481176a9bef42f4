package com.taobao.android.weex_framework.devtool;

/** Hands the inspector's config to the weex core (weex_framework, loaded by MUSCommonNativeBridge). */
public class InspectorJNI {

    public static native void nativeUpdateConfig(String config);
}
