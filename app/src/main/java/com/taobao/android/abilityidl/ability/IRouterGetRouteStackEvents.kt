/*
 * Callback contract extending IAbilityCallback whose onData handler receives a
 * RouterRouteStackResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IRouterGetRouteStackEvents: IAbilityCallback {
            fun onData(result: RouterRouteStackResult)
        }
