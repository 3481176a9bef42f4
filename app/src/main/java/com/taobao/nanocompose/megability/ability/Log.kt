/*
 * Forwards log events at four levels (error, warn, info, debug) to a bridge under the ability name
 * "log". Each method starts an argument map with the event text. If a builder is given, it fills a
 * fresh params object, and selected fields are copied into the map. The map then goes to
 * AbilityHubBridge.asyncCall, and that object's onError callback receives whatever the bridge's
 * result handler passes along.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

@MegabilityName("log")
object Log {

    /**
     * Error is the only level that also copies errorCode and errorMessage. The other three levels
     * send just extension, id and parentID beyond the event.
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun error(
        event: String,
        extParametersBuilder: ((LogErrorExtParams) -> Unit)? = null
    ) {
        val args = mutableMapOf<String, Any?>("event" to event)
        // The params object is kept as ref so the async callback can reach its onError later.
        // Without a builder, ref is null and the callback invokes nothing.
        val ref = if (extParametersBuilder != null) {
            LogErrorExtParams().also {
                extParametersBuilder.invoke(it)
                // Fields are copied only after the builder has run, so the values the builder set
                // are the ones sent. Each string key is the name the bridge receives for that
                // field.
                addParameterIfPresent(args, "errorCode", it.errorCode)
                addParameterIfPresent(args, "errorMessage", it.errorMessage)
                addParameterIfPresent(args, "extension", it.extension)
                addParameterIfPresent(args, "id", it.id)
                addParameterIfPresent(args, "parentID", it.parentID)
            }
        } else null

        // The ability name "log" and the method name "error" pick the target on the bridge side.
        AbilityHubBridge.asyncCall("log", "error", args) { result ->
            result.handle { val onError = ref?.onError
                onError?.invoke(it) }
        }
    }

    /**
     * Same flow as error, with the method name "warn" and a smaller set of copied fields.
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun warn(
        event: String,
        extParametersBuilder: ((LogWarnExtParams) -> Unit)? = null
    ) {
        val args = mutableMapOf<String, Any?>("event" to event)
        val ref = if (extParametersBuilder != null) {
            LogWarnExtParams().also {
                extParametersBuilder.invoke(it)
                addParameterIfPresent(args, "extension", it.extension)
                addParameterIfPresent(args, "id", it.id)
                addParameterIfPresent(args, "parentID", it.parentID)
            }
        } else null

        AbilityHubBridge.asyncCall("log", "warn", args) { result ->
            result.handle { val onError = ref?.onError
                onError?.invoke(it) }
        }
    }

    /**
     * Same flow as warn, sent under the method name "info".
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun info(
        event: String,
        extParametersBuilder: ((LogInfoExtParams) -> Unit)? = null
    ) {
        val args = mutableMapOf<String, Any?>("event" to event)
        val ref = if (extParametersBuilder != null) {
            LogInfoExtParams().also {
                extParametersBuilder.invoke(it)
                addParameterIfPresent(args, "extension", it.extension)
                addParameterIfPresent(args, "id", it.id)
                addParameterIfPresent(args, "parentID", it.parentID)
            }
        } else null

        AbilityHubBridge.asyncCall("log", "info", args) { result ->
            result.handle { val onError = ref?.onError
                onError?.invoke(it) }
        }
    }

    /**
     * Same flow as warn, sent under the method name "debug".
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun debug(
        event: String,
        extParametersBuilder: ((LogDebugExtParams) -> Unit)? = null
    ) {
        val args = mutableMapOf<String, Any?>("event" to event)
        val ref = if (extParametersBuilder != null) {
            LogDebugExtParams().also {
                extParametersBuilder.invoke(it)
                addParameterIfPresent(args, "extension", it.extension)
                addParameterIfPresent(args, "id", it.id)
                addParameterIfPresent(args, "parentID", it.parentID)
            }
        } else null

        AbilityHubBridge.asyncCall("log", "debug", args) { result ->
            result.handle { val onError = ref?.onError
                onError?.invoke(it) }
        }
    }
}
