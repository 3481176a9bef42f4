/*
 * Renders a standard pop-up's content with a Weex fragment reached through WeexFragmentProxy.
 * Proxy callbacks for render errors, gesture state and over-scroll feed errorCallback and a shared
 * mCanScroll flag, and that flag decides whether the pop's content may scroll vertically.
 * onCreateView stores the callback, context and params, then installs a screen adapter before
 * calling the superclass. It also adopts an animate listener tagged on the Weex instance found in
 * the user context. Lifecycle events become viewport refreshes and, with BindingX enabled,
 * window-drag START/UPDATE/END events, and most are then forwarded to the proxy; size changes
 * rewrite the adapter's rectangle.
 */
package com.taobao.android.tbabilitykit.weex.pop.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.alibaba.ability.impl.utils.logD
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.ability.pop.IStdPopAnimateListener
import com.taobao.android.abilitykit.ability.pop.model.AKNativeParams
import com.taobao.android.stdpop.StdPopContext
import com.taobao.android.stdpop.render.AKFragmentPopRender
import com.taobao.android.stdpop.render.PopErrorView
import com.taobao.android.stdpop.render.StdPopRenderError
import com.taobao.android.stdpop.stdinterface.IAKPopRenderCallback
import com.taobao.android.stdpop.utils.OrangeUtil
import com.taobao.android.weex.WeexExternalEventType
import com.taobao.android.weex.WeexInstance
import com.taobao.android.weex_framework.MUSInstance

import me.ele.base.log.LogUtil2

