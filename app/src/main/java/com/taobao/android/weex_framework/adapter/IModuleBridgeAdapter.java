package com.taobao.android.weex_framework.adapter;

/**
 * The host's bridge for module calls, which the engine keeps for the host.
 */
public interface IModuleBridgeAdapter {
}
