/*
 * Adapts downloader events onto a generic ability callback. Each event becomes a FinishResult
 * whose second argument is the event name, so one callback channel can carry progress, completion
 * and cancellation and the receiver can tell them apart. Before it is sent, the result object is
 * converted to a fastjson JSONObject.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class DownloaderEventsImpl(callback: AbilityCallback)
    : DefaultAbilityCallback(callback), IDownloaderEvents {

  companion object {
        @JvmStatic
    @Transient
    private var `$ipChange`: IpChange? = null
  }

  override fun onProgress(result: DownloaderProgressResult): Unit {
        val change = `$ipChange`
        // If the $ipChange hook is set and supports this key, the whole call is handed to it and
        // the local body is skipped. The same guard opens every method in this class.
        if (AndroidInstantRuntime.support(change, "110915")) { change!!.`ipc$dispatch`("110915", arrayOf<Any?>(this, result)); return }
        // The `as?` cast means that if the JSON form of the result is not an object, the event is
        // still delivered, but with null data.
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject?, "onProgress"))
  }

  override fun onComplete(result: DownloaderCompleteResult): Unit {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "110904")) { change!!.`ipc$dispatch`("110904", arrayOf<Any?>(this, result)); return }
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject?, "onComplete"))
  }

  override fun onCancel(): Unit {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "110897")) { change!!.`ipc$dispatch`("110897", arrayOf<Any?>(this)); return }
        // Cancellation has no payload, so the data slot is always null.
        callback.finishCallback(FinishResult(null, "onCancel"))
  }
}
