/*
 * Routes three photo API names from the ability framework to an AbsEleWVPhotoAbility
 * implementation. Each branch first builds a typed params object from the raw map and returns a
 * paramsInvalid error at once if that construction throws. Otherwise it hands the call to the
 * implementation together with a callback object. That callback turns onSuccess and onFailed into
 * a FinishResult tagged with the event's name and passes onError on to the framework's
 * errorCallback. Results therefore arrive later through the callback, while execute itself returns
 * null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class EleWVPhotoAbilityWrapper(impl: AbsEleWVPhotoAbility) : AbsAbilityWrapper<AbsEleWVPhotoAbility>(impl) {
    /**
     * A non-null value comes back only for a parameter error; an unrecognised api falls through
     * the when and also yields null, so the return value alone does not show whether anything was
     * dispatched.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "takeFromLibrary" -> {
                // Catching Throwable means any failure while reading the map, not just a missing
                // key, becomes a paramsInvalid result carrying the exception message.
                val params1 = try {
                    EleWVPhotoLibraryPhotoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.takeFromLibrary(context, params1, object: IEleWVPhotoTakeCallbackEvents {
                    override fun onSuccess(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onSuccess"))
                    }

                    override fun onFailed(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onFailed"))
                    }

                    // The interface's default onError runs first, then the same ErrorResult goes
                    // to the framework unchanged.
                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "takeFromFiles" -> {
                val params1 = try {
                    EleWVPhotoFilePhotoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.takeFromFiles(context, params1, object: IEleWVPhotoTakeCallbackEvents {
                    override fun onSuccess(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onSuccess"))
                    }

                    override fun onFailed(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "saveImage" -> {
                val params1 = try {
                    EleWVPhotoSaveImageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.saveImage(context, params1, object: IEleWVPhotoSaveCallbackEvents {
                    override fun onSuccess(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onSuccess"))
                    }

                    override fun onFailed(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        return null
    }

}
