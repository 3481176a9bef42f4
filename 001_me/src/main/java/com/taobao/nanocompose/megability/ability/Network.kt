/*
 * Exposes the "network" ability as plain Kotlin functions, each forwarding to AbilityHubBridge
 * with the ability name "network", a method name and a parameter map. The synchronous getters call
 * syncCall and convert the payload from data() in one of three ways: the whole map becomes a
 * NetworkNetStatusResult, or its "result" entry becomes an enum through fromString or a Double.
 * The listener functions build an ext-params object from the caller's builder, call asyncCall, and
 * route later messages and errors through handle to that object's callbacks. Every function and
 * callback first checks the shared `$ipChange` field and, when that field supports the call's key,
 * hands the whole call over to it instead.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.extension.convertable.getDoubleOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.utils.addParameterIfPresent
import kotlin.jvm.Transient

@MegabilityName("network")
object Network {
  /**
   * Shared by every function and nested callback in this object, and read afresh on each call.
   * While it is null, or doesn't support a key, the function's own body runs.
   */
  @Transient
  private var `$ipChange`: IpChange? = null

  @DispatchMode(AnnotationDispatchMode.SYNC)
  @ReturnType(ReturnTypeMode.CUSTOM)
  fun getNetStatus(): NetworkNetStatusResult? {
    // A set IpChange that supports this key takes the call, and its return value is cast to the
    // declared result type. The body below is then skipped entirely.
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109357")) {
      return change.`ipc$dispatch`("109357", arrayOf(this)) as NetworkNetStatusResult?
    }
    // No inputs are sent, so the map stays empty.
    val originParams = mutableMapOf<String, Any?>()
    val data = AbilityHubBridge.syncCall("network", "getNetStatus", originParams)
          .data()
    // A null payload is returned as null rather than wrapped in an empty result.
    return data?.let {
      NetworkNetStatusResult(it)
    }
  }

  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun registerNetStatusListener(extParametersBuilder: (NetworkRegisterNetStatusListenerExtParams.() -> Unit)? = null) {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109453")) {
      change.`ipc$dispatch`("109453", arrayOf(this, extParametersBuilder))
      return
    }
    val originParams = mutableMapOf<String, Any?>()
    // The builder runs once, right here, before the bridge call, and the async callback captures
    // the resulting object. With no builder, extParams is null and every later message and error
    // is dropped.
    val extParams = extParametersBuilder?.let {
      NetworkRegisterNetStatusListenerExtParams().apply {
        it()
      }
    }
    AbilityHubBridge.asyncCall("network", "registerNetStatusListener", originParams) { result ->
      val change: IpChange? = `$ipChange`
      // This is checked again inside the callback because it runs later, when `$ipChange` may have
      // changed since registration. Each nested check uses its own key.
      if (AndroidInstantRuntime.support(change, "109485")) {
        change.`ipc$dispatch`("109485", arrayOf(extParams, result))
        return@asyncCall
      }
      result.handle(
        onMessage = { method, data ->
          val change: IpChange? = `$ipChange`
          if (AndroidInstantRuntime.support(change, "109537")) {
            change.`ipc$dispatch`("109537", arrayOf(extParams, method, data))
            return@handle
          }
          when (method) {
            "onResult" -> extParams?.let {
              it.onResult?.apply {
                invoke(NetworkNetStatusResult(data))
              }
            }
          }
        },
        onError = { error ->
          val change: IpChange? = `$ipChange`
          if (AndroidInstantRuntime.support(change, "109610")) {
            change.`ipc$dispatch`("109610", arrayOf(extParams, error))
            return@handle
          }
          extParams?.let {
            // The ErrorResult is passed on unchanged. If no onError was set, the error is ignored.
            it.onError?.apply {
              invoke(error)
            }
          }
        }
      )
    }
  }

  @DispatchMode(AnnotationDispatchMode.SYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun getType(): NetworkNetStatus? {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109447")) {
      return change.`ipc$dispatch`("109447", arrayOf(this)) as NetworkNetStatus?
    }
    val originParams = mutableMapOf<String, Any?>()
    // A missing payload, or no string under "result", gives null. Otherwise the string is mapped
    // through NetworkNetStatus.fromString.
    val data = AbilityHubBridge.syncCall("network", "getType", originParams)
          .data()?.getStringOrNull("result")
    return data?.let {
      NetworkNetStatus.fromString(it)
    }
  }

  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun addTypeEventListener(extParametersBuilder: (NetworkAddTypeEventListenerExtParams.() -> Unit)? = null) {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109234")) {
      change.`ipc$dispatch`("109234", arrayOf(this, extParametersBuilder))
      return
    }
    val originParams = mutableMapOf<String, Any?>()
    // Nothing from these ext params goes into originParams, so only the callbacks matter for this
    // registration.
    val extParams = extParametersBuilder?.let {
      NetworkAddTypeEventListenerExtParams().apply {
        it()
      }
    }
    AbilityHubBridge.asyncCall("network", "addTypeEventListener", originParams) { result ->
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109250")) {
        change.`ipc$dispatch`("109250", arrayOf(extParams, result))
        return@asyncCall
      }
      result.handle(
        onMessage = { method, data ->
          val change: IpChange? = `$ipChange`
          if (AndroidInstantRuntime.support(change, "109262")) {
            change.`ipc$dispatch`("109262", arrayOf(extParams, method, data))
            return@handle
          }
          when (method) {
            "onChange" -> extParams?.let {
              it.onChange?.apply {
                invoke(NetworkNetStatusResult(data))
              }
            }
          }
        },
        onError = { error ->
          val change: IpChange? = `$ipChange`
          if (AndroidInstantRuntime.support(change, "109315")) {
            change.`ipc$dispatch`("109315", arrayOf(extParams, error))
            return@handle
          }
          extParams?.let {
            it.onError?.apply {
              invoke(error)
            }
          }
        }
      )
    }
  }

  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun removeTypeEventListener() {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109642")) {
      change.`ipc$dispatch`("109642", arrayOf(this))
      return
    }
    val originParams = mutableMapOf<String, Any?>()
    // An empty map is sent and no callback is given, so the outcome never reaches the caller.
    AbilityHubBridge.asyncCall("network", "removeTypeEventListener", originParams)
  }

  @DispatchMode(AnnotationDispatchMode.SYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun getQualityLevel(extParametersBuilder: (NetworkGetQualityLevelExtParams.() -> Unit)? = null): NetworkNetQualityLevel? {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109432")) {
      return change.`ipc$dispatch`("109432", arrayOf(this, extParametersBuilder)) as NetworkNetQualityLevel?
    }
    val originParams = mutableMapOf<String, Any?>()
    // Only a given builder can add "host". Without one, the request map stays empty.
    if (extParametersBuilder != null) {
      val extParams = NetworkGetQualityLevelExtParams().apply {
        extParametersBuilder()
      }
      originParams.addParameterIfPresent("host", extParams.host)
    }
    // The "result" string is mapped through NetworkNetQualityLevel.fromString, and null comes back
    // when it is absent.
    val data = AbilityHubBridge.syncCall("network", "getQualityLevel", originParams)
          .data()?.getStringOrNull("result")
    return data?.let {
      NetworkNetQualityLevel.fromString(it)
    }
  }

  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun addQualityEventListener(extParametersBuilder: (NetworkAddQualityEventListenerExtParams.() -> Unit)? = null) {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109037")) {
      change.`ipc$dispatch`("109037", arrayOf(this, extParametersBuilder))
      return
    }
    val originParams = mutableMapOf<String, Any?>()
    val extParams = extParametersBuilder?.let {
      NetworkAddQualityEventListenerExtParams().apply {
        it()
        // Host is copied inside apply, immediately after the builder runs. It must therefore be
        // set within the builder, because later writes to host are never sent.
        originParams.addParameterIfPresent("host", host)
      }
    }
    AbilityHubBridge.asyncCall("network", "addQualityEventListener", originParams) { result ->
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109086")) {
        change.`ipc$dispatch`("109086", arrayOf(extParams, result))
        return@asyncCall
      }
      result.handle(
        onMessage = { method, data ->
          val change: IpChange? = `$ipChange`
          if (AndroidInstantRuntime.support(change, "109108")) {
            change.`ipc$dispatch`("109108", arrayOf(extParams, method, data))
            return@handle
          }
          when (method) {
            "onChange" -> extParams?.let {
              it.onChange?.apply {
                invoke(NetworkQualityStatus(data))
              }
            }
          }
        },
        onError = { error ->
          val change: IpChange? = `$ipChange`
          if (AndroidInstantRuntime.support(change, "109221")) {
            change.`ipc$dispatch`("109221", arrayOf(extParams, error))
            return@handle
          }
          extParams?.let {
            it.onError?.apply {
              invoke(error)
            }
          }
        }
      )
    }
  }

  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun removeQualityEventListener() {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109630")) {
      change.`ipc$dispatch`("109630", arrayOf(this))
      return
    }
    val originParams = mutableMapOf<String, Any?>()
    // Like removeTypeEventListener, this sends an empty map and passes no callback.
    AbilityHubBridge.asyncCall("network", "removeQualityEventListener", originParams)
  }

  @DispatchMode(AnnotationDispatchMode.SYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun getDownlink(extParametersBuilder: (NetworkGetDownlinkExtParams.() -> Unit)? = null): Double? {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109335")) {
      return change.`ipc$dispatch`("109335", arrayOf(this, extParametersBuilder)) as Double?
    }
    val originParams = mutableMapOf<String, Any?>()
    if (extParametersBuilder != null) {
      val extParams = NetworkGetDownlinkExtParams().apply {
        extParametersBuilder()
      }
      originParams.addParameterIfPresent("host", extParams.host)
    }
    // getDoubleOrNull reads "result" as a Double. The let that follows returns it unchanged, so
    // the value is exactly that read, or null.
    val data = AbilityHubBridge.syncCall("network", "getDownlink", originParams)
          .data()?.getDoubleOrNull("result")
    return data?.let {
      it
    }
  }

  @DispatchMode(AnnotationDispatchMode.SYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  fun getPredictDownlink(extParametersBuilder: (NetworkGetPredictDownlinkExtParams.() -> Unit)? = null): Double? {
    val change: IpChange? = `$ipChange`
    if (AndroidInstantRuntime.support(change, "109380")) {
      return change.`ipc$dispatch`("109380", arrayOf(this, extParametersBuilder)) as Double?
    }
    val originParams = mutableMapOf<String, Any?>()
    // This builds the same request shape as getDownlink, differing only in the method name sent to
    // the bridge.
    if (extParametersBuilder != null) {
      val extParams = NetworkGetPredictDownlinkExtParams().apply {
        extParametersBuilder()
      }
      originParams.addParameterIfPresent("host", extParams.host)
    }
    val data = AbilityHubBridge.syncCall("network", "getPredictDownlink", originParams)
          .data()?.getDoubleOrNull("result")
    return data?.let {
      it
    }
  }
}
