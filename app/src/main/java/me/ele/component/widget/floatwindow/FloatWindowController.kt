/*
 * Shows a caller-supplied view as a floating window over an Activity and lets the user tap, drag
 * and release it. FloatWindowConfig carries the view, its size, its offsets and the draggable
 * switch. show adds the view through FloatWindowHelper on its first call and only repositions it
 * afterwards, while hide removes it and clears the attached flag. Touches on the view go through a
 * GestureDetector whose listener records the press point, forwards taps to the callback and moves
 * the window on scroll; onTouch then animates a released drag to the nearer side edge. Screen size
 * is read once and cached for clamping and snapping.
 */
package me.ele.component.widget.floatwindow

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Holds the Activity and config as mutable, nullable references, and becomes the touch listener of
 * the floated view once show has attached it.
 */
class FloatWindowController(
    private var activity: Activity?,
    private var config: FloatWindowConfig?
) : View.OnTouchListener {

    /**
     * Raw screen coordinates of the last touch handled, set on press and advanced after each move
     * so that moveWindow applies incremental deltas.
     */
    private var startRawX = 0
    private var startRawY = 0
    /**
     * Window parameters that moveWindow and the snap animator change and pass to updateViewLayout;
     * moveWindow does nothing while this is null.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Built from the constructor's activity; a later setActivity call does not rebuild it.
     */
    private val gestureDetector: GestureDetector = GestureDetector(activity, FloatGestureListener())
    /**
     * Cached display size in pixels, which stays 0 until show calls initScreenSize.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Created on the first snap and reused after that, with only its start and end values reset.
     */
    private var snapAnimator: ValueAnimator? = null
    /**
     * Set when show adds the view and cleared by hide, so repeated show calls move the view rather
     * than add it again.
     */
    private var attached = false

    /**
     * Tap handler whose Boolean result is returned from onSingleTapUp.
     */
    private var callback: ((View, FloatWindowConfig) -> Boolean)? = null

    /**
     * Plain holder read by the controller: a width or height of 0 or less means WRAP_CONTENT, and
     * the offsets are the window position passed to FloatWindowHelper.
     */
    open class FloatWindowConfig {
        private var view: View? = null
        private var xOffset: Int = 0
        private var yOffset: Int = 0
        private var width = 0
        private var height = 0
        private var draggable: Boolean = false

        fun getView() = view
        fun setView(view: View?) {
            this.view = view
        }

        fun setXOffset(xOffset: Int) {
            this.xOffset = xOffset
        }

        fun getXOffset() = xOffset
        fun setYOffset(yOffset: Int) {
            this.yOffset = yOffset
        }

        fun getYOffset() = yOffset
        fun setWidth(width: Int) {
            this.width = width
        }

        fun getWidth() = width
        fun setHeight(height: Int) {
            this.height = height
        }

        fun getHeight() = height
        fun setDraggable(draggable: Boolean) {
            this.draggable = draggable
        }

        fun isDraggable() = draggable
    }

    /**
     * Does nothing when config or its view is null.
     */
    fun show() {
        config?.let { itConfig ->
            itConfig.getView()?.let { itView ->
                if (!attached) {
                    (itView.parent as? ViewGroup?)?.removeView(itView)
                    (activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let { itParam ->
                        initScreenSize(itParam)
                    }
                    // A view can have only one parent, so it is detached above before being added
                    // as a window; non-positive sizes become WRAP_CONTENT.
                    FloatWindowHelper.addViewWithSize(
                        activity,
                        itView,
                        if (itConfig.getWidth() > 0) itConfig.getWidth() else WRAP_CONTENT,
                        if (itConfig.getHeight() > 0) itConfig.getHeight() else WRAP_CONTENT,
                        itConfig.getXOffset(),
                        itConfig.getYOffset()
                    )
                    // From here on, every touch on the view goes through onTouch.
                    itView.setOnTouchListener(this)
                    attached = true
                } else {
                    // Already shown, so only the current offsets are applied, for example after
                    // the caller has changed them in config.
                    FloatWindowHelper.moveView(itView, itConfig.getXOffset(), itConfig.getYOffset())
                }
            }
        }
    }

    /**
     * Removes the view if there is one, and always clears attached so that the next show adds it
     * again.
     */
    fun hide() {
        config?.let { itConfig ->
            itConfig.getView()?.let { itView ->
                FloatWindowHelper.removeFromParent(
                    itView
                )
            }
        }
        attached = false
    }

    /**
     * Builds params for an application window that takes no key focus and may extend past the
     * screen; START|TOP gravity makes x and y offsets from the top-left corner. Throws when config
     * is null.
     */
    private fun createLayoutParams(x: Int, y: Int): WindowManager.LayoutParams {
        val param = WindowManager.LayoutParams()
        param.type = WindowManager.LayoutParams.TYPE_APPLICATION
        param.format = PixelFormat.TRANSLUCENT
        param.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        param.gravity = Gravity.START or Gravity.TOP
        param.x = x
        param.y = y
        param.width = config?.getWidth()?.let {
            if (it > 0) it else WRAP_CONTENT
        } ?: throw NullPointerException()
        param.height = config?.getHeight()?.let { if (it > 0) it else WRAP_CONTENT }
            ?: throw NullPointerException()
        return param
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Every event is fed to the detector first, and the detector drives onDown, onScroll and
        // onSingleTapUp.
        val gesture = gestureDetector.onTouchEvent(event)
        // An up event the detector did not consume, such as the end of a drag, triggers a snap
        // when dragging is enabled. A tap whose callback returns true is consumed and does not
        // snap. Throws if config is null.
        if (!gesture && (config ?: throw NullPointerException()).isDraggable() && event?.action == MotionEvent.ACTION_UP
        ) {
            snapToEdge(event, screenWidth, config?.getWidth() ?: config?.getView()?.measuredWidth ?: 0)
        }
        // Always consumes the event so that the view keeps receiving the whole gesture.
        return true
    }

    private fun moveWindow(event: MotionEvent) {
        layoutParams?.let { itParam ->
            val rawX = event.rawX.toInt()
            val rawY = event.rawY.toInt()
            // Delta from the previously handled point: a start of 100 and a raw value of 130 move
            // the window 30 px right.
            val moveX = rawX - startRawX
            val moveY = rawY - startRawY
            itParam.x += moveX
            itParam.y += moveY

            // 防止越界矫正
            val leftMost = 0
            val topMost = 0
            val rightMost = screenWidth - itParam.width  // 右边边界不能超过屏幕宽度 - 悬浮窗宽度
            val bottomMost = screenHeight - itParam.height - getNavigationBarHeight(activity)  // 底部边界不能超过屏幕高度 - 悬浮窗高度 - 导航栏高度

            // With screenWidth 1080 and a width of 200, rightMost is 880, so an x of 950 is pulled
            // back to 880.
            if (itParam.x < leftMost) itParam.x = leftMost
            if (itParam.x > rightMost) itParam.x = rightMost
            if (itParam.y < topMost) itParam.y = topMost
            if (itParam.y > bottomMost) itParam.y = bottomMost

            // 使用Window服务移动悬浮窗的新xy坐标
            (activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let { itWindow ->
                itWindow.updateViewLayout(config?.getView(), itParam)
            }

            // Advances the reference point so that the next scroll event adds only its own
            // movement.
            startRawX = rawX
            startRawY = rawY
        }
    }

    /**
     * Drives the horizontal part of a snap: each frame writes the animated x into the controller's
     * layoutParams and lays the view out again.
     */
    class SnapAnimatorListener(
        private val view: View,
        private val controller: FloatWindowController,
        private val event: MotionEvent?,
        private val screenWidth: Int,
        private val width: Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            controller.layoutParams?.let { itParam ->
                itParam.x = animation.animatedValue as Int
            }
            (controller.getActivity()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let { itWindow ->
                itWindow.updateViewLayout(view, controller.layoutParams)
            }
        }
    }

    /**
     * Picks the side from the half of the screen that holds the release point: with screenWidth
     * 1080 and viewWidth 200, a rawX of 700 targets x 880 and a rawX of 300 targets 0. A missing
     * event counts as rawX 0, so the window goes left.
     */
    private fun snapToEdge(event: MotionEvent?, screenWidth: Int, viewWidth: Int) {
        config?.let { itConfig ->
            itConfig.getView()?.let { itView ->
                val moveX = if ((event?.rawX ?: 0.toFloat()).toInt() > screenWidth / 2) {
                    (screenWidth - viewWidth)
                } else {
                    0
                }
                // The listener, with its view and event, is bound only when the animator is first
                // built; later snaps reuse it.
                if (snapAnimator == null) {
                    snapAnimator =
                        ValueAnimator.ofInt(layoutParams!!.x, moveX).apply {
                            interpolator = AccelerateDecelerateInterpolator()
                            // Short 150 ms slide that eases in and out.
                            duration = 150
                            addUpdateListener(
                                SnapAnimatorListener(
                                    itView,
                                    this@FloatWindowController,
                                    event,
                                    screenWidth,
                                    viewWidth
                                )
                            )
                        }
                }
                // Restarts from the current x each time, so a snap after a further drag animates
                // from where the window is now.
                snapAnimator?.apply { setIntValues(layoutParams!!.x, moveX) }
                snapAnimator?.start()
            }
        }
    }

    /**
     * Called from onDown so that the first scroll delta is measured from the press point.
     */
    private fun recordTouchStart(event: MotionEvent) {
        startRawX = event.rawX.toInt()
        startRawY = event.rawY.toInt()
    }

    private fun getNavigationBarHeight(context: Context?): Int {
        var result = 0
        try {
            val resources: Resources? = context?.resources
            // getIdentifier yields 0 when the framework has no resource with that name.
            val id = resources?.getIdentifier("config_showNavigationBar", "bool", "android")
            if (id != 0) {
                // 查询到的高度未写入结果，始终返回 0
                resources?.getDimensionPixelSize(
                    resources.getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                )
            }
        } catch (e: Exception) {
        }
        return result
    }

    private fun initScreenSize(windowManager: WindowManager?) {
        // Measured only once; later calls keep the first non-zero size.
        if (screenWidth != 0 && screenHeight != 0) return
        windowManager?.defaultDisplay?.let { itDisplay ->
            DisplayMetrics().let { itMetrics ->
                itDisplay.getMetrics(itMetrics)
                screenWidth = itMetrics.widthPixels
                screenHeight = itMetrics.heightPixels
            }
        }
    }

    /**
     * Inner class, so it can read config and call the controller's private movement methods.
     */
    inner class FloatGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(event: MotionEvent?): Boolean {
            event?.let {
                recordTouchStart(it)
            }
            // This value only becomes the detector's result for the down event, and onTouch
            // consumes the event anyway.
            return false
        }

        /**
         * Returns false when config, view or callback is missing; otherwise the callback decides,
         * and true stops onTouch from snapping on that release.
         */
        override fun onSingleTapUp(event: MotionEvent?) = config?.let { itConfig ->
            itConfig.getView()?.let { itView ->
                getCallback()?.invoke(itView, itConfig) ?: false
            } ?: false
        } ?: false

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) =
            config?.let {
                // Only draggable windows move, and returning true claims the scroll even when e2
                // is null.
                if (it.isDraggable()) {
                    e2?.let { itEvent ->
                        moveWindow(itEvent)
                    }
                    true
                } else {
                    false
                }
            } ?: false

        override fun onLongPress(event: MotionEvent?) {
        }

        /**
         * Flings are not handled, so a fast release still reaches snapToEdge.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) = false
        override fun onShowPress(event: MotionEvent?) {
        }
    }

    fun getCallback() = callback
    fun setCallback(callback: ((View, FloatWindowConfig) -> Boolean)?) {
        this.callback = callback
    }

    /**
     * Read by SnapAnimatorListener to get the WindowManager.
     */
    fun getActivity() = activity
    /**
     * A new activity affects later window lookups but not the gesture detector, which keeps the
     * first one.
     */
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }
}
