/*
 * Callback delivering document information as a ContainerDocumentInfoDetails, or an ErrorResult
 * through onError on failure.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerDocumentInfoEvents : IAbilityCallback {

    public fun onResult(result: ContainerDocumentInfoDetails)

    /**
     * Only calls the default, so it may be left unimplemented.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
