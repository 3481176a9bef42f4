package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The HTTP request ability that pages call: sends a request and reports its response.
 */
abstract class AbsHTTPRequestAbility {
    abstract fun send(context: IAbilityContext, params: HTTPRequestParams, events: IHTTPRequestRequestEvents)
}
