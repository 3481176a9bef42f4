/*
 * Attaches a configured view as a floating window over an activity and moves and edge-snaps it by
 * rewriting WindowManager.LayoutParams. show adds the view once and on later calls only
 * repositions it; hide removes it and clears the attached flag. Touches go from onTouch to the
 * inner GestureListener: onDown records the start point, onScroll drags through moveView, and
 * onSingleTapUp calls onClickCallback. An ACTION_UP that the detector does not consume starts
 * snapToEdge. layoutParams and the stored touch point are the state these paths share.
 */
package me.ele.component.widget.floatwindow

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * The activity is used to build the GestureDetector and to look up the WindowManager on each move
 * or snap step, so while it is null no layout updates are sent.
 */
class FloatWindowDragger(var activity: Activity?, private var config: FloatWindowConfig?) : View.OnTouchListener {

    /**
     * Window position and size, edited in place by dragging and snapping; moveView does nothing
     * while this is null.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Makes show add the view only once; hide resets it, so the next show adds the view again
     * instead of just moving it.
     */
    private var attached: Boolean = false
    /**
     * Raw screen coordinates of the last processed touch, so each move applies only the change
     * since the previous event.
     */
    private var touchStartX: Int = 0
    private var touchStartY: Int = 0
    /**
     * Filled once by measureScreen; used as the drag bounds and to choose the snap side.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Created on the first snap and reused; later snaps only reset its start and end values.
     */
    private var snapAnimator: ValueAnimator? = null
    /**
     * Returning true marks the tap as consumed, which makes onTouch skip the edge snap.
     */
    var onClickCallback: ((View, FloatWindowConfig) -> Boolean)? = null

    private val gestureDetector = GestureDetector(activity, GestureListener())

    fun show() {
        @Suppress("NAME_SHADOWING")
        val config = config
        val view = config?.view
        if (view != null) {
            // The view may still belong to a layout, so it is removed from that parent before
            // being added as a floating window.
            if (!attached) {
                view.parent?.let { parent ->
                    if (parent is ViewGroup) {
                        parent.removeView(view)
                    }
                }
                val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                windowManager?.let { measureScreen(it) }
                // A width or height of 0 or less becomes WRAP_CONTENT.
                FloatWindowHelper.addViewWithSize(activity, view, if (config!!.width > 0) config.width else ViewGroup.LayoutParams.WRAP_CONTENT, if (config.height > 0) config.height else ViewGroup.LayoutParams.WRAP_CONTENT,
                        config.x, config.y)
                view.setOnTouchListener(this)
                attached = true
            } else {
                // Already attached: apply only the config's current x and y.
                FloatWindowHelper.moveView(view, config!!.x, config.y)
            }
        }
    }

    fun hide() {
        @Suppress("NAME_SHADOWING")
        val config = config
        config?.view?.let {
            FloatWindowHelper.removeFromParent(it)
        }
        attached = false
    }

