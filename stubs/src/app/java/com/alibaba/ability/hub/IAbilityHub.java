// Stand-in for the ability framework's hub interface (com.alibaba.ability.hub): the framework is not had here.
package com.alibaba.ability.hub;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/** Finds the ability of a name and runs one of its apis. */
public interface IAbilityHub {
    /** The ability registered under the name, made on first use; null when there is none. */
    IAbility getAbility(String ability);

    ExecuteResult execute(String ability, String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback);
}
