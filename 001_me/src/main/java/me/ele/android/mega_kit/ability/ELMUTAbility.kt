/*
 * Bridges tracking calls from the ability layer to LTracker, LTrackerPageHelper and the
 * UTAnalytics default tracker. Most methods first resolve a page object through getActivity.
 * getActivity reads the "ut_page_object" user data and otherwise falls back to the top visible or
 * hosting activity. The method then makes one tracker call and reports through finishCallback,
 * which posts a success UTResult on the main thread. commitEvent and updateSessionProperties do
 * their work inside MegaUtils.runOnNonMain, getPageSpmUrl and getPageSpmPre return a Result
 * directly, and requestPageAllProperties reports the page's property map through
 * finishCallbackProperties.
 */
package me.ele.android.mega_kit.ability

import android.app.Activity
import android.net.Uri
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.analytics.utils.StringUtils
import com.ralrolia.android.ltracker.TrackerHelper
import com.ralrolia.android.ltracker.UTMonitor.LTracker
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper
import com.ralrolia.android.ltracker.ext.ETVirtualContainer
import com.ralrolia.android.ltracker.utils.SpmUtils
import com.ralrolia.android.ltracker.utils.ViewUtils
import com.taobao.android.abilityidl.ability.AbsUTAbility
import com.taobao.android.abilityidl.ability.IUTResultEvents
import com.taobao.android.abilityidl.ability.IUTResultWithDataEvents
import com.taobao.android.abilityidl.ability.UTCommitEventParams
import com.taobao.android.abilityidl.ability.UTPageAppearParams
import com.taobao.android.abilityidl.ability.UTPageSpmPreResult
import com.taobao.android.abilityidl.ability.UTPageSpmUrlResult
import com.taobao.android.abilityidl.ability.UTResult
import com.taobao.android.abilityidl.ability.UTResultWithData
import com.taobao.android.abilityidl.ability.UTUpdateNextPagePropertiesParams
import com.taobao.android.abilityidl.ability.UTUpdateNextPageUtparamCntParams
import com.taobao.android.abilityidl.ability.UTUpdateNextPageUtparamParams
import com.taobao.android.abilityidl.ability.UTUpdatePageNameParams
import com.taobao.android.abilityidl.ability.UTUpdatePagePropertiesParams
import com.taobao.android.abilityidl.ability.UTUpdatePageStatusParams
import com.taobao.android.abilityidl.ability.UTUpdatePageUrlParams
import com.taobao.android.abilityidl.ability.UTUpdatePageUtparamParams
import com.taobao.android.abilityidl.ability.UTUpdateSessionPropertiesParams
import com.taobao.android.abilityidl.ability.UTUseTopVisibleParams
import com.taobao.themis.kernel.utils.getTMSInstance
import com.ut.mini.UTAnalytics
import com.ut.mini.UTPageStatus
import com.ut.mini.UTVirtualContainer
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import me.ele.base.ActivityTracker

/**
 * Problems go to the caller's onError as paramsInvalid errors. Where a method returns early on a
 * failed check, the caller gets that error report and no success result.
 */
