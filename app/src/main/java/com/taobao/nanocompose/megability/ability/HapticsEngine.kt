/*
 * Exposes haptic feedback operations on the hapticsEngine ability as Kotlin functions. Each
 * function forwards to AbilityHubBridge.syncCall with the ability name, its own method name and a
 * parameter map. The reply's "result" entry is read through data() as a nullable Boolean, so a
 * null data() gives null instead of a value. Only vibrate can send parameters, taken from a
 * caller-supplied lambda that fills a HapticsEngineVibrateExtParams; every other call sends an
 * empty map. The object keeps no state between calls.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * The registered name matches the "hapticsEngine" literal passed to each syncCall below, so keep
 * both in step when renaming.
 */
@MegabilityName("hapticsEngine")
object HapticsEngine {

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun impactLight(): Boolean? {
        // The impact calls take no options, so an empty map is sent.
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "impactLight", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun impactMedium(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "impactMedium", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun impactHeavy(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "impactHeavy", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun impactSoft(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "impactSoft", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun impactRigid(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "impactRigid", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun notificationSuccess(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        // The notification variants use the same call shape as the impact ones and differ only in
        // the method name string.
        return AbilityHubBridge.syncCall("hapticsEngine", "notificationSuccess", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun notificationWarning(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "notificationWarning", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun notificationError(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "notificationError", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun selectionChange(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        return AbilityHubBridge.syncCall("hapticsEngine", "selectionChange", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun vibrate(extParametersBuilder: ((HapticsEngineVibrateExtParams) -> Unit)? = null): Boolean? {
        val param = mutableMapOf<String, Any?>()
        // The builder is optional. When it is null, vibrate sends an empty map just like the other
        // methods.
        extParametersBuilder?.let { extParametersBuilder ->
            val extParams = HapticsEngineVibrateExtParams()
            extParametersBuilder(extParams)
            // Each event becomes a map through its toMap. With two events set, eventsMapList holds
            // two maps in the same order. An unset events list leaves it null.
            val eventsMapList = extParams.events?.map { event -> event.toMap() }
            param.addParameterIfPresent("events", eventsMapList)
        }
        return AbilityHubBridge.syncCall("hapticsEngine", "vibrate", param).data()?.getBooleanOrNull("result")
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun cancel(): Boolean? {
        val param = mutableMapOf<String, Any?>()
        // cancel takes no options and returns the same nullable Boolean result as the other calls.
        return AbilityHubBridge.syncCall("hapticsEngine", "cancel", param).data()?.getBooleanOrNull("result")
    }
}
