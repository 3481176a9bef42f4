/*
 * Callback for picking a contact: onChosen gets the picked contact, onCancelled carries no data,
 * and failures go through onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContactsContactChooseEvents : IAbilityCallback {

    /**
     * 返回选中的一项联系人的信息
     */
    public fun onChosen(result: ContactsResult)

    /**
     * 取消选择联系人时执行
     */
    public fun onCancelled()

    /**
     * Adds no behaviour; the inherited default still handles errors unless overridden.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
