/*
 * Exposes the "performance" ability as a singleton whose methods forward each request to
 * AbilityHubBridge under the ability name "performance". The add and remove listener methods build
 * a parameter map from a settings object that the caller fills in through a lambda, then make an
 * asynchronous call. Their callbacks pass "onWarning" events and errors back to handlers stored on
 * that same settings object. The read-only properties make a synchronous call on every read and
 * wrap the returned data in a typed result, or yield null when there is no data. No state is kept
 * on the object between calls, since each callback only holds the settings instance built for its
 * own call.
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
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * The string given here matches the first argument of every bridge call below, so the two must
 * stay the same if either is renamed.
 */
@MegabilityName("performance")
public object Performance {
  
  /**
   * 注册全局告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun addGlobalWarningListener(extParameters: (PerformanceAddGlobalWarningListenerExtParams.() -> Unit)? = null,
     ) {
     // This map is the whole request payload, and it stays empty unless the caller supplies a
     // lambda.
     val accParametersMap = mutableMapOf<String, Any?>()
     // This is declared before the bridge call so the callback closure can capture it. If the
     // caller passes no lambda it stays null, and warnings and errors for this registration are
     // then dropped without any handler running.
     var extParametersInstance: PerformanceAddGlobalWarningListenerExtParams? = null
     if (extParameters != null) {
       // apply runs the caller's block on a new instance, so bizID, onWarning and onError are read
       // from it only after the block has set them.
       extParametersInstance = PerformanceAddGlobalWarningListenerExtParams().apply(extParameters)

       // bizID is the only field copied into the request, and the handlers never leave the Kotlin
       // side.
       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // The second string names the method on the bridge. The trailing lambda receives each response
    // the bridge sends back for this call, which may include several warning events over time.
    AbilityHubBridge.asyncCall("performance", "addGlobalWarningListener", accParametersMap) { it ->
      it.handle({ s: String, map ->
        when (s) {
          "onWarning" -> {
            
              // The event map is passed as-is into PerformanceWarningEvent. Event names other than
              // "onWarning" fall into the empty else branch and are ignored.
              extParametersInstance?.onWarning?.invoke(PerformanceWarningEvent(map))
            
          }

          else -> {
          }
        }
      }, { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      })
    }
  }
  /**
   * 移除全局告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun removeGlobalWarningListener(extParameters: (PerformanceRemoveGlobalWarningListenerExtParams.() -> Unit)? = null,
     ) {
     // The removal request carries only the optional bizID. It holds no reference to the handlers
     // given when the listener was added.
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceRemoveGlobalWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceRemoveGlobalWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // Only an error handler is passed to handle here, so a successful removal produces no callback
    // to the caller.
    AbilityHubBridge.asyncCall("performance", "removeGlobalWarningListener", accParametersMap) { it ->
      it.handle { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      }
    }
  }
  /**
   * 注册内存告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun addMemoryWarningListener(extParameters: (PerformanceAddMemoryWarningListenerExtParams.() -> Unit)? = null,
     ) {
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceAddMemoryWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceAddMemoryWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // This call is built the same way as the global listener, differing only in the bridge method
    // name, and its events are wrapped in the same PerformanceWarningEvent type.
    AbilityHubBridge.asyncCall("performance", "addMemoryWarningListener", accParametersMap) { it ->
      it.handle({ s: String, map ->
        when (s) {
          "onWarning" -> {
            
              // Memory warnings reuse the general warning event type, so the handler receives the
              // raw event map without any memory-specific parsing.
              extParametersInstance?.onWarning?.invoke(PerformanceWarningEvent(map))
            
          }

          else -> {
          }
        }
      }, { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      })
    }
  }
  /**
   * 移除内存告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun removeMemoryWarningListener(extParameters: (PerformanceRemoveMemoryWarningListenerExtParams.() -> Unit)? = null,
     ) {
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceRemoveMemoryWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceRemoveMemoryWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // As with the other removals, any failure goes only to onError on this call's own settings
    // instance, if the caller set one.
    AbilityHubBridge.asyncCall("performance", "removeMemoryWarningListener", accParametersMap) { it ->
      it.handle { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      }
    }
  }
  /**
   * 注册CPU告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun addCPUWarningListener(extParameters: (PerformanceAddCPUWarningListenerExtParams.() -> Unit)? = null,
     ) {
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceAddCPUWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceAddCPUWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // The CPU listener follows the same flow: the request holds bizID, "onWarning" events go to
    // onWarning, and errors go to onError.
    AbilityHubBridge.asyncCall("performance", "addCPUWarningListener", accParametersMap) { it ->
      it.handle({ s: String, map ->
        when (s) {
          "onWarning" -> {
            
              extParametersInstance?.onWarning?.invoke(PerformanceWarningEvent(map))
            
          }

          else -> {
          }
        }
      }, { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      })
    }
  }
  /**
   * 移除CPU告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun removeCPUWarningListener(extParameters: (PerformanceRemoveCPUWarningListenerExtParams.() -> Unit)? = null,
     ) {
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceRemoveCPUWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceRemoveCPUWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // The CPU removal request is built the same way as the memory and global removals, differing
    // only in the bridge method name.
    AbilityHubBridge.asyncCall("performance", "removeCPUWarningListener", accParametersMap) { it ->
      it.handle { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      }
    }
  }
  /**
   * 注册电量告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun addBatteryWarningListener(extParameters: (PerformanceAddBatteryWarningListenerExtParams.() -> Unit)? = null,
     ) {
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceAddBatteryWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceAddBatteryWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // Battery warnings are delivered through the same event type and handler fields as the other
    // warning kinds.
    AbilityHubBridge.asyncCall("performance", "addBatteryWarningListener", accParametersMap) { it ->
      it.handle({ s: String, map ->
        when (s) {
          "onWarning" -> {
            
              extParametersInstance?.onWarning?.invoke(PerformanceWarningEvent(map))
            
          }

          else -> {
          }
        }
      }, { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      })
    }
  }
  /**
   * 移除电量告警监听
   */
  @DispatchMode(AnnotationDispatchMode.ASYNC)
  @ReturnType(ReturnTypeMode.NORMAL)
  public fun removeBatteryWarningListener(extParameters: (PerformanceRemoveBatteryWarningListenerExtParams.() -> Unit)? = null,
     ) {
     val accParametersMap = mutableMapOf<String, Any?>()
     var extParametersInstance: PerformanceRemoveBatteryWarningListenerExtParams? = null
     if (extParameters != null) {
       extParametersInstance = PerformanceRemoveBatteryWarningListenerExtParams().apply(extParameters)

       addParameterIfPresent(accParametersMap, "bizID", extParametersInstance.bizID)
     }
    
    // No success callback exists here, so callers learn only about failures.
    AbilityHubBridge.asyncCall("performance", "removeBatteryWarningListener", accParametersMap) { it ->
      it.handle { error ->
        
            extParametersInstance?.onError?.invoke(error)
          
      }
    }
  }
  /**
   * 获取内存信息
   */
  @get:DispatchMode(AnnotationDispatchMode.SYNC)
  @get:ReturnType(ReturnTypeMode.CUSTOM)
  public val memoryInfo: PerformanceGetMemoryInfoResult?
    get() {
      // None of the getters take arguments, so an empty map is always sent.
      val accParametersMap = mutableMapOf<String, Any?>()
      
      // The value is computed on every read and is not cached. Each access of memoryInfo makes a
      // new bridge call.
      val result = AbilityHubBridge.syncCall("performance", "getMemoryInfo", accParametersMap)
      // data extracts the payload from the raw result. If it returns null, the safe call skips the
      // wrapper and the property is null, so callers must handle a missing result.
      return data(result)?.let { PerformanceGetMemoryInfoResult(it) }
    }
  
