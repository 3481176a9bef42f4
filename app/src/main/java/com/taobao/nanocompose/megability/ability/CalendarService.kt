/*
 * Forwards calendar requests to add an event, check whether one exists or remove it, each through
 * AbilityHubBridge.asyncCall under the "calendarService" name with a string-keyed parameter map.
 * Each method puts its required arguments in the map and, if the caller passes a builder, runs it
 * on a new ext-params object. That object is kept so the asynchronous callback can reach its
 * onResult and onError handlers. The bridge result is split by handle into a branch with an event
 * type and data and a branch with an error. Without a builder, results and errors are dropped.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * 日历相关的抽象调用
 */
@MegabilityName("calendarService")
object CalendarService {

    /**
     * 添加日历事件。
     *
     * * 异步调用，通过回调返回。
     *
     * @param title 日历事件的标题。
     * @param content 日历事件的内容。
     * @param url 点击日历事件的跳转链接。
     * @param start 日历事件的开始时间。
     * @param extParametersBuilder 扩展参数构造器。async 回调接口，回调函数包含入参，详细信息请查看具体方法及 onResult 回调。
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun addEvent(
        title: String,
        content: String,
        url: String,
        start: Long,
        extParametersBuilder: (CalendarServiceAddEventExtParams.() -> Unit)? = null,
    ) {
        // Required arguments go into the map under fixed keys, with start passed on as the Long it
        // was given.
        val params = mutableMapOf<String, Any>(
            "title" to title,
            "content" to content,
            "url" to url,
            "start" to start,
        )
        // This is captured by the callback lambda. It stays null when no builder is given, so
        // every later ?. call is skipped and the outcome is discarded.
        var extParams: CalendarServiceAddEventExtParams? = null
        if (extParametersBuilder != null) {
            val builtParams = CalendarServiceAddEventExtParams()
            // The builder runs as an extension on the new object, so it sets fields such as end or
            // onResult directly. It finishes before the bridge call is made.
            builtParams.extParametersBuilder()
            extParams = builtParams
            // Optional values are sent only through addParameterIfPresent. repeatRule is converted
            // with toMap first, and a null repeatRule gives null here.
            params.addParameterIfPresent("end", builtParams.end)
            params.addParameterIfPresent("alarmOffset", builtParams.alarmOffset)
            params.addParameterIfPresent("repeatRule", builtParams.repeatRule?.toMap())
        }
        // The lambda may run after addEvent has returned. Its first branch receives an event type
        // and its second forwards the error to onError.
        AbilityHubBridge.asyncCall("calendarService", "addEvent", params) { ret: Any ->
            ret.handle({ type, _ ->
                if (type == "onResult") {
                    // Event types other than "onResult" are ignored, and addEvent ignores the data
                    // and passes nothing to onResult.
                    extParams?.onResult?.invoke()
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    /**
     * 检测日历事件是否存在。
     *
     * * 异步调用，通过回调返回。
     * * 如果日历存在则检测结果为true，否则为false。
     *
     * @param title 日历事件的标题。
     * @param extParametersBuilder 扩展参数构造器。async 回调接口，回调函数包含入参，详细信息请查看具体方法及 onResult 回调。
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun checkEventExist(
        title: String,
        extParametersBuilder: (CalendarServiceCheckEventExistExtParams.() -> Unit)? = null,
    ) {
        // Only the title is sent to find the event, and no ext fields are added to the map for
        // this call.
        val params = mutableMapOf<String, Any>("title" to title)
        var extParams: CalendarServiceCheckEventExistExtParams? = null
        if (extParametersBuilder != null) {
            val builtParams = CalendarServiceCheckEventExistExtParams()
            builtParams.extParametersBuilder()
            extParams = builtParams
        }
        AbilityHubBridge.asyncCall("calendarService", "checkEventExist", params) { ret: Any ->
            ret.handle({ type, data ->
                if (type == "onResult") {
                    // The raw data from the bridge is wrapped in
                    // CalendarServiceCheckEventExistResult before it reaches the caller.
                    extParams?.onResult?.invoke(CalendarServiceCheckEventExistResult(data))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    /**
     * 移除日历事件。
     *
     * * 异步调用，通过回调返回。
     *
     * @param title 日历事件的标题。
     * @param extParametersBuilder 扩展参数构造器。async 回调接口，回调函数包含入参，详细信息请查看具体方法及 onResult 回调。
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun removeEvent(
        title: String,
        extParametersBuilder: (CalendarServiceRemoveEventExtParams.() -> Unit)? = null,
    ) {
        val params = mutableMapOf<String, Any>("title" to title)
        var extParams: CalendarServiceRemoveEventExtParams? = null
        if (extParametersBuilder != null) {
            val builtParams = CalendarServiceRemoveEventExtParams()
            builtParams.extParametersBuilder()
            extParams = builtParams
        }
        AbilityHubBridge.asyncCall("calendarService", "removeEvent", params) { ret: Any ->
            ret.handle({ type, _ ->
                if (type == "onResult") {
                    // removeEvent is set up the same way as checkEventExist, but here onResult
                    // receives no data.
                    extParams?.onResult?.invoke()
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }
}
