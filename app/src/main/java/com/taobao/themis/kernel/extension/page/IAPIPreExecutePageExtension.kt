/*
 * Declares a page extension that runs ability APIs ahead of time. Through consume, it can later
 * answer calls that give an ability name, API name, context, params and callback, and it returns a
 * Boolean paired with an optional ExecuteResult. The three lifecycle overrides each put a dispatch
 * check before IPageExtension's default.
 */
package com.taobao.themis.kernel.extension.page

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 预执行Api扩展点
 */
interface IAPIPreExecutePageExtension : IPageExtension {

    companion object {
        /**
         * While null, no dispatch happens and every override defers to IPageExtension.
         */
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun onBindContext() {
        val ipChangeFlag = ipChange
        // A supporting hook takes the call, and the default onBindContext does not run.
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"158035")) {
            ipChangeFlag.`ipc$dispatch`("158035", arrayOf(this))
            return
        }
        super<IPageExtension>.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "158046"
            )
        ) {
            // The hook gets this together with page; otherwise the page reaches the default
            // onRegister.
            ipChangeFlag.`ipc$dispatch`("158046", arrayOf(this, page))
            return
        }
        super<IPageExtension>.onRegister(page)
    }

    override fun onUnRegister() {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "158055"
            )
        ) {
            ipChangeFlag.`ipc$dispatch`("158055", arrayOf(this))
            return
        }
        // Runs only when the hook did not claim the unregistration.
        super<IPageExtension>.onUnRegister()
    }

    fun preExecute()

    fun consume(
        abilityName: String,
        apiName: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: IOnCallbackListener
    ): Pair<Boolean, ExecuteResult?>

}
