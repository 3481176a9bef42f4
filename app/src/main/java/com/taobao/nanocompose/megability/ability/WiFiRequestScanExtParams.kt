/*
 * Holds the optional callbacks a caller sets in the requestScan builder lambda. WiFi.requestScan
 * calls onSuccess with a WiFiRequestScanResult or onError with the ErrorResult, and a null
 * callback means that outcome is ignored.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class WiFiRequestScanExtParams {
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((WiFiRequestScanResult) -> Unit)? = null
}
