package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The address ability that pages call: opens the address page, asks for its params and closes it.
 */
abstract class AbsAddressAbility {
    abstract fun open(context: IAbilityContext, params: AddressOpenParams, events: IAddressOpenAddressEvents)

    abstract fun requestParams(context: IAbilityContext, params: AddressParams, events: IAddressCustomEvents)

    abstract fun close(context: IAbilityContext, params: AddressParams, events: IAddressCustomEvents)
}
