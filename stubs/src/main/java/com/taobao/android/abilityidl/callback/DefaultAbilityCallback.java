// Stand-in for the ability framework's type of the same name (com.taobao.android.abilityidl.callback).
package com.taobao.android.abilityidl.callback;

import com.alibaba.ability.callback.AbilityCallback;

/**
 * An api's callback made around the call's AbilityCallback: errors reach it through
 * IAbilityCallback.onError; subclasses send their events to it.
 */
public class DefaultAbilityCallback implements IAbilityCallback {
    protected final AbilityCallback callback;

    public DefaultAbilityCallback(AbilityCallback callback) {
        this.callback = callback;
    }

    public AbilityCallback getCallback() {
        return callback;
    }
}
