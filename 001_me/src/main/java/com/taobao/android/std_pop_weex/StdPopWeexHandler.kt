/*
 * Adapts the standard pop panel interface for Weex pages. Three overrides defer to the interface's
 * default behaviour. handleWindowDrag turns panel position and animation events into START, UPDATE
 * and END drag events on the Weex fragment found in the hosting activity. Every method first asks
 * AndroidInstantRuntime whether the shared companion ipChange should take the call; if so, it
 * forwards the arguments under a string id and returns that result instead. The caller of
 * handleWindowDrag must pass the returned flag back as startEventDispatched on the next call, so
 * START is sent only once per drag.
 */
package com.taobao.android.std_pop_weex

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.stdpop.api.PopConfigJsonBuilder
import com.taobao.android.stdpop.api.StdPopCallBack
import com.taobao.android.stdpop.api.viewpager.PanelPageUrlInfo
import com.taobao.android.stdpop.stdinterface.IStdPopHandler
import com.taobao.android.tbabilitykit.weex.pop.render.WeexFragmentProxy
import com.taobao.android.weex.WeexExternalEventType
import com.taobao.android.weex_ability.page.WeexContainerFragment
import com.taobao.android.weex_ability.page.WeexFragment

class StdPopWeexHandler : IStdPopHandler {
    override fun createPanelBuildFragment(info: PanelPageUrlInfo): Fragment? {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "126765"
            )
        ) {
            return ipChange!!.`ipc$dispatch`("126765", arrayOf<Any>(this, info)) as Fragment?
        }
        return super.createPanelBuildFragment(info)
    }

    override fun shouldHand(url: String, weakContext: Context): Boolean {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "126792"
            )
        ) {
            return ipChange!!.`ipc$dispatch`("126792", arrayOf<Any>(this, url, weakContext)) as Boolean
        }
        return super.shouldHand(url, weakContext)
    }

    override fun showSinglePanel(
        context: Context, connectUrl: PopConfigJsonBuilder, panelId: String,
        stdPopCallBack: StdPopCallBack?, extraJson: JSONObject?, bizInfoJson: String?,
        layer: Any?
    ) {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "126799"
            )
        ) {
            ipChange!!.`ipc$dispatch`(
                "126799",
                arrayOf<Any?>(
                    this,
                    context,
                    connectUrl,
                    panelId,
                    stdPopCallBack,
                    extraJson,
                    bizInfoJson,
                    layer
                )
            )
            return
        }
        super.showSinglePanel(
            context,
            connectUrl,
            panelId,
            stdPopCallBack,
            extraJson,
            bizInfoJson,
            layer
        )
    }

    /**
     * Returns whether a START event is outstanding. For example, a call with startEventDispatched
     * false and a position event sends START then UPDATE and returns true. The next position call,
     * with true, sends only UPDATE. An animation-end call then sends END and returns false.
     */
    override fun handleWindowDrag(
        context: Activity,
        eventType: String,
        data: JSONObject?,
        startEventDispatched: Boolean
    ): Boolean {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "126768"
            )
        ) {
            return (ipChange!!.`ipc$dispatch`(
                "126768",
                arrayOf<Any?>(
                    this,
                    context,
                    eventType,
                    data,
                    startEventDispatched
                )
            ) as Boolean?)!!
        }
        // Starts from the caller's flag, so it is returned unchanged for an unknown event type, a
        // context that is not a FragmentActivity, a missing fragment, or data without a JSONObject
        // under "data".
        var hasDispatched: Boolean = startEventDispatched
        val fragment: Fragment? = (context as? FragmentActivity)?.supportFragmentManager
            ?.findFragmentByTag("ali_mus_fragment_tag")
        // Only these two fragment types are wrapped; any other fragment under the tag leaves the
        // drag state untouched.
        if (fragment is WeexFragment || fragment is WeexContainerFragment) {
            val proxy = WeexFragmentProxy(fragment)
            when (eventType) {
                "std_pop_did_change_position", "std_pop_did_anim_change_position" -> {
                    val position = data?.get("data") as? JSONObject
                    position?.let {
                        // A position change that arrives before any START gets one first, so the
                        // Weex side never sees UPDATE without a beginning.
                        if (!startEventDispatched) {
                            proxy.handleWindowDrag(it, context, WeexExternalEventType.START)
                            hasDispatched = true
                        }
                        proxy.handleWindowDrag(it, context, WeexExternalEventType.UPDATE)
                    }
                }
            }
            when (eventType) {
                "std_pop_in_animation_end", "std_pop_out_animation_end", "std_pop_recover_animation_end" -> {
                    val position = data?.get("data") as? JSONObject
                    position?.let {
                        // An animation end with no prior START still emits START before END,
                        // giving a complete pair; hasDispatched is not set to true here because
                        // END resets it to false just after.
                        if (!startEventDispatched) {
                            proxy.handleWindowDrag(it, context, WeexExternalEventType.START)
                        }
                        proxy.handleWindowDrag(it, context, WeexExternalEventType.END)
                        hasDispatched = false
                    }
                }
            }
        }
        return hasDispatched
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
