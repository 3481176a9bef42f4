// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

import com.taobao.android.abilityidl.AbsAbilityLifecycle;

/** An ability made of a generated wrapper, which decodes each api's params, around the program's implementation. */
public abstract class AbsAbilityWrapper<T> implements IAbility {
    private final T abilityImpl;

    public AbsAbilityWrapper(T abilityImpl) {
        this.abilityImpl = abilityImpl;
    }

    public T getAbilityImpl() {
        return abilityImpl;
    }

    @Override
    public void onDestroy() {
        if (abilityImpl instanceof AbsAbilityLifecycle) ((AbsAbilityLifecycle) abilityImpl).onDestroy();
    }
}