  /**
   * 获取CPU信息
   */
  @get:DispatchMode(AnnotationDispatchMode.SYNC)
  @get:ReturnType(ReturnTypeMode.CUSTOM)
  public val cPUInfo: PerformanceGetCPUInfoResult?
    get() {
      val accParametersMap = mutableMapOf<String, Any?>()
      
      // The CPU info getter follows the same steps: a synchronous call, then data, then a wrapper
      // only when data is non-null.
      val result = AbilityHubBridge.syncCall("performance", "getCPUInfo", accParametersMap)
      return data(result)?.let { PerformanceGetCPUInfoResult(it) }
    }
  
  /**
   * 获取电量信息
   */
  @get:DispatchMode(AnnotationDispatchMode.SYNC)
  @get:ReturnType(ReturnTypeMode.CUSTOM)
  public val batteryInfo: PerformanceGetBatteryInfoResult?
    get() {
      val accParametersMap = mutableMapOf<String, Any?>()
      
      // The battery info getter also makes a fresh synchronous call on each read.
      val result = AbilityHubBridge.syncCall("performance", "getBatteryInfo", accParametersMap)
      return data(result)?.let { PerformanceGetBatteryInfoResult(it) }
    }
  
  /**
   * 获取设备等级
   */
  @get:DispatchMode(AnnotationDispatchMode.SYNC)
  @get:ReturnType(ReturnTypeMode.NORMAL)
  public val deviceLevel: PerformanceDeviceLevel?
    get() {
      val accParametersMap = mutableMapOf<String, Any?>()
      
      // Unlike the other getters, this one is marked NORMAL rather than CUSTOM. It reads a single
      // field instead of wrapping the whole payload.
      val result = AbilityHubBridge.syncCall("performance", "getDeviceLevel", accParametersMap)
      // There are two null checks in a row: a missing payload and a missing "result" string both
      // yield null before fromString is reached.
      return data(result)?.let {
        // Only the string under the "result" key is used. fromString turns that text into a
        // PerformanceDeviceLevel, and any other keys in the payload are ignored.
        it.getStringOrNull("result")?.let { v ->
          PerformanceDeviceLevel.fromString(v)
        }
      }
    }
  
}
