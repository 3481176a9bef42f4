/*
 * Shows standard pop-ups by choosing an IAKPopRender and a presenter, then funnelling every entry
 * point into the presenter-based showPop. That showPop resolves the context and wires dismiss and
 * appear events to the caller's StdPopExecuteCallback. It then shows the pop either at once or, in
 * activity mode, after ActivityCtnUtils hands back an Activity. The intent entry point can build
 * an anonymous render that hosts the target Activity inside a StdPopActivityGroup's local activity
 * manager and relays its lifecycle, position and window events as local broadcasts. Analytics
 * records are JSONObjects with an "arg1" string and an "args" object, flattened by sendUt and
 * handed to MegaUtils.runOnNonMain.
 */
package com.taobao.android.stdpop.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.impl.utils.Utils
import com.alibaba.ability.utils.LoggingUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.mtl.appmonitor.AppMonitor
import com.taobao.android.abilitykit.ability.pop.IGestureState
import com.taobao.android.abilitykit.ability.pop.IStdPopAnimateListener
import com.taobao.android.abilitykit.ability.pop.IWindowChangeListener
import com.taobao.android.abilitykit.ability.pop.model.AKNativeParams
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender
import com.taobao.android.megautils.DataAssemblyUtils
import com.taobao.android.nav.Nav
import com.taobao.android.stdpop.StdPopContext
import com.taobao.android.stdpop.StdPopRegistry
import com.taobao.android.stdpop.params.StdPopData
import com.taobao.android.stdpop.presenter.AKPopViewPresenter
import com.taobao.android.stdpop.presenter.AKPopWindowPresenter
import com.taobao.android.stdpop.presenter.IAKPopPresenter
import com.taobao.android.stdpop.render.AKFragmentPopRender
import com.taobao.android.stdpop.render.PopErrorView
import com.taobao.android.stdpop.render.StdPopRenderError
import com.taobao.android.stdpop.result.StdPopErrorResult
import com.taobao.android.stdpop.result.StdPopExecuteResult
import com.taobao.android.stdpop.result.StdPopFinishedResult
import com.taobao.android.stdpop.stdinterface.IAKPopRenderCallback
import com.taobao.android.stdpop.stdinterface.StdPopExecuteCallback
import com.taobao.android.tbabilitykit.pop.StdPopActivityGroup
import com.taobao.tao.log.TLog
import com.ut.mini.UTAnalytics
import com.ut.mini.UTPageHitHelper
import com.ut.mini.internal.UTOriginalCustomHitBuilder

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference

import p.r.o.x.y.PrivacyApi

object StdPopInternalUtil {
    /**
     * Id of the hosted sub-activity in the local activity manager; startSubActivity destroys and
     * restarts under this same id, so only one hosted activity exists at a time.
     */
    private const val SUB_ACTIVITY_TAG = "StdPop"

    /**
     * 调用弹窗
     * @param params 弹窗参数
     * @param render 弹窗渲染器
     * @param stdPopData 弹窗数据
     * @param stdPopContext 标准弹框上下文信息
     * @return 执行结果
     */
    @JvmStatic
    fun <PARAMS : AKPopParams, CONTEXT : StdPopContext> showPop(
        params: PARAMS,
        render: IAKPopRender<PARAMS, CONTEXT>,
        stdPopData: StdPopData?,
        stdPopContext: CONTEXT,
        stdPopExecuteCallBack: StdPopExecuteCallback?
    ): StdPopExecuteResult<*> {
        // "view" and "activity" always get a view presenter. Any other mode, null included, takes
        // the else branch, which reports a non-null mode and lets the OrangeUtil switch choose.
        // For example, attachMode "window" with the switch off yields AKPopWindowPresenter.
        val popPresenter = when (params.popConfig.attachMode) {
            "view", "activity" -> AKPopViewPresenter<PARAMS, CONTEXT>()
            else -> {
                // also runs only for a non-null mode, so a missing attachMode is never reported.
                params.popConfig.attachMode?.also {
                    MegaUtils.runOnNonMain {
                        sendAttachModeUt(stdPopData, it)
                    }
                }

                if (OrangeUtil.enableStdPopModeOpt()) {
                    AKPopViewPresenter<PARAMS, CONTEXT>()
                } else {
                    AKPopWindowPresenter<PARAMS, CONTEXT>()
                }
            }
        }
        // The render has to be attached before showPop, because presenter.show renders through it.
        popPresenter.setRender(render)
        return showPop(popPresenter, params, stdPopData, stdPopContext, stdPopExecuteCallBack)
    }

