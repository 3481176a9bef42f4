/*
 * Routes an api name to the calendar implementation. execute builds the matching params object
 * from the raw map, then calls the implementation with an anonymous callback. In each callback,
 * onResult becomes finishCallback and onError becomes errorCallback. execute then returns null, so
 * the caller gets the outcome only through callback. If a params constructor throws, execute
 * returns a paramsInvalid error at once and never calls the implementation.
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

class CalendarServiceAbilityWrapper(impl: AbsCalendarServiceAbility) : AbsAbilityWrapper<AbsCalendarServiceAbility>(impl) { 

  /**
   * Returns a non-null ExecuteResult only on a params failure or when the call is handed to
   * ipChange. In every other case it returns null, and the outcome arrives through callback.
   */
  override fun execute(api: String, context: IAbilityContext, params: Map<String, *>, callback: AbilityCallback): ExecuteResult? {
      // When AndroidInstantRuntime.support accepts ipChange for this id, the whole call goes to
      // ipChange and its value is returned; the normal body below runs only otherwise.
      if (AndroidInstantRuntime.support(ipChange, "125955")) {
          return ipChange!!.`ipc$dispatch`(
              "125955", arrayOf(this, api, context, params, callback)) as ExecuteResult?
      }
      // An api name other than addEvent, checkEventExist or removeEvent matches no branch and
      // falls through to return null, without calling the implementation or the callback.
      when(api){
            "addEvent" -> {
                // The constructor throws on the first missing required key, and that exception's
                // message becomes the paramsInvalid text; for example, a map without title yields
                // the title message.
                val eventParams = try {
                    CalendarServiceAddEventParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                this.getAbilityImpl().addEvent(context, eventParams, object : ICalendarServiceAddEventEvents {
                    override fun onResult() {
                        // Same ipChange check as in execute: when it accepts this id, the call
                        // goes to ipChange and the forwarding below is skipped.
                        if (AndroidInstantRuntime.support(ipChange, "125760")) {
                            ipChange!!.`ipc$dispatch`("125760", arrayOf(this))
                            return
                        }
                        // addEvent succeeds with no payload, so FinishResult carries null data
                        // under the name onResult.
                        callback.finishCallback(FinishResult(null, "onResult"))
                    }
                    override fun onError(result: ErrorResult) {
                        if (AndroidInstantRuntime.support(ipChange, "125756")) {
                            ipChange!!.`ipc$dispatch`("125756", arrayOf(this, result))
                            return
                        }
                        // super.onError runs first, then the same ErrorResult is forwarded
                        // unchanged to the caller's errorCallback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
          return null
            }
            "checkEventExist" -> {
                val eventParams = try {
                    CalendarServiceCheckEventExistParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                this.getAbilityImpl().checkEventExist(context, eventParams, object : ICalendarServiceCheckEventExistEvents {
                    override fun onResult(result: CalendarServiceCheckEventExistResult) {
                        if (AndroidInstantRuntime.support(ipChange, "125932")) {
                            ipChange!!.`ipc$dispatch`("125932", arrayOf(this, result))
                            return
                        }
                        // fastjson's toJSON converts the result; if it does not produce a
                        // JSONObject, the as? cast yields null and the finish result carries no
                        // data.
                        val res: JSONObject? = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(res, "onResult"))  
                    }
                    override fun onError(result: ErrorResult) {
                        if (AndroidInstantRuntime.support(ipChange, "125914")) {
                            ipChange!!.`ipc$dispatch`("125914", arrayOf(this, result))
                            return
                        }
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
          return null
            }
            "removeEvent" -> {
                val eventParams = try {
                    CalendarServiceRemoveEventParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                this.getAbilityImpl().removeEvent(context, eventParams, object : ICalendarServiceRemoveEventEvents {
                    override fun onResult() {
                        if (AndroidInstantRuntime.support(ipChange, "125873")) {
                            ipChange!!.`ipc$dispatch`("125873", arrayOf(this))
                            return
                        }
                        callback.finishCallback(FinishResult(null, "onResult"))
                    }
                    override fun onError(result: ErrorResult) {
                        if (AndroidInstantRuntime.support(ipChange, "125871")) {
                            ipChange!!.`ipc$dispatch`("125871", arrayOf(this, result))
                            return
                        }
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
          return null
            }
        }
        // Reached only for unknown api names, because every matched branch returns on its own.
        return null
  }
  companion object {
    /**
     * Shared by execute and every anonymous callback, each of which checks it before running its
     * normal body.
     */
    @Transient
    private var ipChange: IpChange? = null
  }
}
