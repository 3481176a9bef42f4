/*
 * Exposes the "user" ability as a singleton whose methods forward each call to AbilityHubBridge
 * under the "user" namespace with a method name. Every method builds a fresh parameter map and,
 * where a builder lambda is accepted, runs it on a new ext-params object and copies selected
 * fields into the map. Synchronous methods call syncCall and read the "result" key from the reply
 * data. The asynchronous login passes callbacks so the reply is routed back through the caller's
 * ext params.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

@MegabilityName("user")
object User {

    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun isLogin(): Boolean? {
        // An empty map is still passed, since the bridge call takes parameters even when the
        // method sends none.
        val params = mutableMapOf<String, Any>()
        val result = AbilityHubBridge.syncCall(
            "user", "isLogin",
            params,
        )

        return result.data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun login(extParametersBuilder: ((UserLoginExtParams) -> Unit)? = null) {
        val params = mutableMapOf<String, Any>()
        // Declared outside the if so the async reply lambda can reach the caller's onSuccess and
        // onError after login returns; with no builder it stays null and every reply is dropped.
        var extParams: UserLoginExtParams? = null
        if (extParametersBuilder != null) {
            val builtParams = UserLoginExtParams()
            // The builder must run before the fields are read, so values it sets end up in the
            // request.
            extParametersBuilder(builtParams)
            extParams = builtParams
            params.addParameterIfPresent("autoLoginOnly", builtParams.autoLoginOnly)
            params.addParameterIfPresent("source", builtParams.source)
        }

        AbilityHubBridge.asyncCall(
            "user", "login",
            params,
        ) { it.handle({ type, data ->
            if (type == "onSuccess") {
                extParams?.onSuccess?.invoke(UserLoginResult(data))
            }
        }, { error ->
            extParams?.onError?.invoke(error)
        }) }
    }

    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun recordAndCheckNeedLogin(extParametersBuilder: ((UserRecordAndCheckNeedLoginExtParams) -> Unit)? = null): Boolean? {
        val params = mutableMapOf<String, Any>()
        if (extParametersBuilder != null) {
            val extParams = UserRecordAndCheckNeedLoginExtParams()
            extParametersBuilder(extParams)
            // Only source is forwarded from these ext params.
            params.addParameterIfPresent("source", extParams.source)
        }

        val result = AbilityHubBridge.syncCall(
            "user", "recordAndCheckNeedLogin",
            params,
        )

        // Null results from data() or from a missing "result" key both surface to the caller as
        // null.
        return result.data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun getSid(): String? {
        val params = mutableMapOf<String, Any>()
        val result = AbilityHubBridge.syncCall(
            "user", "getSid",
            params,
        )

        return result.data()?.getStringOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun getEncryptSid(): String? {
        val params = mutableMapOf<String, Any>()
        val result = AbilityHubBridge.syncCall(
            "user", "getEncryptSid",
            params,
        )
        return result.data()?.getStringOrNull("result")
    }

}
