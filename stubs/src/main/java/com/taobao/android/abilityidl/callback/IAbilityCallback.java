// Stand-in for the ability framework's callback root (com.taobao.android.abilityidl.callback.IAbilityCallback).
package com.taobao.android.abilityidl.callback;

import com.alibaba.ability.result.ErrorResult;

/** What every ability's event callback can be told: that the call failed. */
public interface IAbilityCallback {
    /** A callback made around a call's AbilityCallback passes the error on to it; others ignore it. */
    default void onError(ErrorResult result) {
        if (this instanceof DefaultAbilityCallback) {
            ((DefaultAbilityCallback) this).getCallback().errorCallback(result);
        }
    }
}
