/*
 * Holds the settings for an MTOP data prefetch as plain mutable properties with no logic of its
 * own. The MegabilityExtParams tag marks it for annotation-driven code. Nullable fields stay null
 * until a caller sets them, while the flags, method, session option, timeouts and response type
 * start from fixed defaults.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
public class MTOPPrefetchDataExtParams {

    public var ttid: String? = null

    public var data: Map<String, Any>? = null

    public var topic: String? = null

    public var bizID: String? = null

    public var mpHost: String? = null

    public var unit: MTOPUnit? = null

    public var extParams: Map<String, Any>? = null

    public var accountSite: String? = null

    public var extHeaders: Map<String, Any>? = null

    public var extQuerys: Map<String, Any>? = null

    public var enableUpCompress: Boolean? = null

    /**
     * The error callback carries a CUSTOM return-type mode and stays null unless a caller supplies
     * a function.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onError: ((ErrorResult) -> Unit)? = null

    public var envHost: MTOPEnvHost? = null

    public var useWua: Boolean = false

    public var retryForbidden: Boolean = false

    public var needLogin: Boolean = false

    public var method: MTOPRequestMethod = MTOPRequestMethod.GET

    public var sessionOption: String = "AUTO_LOGIN_ONLY"

    public var timeout: Int = 30000

    /**
     * The prefetch timeout is a Double while the timeout above is an Int, so their values need
     * conversion to be compared.
     */
    public var prefetchTimeout: Double = 5000.0

    public var responseType: MTOPResponseType = MTOPResponseType.ORIGINAL_JSON
}
