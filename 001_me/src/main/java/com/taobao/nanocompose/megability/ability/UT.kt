/*
 * Sends UT tracking and page-state requests through AbilityHubBridge to the megability "ut", using
 * the Kotlin method name as the abilityName string. Each method puts its required arguments into a
 * string-keyed map, then runs an optional builder on a fresh ext-params object and copies that
 * object's options into the same map. Sixteen methods use asyncCall and route the response back
 * through the ext object's onResult and onError callbacks. getPageSpmUrl and getPageSpmPre use
 * syncCall and return a wrapped result directly. No state is shared between calls, so the methods
 * can be called in any order.
 */
package com.taobao.nanocompose.megability.ability

import android.app.Activity

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * UT分析能力
 *
 * 埋点, 页面信息
 */
@MegabilityName("ut")
object UT {

    /**
     * 埋点统计
     *
     * 上报一个事件给 UT。
     *
     * @param action 事件类型
     * @param extParametersBuilder 可选扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun commitEvent(
        action: UTCommitAction,
        extParametersBuilder: ((UTCommitEventExtParams) -> Unit)? = null
    ) {
        // commitEvent's only required entry is "action". The enum's rawValue is stored, not the
        // enum, so what the bridge receives depends only on UTCommitAction.rawValue.
        val parameters = mutableMapOf<String, Any?>(
            "action" to action.rawValue
        )

        // The builder runs once, synchronously, on a new UTCommitEventExtParams before the bridge
        // call. The same object is kept as extParams so the response lambda can reach its
        // callbacks. Without a builder, extParams is null: the event is still sent, but any result
        // or failure is dropped by the safe calls below.
        val extParams = if (extParametersBuilder != null) {
            val params = UTCommitEventExtParams()
            // The option fields are copied into the map right after the builder returns, so later
            // changes to them are not sent. onResult and onError are read only when the response
            // arrives, so a callback replaced after this point would still be used.
            extParametersBuilder(params)
            // Each key string here is what the bridge receives, and it is independent of the
            // Kotlin property name. Renaming a property is harmless, but editing a string changes
            // the request. Every option value goes through addParameterIfPresent rather than
            // straight into the map.
            parameters.addParameterIfPresent("pageName", params.pageName)
            parameters.addParameterIfPresent("arg1", params.arg1)
            parameters.addParameterIfPresent("arg2", params.arg2)
            parameters.addParameterIfPresent("arg3", params.arg3)
            parameters.addParameterIfPresent("args", params.args)
            parameters.addParameterIfPresent("eventId", params.eventId)
            parameters.addParameterIfPresent("useCustomBuilder", params.useCustomBuilder)
            params
        } else null

        // commitEvent passes no activity argument, unlike the page methods, so the bridge's own
        // default for activity applies. The "ut" and "commitEvent" strings route the call, and
        // renaming this function would not change them.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "commitEvent",
            params = parameters,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // Only the status "onResult" reaches the onResult callback; any other
                            // status passed to handleStatusData is ignored. The data is wrapped in
                            // UTResult unchanged, and failures go to onError.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 页面出现
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun pageAppear(
        page: Activity? = null,
        extParametersBuilder: ((UTPageAppearExtParams) -> Unit)? = null
    ) {
        // With no builder, pageAppear sends an empty map, and the request carries only the page
        // Activity.
        val parameters = mutableMapOf<String, Any?>()

        // pageAppear accepts two options, useTopVisiblePage and pageName. Both are read from the
        // builder's object before the call is made.
        val extParams = if (extParametersBuilder != null) {
            val params = UTPageAppearExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            parameters.addParameterIfPresent("pageName", params.pageName)
            params
        } else null

        // page is forwarded as activity even when it is null, so a null page reaches the bridge as
        // an explicit null rather than being omitted.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "pageAppear",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // UTPageAppearExtParams.onResult receives a UTResult built from the
                            // bridge data. It is called only for the "onResult" status and only if
                            // a builder was given.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 页面消失
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun pageDisAppear(
        page: Activity? = null,
        extParametersBuilder: ((UTPageDisAppearExtParams) -> Unit)? = null
    ) {
        // pageDisAppear sends an empty map by default. Unlike pageAppear, it has no pageName
        // option.
        val parameters = mutableMapOf<String, Any?>()

        // Only useTopVisiblePage can be added here; the options object exists mainly to carry the
        // callbacks.
        val extParams = if (extParametersBuilder != null) {
            val params = UTPageDisAppearExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            params
        } else null

        // The abilityName string "pageDisAppear", including its capital A, is what the bridge
        // routes on.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "pageDisAppear",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // A result arrives only through this callback; pageDisAppear itself
                            // returns Unit right after the async call is issued.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 跳过页面
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun skipPage(
        page: Activity? = null,
        extParametersBuilder: ((UTSkipPageExtParams) -> Unit)? = null
    ) {
        // skipPage builds the same request shape as pageDisAppear, an empty map plus an optional
        // useTopVisiblePage, and differs only in abilityName.
        val parameters = mutableMapOf<String, Any?>()

        // A builder is needed for skipPage both to set useTopVisiblePage and to receive any
        // callback.
        val extParams = if (extParametersBuilder != null) {
            val params = UTSkipPageExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "skipPage",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // UTSkipPageExtParams.onResult gets a UTResult; other statuses are
                            // ignored.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 页面出现，不跳过
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun pageAppearDonotSkip(
        page: Activity? = null,
        extParametersBuilder: ((UTPageAppearDonotSkipExtParams) -> Unit)? = null
    ) {
        // pageAppearDonotSkip carries the same two options as pageAppear, useTopVisiblePage and
        // pageName, under a different abilityName.
        val parameters = mutableMapOf<String, Any?>()

        // The builder's pageName is optional here. Compare updatePageName, where pageName is
        // required.
        val extParams = if (extParametersBuilder != null) {
            val params = UTPageAppearDonotSkipExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            parameters.addParameterIfPresent("pageName", params.pageName)
            params
        } else null

        // The abilityName string "pageAppearDonotSkip" must match exactly what the bridge expects.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "pageAppearDonotSkip",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The callback receives UTResult, not UTResultWithData.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改 PageName
     *
     * 修改当前页面的pageName
     *
     * @param pageName 页面名称
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updatePageName(
        pageName: String,
        page: Activity? = null,
        extParametersBuilder: ((UTUpdatePageNameExtParams) -> Unit)? = null
    ) {
        // pageName is a non-null String and is put into the map first, so every updatePageName
        // request carries it. The builder adds only useTopVisiblePage, so it cannot overwrite
        // pageName.
        val parameters = mutableMapOf<String, Any?>("pageName" to pageName)

        // Options here are limited to useTopVisiblePage plus the callbacks.
        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdatePageNameExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updatePageName",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The result is reported asynchronously; updatePageName returns before
                            // the bridge responds.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改 PageUrl
     *
     * @param url 页面url
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updatePageUrl(
        url: String,
        page: Activity? = null,
        extParametersBuilder: ((UTUpdatePageUrlExtParams) -> Unit)? = null
    ) {
        // url is required and sent under the key "url". No option key collides with it, so it is
        // always the caller's value.
        val parameters = mutableMapOf<String, Any?>("url" to url)

        // As in updatePageName, only useTopVisiblePage can be added.
        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdatePageUrlExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            params
        } else null

        // The abilityName is "updatePageUrl".
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updatePageUrl",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // Any data returned is wrapped in UTResult.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改Page的监控状态
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updatePageStatus(
        page: Activity? = null,
        extParametersBuilder: ((UTUpdatePageStatusExtParams) -> Unit)? = null
    ) {
        // With no builder, updatePageStatus sends an empty map, so no status value is included.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdatePageStatusExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            // utStatus is converted to its rawValue. If utStatus is unset, the safe call yields
            // null, and that null is what goes to addParameterIfPresent.
            parameters.addParameterIfPresent("utStatus", params.utStatus?.rawValue)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updatePageStatus",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The onResult callback fires only for the "onResult" status.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改「utParam」参数
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updatePageUtparam(
        page: Activity? = null,
        extParametersBuilder: ((UTUpdatePageUtparamExtParams) -> Unit)? = null
    ) {
        // updatePageUtparam's content comes only from the builder.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdatePageUtparamExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            // utParamJsonStr is passed as a plain String. Nothing here parses or checks it as
            // JSON, so a malformed string reaches the bridge unchanged.
            parameters.addParameterIfPresent("utParamJsonStr", params.utParamJsonStr)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updatePageUtparam",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The callback receives UTResult.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改跳转的下一个页面的UtParam
     *
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updateNextPageUtparam(
        extParametersBuilder: ((UTUpdateNextPageUtparamExtParams) -> Unit)? = null
    ) {
        // updateNextPageUtparam has no page parameter and no useTopVisiblePage option; its only
        // option is utParamJsonStr.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdateNextPageUtparamExtParams()
            extParametersBuilder(params)
            // As with updatePageUtparam, the JSON string is forwarded without validation.
            parameters.addParameterIfPresent("utParamJsonStr", params.utParamJsonStr)
            params
        } else null

        // No activity argument is passed here, so the bridge default applies.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updateNextPageUtparam",
            params = parameters,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // A result is delivered only if a builder set onResult.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改页面自身的Properties
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updatePageProperties(
        page: Activity? = null,
        extParametersBuilder: ((UTUpdatePagePropertiesExtParams) -> Unit)? = null
    ) {
        // updatePageProperties sends an empty map unless a builder adds options.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdatePagePropertiesExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            // utData is forwarded as the builder set it, without conversion.
            parameters.addParameterIfPresent("utData", params.utData)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updatePageProperties",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The callback receives UTResult.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改跳转的下一个页面的Properties
     *
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updateNextPageProperties(
        extParametersBuilder: ((UTUpdateNextPagePropertiesExtParams) -> Unit)? = null
    ) {
        // updateNextPageProperties takes no page, and its only option is utData.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdateNextPagePropertiesExtParams()
            extParametersBuilder(params)
            // utData is forwarded as is.
            parameters.addParameterIfPresent("utData", params.utData)
            params
        } else null

        // No activity argument is passed here.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updateNextPageProperties",
            params = parameters,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // A result is delivered only if a builder set onResult.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改session范围内的properties
     *
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updateSessionProperties(
        extParametersBuilder: ((UTUpdateSessionPropertiesExtParams) -> Unit)? = null
    ) {
        // updateSessionProperties also takes no page. It has the same utData-only shape as
        // updateNextPageProperties, under its own abilityName.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdateSessionPropertiesExtParams()
            extParametersBuilder(params)
            // utData is forwarded unconverted.
            parameters.addParameterIfPresent("utData", params.utData)
            params
        } else null

        // No activity argument is passed here.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updateSessionProperties",
            params = parameters,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // Failures are routed to onError.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 修改跳转的下一个页面的UtParamCnt
     *
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun updateNextPageUtparamCnt(
        extParametersBuilder: ((UTUpdateNextPageUtparamCntExtParams) -> Unit)? = null
    ) {
        // updateNextPageUtparamCnt has the same shape as updateNextPageUtparam, a single
        // utParamJsonStr option, under its own abilityName.
        val parameters = mutableMapOf<String, Any?>()

        val extParams = if (extParametersBuilder != null) {
            val params = UTUpdateNextPageUtparamCntExtParams()
            extParametersBuilder(params)
            // The string is forwarded without parsing.
            parameters.addParameterIfPresent("utParamJsonStr", params.utParamJsonStr)
            params
        } else null

        // No activity argument is passed here.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "updateNextPageUtparamCnt",
            params = parameters,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The callback receives UTResult.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 获取当前页面SPM信息
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     * @return 页面SPM信息，无数据时为null
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.CUSTOM)
    fun getPageSpmUrl(
        page: Activity? = null,
        extParametersBuilder: ((UTGetPageSpmUrlExtParams) -> Unit)? = null
    ): UTPageSpmUrlResult? {
        // getPageSpmUrl is synchronous and has no callbacks, so the options object is discarded
        // after useTopVisiblePage is copied out.
        val parameters = mutableMapOf<String, Any?>()

        // Without a builder, the map stays empty.
        if (extParametersBuilder != null) {
            val params = UTGetPageSpmUrlExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
        }

        // The result comes back from syncCall instead of through a callback, and page is forwarded
        // as activity.
        val response = AbilityHubBridge.syncCall(
            megability = "ut",
            abilityName = "getPageSpmUrl",
            params = parameters,
            activity = page
        )

        // If response.data() is null, the method returns null. Any non-null data is wrapped in
        // UTPageSpmUrlResult without being checked first.
        return response.data()?.let { UTPageSpmUrlResult(it) }
    }

    /**
     * 获取上一个页面的SPM信息
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     * @return 上一个页面的SPM信息，无数据时为null
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.CUSTOM)
    fun getPageSpmPre(
        page: Activity? = null,
        extParametersBuilder: ((UTGetPageSpmPreExtParams) -> Unit)? = null
    ): UTPageSpmPreResult? {
        // getPageSpmPre mirrors getPageSpmUrl, using abilityName "getPageSpmPre" and a different
        // result type.
        val parameters = mutableMapOf<String, Any?>()

        // Only useTopVisiblePage is read from the builder.
        if (extParametersBuilder != null) {
            val params = UTGetPageSpmPreExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
        }

        // Synchronous call; page is forwarded as activity.
        val response = AbilityHubBridge.syncCall(
            megability = "ut",
            abilityName = "getPageSpmPre",
            params = parameters,
            activity = page
        )

        // Null data gives a null return; otherwise the data is wrapped in UTPageSpmPreResult.
        return response.data()?.let { UTPageSpmPreResult(it) }
    }

    /**
     * 请求当前页面的全部Properties，通过onResult回调返回
     *
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestPageAllProperties(
        page: Activity? = null,
        extParametersBuilder: ((UTRequestPageAllPropertiesExtParams) -> Unit)? = null
    ) {
        // requestPageAllProperties returns its data only through the callback, so calling it
        // without a builder sends the request but discards the answer.
        val parameters = mutableMapOf<String, Any?>()

        // Only useTopVisiblePage is added here.
        val extParams = if (extParametersBuilder != null) {
            val params = UTRequestPageAllPropertiesExtParams()
            extParametersBuilder(params)
            parameters.addParameterIfPresent("useTopVisiblePage", params.useTopVisiblePage)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "requestPageAllProperties",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // Unlike the other async methods, this one wraps the data in
                            // UTResultWithData, so its onResult callback has a different parameter
                            // type.
                            extParams?.onResult?.invoke(UTResultWithData(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }

    /**
     * 开启UT实时调试
     *
     * @param key 调试key
     * @param page 可选的Activity实例
     * @param extParametersBuilder 可选的扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun turnOnUTRealtimeDebug(
        key: String,
        page: Activity? = null,
        extParametersBuilder: ((UTTurnOnUTRealtimeDebugExtParams) -> Unit)? = null
    ) {
        // key is required and always sent under "key".
        val parameters = mutableMapOf<String, Any?>("key" to key)

        // This method has four options, more than any other here except commitEvent.
        val extParams = if (extParametersBuilder != null) {
            val params = UTTurnOnUTRealtimeDebugExtParams()
            extParametersBuilder(params)
            // In this method, "url" is an optional debug setting, not the required page url sent
            // by updatePageUrl.
            parameters.addParameterIfPresent("url", params.url)
            // samplingOption, store and appMonitor are forwarded as the builder set them.
            parameters.addParameterIfPresent("samplingOption", params.samplingOption)
            parameters.addParameterIfPresent("store", params.store)
            parameters.addParameterIfPresent("appMonitor", params.appMonitor)
            params
        } else null

        // The optional page is forwarded as activity.
        AbilityHubBridge.asyncCall(
            megability = "ut",
            abilityName = "turnOnUTRealtimeDebug",
            params = parameters,
            activity = page,
            onResponse = { response ->
                response.handle(
                    handleStatusData = { status, data ->
                        if (status == "onResult") {
                            // The callback receives UTResult only for the "onResult" status.
                            extParams?.onResult?.invoke(UTResult(data))
                        }
                    },
                    handleFailure = { error ->
                        extParams?.onError?.invoke(error)
                    }
                )
            }
        )
    }
}
