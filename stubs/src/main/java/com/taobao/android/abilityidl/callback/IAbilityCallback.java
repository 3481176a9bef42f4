// Stand-in for the ability framework's callback root (com.taobao.android.abilityidl.callback.IAbilityCallback).
package com.taobao.android.abilityidl.callback;

import com.alibaba.ability.result.ErrorResult;

/** What every ability's event callback can be told: that the call failed. */
public interface IAbilityCallback {
    default void onError(ErrorResult result) {
    }
}