    /**
     * Records the unusual attach mode with the caller's input JSON serialised to a string; that
     * field is null when stdPopData or its inputJson is absent.
     */
    private fun sendAttachModeUt(stdPopData: StdPopData?, mode: String) {
        val args: JSONObject = JSONObject().also {
            it["inputJson"] = stdPopData?.inputJson?.toJSONString()
            it["mode"] = mode
        }

        val data: JSONObject = JSONObject().also {
            it["arg1"] = "WindowAttachMode"
            it["args"] = args
        }

        sendUt(2201, "Page_StdSemiPop", data)
    }

    /**
     * 调用弹窗
     * @param presenter 弹窗的presenter
     * @param params 弹窗参数
     * @param stdPopData 弹窗数据
     * @param stdPopCtx 标准弹框上下文信息
     * @return 执行结果
     */
    @JvmStatic
    fun <PARAMS : AKPopParams, CONTEXT : StdPopContext> showPop(
        presenter: IAKPopPresenter<PARAMS, CONTEXT>,
        params: PARAMS,
        stdPopData: StdPopData?,
        stdPopCtx: CONTEXT,
        stdPopExecuteCallBack: StdPopExecuteCallback?,
    ): StdPopExecuteResult<*> {
        // Without a context the call ends here: the failure is reported through alarmStdPopFail,
        // and no listener is set, nothing is shown and no callback fires.
        val context: Context = stdPopCtx.context ?: run {
            val error = StdPopRenderError(90001, "上下文缺失")
            StdPopUtils.alarmStdPopFail(stdPopData, error)
            return StdPopErrorResult(error, true)
        }
        //自动旋转控制参数更新
        params.initScreenRotateConfig(context)

        // This start time has two uses: it forms the callId shared by the call and dismiss
        // records, and it is the base for showTime.
        val startUpTime = SystemClock.elapsedRealtime()
        // Falls back to the context's class name when the current page name is null or empty.
        val fromPageName = UTPageHitHelper.getInstance().getCurrentPageName().run {
            if (TextUtils.isEmpty(this)) context.javaClass.name else this
        }
        MegaUtils.runOnNonMain {
            sendCallStdPopUt(fromPageName, params, startUpTime)
        }

        // A normal dismissal forwards "onClose" with the presenter's data and then logs the
        // dismiss record. A dismissal reported through onBlockBackDismissed only forwards its own
        // event and logs nothing.
        presenter.setOnDismissListener(object : IAKPopPresenter.IAkPopDismissListener {
            override fun onDismissed(data: JSONObject?) {
                stdPopExecuteCallBack?.callback("onClose", StdPopFinishedResult(data))
                MegaUtils.runOnNonMain {
                    sendDismissUt(params, startUpTime)
                }
            }

            override fun onBlockBackDismissed(data: JSONObject?) {
                stdPopExecuteCallBack?.callback("onBlockBackDismissed", StdPopFinishedResult(data))
            }
        })

        // In activity mode, showing is deferred to ActivityCtnUtils.show. When the runnable
        // receives an Activity, that Activity replaces stdPopCtx.context before presenter.show, so
        // the pop is shown against it. The getters expose the same params and presenter to the
        // container.
        if (params.isUseActivity) {
            val actCallback = object : StdPopRunnable {
                override fun getPopParams(): AKPopParams {
                    return params
                }

                override fun getPopPresenter(): IAKPopPresenter<*, *> {
                    return presenter
                }

                override fun run(act: Activity) {
                    stdPopCtx.context = act
                    // "onPopAppear" is sent only when presenter.show returns true; a false result
                    // produces no callback.
                    val result: Boolean = presenter.show(stdPopCtx, params, null, 0)
                    if (result) {
                        callBackOnPopAppear(params, stdPopExecuteCallBack)
                    }
                }
            }

            ActivityCtnUtils.show(stdPopCtx, actCallback, params.useActivityGroup)
        } else {
            // Same rule as the deferred path: the appear callback depends on presenter.show
            // returning true.
            val result: Boolean = presenter.show(stdPopCtx, params, null, 0)
            if (result) {
                callBackOnPopAppear(params, stdPopExecuteCallBack)
            }
        }
        // Once a context exists, the return is always an empty finished result, and in activity
        // mode it is returned before the pop is shown. The real outcome arrives through the
        // callbacks.
        return StdPopFinishedResult(JSONObject())
    }

