/*
 * Draggable 76dp floating button that shows an inflated layout plus a badge dot through
 * FloatWindowDragger at caller-given coordinates. Construction builds the window config, wires the
 * click handler and adds the dot. A click URL-encodes FloatDotManager.label into a web route and
 * resets the countdown and hides the dot before routing. The tracking overload of show stores spm
 * and parameters that later clicks reuse, so clicks are tracked only after that overload ran with
 * a non-null spm.
 */
package me.ele.component.widget.floatwindow

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralrolia.android.ltracker.UTMonitor.LTracker
import me.ele.R
import me.ele.base.utils.ScreenUtils2
import me.ele.router.UriRequest
import java.net.URLEncoder

class CustomerServiceFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: View? = null
    private var floatWindow: FloatWindowDragger? = null
    private var dotView: ItemBadgeDotView? = null
    /**
     * Assigned in initViews during init, so it is set before any public method can read it.
     */
    private lateinit var windowInfo: FloatWindowDragger.FloatWindowConfig
    private var utSpm: String? = null
    private var utMaps: Map<String, String>? = null



    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // A non-Activity context makes construction throw IllegalArgumentException before anything
        // is inflated.
        if (context !is Activity) {
            throw IllegalArgumentException("Context must a activity instance!")
        }
        val inflater = LayoutInflater.from(context)
        binding = inflater?.inflate(R.layout.item_customerservice_floatview, this, true)

        windowInfo = FloatWindowDragger.FloatWindowConfig()
        windowInfo.view = this
        windowInfo.width = ScreenUtils2.dp2px(76f)
        windowInfo.height = ScreenUtils2.dp2px(76f)

        floatWindow = FloatWindowDragger(context, windowInfo)
        // Exceptions from encoding, routing or tracking are logged and swallowed, and the callback
        // returns true on both paths.
        floatWindow?.onClickCallback = { view, _ ->
            try {
                var encodedUrl = URLEncoder.encode(FloatDotManager.label, "utf-8")
                if (encodedUrl != null) {
                    FloatDotManager.resetCountdown()
                    FloatDotManager.hideDot()
                    UriRequest.builder(context, "eleme://web?url=" + encodedUrl).start()
                }
                Log.d("CustomerService", "FloatView Click " + FloatDotManager.label)
                utSpm?.let {
                    LTracker.trackClick(view, it, utMaps)
                }
            } catch (e: Exception) {
                Log.e("CustomerService", "FloatView Click error $e")
            }
            true
        }

        dotView = ItemBadgeDotView(context)
        addView(dotView)
    }

    fun getWindowInfo() : FloatWindowDragger.FloatWindowConfig {
        return windowInfo
    }

    fun show(x: Int, y: Int) {
        windowInfo.x = x
        windowInfo.y = y
        floatWindow?.show()
    }

    fun show(x: Int, y: Int, pageName: String?, spm: String? , arg1: String? , args: Map<String, String>?){
        show(x, y)
        // Caller args are copied, so the keys added below leave the caller's map unchanged; e.g.
        // args {a=1} with pageName P gives {a=1, _key_ut_pagename=P}.
        var params: HashMap<String, String> = if (args != null) HashMap(args) else HashMap()
        if (pageName != null) {
            params.put("_key_ut_pagename", pageName)
        }
        if (arg1 != null) {
            params.put("_key_ut_arg1", arg1)
        }
        utSpm = spm
        utMaps = params
        LTracker.trackExpo(null, spm, params)
    }

    fun showDot() {
        dotView?.showRedDot()
    }

    fun dismissDot() {
        dotView?.hide()
    }

    fun dismiss() {
        floatWindow?.hide()
    }

}
