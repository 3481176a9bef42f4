/*
 * Routes an API name from the ability framework to the matching method of an
 * AbsAluWVJSBridgeAbility and turns the outcome into ability results. For asynchronous APIs,
 * execute gives the implementation an anonymous listener and returns null at once. That listener
 * later converts the result bean with fastjson into a FinishResult and sends it through the
 * caller's AbilityCallback, or passes an ErrorResult on. Synchronous APIs return their outcome
 * directly: the implementation's error when there is one, otherwise an empty FinishResult. Before
 * any of this, execute and every listener method check the shared $ipChange hook and, when the
 * runtime supports that method id, hand the whole call to it.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import kotlin.jvm.Transient

/**
 * Adapts one AbsAluWVJSBridgeAbility implementation to the generic wrapper; every branch of
 * execute reaches it through getAbilityImpl().
 */
class AluWVJSBridgeAbilityWrapper(impl: AbsAluWVJSBridgeAbility) :
    AbsAbilityWrapper<AbsAluWVJSBridgeAbility>(impl) {

    /**
     * A non-null result comes back only when the answer is known right away: a paramsInvalid
     * error, or the outcome of closeWebView, sdkLogin, aluOpenWebViewByUrl, openWebView or
     * aluCloseWebView. Asynchronous APIs and unknown names both return null, so null alone does
     * not show that the API was recognized. Asynchronous results arrive later through callback.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // The hook is read once into a local, so the support check and the dispatch use the same
        // reference even if the companion field is reassigned in between.
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "146108")) {
            // The hook receives this wrapper and every argument in their original order. Its
            // return value is cast and returned in place of the normal routing, so nothing below
            // runs.
            return change?.`ipc$dispatch`("146108", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
      // Matching is exact and case-sensitive on the api string; a name with no branch falls
      // through to the null return at the end.
      when (api) {
        
          "isMemberSDK" -> {
            // No parameters are parsed for this API. Only the context and a listener reach the
            // implementation, and the params map is ignored.
            getAbilityImpl().isMemberSDK(context, object : IAluWVJSBridgeIsMemberSDKEvent {
                
                // fastjson turns the result bean into a JSON tree. When that tree is not a
                // JSONObject, the safe cast yields null, so the FinishResult carries no data
                // instead of throwing. The string names the listener method that produced the
                // result.
                override fun responseData(result: AluWVJSBridgeIsMemberSDK) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "146025")) {
                      change?.`ipc$dispatch`("146025", arrayOf(this, result))
                      return
                    }
                    // The callback is captured from execute, so it stays reachable for as long as
                    // the implementation keeps a reference to this listener.
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                // super.onError runs the interface's default handling first; the same ErrorResult
                // is then passed to the caller unchanged.
                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "146021")) {
                      change?.`ipc$dispatch`("146021", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "getWua" -> {
            // Same asynchronous pattern as isMemberSDK: no parameters are parsed, and the reply is
            // tagged "responseData".
            getAbilityImpl().getWua(context, object : IAluWVJSBridgeGetWuaEvent {
                
                override fun responseData(result: AluWVJSBridgeGetWua) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145907")) {
                      change?.`ipc$dispatch`("145907", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145906")) {
                      change?.`ipc$dispatch`("145906", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "aluGetSign" -> {
            // This local params shadows the raw map for the rest of the branch, so only the typed
            // object reaches aluGetSign. Any Throwable from the constructor becomes a
            // paramsInvalid result returned at once, and the implementation is never called.
            // e.message may be null.
            val params = try {
              AluWVJSBridgeAluGetSignOnParams(params)
            } catch (e: Throwable) {
              return ErrorResult.StandardError.paramsInvalid(e.message)
            }
            // The listener is created only after parsing succeeds, so a failed parse leaves
            // callback unused.
            getAbilityImpl().aluGetSign(context, params, object : IAluWVJSBridgeGetAluGetSignEvent {
                
                override fun responseData(result: AluWVJSBridgeAluGetSign) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145935")) {
                      change?.`ipc$dispatch`("145935", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145934")) {
                      change?.`ipc$dispatch`("145934", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "closeWebView" -> {
              // Synchronous call: when the returned object's error is non-null, it becomes the
              // result. When it is null, an empty FinishResult signals success, and callback is
              // never used.
              return (getAbilityImpl()as AbsAluWVJSBridgeAbility).closeWebView(context).error ?: FinishResult()
          }
        
          "getUmid" -> {
            // The same asynchronous shape with no parameters; success and failure each reach
            // callback exactly as in the branches above.
            getAbilityImpl().getUmid(context, object : IAluWVJSBridgeGetUmidEvent {
                
                override fun responseData(result: AluWVJSBridgeGetUmid) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "146036")) {
                      change?.`ipc$dispatch`("146036", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "146029")) {
                      change?.`ipc$dispatch`("146029", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "getOneKeyToken" -> {
            // Again no parameters are parsed; the serialized AluWVJSBridgeGetOneKeyToken bean
            // becomes the FinishResult data.
            getAbilityImpl().getOneKeyToken(context, object : IAluWVJSBridgeGetOneKeyTokenEvent {
                
                override fun responseData(result: AluWVJSBridgeGetOneKeyToken) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145975")) {
                      change?.`ipc$dispatch`("145975", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145971")) {
                      change?.`ipc$dispatch`("145971", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "sdkLogin" -> {
              // Same synchronous pattern as closeWebView, with no parameters parsed.
              return (getAbilityImpl()as AbsAluWVJSBridgeAbility).sdkLogin(context).error ?: FinishResult()
          }
        
          "getAppKey" -> {
            // The result type here is AluWVJSBridgeAppkeyEvent, but it goes through the same JSON
            // conversion as the other beans.
            getAbilityImpl().getAppKey(context, object : IAluWVJSBridgeGetAppKeyEvent {
                
                override fun responseData(result: AluWVJSBridgeAppkeyEvent) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145916")) {
                      change?.`ipc$dispatch`("145916", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145914")) {
                      change?.`ipc$dispatch`("145914", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "sdkRegister" -> {
            // No parameters are parsed; the reply is tagged "responseData" like most asynchronous
            // branches.
            getAbilityImpl().sdkRegister(context, object : IAluWVJSBridgeSdkRegisterEvent {
                
                override fun responseData(result: AluWVJSBridgeSdkRegister) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "146059")) {
                      change?.`ipc$dispatch`("146059", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "146054")) {
                      change?.`ipc$dispatch`("146054", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "aluOpenWebViewByUrl" -> {
            // Parsing comes before the implementation runs, so a malformed map never reaches
            // aluOpenWebViewByUrl.
            val params = try {
              AluWVJSBridgeAluOpenWebViewByUrlParams(params)
            } catch (e: Throwable) {
              return ErrorResult.StandardError.paramsInvalid(e.message)
            }
              // On success the caller gets an empty FinishResult with no payload, because nothing
              // from the implementation except its error is read.
              return (getAbilityImpl()as AbsAluWVJSBridgeAbility).aluOpenWebViewByUrl(context, params).error ?: FinishResult()
          }
        
          "getLoginMaskPhone" -> {
            // The typed parameters replace the raw map before getLoginMaskPhone is called; a
            // constructor failure returns paramsInvalid without calling the implementation.
            val params = try {
              AluWVJSBridgeLoginMaskPhoneParams(params)
            } catch (e: Throwable) {
              return ErrorResult.StandardError.paramsInvalid(e.message)
            }
            getAbilityImpl().getLoginMaskPhone(context, params, object : IAluWVJSBridgeLoginMaskPhoneEvent {
                
                // This listener reports through onData rather than responseData, so the
                // FinishResult is tagged "onData". A caller that tells outcomes apart by this
                // string must expect either name, depending on the API.
                override fun onData(result: AluWVJSBridgeLoginMaskPhone) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145930")) {
                      change?.`ipc$dispatch`("145930", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145933")) {
                      change?.`ipc$dispatch`("145933", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "openWebView" -> {
            // Same parse-then-call order as aluOpenWebViewByUrl: invalid input returns
            // paramsInvalid before openWebView runs.
            val params = try {
              AluWVJSBridgeOpenWebViewParams(params)
            } catch (e: Throwable) {
              return ErrorResult.StandardError.paramsInvalid(e.message)
            }
              // Synchronous again: the implementation's error, or an empty FinishResult when there
              // is none.
              return (getAbilityImpl()as AbsAluWVJSBridgeAbility).openWebView(context, params).error ?: FinishResult()
          }
        
          "aluCloseWebView" -> {
              // Takes only the context, so this API never produces a paramsInvalid result.
              return (getAbilityImpl()as AbsAluWVJSBridgeAbility).aluCloseWebView(context).error ?: FinishResult()
          }
        
          "userIsLogin" -> {
            // Like getLoginMaskPhone, this listener uses onData, so its FinishResult is tagged
            // "onData".
            getAbilityImpl().userIsLogin(context, object : IAluWVJSBridgeGetLoginEvent {
                
                override fun onData(result: AluWVJSBridgeLoginEvent) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145994")) {
                      change?.`ipc$dispatch`("145994", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145995")) {
                      change?.`ipc$dispatch`("145995", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "enableHookNativeBack" -> {
            // Parsed before the call like the other parameterized APIs. This one is asynchronous,
            // so after a successful parse the method returns null and the answer comes through the
            // listener.
            val params = try {
              AluWVJSBridgeEnableHookNativeBackParams(params)
            } catch (e: Throwable) {
              return ErrorResult.StandardError.paramsInvalid(e.message)
            }
            getAbilityImpl().enableHookNativeBack(context, params, object : IAluWVJSBridgeEnableHookNativeBackEvent {
                
                override fun responseData(result: AluWVJSBridgeEnableHookNativeBack) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145911")) {
                      change?.`ipc$dispatch`("145911", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145910")) {
                      change?.`ipc$dispatch`("145910", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
          "getSdkVersion" -> {
            // No parameters are parsed; the AluWVJSBridgeSdkVersionEvent bean is serialized into
            // the FinishResult exactly as in the other responseData branches.
            getAbilityImpl().getSdkVersion(context, object : IAluWVJSBridgeGetSdkVersionEvent {
                
                override fun responseData(result: AluWVJSBridgeSdkVersionEvent) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145924")) {
                      change?.`ipc$dispatch`("145924", arrayOf(this, result))
                      return
                    }
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "responseData" ))
                }

                override fun onError(result: ErrorResult) {
                    val change = `$ipChange`
                    if (AndroidInstantRuntime.support(change, "145921")) {
                      change?.`ipc$dispatch`("145921", arrayOf(this, result))
                      return
                    }
                    super.onError(result)
                    callback.errorCallback(result)
                }
            })
          }
        
      }
      // Every asynchronous branch ends here, because its block ends with the listener call rather
      // than a return, and so does any unrecognized api.
      return null

    }
    /**
     * A single field serves the whole class; execute and every anonymous listener method read it
     * through the enclosing class.
     */
    companion object {
      // Patch hook; when the runtime supports a method id, the call is dispatched to it instead.
      @Transient
      private var `$ipChange`: IpChange? = null
    }
}