    /**
     * Builds the call record. For example, popId "p1" with startUpTime 5000 gives callId
     * "p1_5000", which the dismiss record repeats so the two records can be matched.
     */
    private fun sendCallStdPopUt(fromPageName: String, params: AKPopParams, startUpTime: Long) {
        val args: JSONObject = JSONObject().also {
            it["fromPageName"] = fromPageName
            it["bizId"] = params.bizId
            it["popId"] = params.popId
            it["url"] = params.compatUrl
            it["callId"] = "${params.popId}_$startUpTime"
        }

        val data: JSONObject = JSONObject().also {
            it["arg1"] = "StdSemiPop_CallStdPop"
            it["args"] = args
        }

        sendUt(2201, "Page_StdSemiPop", data)
    }

    /**
     * showTime is measured in elapsed-realtime milliseconds. For example, a start at 5000 and a
     * dismissal at 12500 give 7500.
     */
    private fun sendDismissUt(params: AKPopParams, startUpTime: Long) {
        val args: JSONObject = JSONObject().also {
            it["callId"] = "${params.popId}_$startUpTime"
            it["showTime"] = SystemClock.elapsedRealtime() - startUpTime
        }

        val data: JSONObject = JSONObject().also {
            it["args"] = args
            it["arg1"] = "StdSemiPop_ShowStdPop"
        }
        sendUt(2201, "Page_StdSemiPop", data)
    }

    /**
     * The appear payload carries only popId, wrapped in a plain StdPopExecuteResult.
     */
    private fun callBackOnPopAppear(params: AKPopParams, callBack: StdPopExecuteCallback?) {
        val data = JSONObject()
        data["popId"] = params.popId
        callBack?.callback("onPopAppear", StdPopExecuteResult<Any>(data))
    }

