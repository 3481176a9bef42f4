/*
 * Callback for a contact query; results arrive in onFound as a ContactsQueryResult, and failures
 * go to onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContactsContactQueryEvents : IAbilityCallback {

    /**
     * 返回选中的一项联系人的信息
     */
    public fun onFound(result: ContactsQueryResult)

    /**
     * Delegates to the inherited handler.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
