/*
 * Wraps the UniUcc ability on AbilityHubBridge. trustLogin, bind and unBind each build a
 * string-keyed parameter map from a required targetSite plus optional fields set by a
 * caller-supplied builder, then send it through asyncCall. getSession sends a single site entry
 * through syncCall. For the three async calls, the filled-in ext-params object also carries the
 * callbacks: handle splits the bridge reply into key/value events and an error branch, and only an
 * "onResult" key is forwarded, wrapped in UniUccUniUCCResults. Nothing is shared between calls,
 * since each call builds its own map and ext-params object.
 */
package com.taobao.nanocompose.megability.ability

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
 * 对外提供部分域唯一登录接口
 */
@MegabilityName("UniUcc")
object UniUcc {
    /**
     * 获取特定site的登录授权
     * @param targetSite 授权site
     * @param extParametersBuilder 请求选项参数构造器
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun trustLogin(
        targetSite: String,
        extParametersBuilder: ((UniUccTrustLoginExtParams) -> Unit)? = null
    ) {
        // targetSite always goes in first. The map is mutable because optional fields are added
        // only after the builder has run.
        val parameters: MutableMap<String, Any> = mutableMapOf("targetSite" to targetSite)
        // Stays null when no builder is passed. Both callbacks below then do nothing, because
        // there is no other way to register them.
        var extParams: UniUccTrustLoginExtParams? = null
        extParametersBuilder?.let { extParamsBuilder ->
            val extParams_ = UniUccTrustLoginExtParams()
            // Assigned before the builder runs, so the reply lambda, which captures this var,
            // later reads the same instance the caller configured.
            extParams = extParams_
            extParamsBuilder.invoke(extParams_)
            // Fields are read only after invoke, so the map gets whatever values the builder left.
            // Each goes through addParameterIfPresent under a key spelled exactly like the field.
            parameters.addParameterIfPresent("fromSite", extParams_.fromSite)
            parameters.addParameterIfPresent("scene", extParams_.scene)
            parameters.addParameterIfPresent("autoLoginOnly", extParams_.autoLoginOnly)
            parameters.addParameterIfPresent("h5Only", extParams_.h5Only)
            parameters.addParameterIfPresent("userToken", extParams_.userToken)
            parameters.addParameterIfPresent("createBindSiteSession", extParams_.createBindSiteSession)
            parameters.addParameterIfPresent("miniAppID", extParams_.miniAppID)
            parameters.addParameterIfPresent("unBindUserToken", extParams_.unBindUserToken)
        }
        // The reply arrives later through this lambda. handle receives a key/value lambda first
        // and an error lambda second. Keys other than "onResult" match no branch in the when and
        // are silently dropped.
        AbilityHubBridge.asyncCall("UniUcc", "trustLogin", parameters) { ret ->
            ret.handle(
                {  key, value ->
                    when(key) {
                        "onResult" -> extParams?.onResult?.invoke(UniUccUniUCCResults(value))
                    }
                },
                {
                    // The error value from handle is passed to onError unchanged, with no
                    // wrapping.
                    extParams?.onError?.invoke(it)
                }
            )
        }
    }

    /**
     * 绑定特定site
     * @param targetSite 授权site
     * @param extParametersBuilder 请求选项参数构造器
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun bind(
        targetSite: String,
        extParametersBuilder: ((UniUccBindExtParams) -> Unit)? = null
    ) {
        // Same flow as trustLogin. Only the bridge method name "bind" and the ext-params type
        // UniUccBindExtParams differ, and the same eight optional keys are copied.
        val parameters: MutableMap<String, Any> = mutableMapOf("targetSite" to targetSite)
        var extParams: UniUccBindExtParams? = null
        extParametersBuilder?.let { extParamsBuilder ->
            val extParams_ = UniUccBindExtParams()
            extParams = extParams_
            extParamsBuilder.invoke(extParams_)
            parameters.addParameterIfPresent("fromSite", extParams_.fromSite)
            parameters.addParameterIfPresent("scene", extParams_.scene)
            parameters.addParameterIfPresent("autoLoginOnly", extParams_.autoLoginOnly)
            parameters.addParameterIfPresent("h5Only", extParams_.h5Only)
            parameters.addParameterIfPresent("userToken", extParams_.userToken)
            parameters.addParameterIfPresent("createBindSiteSession", extParams_.createBindSiteSession)
            parameters.addParameterIfPresent("miniAppID", extParams_.miniAppID)
            parameters.addParameterIfPresent("unBindUserToken", extParams_.unBindUserToken)
        }
        // The method name string here must match the ability's registered name on the bridge side,
        // as it is the only thing distinguishing this call from trustLogin and unBind.
        AbilityHubBridge.asyncCall("UniUcc", "bind", parameters) { ret ->
            ret.handle(
                {  key, value ->
                    when(key) {
                        "onResult" -> extParams?.onResult?.invoke(UniUccUniUCCResults(value))
                    }
                },
                {
                    extParams?.onError?.invoke(it)
                }
            )
        }
    }

    /**
     * 解绑定特定site
     * @param targetSite 授权site
     * @param extParametersBuilder 请求选项参数构造器
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun unBind(
        targetSite: String,
        extParametersBuilder: ((UniUccUnBindExtParams) -> Unit)? = null
    ) {
        // Mirrors bind, with the method name "unBind" and the UniUccUnBindExtParams type.
        val parameters: MutableMap<String, Any> = mutableMapOf("targetSite" to targetSite)
        var extParams: UniUccUnBindExtParams? = null
        extParametersBuilder?.let { extParamsBuilder ->
            val extParams_ = UniUccUnBindExtParams()
            extParams = extParams_
            extParamsBuilder.invoke(extParams_)
            parameters.addParameterIfPresent("fromSite", extParams_.fromSite)
            parameters.addParameterIfPresent("scene", extParams_.scene)
            parameters.addParameterIfPresent("autoLoginOnly", extParams_.autoLoginOnly)
            parameters.addParameterIfPresent("h5Only", extParams_.h5Only)
            parameters.addParameterIfPresent("userToken", extParams_.userToken)
            parameters.addParameterIfPresent("createBindSiteSession", extParams_.createBindSiteSession)
            parameters.addParameterIfPresent("miniAppID", extParams_.miniAppID)
            parameters.addParameterIfPresent("unBindUserToken", extParams_.unBindUserToken)
        }
        // Results are again wrapped in UniUccUniUCCResults, the same type that trustLogin and bind
        // produce.
        AbilityHubBridge.asyncCall("UniUcc", "unBind", parameters) { ret ->
            ret.handle(
                {  key, value ->
                    when(key) {
                        "onResult" -> extParams?.onResult?.invoke(UniUccUniUCCResults(value))
                    }
                },
                {
                    extParams?.onError?.invoke(it)
                }
            )
        }
    }

    /**
     * 获取指定site的session，没有数据时返回null
     * @param site SiteId
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.CUSTOM)
    fun getSession(site: String): UniUccSession? {
        // This call uses the key "site", not "targetSite" as the async methods do.
        val parameters: MutableMap<String, Any> = mutableMapOf("site" to site)
        // syncCall blocks until the bridge answers. When data() yields null, the safe call skips
        // construction and getSession returns null. Otherwise the raw data is wrapped in
        // UniUccSession.
        return AbilityHubBridge.syncCall("UniUcc", "getSession", parameters).data()?.let{ UniUccSession(it) }
    }
}
