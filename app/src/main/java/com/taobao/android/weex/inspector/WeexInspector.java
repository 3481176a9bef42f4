package com.taobao.android.weex.inspector;

/**
 * The weex inspector under the package name its newer callers use: the same state and
 * static methods as com.taobao.android.weex_framework.devtool.WeexInspector, which holds them.
 */
public class WeexInspector extends com.taobao.android.weex_framework.devtool.WeexInspector {
}
