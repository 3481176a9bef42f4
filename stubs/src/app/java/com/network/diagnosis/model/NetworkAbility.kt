// Stand-in for the network-diagnosis SDK's ability of the same name (com.network.diagnosis.model):
// the SDK is not had here. It answers the connection type from the system; quality, speed and
// listener apis are not measured and answer apiNotFound.
package com.network.diagnosis.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.alibaba.ability.IAbility
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class NetworkAbility : IAbility {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>,
                         callback: AbilityCallback): ExecuteResult {
        if (api != "getType" && api != "getNetStatus") {
            return ErrorResult.StandardError.apiNotFound(api)
        }
        val appContext = context.abilityEnv.context
            ?: return ErrorResult("500", "env.getContext is null")
        val type = networkType(appContext)
        return FinishResult(mapOf("type" to type, "isConnected" to (type != "none")))
    }

    private fun networkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "unknown"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "unknown"
        }
    }
}
