/*
 * Forwards popup requests for the "stdPop" domain to AbilityHubBridge.asyncCall, with one method
 * per bridge method name. Each method first puts its required arguments into a mutable map. If an
 * extParametersBuilder is given, the method then creates a fresh ext-params object, lets the
 * caller fill it, and copies chosen optional fields into the map through addParameterIfPresent.
 * That same params object is captured by the async result lambda, so its onClose and onError
 * lambdas are how outcomes reach the caller. The show methods relay the "onClose" data event and
 * errors, while changeSize and close relay errors only.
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
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * Domain: "stdPop"
 */
@MegabilityName("stdPop")
public object StdPop {
  /**
   * Shows a popup built from extConfig and content. extConfig is flattened with toMap before it is
   * stored, but content goes into the map as the caller's own map object. Only bizId and popConfig
   * are read from the builder, so this method sends no optional content key.
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun showDx(
    extConfig: StdPopDXExtConfig,
    content: Map<String, Any?>,
    popId: String,
    page: Activity? = null,
    extParametersBuilder: ((StdPopShowDxExtParams) -> Unit)? = null,
  ): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["extConfig"] = extConfig.toMap()
      this["content"] = content
      this["popId"] = popId
    }
    // Stays null when no builder is passed, and then the result lambda below reaches neither
    // onClose nor onError, so the caller gets no outcome at all.
    var triggerParams: StdPopShowDxExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopShowDxExtParams()
      // The builder runs synchronously here, before any optional key is read, so every field it
      // sets is copied into the map at once. The same object is kept for the result lambda.
      it(params)
      triggerParams = params
      map.addParameterIfPresent("bizId", params.bizId)
      map.addParameterIfPresent("popConfig", params.popConfig?.toMap())
    }
    // The first argument repeats the MegabilityName value. Events other than "onClose" are
    // dropped, and the event data is converted with toStringAnyMap before it is given to onClose.
    AbilityHubBridge.asyncCall("stdPop", "showDx", map, page) { result ->
      result.handle(onData = { event, data ->
        if (event == "onClose") {
          triggerParams?.onClose?.invoke(data.toStringAnyMap())
        }
      }, onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }

  /**
   * Follows the same flow as showDx, but the popup is identified by url. Here content is optional
   * and comes from the builder rather than from a required argument.
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun showWeex2(
    url: String,
    popId: String,
    page: Activity? = null,
    extParametersBuilder: ((StdPopShowWeex2ExtParams) -> Unit)? = null,
  ): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["url"] = url
      this["popId"] = popId
    }
    var triggerParams: StdPopShowWeex2ExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopShowWeex2ExtParams()
      it(params)
      triggerParams = params
      map.addParameterIfPresent("bizId", params.bizId)
      map.addParameterIfPresent("content", params.content)
      map.addParameterIfPresent("popConfig", params.popConfig?.toMap())
    }
    AbilityHubBridge.asyncCall("stdPop", "showWeex2", map, page) { result ->
      result.handle(onData = { event, data ->
        if (event == "onClose") {
          triggerParams?.onClose?.invoke(data.toStringAnyMap())
        }
      }, onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }

  /**
   * Unlike the other show methods, this one takes no page argument, so asyncCall receives only the
   * domain, the method name, the map and the result lambda.
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun showWeex(
    url: String,
    popId: String,
    extParametersBuilder: ((StdPopShowWeexExtParams) -> Unit)? = null,
  ): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["url"] = url
      this["popId"] = popId
    }
    var triggerParams: StdPopShowWeexExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopShowWeexExtParams()
      it(params)
      triggerParams = params
      map.addParameterIfPresent("bizId", params.bizId)
      map.addParameterIfPresent("content", params.content)
      map.addParameterIfPresent("popConfig", params.popConfig?.toMap())
    }
    AbilityHubBridge.asyncCall("stdPop", "showWeex", map) { result ->
      result.handle(onData = { event, data ->
        if (event == "onClose") {
          triggerParams?.onClose?.invoke(data.toStringAnyMap())
        }
      }, onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }

  /**
   * Uses the same map keys and callbacks as showWeex2 and showH5. Only the bridge method name
   * "showNative" and the params type differ.
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun showNative(
    url: String,
    popId: String,
    page: Activity? = null,
    extParametersBuilder: ((StdPopShowNativeExtParams) -> Unit)? = null,
  ): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["url"] = url
      this["popId"] = popId
    }
    var triggerParams: StdPopShowNativeExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopShowNativeExtParams()
      it(params)
      triggerParams = params
      map.addParameterIfPresent("bizId", params.bizId)
      map.addParameterIfPresent("content", params.content)
      map.addParameterIfPresent("popConfig", params.popConfig?.toMap())
    }
    AbilityHubBridge.asyncCall("stdPop", "showNative", map, page) { result ->
      result.handle(onData = { event, data ->
        if (event == "onClose") {
          triggerParams?.onClose?.invoke(data.toStringAnyMap())
        }
      }, onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }

  /**
   * Uses the same url, popId, bizId, content and popConfig keys as showNative, sent under the
   * bridge method name "showH5".
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun showH5(
    url: String,
    popId: String,
    page: Activity? = null,
    extParametersBuilder: ((StdPopShowH5ExtParams) -> Unit)? = null,
  ): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["url"] = url
      this["popId"] = popId
    }
    var triggerParams: StdPopShowH5ExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopShowH5ExtParams()
      it(params)
      triggerParams = params
      map.addParameterIfPresent("bizId", params.bizId)
      map.addParameterIfPresent("content", params.content)
      map.addParameterIfPresent("popConfig", params.popConfig?.toMap())
    }
    AbilityHubBridge.asyncCall("stdPop", "showH5", map, page) { result ->
      result.handle(onData = { event, data ->
        if (event == "onClose") {
          triggerParams?.onClose?.invoke(data.toStringAnyMap())
        }
      }, onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }

  /**
   * Every key is optional here, including popId. With no builder, the map sent is empty and
   * nothing is relayed back.
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun changeSize(extParametersBuilder: ((StdPopChangeSizeExtParams) -> Unit)? = null): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf()
    var triggerParams: StdPopChangeSizeExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopChangeSizeExtParams()
      it(params)
      triggerParams = params
      map.addParameterIfPresent("popId", params.popId)
      map.addParameterIfPresent("maxHeight", params.maxHeight)
      map.addParameterIfPresent("maxWidth", params.maxWidth)
      map.addParameterIfPresent("matchContent", params.matchContent)
      map.addParameterIfPresent("animated", params.animated)
    }
    // No onData handler is given, so only errors come back through onError. Any data the bridge
    // returns for a resize is not passed on.
    AbilityHubBridge.asyncCall("stdPop", "changeSize", map) { result ->
      result.handle(onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }

  /**
   * Unlike changeSize, popId is a required argument here. result is an optional value taken from
   * the builder and sent under the "result" key.
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun close(popId: String, extParametersBuilder: ((StdPopCloseExtParams) -> Unit)? =
      null): Unit {
    val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["popId"] = popId
    }
    var triggerParams: StdPopCloseExtParams? = null
    extParametersBuilder?.also {
      val params = StdPopCloseExtParams()
      it(params)
      triggerParams = params
      map.addParameterIfPresent("result", params.result)
    }
    // Only errors are relayed to the caller. A close that succeeds produces no callback.
    AbilityHubBridge.asyncCall("stdPop", "close", map) { result ->
      result.handle(onError = { error ->
        triggerParams?.onError?.invoke(error)
      })
    }
  }
}
