/*
 * Routes each ability call, by its api name, to the wrapped implementation, first turning the raw
 * params map into a typed params object. If parsing throws, an invalid-params error is returned at
 * once, so the implementation is not called with bad input. Synchronous apis return the
 * implementation result's error when it is set, otherwise an empty FinishResult. The
 * tab-bar-button api returns null and reports its outcome later through the callback. An api name
 * that matches no branch also returns null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class ELMHomeContainerAbilityWrapper constructor(impl: AbsELMHomeContainerAbility) : AbsAbilityWrapper<AbsELMHomeContainerAbility>(impl) {

  override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
    when (api) {
      "refreshNavigationHeadView" -> {
        val opParams: ELMHomeContainerRefreshNavigationHeadViewParams
        opParams = try {
          ELMHomeContainerRefreshNavigationHeadViewParams(params)
        } catch (e: Throwable) {
          // Parsing throws when a required field is missing or invalid, and the exception message,
          // which may be null, becomes the error text.
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.refreshNavigationHeadView(context, opParams)
        // A set error is returned as it is; a null error means success, which becomes an empty
        // FinishResult.
        return result.error ?: FinishResult()
      }
      "pageRefreshed" -> {
        val opParams: ELMHomeContainerPageRefreshedParams
        opParams = try {
          ELMHomeContainerPageRefreshedParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.pageRefreshed(context, opParams)
        return result.error ?: FinishResult()
      }
      "updateNavigationTabBarButtonStatus" -> {
        // Both businessId and a params.status matching one of the rocket status constants must be
        // present, or parsing throws before the implementation runs.
        val opParams: ELMHomeContainerRequestRocketParams
        opParams = try {
          ELMHomeContainerRequestRocketParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        abilityImpl.updateNavigationTabBarButtonStatus(context, opParams, object : IELMHomeContainerRequestEvents {
          // A success wraps the result map in a FinishResult tagged "onSuccess" and passes it to
          // the caller's callback.
          override fun onSuccess(result: Map<String, Any>) {
            callback.finishCallback(FinishResult(result, "onSuccess"))
          }

          override fun onError(result: ErrorResult) {
            // The interface's own onError runs first, then the same error goes to the caller.
            super.onError(result)
            callback.errorCallback(result)
          }
        })
        // Nothing is returned here; the outcome reaches the caller only through the callback's
        // finish or error call.
        return null
      }
      "updateSystemStatusBarColor" -> {
        val opParams: ELMHomeContainerUpdateSystemStatusBarColorParams
        opParams = try {
          ELMHomeContainerUpdateSystemStatusBarColorParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.updateSystemStatusBarColor(context, opParams)
        return result.error ?: FinishResult()
      }
      "updateNavigationHeadViewPosition" -> {
        val opParams: ELMHomeContainerUpdateNavigationHeadViewOffsetParams
        opParams = try {
          ELMHomeContainerUpdateNavigationHeadViewOffsetParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.updateNavigationHeadViewPosition(context, opParams)
        return result.error ?: FinishResult()
      }
      "backToHomepage" -> {
        // This api takes no params, so the incoming map is ignored and nothing can fail parsing.
        val result = abilityImpl.backToHomepage(context)
        return result.error ?: FinishResult()
      }
    }
    // An api name matched by no branch returns null without calling the implementation.
    return null
  }
}
