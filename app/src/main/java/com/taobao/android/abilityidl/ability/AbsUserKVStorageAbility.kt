package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result

/**
 * The user key-value storage ability that pages call: string values by business and key.
 */
abstract class AbsUserKVStorageAbility {
    abstract fun getItem(context: IAbilityContext, params: UserKVStorageReadParam): Result<String?, ErrorResult>

    abstract fun getCurrentInfo(context: IAbilityContext, params: UserKVStorageBizParam): Result<Any?, ErrorResult>

    abstract fun clear(context: IAbilityContext, params: UserKVStorageBizParam): Result<Any?, ErrorResult>

    abstract fun getAllKeys(context: IAbilityContext, params: UserKVStorageBizParam): Result<List<String>?, ErrorResult>

    abstract fun removeItem(context: IAbilityContext, params: UserKVStorageReadParam): Result<Any?, ErrorResult>

    abstract fun setItem(context: IAbilityContext, params: UserKVStorageWriteParam): Result<Any?, ErrorResult>
}