    /**
     * START|TOP gravity makes x and y offsets from the top-left corner; the window takes no key
     * focus and may extend past the screen bounds.
     */
    private fun createLayoutParams(x: Int, y: Int): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.START or Gravity.TOP
            this.x = x
            this.y = y
            width = if (config!!.width > 0) config!!.width else ViewGroup.LayoutParams.WRAP_CONTENT
            height = if (config!!.height > 0) config!!.height else ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Nullable so that the check below can set it to null to mean "no snap".
        var handled: Boolean? = gestureDetector.onTouchEvent(event)
        // Snap only when the gesture detector did not consume the event and dragging is enabled
        if (handled == true || !config!!.draggable) {
            handled = null
        }
        handled?.let {
            if (event?.action == MotionEvent.ACTION_UP) {
                snapToEdge(event, screenWidth, config?.width ?: config?.view?.measuredWidth ?: 0)
            }
        }
        // Always true, so the view keeps receiving the whole gesture, including ACTION_UP,
        // whatever the detector returned.
        return true
    }

    private fun moveView(event: MotionEvent) {
        layoutParams?.let { params ->
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()
            val dx = x - touchStartX
            val dy = y - touchStartY
            params.x += dx
            params.y += dy

            // For example, with screenWidth 1080 and width 200, maxX is 880, so a drag from x 850
            // by +60 (910) is pulled back to 880.
            val maxX = screenWidth - params.width
            val maxY = screenHeight - params.height - getNavigationBarHeight(activity)

            if (params.x < 0) {
                params.x = 0
            }
            if (params.x > maxX) {
                params.x = maxX
            }
            if (params.y < 0) {
                params.y = 0
            }
            if (params.y > maxY) {
                params.y = maxY
            }


            val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            windowManager?.updateViewLayout(config?.view, params)
            touchStartX = x
            touchStartY = y
        }
    }

    private fun snapToEdge(event: MotionEvent, screenWidth: Int, width: Int) {
        config?.view?.let { view ->
            val max = screenWidth - width
            // The side comes from the release point: with screenWidth 1080 and width 200, rawX 700
            // (over 540) targets 880, and rawX 300 targets 0.
            val targetX = if (event.rawX.toInt() > screenWidth / 2) max else 0
            if (snapAnimator == null) {
                snapAnimator = ValueAnimator.ofInt(layoutParams!!.x, targetX).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 150
                    // Each frame writes the animated x into layoutParams and pushes it to the
                    // WindowManager.
                    addUpdateListener { animation ->
                        layoutParams?.x = animation.animatedValue as Int
                        activity?.getSystemService(Context.WINDOW_SERVICE)?.apply {
                            (this as? WindowManager)?.updateViewLayout(view, this@FloatWindowDragger.layoutParams)
                        }
                    }
                }
            }
            // Starts from the current x, so a reused animator does not jump back to an earlier
            // snap's start.
            snapAnimator?.setIntValues(layoutParams!!.x, targetX)
            snapAnimator?.start()
        }
    }

    private fun recordTouchDown(event: MotionEvent) {
        touchStartX = event.rawX.toInt()
        touchStartY = event.rawY.toInt()
    }

    // The navigation bar height is looked up but not applied, so the offset is always 0
    private fun getNavigationBarHeight(context: Context?): Int {
        try {
            val resources = context?.resources
            val resourceId = resources?.getIdentifier("config_showNavigationBar", "bool", "android")
            if (resources != null && resourceId != 0) {
                resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height",
                        "dimen", "android"))
            }
        } catch (e: Exception) {
            return 0
        }

        return 0
    }

    private fun measureScreen(windowManager: WindowManager?) {
        // Measured only once; later calls keep the first values.
        if (screenWidth != 0 && screenHeight != 0) {
            return
        }
        windowManager?.defaultDisplay?.let { display ->
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            screenWidth = metrics.widthPixels
            screenHeight = metrics.heightPixels
        }
    }

    inner class GestureListener : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent?) {
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            // Gives the callback's result, or false when the view or callback is missing, so an
            // unhandled tap still lets the release snap.
            return config?.let {
                config?.view?.let { view ->
                    onClickCallback?.invoke(view, it)
                }
            } ?: false
        }

        override fun onDown(e: MotionEvent?): Boolean {
            // Returning false does not stop tracking, because onTouch feeds the detector every
            // event.
            e?.let { recordTouchDown(it) }
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            @Suppress("NAME_SHADOWING")
            val config = config
            // Non-draggable windows ignore scrolls and stay in place.
            if (!(config != null && config.draggable)) {
                return false
            }
            e2?.let {
                moveView(e2)
                return true
            }
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
        }
    }

    /**
     * Settings read on every show, touch and snap; draggable controls both dragging and snapping.
     */
    class FloatWindowConfig {
        var view: View? = null
        var x: Int = 0
        var y: Int = 0
        var width: Int = 0
        var height: Int = 0
        var draggable: Boolean = false
    }
}
