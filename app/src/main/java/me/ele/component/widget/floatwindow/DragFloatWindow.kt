/*
 * Shows a configured view as a floating window over an Activity and turns touches on it into taps,
 * drags and an edge snap. attachView adds the view through FloatWindowHelper, caches the screen
 * size and registers this object as the view's touch listener. onTouch then feeds each event to a
 * GestureDetector, whose listener records the down point, moves the window on scroll and passes
 * single taps to tapListener. When a draggable window's gesture ends unconsumed, snapToEdge
 * animates its x to the nearer side. moveView and snapToEdge share layoutParams, lastRawX/lastRawY
 * and the cached screen size.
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

class DragFloatWindow(var activity: Activity?, private var config: FloatConfig?) : View.OnTouchListener {

    /**
     * A non-positive width or height resolves to WRAP_CONTENT. x and y are the position used on
     * attach. draggable gates both scroll moves and the edge snap.
     */
    open class FloatConfig {
        var x = 0
        var y = 0
        var width = 0
        var height = 0
        var draggable = false
        var view: View? = null
    }

    private val gestureDetector: GestureDetector = GestureDetector(activity, GestureListener())
    private var lastRawX = 0
    private var lastRawY = 0
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Its Boolean becomes the single-tap result; returning true marks the gesture consumed, so
     * onTouch skips the snap.
     */
    var tapListener: ((View, FloatConfig) -> Boolean)? = null
    /**
     * Decides whether attachView adds the view or only repositions it; detachView resets it.
     */
    private var attached = false
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Created on the first snap and reused afterwards, with its range reset before each start.
     */
    private var animator: ValueAnimator? = null

    /**
     * 创建一个这样的Params
     */
    private fun createLayoutParams(x: Int, y: Int): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams().apply {

            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.TRANSLUCENT
            // 窗口将不会获取焦点。这意味着，键盘事件不会被窗口所“消耗”。而是由窗口后面的获得焦点的视图来接收
            //窗口可以在屏幕外，并且如果需要的话，可以延伸到屏幕之外
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

            //The window will be positioned in the top-left corner of the screen.
            gravity = Gravity.TOP or Gravity.START
            this.x = x
            this.y = y
            // For example, config.width 0 gives WRAP_CONTENT and 300 gives 300. config must be
            // non-null here or the !! throws.
            val width = if (config?.width!! > 0) config?.width!! else WindowManager.LayoutParams.WRAP_CONTENT
            val h = if (config?.height!! > 0) config?.height!! else WindowManager.LayoutParams.WRAP_CONTENT
            this.width = width
            this.height = h
        }
        return layoutParams
    }


    private fun getNavigationBarHeight(context: Context?): Int {
        try {
            if (context != null) {
                val resources = context.resources
                if (resources != null) {
                    val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
                    if (id != 0) {
                        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                        // The looked-up height is not used; the result stays 0
                        resources.getDimensionPixelSize(resourceId)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return 0
    }


    private fun moveView(event: MotionEvent) {
        val l = layoutParams ?: return
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        // Movement is the delta since the last recorded raw point: lastRawX 100 and rawX 130 shift
        // l.x by 30.
        val tempX = x - lastRawX
        val tempY = y - lastRawY
        l.x += tempX
        l.y += tempY
        // The clamps keep the window on screen: with screenWidth 1080 and l.width 200, x stays
        // within 0..880.
        val maxXRange = screenWidth - l.width
        val maxYRange = screenHeight - l.height - getNavigationBarHeight(activity)
        if (l.x < 0) l.x = 0
        if (l.x > maxXRange) l.x = maxXRange
        if (l.y < 0) l.y = 0
        if (l.y > maxYRange) l.y = maxYRange
        val wm = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        wm?.updateViewLayout(config?.view, l)
        // Saving the current point makes the next scroll step relative to this one rather than to
        // the finger-down point.
        lastRawX = x
        lastRawY = y
    }

    private fun snapToEdge(event: MotionEvent, screenWidth: Int, viewWidth: Int) {
        val config = config ?: return
        val floatView = config.view ?: return
        // Picks the nearer side from the release point: with screenWidth 1080 and viewWidth 200,
        // rawX 700 (over 540) targets 880 and rawX 300 targets 0.
        val targetX = if (event.rawX.toInt() > screenWidth / 2) {
            screenWidth - viewWidth
        } else {
            0
        }
        var animator = animator
        if (animator == null) {
            animator = ValueAnimator.ofInt(layoutParams!!.x, targetX)
            animator.setInterpolator(AccelerateDecelerateInterpolator())
            animator.setDuration(150.toLong())
            animator.addUpdateListener { animation ->
                layoutParams?.run {
                    x = animation.animatedValue as Int
                }
                val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                windowManager?.updateViewLayout(floatView, layoutParams)
            }
            this@DragFloatWindow.animator = animator
        }
        // Restarting from the current x lets the reused animator begin wherever the last drag left
        // the window.
        animator.setIntValues(layoutParams!!.x, targetX)
        animator.start()
    }

    inner class GestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent?): Boolean {
            if (e != null) {
                // Seeds the reference point, so the first scroll delta is measured from where the
                // finger went down.
                recordTouchPosition(e)
            }
            return false
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val config = this@DragFloatWindow.config
            val view = config?.view
            if (view != null) {
                // With no listener set, the tap is reported as unconsumed.
                return tapListener?.invoke(view, config) ?: false
            }
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // A non-draggable window reports the scroll as unconsumed and never moves.
            if (config?.draggable == true) {
                if (e2 != null) {
                    moveView(e2)
                }
                return true
            }
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
        }

        override fun onShowPress(e: MotionEvent?) {
        }

    }

    private fun recordTouchPosition(event: MotionEvent) {
        lastRawX = event.rawX.toInt()
        lastRawY = event.rawY.toInt()
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val result = gestureDetector.onTouchEvent(event)
        // The snap runs only on ACTION_UP when the detector did not consume the event, so a tap
        // whose listener returned true leaves the window where it is.
        if (!result && config!!.draggable) {
            if (event?.action == MotionEvent.ACTION_UP) {
                snapToEdge(event, screenWidth, config?.width ?: config?.view?.measuredWidth ?: 0)
            }
        }
        // Always claiming the event keeps the rest of the gesture coming to this listener, even
        // though onDown returns false.
        return true
    }

    private fun initScreenSize(windowManager: WindowManager?) {
        // The size is measured once, and later attaches reuse it.
        if (screenWidth != 0 && screenHeight != 0)
            return
        val metrics = DisplayMetrics()
        val display = windowManager?.defaultDisplay ?: return
        display.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    /**
     * 给Activity加上一个float视图
     */
    fun attachView() {
        val config = config ?: return
        val view = config.view ?: return
        if (!attached) {
            (view.parent as? ViewGroup)?.removeView(view)
            val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (windowManager != null) {
                initScreenSize(windowManager)
            }
            val width = if (config.width > 0) config.width else WindowManager.LayoutParams.WRAP_CONTENT
            val height = if (config.height > 0) config.height else WindowManager.LayoutParams.WRAP_CONTENT
            FloatWindowHelper.addViewWithSize(activity, view, width, height, config.x, config.y)
            view.setOnTouchListener(this)
            attached = true
        } else {
            // When already attached, only the position from config is applied again.
            FloatWindowHelper.moveView(view, config.x, config.y)
        }
    }

    fun detachView() {
        val view = config?.view
        if (view != null) {
            FloatWindowHelper.removeFromParent(view)
        }
        // Cleared even when there is no view, so the next attachView adds the view afresh.
        attached = false
    }
}
