/*
 * Callback for an error view widget; a refresh press passes back the ErrorViewWidgetRequestError,
 * letting the listener know which failed request to retry.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IErrorViewWidgetShowEvent : IAbilityCallback {

    /**
     * 点击刷新按钮的回调
     */
    public fun onRefreshButtonPressed(result: ErrorViewWidgetRequestError)

    /**
     * Calls only the parent default.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
