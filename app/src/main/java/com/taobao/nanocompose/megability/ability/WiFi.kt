/*
 * Exposes two asynchronous WiFi calls that send a privacyID through AbilityHubBridge under the
 * "WiFi" ability name and route the reply to optional callbacks. Each call first builds its
 * ext-params object from the caller's builder lambda. The bridge callback later reads that object
 * to call onSuccess with a parsed result or onError with the error.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle

@MegabilityName("WiFi")
object WiFi {
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestInfo(privacyID: String, extParametersBuilder: (WiFiRequestInfoExtParams.() -> Unit)? = null) {
        val _parameters = mutableMapOf<String, Any>(
            "privacyID" to privacyID,
        )
        // This object is built before the call so that the reply lambda captures it. Without a
        // builder it stays null, and every reply, success or error, is dropped.
        val extParams = extParametersBuilder?.let {
            WiFiRequestInfoExtParams().also(it)
        }
        AbilityHubBridge.asyncCall("WiFi", "requestInfo", _parameters) { result ->
            result.handle({ method, data ->
                if (method == "onSuccess") {
                    // Only the "onSuccess" method delivers data, and any other method name passed
                    // by handle is ignored. The raw map is parsed into WiFiInfo here.
                    extParams?.onSuccess?.invoke(WiFiInfo(data))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestScan(privacyID: String, extParametersBuilder: (WiFiRequestScanExtParams.() -> Unit)? = null) {
        val _parameters = mutableMapOf<String, Any>(
            "privacyID" to privacyID,
        )
        val extParams = extParametersBuilder?.let {
            WiFiRequestScanExtParams().also(it)
        }
        AbilityHubBridge.asyncCall("WiFi", "requestScan", _parameters) { result ->
            result.handle({ method, data ->
                if (method == "onSuccess") {
                    // This follows the same flow as requestInfo, but the success map is parsed as
                    // a scan result that holds a list of WiFiInfo.
                    extParams?.onSuccess?.invoke(WiFiRequestScanResult(data))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }
}
