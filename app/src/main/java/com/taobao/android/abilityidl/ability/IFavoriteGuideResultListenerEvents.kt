/*
 * Callback for a favorite guide; success passes FavoriteGuideResultData, and any failure is
 * reported through onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IFavoriteGuideResultListenerEvents : IAbilityCallback {

    public fun onSuccess(result: FavoriteGuideResultData)

    /**
     * Only calls super, so overriding is optional.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