    /**
     * An empty page name drops the hit. A missing "arg2" or "arg3" becomes "", and args entries
     * with empty keys are skipped. Any throwable raised while building or sending is caught and
     * only logged, so analytics never breaks the pop flow.
     */
    private fun sendUt(eventId: Int, pageName: String, utData: JSONObject) {
        if (TextUtils.isEmpty(pageName)) {
            return
        }

        val args = utData.getJSONObject("args")
        // Values are read with getString, so every value reaches the tracker as a string map
        // entry; a missing "args" object gives an empty map.
        val argsMap = args?.keys?.asSequence()?.mapNotNull {
            if (it.isNotEmpty()) it to args.getString(it) else null
        }?.toMap() ?: emptyMap()

        kotlin.runCatching {
            val customBuilder = UTOriginalCustomHitBuilder(
                pageName,
                eventId,
                utData.getString("arg1"),
                utData.getString("arg2") ?: "",
                utData.getString("arg3") ?: "",
                argsMap
            )

            UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build())
        }.takeIf {
            it.exceptionOrNull() != null
        }?.run {
            TLog.loge("stdPopTag", "ut异常error " + "send")
        }
    }

    /**
     * 通过intent打开本地页面
     * @param intent         通过nav获取对应的目标intent信息
     * @param stdPopContext  弹窗容器的外部上下文信息
     * @param popParams      弹窗容器配置信息
     * @param stdPopData     弹窗容器与业务层的数据
     * @param stdPopExecuteCallback 弹窗容器向业务层通信数据回调
     * @return 执行结果，弹窗事件以callback方式输出
     */
    @JvmStatic
    fun showNativePopWithIntent(
        intent: Intent,
        stdPopContext: StdPopContext,
        popParams: AKNativeParams,
        stdPopData: StdPopData?,
        stdPopExecuteCallback: StdPopExecuteCallback?,
    ): StdPopExecuteResult<*> {

        //容器自身为k-v（fragmentName）绑定关系
        popParams.fragmentClass = if (popParams.fragmentClass != null) {
            // An explicitly set fragmentClass wins; otherwise the "fragmentName" extra of the
            // intent is used, which may be null and then selects the activity-hosting render
            // below.
            popParams.fragmentClass
        } else {
            intent.getStringExtra("fragmentName")
        }

        // Records the first matching activity's info, which is later used for the drawer-mode
        // background color. With a null context or no match, activityInfo is left unchanged.
        stdPopContext.context?.packageManager?.queryIntentActivities(intent, 0)?.also {
            if (it.size > 0) {
                popParams.activityInfo = it[0].activityInfo
            }
        }

        // With no fragment class, the target Activity is hosted inside a StdPopActivityGroup.
        // useActivityGroup is set, and showPop passes it to ActivityCtnUtils.show when
        // isUseActivity is on.
        val render: IAKPopRender<AKNativeParams, StdPopContext> = if (popParams.fragmentClass == null) {
            popParams.useActivityGroup = true

            object : IAKPopRender<AKNativeParams, StdPopContext> {

                /**
                 * Both listeners are taken weakly from the outer context, and only if it
                 * implements the interface; otherwise the references hold null.
                 */
                private var stdPopAnimateListener: WeakReference<IStdPopAnimateListener?>? = null
                private var windowStateChangedListener: WeakReference<IWindowChangeListener?>? = null
                /**
                 * Drag state returned by the "std_pop_weex" handler and fed back into its next
                 * call.
                 */
                private var hasDowned = false

                //当前上下文的屏幕方向
                private var mOrientation = 0

                /**
                 * mOrientation stays -1 until onCreateView reads the real orientation from the
                 * group activity.
                 */
                init {
                    stdPopAnimateListener = WeakReference(
                        stdPopContext.context as? IStdPopAnimateListener
                    )
                    windowStateChangedListener = WeakReference(
                        stdPopContext.context as? IWindowChangeListener
                    )
                    mOrientation = -1
                }

                /**
                 * Set in onCreateView. It stays null when the context is not a
                 * StdPopActivityGroup; then nothing is rendered, and callbacks that need it return
                 * without doing anything.
                 */
                private var mCtx: StdPopActivityGroup? = null
                private var callback: IAKPopRenderCallback? = null
                private var params: AKNativeParams? = null

                /**
                 * Starts the outer intent inside act's local activity manager and reports its
                 * window's decor view through onRenderSuccess. If there is no manager or
                 * startActivity returns no window, it reports onRenderFailed with a PopErrorView.
                 * Any throwable is logged with its stack trace, counted in AppMonitor, and may
                 * trigger the plain-launch fallback.
                 */
                private fun startSubActivity(
                    act: StdPopActivityGroup,
                    params: AKNativeParams,
                    callback: IAKPopRenderCallback
                ) {
                    try {
                        var success = false
                        act.localActivityManager?.run {
                            //多次打开，首先关掉之前的Activity
                            if (currentActivity != null) {
                                // Destroys the activity started earlier, so a restart after
                                // rotation replaces it instead of stacking a second one.
                                destroyActivity(SUB_ACTIVITY_TAG, true)
                            }

                            //注入原Activity的Bundle数据
                            val nativeIntent = intent
                            (stdPopContext.context as Activity).intent?.extras?.also {
                                // nativeIntent is the same object as the function's intent, not a
                                // copy. The outer Activity's extras overwrite equal keys in it,
                                // and the change persists across restarts and into the fallback
                                // launch.
                                nativeIntent.putExtras(it)
                            }

                            //此处不需要下面三个参数
                            nativeIntent.removeExtra("std_pop_to_page")
                            nativeIntent.removeExtra("std_pop_origin_component_cls_name")
                            nativeIntent.removeExtra("std_pop_origin_component_pkg_name")

                            // startActivity returns the hosted activity's Window, or null when
                            // nothing could be started.
                            val window = startActivity(SUB_ACTIVITY_TAG, nativeIntent)
                            if (window != null) {
                                try {
                                    // Only on large screens with the switch on:
                                    // setIsRootNamespace(false) is called reflectively on the
                                    // decor view, and in drawer mode the content background takes
                                    // the target activity's background. A failure here is logged
                                    // and rendering still succeeds.
                                    if (Utils.isLargeScreen(stdPopContext.context) && OrangeUtil.recoverSubActivityDecorRootSpaceAndTheme()) {
                                        val setIsRootNamespaceMethod = View::class.java.getDeclaredMethod(
                                            "setIsRootNamespace",
                                            Boolean::class.javaPrimitiveType
                                        )
                                        PrivacyApi.invoke(
                                            setIsRootNamespaceMethod,
                                            window.decorView,
                                            false
                                        )
                                        if (!popParams.popConfig.drawerMode.isNullOrEmpty()) {
                                            params.popConfig.setContentBgColor(
                                                Utils.getActivityBgGround(
                                                    params.activityInfo,
                                                    act
                                                )
                                            )
                                        }
                                    }
                                } catch (t: Throwable) {
                                    LoggingUtils.logE("stdPopTag", "setIsRootNamespace error: $t")
                                }

                                // Rendering counts as successful only after the decor view has
                                // been handed to the callback.
                                callback.onRenderSuccess(window.decorView)
                                success = true
                            }
                        }
                        if (!success) {
                            callback.onRenderFailed(StdPopRenderError(90001, "StartSubActivityFail"), PopErrorView(act, params))
                        }
                    } catch (e: Throwable) {
                        // The full stack trace is rendered to a string for the error log.
                        val sw = StringWriter()
                        val pw = PrintWriter(sw)
                        e.printStackTrace(pw)

                        LoggingUtils.logE("stdPopTag", "localActivityManagerStartError $sw")
                        AppMonitor.Counter.commit("AbilityKit", "localManagerStartError", "$e", 1.0)
                        // When enabled for this activity, and the error is not
                        // ActivityNotFoundException, the intent is launched normally and the group
                        // activity finishes. The request code comes from "stdPopShowWithCode"; the
                        // default -1 means no result is delivered.
                        if (OrangeUtil.localActStartErrorDowngradeToNav(act)) {
                            if (e !is ActivityNotFoundException) {
                                act.startActivityForResult(intent, intent.getIntExtra("stdPopShowWithCode", -1))
                                act.finish()
                            }
                        }
                    }
                }

                /**
                 * Stores ctx, params and callback, because onSizeChanged needs them to restart the
                 * hosted activity later.
                 */
                override fun onCreateView(ctx: StdPopContext, params: AKNativeParams, afterInflate: View?, callback: IAKPopRenderCallback) {
                    mCtx = ctx.context as? StdPopActivityGroup
                    this.params = params
                    this.callback = callback
                    mCtx?.also {
                        mOrientation = it.resources.configuration.orientation
                        startSubActivity(it, params, callback)
                    }
                }


                /**
                 * Restarts the hosted activity only when recreateOnSysChanged is set and the
                 * orientation differs from the stored one. For example, stored 1 and current 2
                 * trigger a restart plus setupSubActivity, while a resize with an unchanged
                 * orientation does nothing.
                 */
                override fun onSizeChanged(w: Int, h: Int) {
                    mCtx?.also { act ->
                        val params = params ?: return

                        if (params.recreateOnSysChanged) {
                            val newOrientation: Int = act.resources.configuration.orientation

                            if (mOrientation != newOrientation) {
                                mOrientation = newOrientation
                                startSubActivity(act, params, callback!!)
                                act.setupSubActivity(params.popConfig)
                            }
                        }
                    }
                }

                /**
                 * A hosted activity implementing IGestureState decides. Otherwise the result is
                 * the negation of droidPanEnable, so it is true when droidPanEnable is off.
                 */
                override fun canContentViewScrollVertically(contentView: View, direction: Int): Boolean {
                    val act: Activity? = mCtx?.localActivityManager?.currentActivity

                    return (act as? IGestureState)?.canScrollVertically()
                        ?: !popParams.popConfig.droidPanEnable
                }

                /**
                 * Every event not marked "from" = "innerPopForward" is first broadcast with its
                 * type as the action. After that, unless enableSendEventToFromPage is on or the
                 * event is so marked, the event goes only to the drag handler (when enableBindingX
                 * is on) and the method returns.
                 */
                override fun onLifecycleCallback(type: String, params: JSONObject?) {
                    if (params?.getString("from") != "innerPopForward") {
                        sendBroadCast(type, params)
                    }

                    if (!popParams.popConfig.enableSendEventToFromPage
                        && !"innerPopForward".equals(params?.getString("from"))
                    ) {
                        if (!popParams.popConfig.enableBindingX) return
                        val act = mCtx?.localActivityManager?.currentActivity ?: return

                        // A null handler or null result leaves hasDowned unchanged.
                        StdPopRegistry.getHandler("std_pop_weex")?.handleWindowDrag(act, type, params, hasDowned)?.also {
                            hasDowned = it
                        }

                        return
                    }
                    //标记常量 非外部业务所需
                    params?.remove("from")

                    val stdPopAnimateListenerTmp = stdPopAnimateListener!!.get()
                    // The two position types go to onPopPositionChanged; every other type is
                    // treated as a pop state change.
                    if ("std_pop_did_change_position" != type && "std_pop_did_anim_change_position" != type) {
                        stdPopAnimateListenerTmp?.onPopStateChanged(type, params)
                        // This mutates the caller's params. When params is null, the broadcast
                        // carries no extras.
                        params?.put("popState", type)
                        sendBroadCast("mega.stdPop.broadcast.popStateChanged", params)

                    } else {
                        stdPopAnimateListenerTmp?.onPopPositionChanged(params)
                        sendBroadCast("mega.stdPop.broadcast.positionChanged", params)
                    }
                }

                /**
                 * Everything here is gated by enableWindowEvent. When it is off, neither the
                 * listener nor the broadcast sees window state changes.
                 */
                override fun onWindowStateChanged(state: String, params: JSONObject?) {
                    if (popParams.popConfig.enableWindowEvent) {
                        windowStateChangedListener?.get()?.let {
                            it.onWindowStateChanged(state, params)
                            TLog.loge("stdPopTag", "stdPopTag", "send event to " + it.javaClass.name + " " + state)
                        }

                        params?.put("windowState", state)
                        sendBroadCast("mega.stdPop.broadcast.windowStateChanged", params)
                    }
                }

                /**
                 * LocalBroadcastManager delivers only within this app's process. The intent is
                 * fresh, so its extras start null and come only from params; the method does
                 * nothing while mCtx is null.
                 */
                private fun sendBroadCast(action: String?, params: JSONObject?) {
                    mCtx?.also {
                        it.applicationContext?.also { applicationContext ->
                            Intent(action).also { intent ->
                                intent.replaceExtras(DataAssemblyUtils.addJson2Bundle(intent.extras, params))
                                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                            }
                        }
                    }
                }

                /**
                 * The hosted activity is torn down only through destroyActivity in
                 * startSubActivity; these view hooks need no work here.
                 */
                override fun onDestroyView() {
                }

                override fun initScrollState() {
                }

                override fun onViewAttached(contentView: View?) {
                }

                override fun onViewDetached(contentView: View?) {
                }

                /**
                 * Reports "native" whatever args is given.
                 */
                override fun renderType(args: String?): String {
                    return "native"
                }
            }
        } else {
            // The fragment class named in params is used, and no fragment instance is passed.
            AKFragmentPopRender(null)
        }

        // The view presenter is used here regardless of attachMode, unlike the first showPop
        // overload.
        val popPresenter: IAKPopPresenter<AKNativeParams, StdPopContext> = AKPopViewPresenter<AKNativeParams, StdPopContext>()

        popPresenter.setRender(render)
        return showPop(popPresenter, popParams, stdPopData, stdPopContext, stdPopExecuteCallback)
    }


    /**
     * 通过fragment的方式打开弹窗 此方式不需要用到页面管理组件navigator进行路由跳转
     * @param fragment       弹窗本地fragment实例 此参数为必须项
     * @param akContext      弹窗容器的上下文信息
     * @param popParams      弹窗容器配置信息
     * @param stdPopData   弹窗容器与业务层的数据
     * @param stdPopExecuteCallback  弹窗容器向业务层通信数据回调
     * @return 执行结果，弹窗事件以callback方式输出
     */
    @JvmStatic
    fun showNativePopWithFragment(
        fragment: Fragment,
        akContext: StdPopContext,
        popParams: AKNativeParams,
        stdPopData: StdPopData,
        stdPopExecuteCallback: StdPopExecuteCallback
    ): StdPopExecuteResult<*> {
        // The caller's fragment instance is rendered directly, so no intent resolution or activity
        // hosting is involved.
        val render: IAKPopRender<AKNativeParams, StdPopContext> = AKFragmentPopRender(fragment)
        val fragmentPopPresenter: IAKPopPresenter<AKNativeParams, StdPopContext> =
            AKPopViewPresenter<AKNativeParams, StdPopContext>()
        fragmentPopPresenter.setRender(render)
        return showPop(fragmentPopPresenter, popParams, stdPopData, akContext, stdPopExecuteCallback)
    }

    /**
     * Resolves the url through Nav. When an intent results, it is stamped with both uptime and
     * wall-clock start times; when none results, null is returned with nothing added.
     */
    @JvmStatic
    fun intentForUri(
        context: Context?,
        url: String?
    ): Intent? {
        return Nav.from(context).intentForUri(Uri.parse(url)).also {
            it?.putExtra("NAV_TO_URL_START_UPTIME", SystemClock.uptimeMillis())
            it?.putExtra("NAV_TO_URL_START_TIME", System.currentTimeMillis())
        }
    }

    /**
     * Key names of the analytics record layout that sendUt reads.
     */
    const val KEY_ARG1 = "arg1"
    const val KEY_ARGS = "args"
    const val KEY_ARG2 = "arg2"
    const val KEY_ARG3 = "arg3"
}
