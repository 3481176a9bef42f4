/*
 * Holds the optional settings for sending an HTTP request: headers, body data, method, data type,
 * a timeout, and callbacks for success, failure, error and close. Every field starts null except
 * timeout.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class HTTPRequestSendExtParams {
    var headers: Map<String, Any>? = null
    /**
     * All four callback fields carry the CUSTOM return-type annotation, unlike the plain value
     * fields.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onFail: ((HTTPRequestFailResult) -> Unit)? = null
    var data: Map<String, Any>? = null
    /**
     * timeout is the only field with a non-null default, 30000, so it keeps that value unless set.
     */
    var timeout: Int = 30000
    var dataType: HTTPRequestDataType? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onClose: (() -> Unit)? = null
    var method: HTTPRequestMethod? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((HTTPRequestResponseResult) -> Unit)? = null
}