class ELMUTAbility : AbsUTAbility() {
    /**
     * The page is resolved on the calling thread with useTopVisiblePage fixed to false, so it
     * comes from the page object or the ability's own activity. The event itself is built and sent
     * inside runOnNonMain, and replies are posted back with runOnMain.
     */
    override fun commitEvent(context: IAbilityContext, utCommitEventParams: UTCommitEventParams, iutResultEvents: IUTResultEvents) {
        val activity = getActivity(context, false, iutResultEvents)
        MegaUtils.runOnNonMain {
            val action: String = utCommitEventParams.action.orEmpty()
            val pageName: String = utCommitEventParams.pageName.orEmpty()
            val arg1: String? = utCommitEventParams.arg1
            val arg2: String? = utCommitEventParams.arg2
            val arg3: String? = utCommitEventParams.arg3
            var args: MutableMap<String, Any>? = utCommitEventParams.args

            // The action selects the event type: "click" needs arg1, "custom" uses the caller's
            // eventId, and "componentExposure" and "pageExposure" send fixed event ids. Any other
            // action string, including an empty or missing one, is rejected without a success
            // callback.
            when (action) {
                "click" -> {
                    if (arg1 == null) {
                        MegaUtils.runOnMain(Runnable {
                            iutResultEvents.onError(ErrorResult.StandardError.paramsInvalid("arg1 参数必传"))
                        }, -1L)
                        return@runOnNonMain
                    }
                    // useCustomBuilder sends a custom event with id "2101" and the caller's args
                    // as given. Otherwise the page name and arg1 are added to args under the
                    // _key_ut_ keys and the event goes through trackClickWithPage.
                    if (utCommitEventParams.useCustomBuilder) {
                        LTracker.customAdvance("2101", pageName, arg1, arg2, arg3, args)
                    } else {
                        // A null args map is replaced by a new HashMap so the keys below can be
                        // written.
                        args = args ?: hashMapOf()
                        args["_key_ut_pagename"] = pageName
                        args["_key_ut_arg1"] = arg1
                        // spm is taken from args only when the "spm" entry is a String; a missing
                        // key or a value of any other type gives "".
                        val spm = if (args["spm"] is String) {
                            args["spm"] as String
                        } else ""
                        LTracker.trackClickWithPage(activity, spm, args)
                    }
                }

                "custom" -> {
                    // The event id falls back to 19999 when eventId is null and to 19997 when it
                    // is zero or negative. For example, eventId 0 gives "19997", null gives
                    // "19999" and 2101 stays "2101".
                    LTracker.customAdvanceWithPage(
                        activity,
                        ((utCommitEventParams.eventId ?: 19999).let { it.takeIf { it > 0 } ?: 19997 }).toString(),
                        pageName,
                        arg1,
                        arg2,
                        arg3,
                        args
                    )
                }

                "componentExposure" -> {
                    LTracker.customAdvance("2201", pageName, arg1, arg2, arg3, args)
                }

                "pageExposure" -> {
                    // Page exposure bypasses LTracker and builds a raw hit with event id 2001 for
                    // the UTAnalytics default tracker.
                    UTOriginalCustomHitBuilder(
                        pageName,
                        2001,
                        arg1,
                        arg2,
                        arg3,
                        args
                    ).let {
                        UTAnalytics.getInstance().defaultTracker.send(it.build())
                    }
                }

                else -> {
                    MegaUtils.runOnMain(Runnable {
                        iutResultEvents.onError(ErrorResult.StandardError.paramsInvalid("参数错误"))
                    }, -1L)
                    return@runOnNonMain
                }
            }
            // Reached only by the four accepted actions, so a success result is posted after the
            // event has been handed to the tracker.
            finishCallback(iutResultEvents, null)
        }
    }

    override fun pageAppear(context: IAbilityContext, params: UTPageAppearParams, events: IUTResultEvents) {
        // A null page means getActivity has already reported the error, so the method just
        // returns.
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        LTrackerPageHelper.pageAppear(activity, params.pageName.orEmpty())
        finishCallback(events, null)
    }

    override fun pageDisAppear(context: IAbilityContext, params: UTUseTopVisibleParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        LTrackerPageHelper.pageDisAppear(activity)
        finishCallback(events, null)
    }

    override fun skipPage(context: IAbilityContext, params: UTUseTopVisibleParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        LTrackerPageHelper.skipPage(activity)
        finishCallback(events, null)
    }

    override fun pageAppearDonotSkip(context: IAbilityContext, params: UTPageAppearParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        val pageName: String = params.pageName.orEmpty()
        // Inside a TMS instance, the appearance is recorded with the router call and the
        // instance's alive page count. Without an instance, or when anything in this block throws,
        // LTrackerPageHelper.pageAppearDonotSkip is used instead. The cast to Activity sits inside
        // the try, so a page object that is not an Activity also ends in that fallback.
        try {
            val instance = getTMSInstance(context)
            if (instance != null) {
                val alivePageCount = instance.pageManager.alivePageCount
                UTAnalytics.getInstance().defaultTracker.pageAppearWithRouter(activity as Activity, pageName, alivePageCount)
            } else {
                LTrackerPageHelper.pageAppearDonotSkip(activity, pageName)
            }
        } catch (ex: Throwable) {
            LTrackerPageHelper.pageAppearDonotSkip(activity, pageName)
        }
        finishCallback(events, null)
    }

    override fun updatePageName(context: IAbilityContext, params: UTUpdatePageNameParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        LTrackerPageHelper.updatePageName(activity, params.pageName)
    }

