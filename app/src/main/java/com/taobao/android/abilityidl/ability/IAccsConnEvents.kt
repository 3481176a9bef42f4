/*
 * Callback contract for Accs connection state: implementers receive connect-failure, connected,
 * disconnected and listener-key results as separate calls, with connected and disconnected sharing
 * one result type. onError forwards to the inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAccsConnEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onConnectFail(result: AccsConnectFailResult): Unit

    public fun onConnected(result: AccsConnectCommonResult): Unit

    public fun onDisconnected(result: AccsConnectCommonResult): Unit

    public fun onListenerKey(result: AccsListenerKeyResult): Unit
}
