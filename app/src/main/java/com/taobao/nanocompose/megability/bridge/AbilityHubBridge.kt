/*
 * Forwards ability calls to one shared AbilityHubAdapter. Each call builds a fresh environment and
 * context that hold the optional Activity. Async results reach a Kotlin lambda through a listener
 * that passes on the raw ExecuteResult. Sync calls return the adapter's value directly.
 */
package com.taobao.nanocompose.megability.bridge

import android.app.Activity
import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.AbilityContext
import com.alibaba.ability.env.AbilityEnv
import com.alibaba.ability.hub.AbilityHubAdapter
import com.alibaba.ability.result.ExecuteResult
import java.lang.ref.WeakReference

internal object AbilityHubBridge {
    /**
     * Every call uses this adapter, and because it is a var, replacing it redirects all later
     * calls.
     */
    var adapter = AbilityHubAdapter(AbilityEnv("Megability", "KMP"))

    class AbilityHubAdapterCallback(
        var callback: (Any) -> Unit
    ) : IOnCallbackListener {
        override fun onCallback(result: ExecuteResult) {
            callback.invoke(result)
        }
    }

    fun asyncCall(
        megability: String,
        abilityName: String,
        params: Map<String, Any?>?,
        activity: Activity? = null,
        onResponse: ((Any) -> Unit)? = null
    ) {
        val abilityEnv = AbilityEnv("Megability", "KMP")
        // Held weakly, so a pending call does not keep the Activity alive; a null Activity gives
        // an empty reference.
        abilityEnv.contextRef = WeakReference(activity)

        val abilityContext = AbilityContext(abilityEnv)
        adapter.asyncCall(
            megability,
            abilityName,
            abilityContext,
            params,
            AbilityHubAdapterCallback(onResponse ?: { })
        )
    }

    fun syncCall(
        megability: String,
        abilityName: String,
        params: Map<String, Any?>?,
        activity: Activity? = null
    ): Any {
        val abilityEnv = AbilityEnv("Megability", "KMP")
        abilityEnv.contextRef = WeakReference(activity)

        val abilityContext = AbilityContext(abilityEnv)
        // The listener given here does nothing, so the result comes only from the return value.
        return adapter.syncCall(
            megability,
            abilityName,
            abilityContext,
            params,
            AbilityHubAdapterCallback({

            })
        )
    }
}