    override fun updatePageUrl(context: IAbilityContext, params: UTUpdatePageUrlParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        LTrackerPageHelper.updatePageUrl(activity, Uri.parse(params.url))
        finishCallback(events, null)
    }

    override fun updatePageStatus(context: IAbilityContext, params: UTUpdatePageStatusParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        // Only the status string "UT_H5_IN_WebView" is mapped to a UTPageStatus; any other string,
        // null included, leaves the page status as it was.
        when (params.utStatus.orEmpty()) {
            "UT_H5_IN_WebView" -> {
                LTrackerPageHelper.updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView)
                finishCallback(events, null)
            }
        }
    }

    override fun updatePageUtparam(context: IAbilityContext, params: UTUpdatePageUtparamParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        LTrackerPageHelper.updatePageUtparam(activity, params.utParamJsonStr)
        finishCallback(events, null)
    }

    override fun updateNextPageUtparam(context: IAbilityContext, params: UTUpdateNextPageUtparamParams, events: IUTResultEvents) {
        LTrackerPageHelper.updateNextPageUtparam(params.utParamJsonStr)
        finishCallback(events, null)
    }


    override fun updatePageProperties(context: IAbilityContext, params: UTUpdatePagePropertiesParams, events: IUTResultEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, events) ?: return
        // run reports the error and yields null, so the second elvis returns when utData is
        // missing.
        val utData = params.utData ?: run {
            events.onError(ErrorResult.StandardError.paramsInvalid("参数错误"))
            null
        } ?: return
        // The "_ltracker_action_type" entry chooses the path. "pageReady".equals tolerates a
        // missing entry, which compares false and takes the properties path.
        val actionType = utData["_ltracker_action_type"]
        if ("pageReady".equals(actionType)) {
            // On pageReady the page is only marked ready; utData is not written to the page
            // properties on this path.
            TrackerHelper.instance.onPageReady(activity, true)
        } else {
            LTrackerPageHelper.updatePageProperties(activity, utData)
            val spmId = utData["spm-cnt"]
            // On "pageEnter" with a non-blank String "spm-cnt", the page is also resumed under the
            // page spm derived from that spm id. A blank or non-String value skips the resume.
            if ("pageEnter".equals(actionType) && spmId is String && StringUtils.isNotBlank(spmId)) {
                LTracker.onPageResume(activity, SpmUtils.getPageSpmBySpmId(spmId))
            }
        }
        finishCallback(events, null)
    }

    override fun updateNextPageProperties(context: IAbilityContext, params: UTUpdateNextPagePropertiesParams, events: IUTResultEvents) {
        val utData = params.utData ?: run {
            events.onError(ErrorResult.StandardError.paramsInvalid("参数错误"))
            null
        } ?: return
        UTAnalytics.getInstance()
        LTrackerPageHelper.updateNextPageProperties(utData)
        finishCallback(events, null)
    }

    override fun updateSessionProperties(context: IAbilityContext, utUpdateSessionPropertiesParams: UTUpdateSessionPropertiesParams, iutResultEvents: IUTResultEvents) {
        // The null check and the session update both run inside the runOnNonMain block, so the
        // error for missing utData is reported from there rather than posted with runOnMain.
        MegaUtils.runOnNonMain {
            val utData = utUpdateSessionPropertiesParams.utData ?: run {
                iutResultEvents.onError(ErrorResult.StandardError.paramsInvalid("参数错误"))
                null
            } ?: return@runOnNonMain
            UTAnalytics.getInstance().updateSessionProperties(utData)
            finishCallback(iutResultEvents, null)
        }
    }

    override fun updateNextPageUtparamCnt(context: IAbilityContext, params: UTUpdateNextPageUtparamCntParams, events: IUTResultEvents) {
        // No page is resolved here; the utparam string goes straight to the default tracker.
        val utParamJsonStr = params.utParamJsonStr
        UTAnalytics.getInstance().defaultTracker.updateNextPageUtparamCnt(utParamJsonStr)
        finishCallback(events, null)
    }

    /**
     * No events are passed to getActivity, so a missing page is reported only through the returned
     * Result, whose UTPageSpmUrlResult then stays unfilled.
     */
    override fun getPageSpmUrl(context: IAbilityContext, params: UTUseTopVisibleParams): Result<UTPageSpmUrlResult, ErrorResult> {
        val result = UTPageSpmUrlResult()
        val activity = getActivity(context, params.useTopVisiblePage, null)
        if (activity != null) {
            val pageAllProperties = UTAnalytics.getInstance().defaultTracker.getPageAllProperties(activity as Activity)
            // A null property map gives "", while a map without an "spm-url" entry gives null.
            result.spmUrl = if (pageAllProperties != null) pageAllProperties["spm-url"] else ""
            return Result(result, null)
        } else {
            return Result(result, ErrorResult.StandardError.paramsInvalid("没有获取到 activity"))
        }
    }

    /**
     * Same lookup as getPageSpmUrl, reading "spm-pre" instead of "spm-url".
     */
    override fun getPageSpmPre(context: IAbilityContext, params: UTUseTopVisibleParams): Result<UTPageSpmPreResult, ErrorResult> {
        val result = UTPageSpmPreResult()
        val activity = getActivity(context, params.useTopVisiblePage, null)
        if (activity != null) {
            val pageAllProperties = UTAnalytics.getInstance().defaultTracker.getPageAllProperties(activity as Activity)
            // A null property map gives "", while a map without an "spm-pre" entry gives null.
            result.spmPre = if (pageAllProperties != null) pageAllProperties["spm-pre"] else ""
            return Result(result, null)
        } else {
            return Result(result, ErrorResult.StandardError.paramsInvalid("没有获取到 activity"))
        }
    }

    override fun requestPageAllProperties(context: IAbilityContext, params: UTUseTopVisibleParams, events: IUTResultWithDataEvents) {
        val activity = getActivity(context, params.useTopVisiblePage, null)
        // The page may be null here, since the nullable cast passes null through;
        // finishCallbackProperties then reports whatever map getPageAllProperties returns.
        finishCallbackProperties(events, UTAnalytics.getInstance().defaultTracker.getPageAllProperties(activity as Activity?))
    }

    private fun finishCallback(callback: IUTResultEvents, map: Map<String, Any?>?) {
        // The result is built and delivered on the main thread, and success is always true.
        MegaUtils.runOnMain(Runnable {
            val result = UTResult()
            result.success = true
            callback.onResult(result)
        }, -1L)
    }

    private fun finishCallbackProperties(callback: IUTResultWithDataEvents, resultData: Map<String, Any?>?) {
        MegaUtils.runOnMain(Runnable {
            val data = UTResultWithData()
            // success mirrors whether a map came back: a non-null map is sent as utData with
            // success true, and null gives success false with no data.
            if (resultData != null) {
                val result = true
                data.success = result
                data.utData = resultData
            } else {
                val result = false
                data.success = result
            }
            callback.onResult(data)
        }, -1L)
    }

    // Resolves the tracked page object, falling back to the top visible or hosting activity.
    private fun getActivity(context: IAbilityContext, b: Boolean?, events: IUTResultEvents?): Any? {
        // The page object stored in the ability context's user data takes priority over any
        // activity lookup.
        val pageObj = context.getUserData<Any>("ut_page_object")
        val pageObject = ViewUtils.convertPageObject(pageObj)
        // The fallback runs only when the converted object is not an Activity and the raw object
        // is not a UTVirtualContainer.
        if (pageObject !is Activity && pageObj !is UTVirtualContainer) {
            // useTopVisiblePage true takes the tracker's current activity. False or null takes the
            // ability environment's context, but only when it is an Activity, and gives null
            // otherwise.
            val activity = when (b ?: false) {
                true -> ActivityTracker.getInstance().currentActivity
                else -> context.abilityEnv.context as? Activity?
            }
            // The error is reported only when events is non-null; callers that pass null handle
            // the null return themselves.
            if (activity == null) {
                events?.onError(ErrorResult.StandardError.paramsInvalid("没有获取到 activity"))
            }
            return activity
        }
        // An ETVirtualContainer is unwrapped to the page it tracks and converted again. Any other
        // object is returned as converted, which may be a virtual container rather than an
        // Activity.
        return when (pageObj) {
            is ETVirtualContainer -> ViewUtils.convertPageObject(pageObj.trackPageObject())
            else -> pageObject
        }
    }
}
