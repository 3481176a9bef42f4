// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/** One ability: runs an api by name; a synchronous answer is returned, later ones go to the callback. */
public interface IAbility {
    ExecuteResult execute(String api, IAbilityContext context, Map<String, Object> params, AbilityCallback callback);

    /** The ability is no longer used. */
    default void onDestroy() {
    }
}
