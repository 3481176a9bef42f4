/*
 * Shows a global menu by building a parameter map from optional caller-supplied extension settings
 * and sending it asynchronously to the "GlobalMenu" "show" ability through AbilityHubBridge,
 * together with the page. Events come back through the bridge callback: "onResult" data is wrapped
 * in GlobalMenuMenuClickResult for the builder's onResult, and errors go to onError.
 */
package com.taobao.nanocompose.megability.ability

import android.app.Activity
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

@MegabilityName("GlobalMenu")
object GlobalMenu {
    
    /**
     * 显示全局菜单
     * @param page 当前页面
     * @param extParametersBuilder 扩展参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun show(
        page: Activity? = null,
        extParametersBuilder: (GlobalMenuShowExtParams.() -> Unit)? = null
    ) {
        val parameters = mutableMapOf<String, Any?>()
        // The builder runs on a fresh GlobalMenuShowExtParams only when given; with no builder the
        // map stays empty and no callbacks fire.
        val extParameters = extParametersBuilder?.let { GlobalMenuShowExtParams().apply(it) }
        extParameters?.let {
            // Items become maps and delete types become raw values, so the bridge gets plain data.
            parameters.addParameterIfPresent("customItems", it.customItems?.map { item -> item.toMap() })
            parameters.addParameterIfPresent("deleteItemTypes", it.deleteItemTypes?.map { type -> type.rawValue })
            parameters.addParameterIfPresent("pageUserInfo", it.pageUserInfo)
        }
        AbilityHubBridge.asyncCall("GlobalMenu", "show", parameters, page) {
            // Any event type other than "onResult" is ignored.
            it.handle(
                { type, data ->
                    when (type) {
                        "onResult" -> extParameters?.onResult?.invoke(GlobalMenuMenuClickResult(data))
                        else -> {}
                    }
                },
                {
                    extParameters?.onError?.invoke(it)
                }
            )
        }
    }
}
