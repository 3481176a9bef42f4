package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;

/**
 * The app-edition ability that pages call: whether the home page the user sees is the given
 * edition (elder or standard).
 */
public abstract class AbsAppEditionAbility {

    public abstract Result<Boolean, ErrorResult> checkVersionCode(IAbilityContext context,
                                                                  AppEditionCheckVersionCodeExtParams extParams);
}
