package com.taobao.android.weex_framework.adapter;

/**
 * The host's debug tooling, which the engine keeps for the host.
 */
public interface IWMDebugAdapter {
}
