/*
 * Provides three asynchronous commission-tracking calls. Each one turns its Kotlin arguments into
 * a string-keyed parameter map and sends it through AbilityHubBridge.asyncCall under the ability
 * name "ContentCommission". Every method runs in the same order: an optional forward through
 * ipChange that skips everything else, then the required arguments, then optional fields copied
 * from an ext-params object filled by the caller's builder, then the bridge call. The bridge
 * callback captures that same ext object, so the onSuccess and onError lambdas set in the builder
 * receive the outcome. With no builder, no optional fields are sent and the outcome is delivered
 * nowhere.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * This name matches the ability name string passed as the first argument of every asyncCall in
 * this object.
 */
@MegabilityName("ContentCommission")
object ContentCommission {
    /**
     * All three methods share this field, and each checks it with AndroidInstantRuntime.support
     * and its own id string before doing any other work.
     */
    @JvmStatic
    @Transient
    private var ipChange: IpChange? = null

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun commitContentCommissionTrack(
        adUserID: String,
        itemID: String,
        contentID: String,
        businessScenceID: String,
        sourceType: ContentCommissionSourceType,
        platformType: ContentCommissionPlatformType,
        actionSource: ContentCommissionActionSourceType,
        popularizeTargetType: ContentCommissionPopularizeTargetSceneType,
        extParametersBuilder: ((ContentCommissionCommitContentCommissionTrackExtParams) -> Unit)? = null,
    ) {
        // When support accepts ipChange for this id, the call is forwarded and the body below does
        // not run, so no map is built and nothing reaches the bridge or the callbacks.
        if (AndroidInstantRuntime.support(ipChange, "108669")) {
            // The argument array starts with the receiver and then lists every parameter in
            // declaration order, including the builder, which has not been invoked.
            ipChange?.`ipc$dispatch`(
                "108669", arrayOf(
                    this,
                    adUserID,
                    itemID,
                    contentID,
                    businessScenceID,
                    sourceType,
                    platformType,
                    actionSource,
                    popularizeTargetType,
                    extParametersBuilder,
                )
            )
            return
        }
        // Without a builder, this map ends up with exactly the eight required keys set below.
        val parameters = mutableMapOf<String, Any?>()
        parameters["adUserID"] = adUserID
        parameters["itemID"] = itemID
        parameters["contentID"] = contentID
        parameters["businessScenceID"] = businessScenceID
        // Enum arguments are stored as their rawValue rather than as the enum object.
        parameters["sourceType"] = sourceType.rawValue
        parameters["platformType"] = platformType.rawValue
        parameters["actionSource"] = actionSource.rawValue
        parameters["popularizeTargetType"] = popularizeTargetType.rawValue
        // The builder runs once, synchronously, on a fresh instance before the bridge call, so the
        // optional fields and callbacks it sets are the ones read below.
        val ext = extParametersBuilder?.let {
            val ext = ContentCommissionCommitContentCommissionTrackExtParams()
            it(ext)
            ext
        }
        ext?.let {
            // Each optional field is handed to addParameterIfPresent under a key spelled the same
            // as the field.
            addParameterIfPresent(parameters, "sellerID", it.sellerID)
            addParameterIfPresent(parameters, "tcpSceneID", it.tcpSceneID)
            addParameterIfPresent(parameters, "source", it.source)
            addParameterIfPresent(parameters, "trackSource", it.trackSource)
            addParameterIfPresent(parameters, "trackSubSource", it.trackSubSource)
            addParameterIfPresent(parameters, "pageName", it.pageName)
            addParameterIfPresent(parameters, "utdid", it.utdid)
            addParameterIfPresent(parameters, "itemIDs", it.itemIDs)
            addParameterIfPresent(parameters, "context", it.context)
            addParameterIfPresent(parameters, "dataAttributes", it.dataAttributes)
            addParameterIfPresent(parameters, "extParams", it.extParams)
            addParameterIfPresent(parameters, "config", it.config)
        }

        AbilityHubBridge.asyncCall(
            "ContentCommission",
            "commitContentCommissionTrack",
            parameters
        ) {
            // handle gets two lambdas: the first receives an event name with its params, and the
            // second receives an error. Only the "onSuccess" event is acted on, with its params
            // wrapped in ContentCommissionCommitSuccResult; any other event name is ignored.
            handle(it, { name, params ->
                when (name) {
                    "onSuccess" -> ext?.onSuccess?.invoke(ContentCommissionCommitSuccResult(params))
                }
            }, {
                // Errors reach the caller only through ext, so without a builder they are dropped.
                ext?.onError?.invoke(it)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun commitOuterCommissionTrack(
        liveID: String,
        actionSource: ContentCommissionActionSourceType,
        extParametersBuilder: ((ContentCommissionCommitOuterCommissionTrackExtParams) -> Unit)? = null,
    ) {
        if (AndroidInstantRuntime.support(ipChange, "109049")) {
            ipChange?.`ipc$dispatch`(
                "109049",
                arrayOf(this, liveID, actionSource, extParametersBuilder)
            )
            return
        }
        // Without a builder, a call sends a two-entry map holding only liveID and actionSource.
        val parameters = mutableMapOf<String, Any?>()
        parameters["liveID"] = liveID
        parameters["actionSource"] = actionSource.rawValue
        // This follows the same build-then-copy steps as commitContentCommissionTrack, with a
        // smaller set of optional keys.
        val ext = extParametersBuilder?.let {
            val ext = ContentCommissionCommitOuterCommissionTrackExtParams()
            it(ext)
            ext
        }
        ext?.let {
            addParameterIfPresent(parameters, "itemID", it.itemID)
            addParameterIfPresent(parameters, "spm", it.spm)
            addParameterIfPresent(parameters, "liveSource", it.liveSource)
            addParameterIfPresent(parameters, "entryLiveSource", it.entryLiveSource)
            addParameterIfPresent(parameters, "context", it.context)
            addParameterIfPresent(parameters, "extParams", it.extParams)
            addParameterIfPresent(parameters, "config", it.config)
        }

        AbilityHubBridge.asyncCall(
            "ContentCommission",
            "commitOuterCommissionTrack",
            parameters
        ) {
            // As in the other methods, only "onSuccess" reaches ext, as a
            // ContentCommissionCommitSuccResult, and errors go to ext.onError.
            handle(it, { name, params ->
                when (name) {
                    "onSuccess" -> ext?.onSuccess?.invoke(ContentCommissionCommitSuccResult(params))
                }
            }, {
                ext?.onError?.invoke(it)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun commitLiveCommissionTrack(
        liveBizParams: Map<String, Any>,
        extParametersBuilder: ((ContentCommissionCommitLiveCommissionTrackExtParams) -> Unit)? = null,
    ) {
        if (AndroidInstantRuntime.support(ipChange, "108865")) {
            ipChange?.`ipc$dispatch`(
                "108865",
                arrayOf(this, liveBizParams, extParametersBuilder)
            )
            return
        }
        val parameters = mutableMapOf<String, Any?>()
        // The caller's map is stored as one nested value under liveBizParams instead of being
        // merged into the top level, so its keys cannot collide with extParams or config.
        parameters["liveBizParams"] = liveBizParams
        val ext = extParametersBuilder?.let {
            val ext = ContentCommissionCommitLiveCommissionTrackExtParams()
            it(ext)
            ext
        }
        ext?.let {
            addParameterIfPresent(parameters, "extParams", it.extParams)
            addParameterIfPresent(parameters, "config", it.config)
        }
        AbilityHubBridge.asyncCall(
            "ContentCommission",
            "commitLiveCommissionTrack",
            parameters
        ) {
            handle(it, { name, params ->
                when (name) {
                    "onSuccess" -> ext?.onSuccess?.invoke(ContentCommissionCommitSuccResult(params))
                }
            }, {
                ext?.onError?.invoke(it)
            })
        }
    }
}
