/*
 * Runs a named method of a named ability and returns an operation result.
 */
package com.taobao.android.weex_framework.ability;

import com.taobao.android.weex_framework.MUSValue;

public interface IAbilityHandler {
    AbilityOperateResult callAbilityResult(MUSValue abilityName, MUSValue methodName, MUSValue[] args);
}