class TAKWeex2Render<P : AKNativeParams, CTX : StdPopContext>
constructor(private val weexFragmentProxy: WeexFragmentProxy) :
    AKFragmentPopRender<P, CTX>(
        weexFragmentProxy.getWeexFragment()
    )
{
    private var mCallback: IAKPopRenderCallback? = null
    var mStdPopCtx: CTX? = null
    private var weexComputeScreenAdapter: WeexComputeScreenAdapter? = null
    /**
     * Read once at construction; it decides whether the over-scroll listener is registered and
     * whether gesture callbacks ask the parent not to intercept touches.
     */
    private val enableOverScroll: Boolean = OrangeUtil.enableWeex2OverScroll()
    /**
     * Set to true at the end of init and again by initScrollState; after that only the gesture and
     * over-scroll callbacks change it.
     */
    private var mCanScroll: Boolean

    init {
        weexFragmentProxy.setRenderListener { code: Int?, msg: String? -> errorCallback(code, msg) }
        weexFragmentProxy.setGestureStateListener { canScroll: Boolean ->
            mCanScroll = canScroll
            if (enableOverScroll) {
                // While the content can scroll, this asks the parent not to intercept touches, so
                // the drag reaches the Weex content.
                mContentView?.requestDisallowInterceptTouchEvent(mCanScroll)
            }
        }

        if (enableOverScroll) {
            weexFragmentProxy.setOverScrollListener { data ->
                val contentOffset = data["contentOffset"]
                if (contentOffset is org.json.JSONObject) {
                    // A negative y offset makes scrolling possible: y = -12.0 gives true, while
                    // 0.0 or 5.0 gives false. A payload without a JSONObject offset is ignored.
                    mCanScroll = contentOffset.getDouble("y") < 0
                    mContentView?.requestDisallowInterceptTouchEvent(mCanScroll)
                }
            }
        }
        mCanScroll = true
    }

    override fun canContentViewScrollVertically(contentView: View, direction: Int): Boolean {
        // A null config counts as pull bar disabled, so a negative direction then returns false;
        // any other case returns mCanScroll.
        if (!(mParams?.popConfig?.enablePullBar == true) && direction < 0) {
            return false
        }
        return mCanScroll
    }

    override fun initScrollState() {
        mCanScroll = true
    }

    override fun onCreateView(
        stdPopContext: CTX,
        params: P,
        viewAttachTo: View?,
        callback: IAKPopRenderCallback
    ) {
        mCallback = callback
        mStdPopCtx = stdPopContext
        mParams = params

        val weexComputeScreenAdapter = WeexComputeScreenAdapter()
        this.weexComputeScreenAdapter = weexComputeScreenAdapter
        // The adapter starts with an empty Rect and is registered before super.onCreateView;
        // onSizeChanged fills in its rectangle later.
        weexFragmentProxy.setComputeScreenAdapter(weexComputeScreenAdapter)
        super.onCreateView(stdPopContext, params, viewAttachTo, callback)
        var listener: IStdPopAnimateListener? = null

        // Reads the "instance" entry as either a MUSInstance or a WeexInstance and takes its
        // "std_pop_anim_listener" tag. If the map, the instance or the tag type does not match, no
        // listener is set.
        if (stdPopContext.userContext is HashMap<*, *>) {
            val userContext = stdPopContext.userContext as HashMap<*, *>
            if (userContext["instance"] is MUSInstance) {
                val musInstance = userContext["instance"] as MUSInstance
                val tag = musInstance.getTag("std_pop_anim_listener")
                val animateListener: IStdPopAnimateListener? =
                    if (tag is IStdPopAnimateListener) {
                        tag
                    } else {
                        null
                    }
                animateListener?.let {
                    listener = it
                }
            } else if (userContext["instance"] is WeexInstance) {
                val weexInstance = userContext["instance"] as WeexInstance
                val tag = weexInstance.getTag("std_pop_anim_listener")
                val animateListener: IStdPopAnimateListener? =
                    if (tag is IStdPopAnimateListener) {
                        tag
                    } else {
                        null
                    }
                animateListener?.let {
                    listener = it
                }
            }
        }
        listener?.let { setStdPopAnimateListener(it) }
    }

    private var hasDowned = false

    private fun errorCallback(code: Int?, msg: String?) {
        // Errors that arrive before onCreateView has stored the activity, context and params are
        // dropped. Otherwise they are reported with code 10000, and the Weex code and message
        // appear only in the text.
        if (mFragmentActivity == null || mStdPopCtx == null || mParams == null) {
            return
        }
        mCallback?.onRenderFailed(
            StdPopRenderError(
                10000,
                "weex 2.0 error code:$code, msg:$msg"
            ), PopErrorView(mFragmentActivity, mParams)
        )
    }

    @SuppressLint("RestrictedApi")
    override fun onLifecycleCallback(type: String, params: JSONObject?) {
        super.onLifecycleCallback(type, params)
        // Offset enable/disable always refreshes the viewport, but animation-end and size-change
        // events do so only while the rollback switch is off.
        if (type == "std_pop_offset_enable" || type == "std_pop_offset_disable") {
            weexFragmentProxy.updateViewPort()
        }
        if (type == "std_pop_in_animation_end" || type == "std_pop_change_size_end") {
            if (!OrangeUtil.rollBackWeexViewReport()) {
                weexFragmentProxy.updateViewPort()
            }
        }
        if (mParams?.popConfig?.enableBindingX == true) {
            if (type == "std_pop_did_change_position" || type == "std_pop_did_anim_change_position") {
                val data = params?.get("data") as? JSONObject
                if (data != null) {
                    // hasDowned records whether a drag START has been sent. A run of position
                    // changes therefore sends one START, followed by an UPDATE for every event.
                    if (!hasDowned) {
                        hasDowned = true
                        weexFragmentProxy.handleWindowDrag(
                            data,
                            mFragmentActivity,
                            WeexExternalEventType.START
                        )
                    }
                    weexFragmentProxy.handleWindowDrag(
                        data,
                        mFragmentActivity,
                        WeexExternalEventType.UPDATE
                    )
                }
            }
            if (type == "std_pop_in_animation_end"
                || type == "std_pop_out_animation_end"
                || type == "std_pop_recover_animation_end"
            ) {
                val data = params?.get("data") as? JSONObject
                if (data != null) {
                    // An end event with no prior START sends one first, so each sequence is START,
                    // optional UPDATEs, then END, after which the flag is cleared for the next
                    // drag.
                    if (!hasDowned) {
                        weexFragmentProxy.handleWindowDrag(
                            data,
                            mFragmentActivity,
                            WeexExternalEventType.START
                        )
                    }
                    hasDowned = false
                    weexFragmentProxy.handleWindowDrag(
                        data,
                        mFragmentActivity,
                        WeexExternalEventType.END
                    )
                }
            }
        }
        // Animated position changes stop here, after any drag handling, so they are neither logged
        // nor forwarded to the proxy.
        if (type == "std_pop_did_anim_change_position") {
            return
        }
        logD {
            LogUtil2.e("TAKWeex2Render", "dispatchEvent: type=$type, params=${params?.toJSONString()}")
        }
        weexFragmentProxy.dispatch(type, params)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        weexComputeScreenAdapter?.let {
            val popContext = mStdPopCtx
            val context = popContext?.context
            // With the switch on and a context available, the full screen height replaces the pop
            // height but the width is kept. For example, a 1080×1200 pop on a 2400-pixel screen
            // gives Rect(0, 0, 1080, 2400).
            val h: Int = if (OrangeUtil.enableWeexUseScreenHeight() && context != null) {
                getScreenHeight(context)
            } else {
                height
            }
            it.rect = Rect(0, 0, width, h)
            // Sets the adapter on the proxy again after its rect is replaced.
            weexFragmentProxy.setComputeScreenAdapter(it)
        }
        super.onSizeChanged(width, height)
    }

    private fun getScreenHeight(context: Context): Int {
        var height = 0

        // API 30 and later read the maximum window bounds, while older versions read the real
        // display metrics. Both measure the whole display, not the app's current window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val windowMetrics =  windowManager.maximumWindowMetrics
            height = windowMetrics.bounds.height()
        } else {
            val windowManager: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            height = displayMetrics.heightPixels
        }
        return height
    }

    override fun renderType(url: String?): String {
        // Returns the same type for every URL, including null.
        return "weex2"
    }
}
