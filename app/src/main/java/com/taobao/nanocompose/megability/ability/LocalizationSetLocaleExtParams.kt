/*
 * Holds the optional callbacks for Localization.setLocale, set inside its builder lambda.
 * onSuccess is called with no arguments when the "onSuccess" event arrives, and onError receives
 * the bridge's ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class LocalizationSetLocaleExtParams {
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: (() -> Unit)? = null
}
