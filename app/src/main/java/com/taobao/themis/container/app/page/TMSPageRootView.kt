/*
 * Watches the touch events reaching a page's root layout, without consuming them, to spot a
 * single-finger tap and report it to registered listeners. The view registers itself as an
 * extension on its page when built. Listeners are added and removed through the extension methods.
 * dispatchTouchEvent feeds each event into a small state machine that tracks the down point, the
 * pointer count and a validity flag, then hands the event on to the normal dispatch. A tap is
 * reported when the gesture ends while the flag is still set.
 */
package com.taobao.themis.container.app.page

import android.content.Context
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.page.IClickTrackerExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs

/**
 * TMS 页面根容器视图（Root View）。
 *
 * 作用说明：
 * - 作为 Page 内容区域的最外层容器，在分发触摸事件（{@link MotionEvent}）时
 *   识别“有效点击”，并通知已注册的点击监听器。
 * - 实现 {@link IClickTrackerExtension}，并注册到对应的 Page 上。
 *
 * 手势识别策略：
 * - 记录首次 {@link MotionEvent#ACTION_DOWN} 的坐标作为有效点击锚点；
 * - 仅当 {@code activePointerCount == 1} 且 {@link MotionEvent#ACTION_UP} 的位移未超出
 *   触摸阈值（10dp），判定为“有效点击（valid click）”；
 * - 多指操作、手势取消或拖拽不计入有效点击，避免误触发。
 *
 * 开关与兼容：
 * - 通过 {@code TMSConfigUtils.enablePageRootViewClickListener()} 控制是否启用点击识别逻辑；
 * - 监听器基于 {@link CopyOnWriteArraySet} 线程安全存储，没有监听器时跳过事件处理以降低开销；
 * - 始终调用父类的 dispatchTouchEvent，不拦截子视图事件流。
 *
 * @param context 运行时 Android 上下文，用于计算触摸阈值
 * @param page 当前页面，事件回调时作为上下文透传给监听者
 */
public class TMSPageRootView(context: Context, private val page: ITMSPage) : RelativeLayout(context), IClickTrackerExtension {
    companion object {
        private const val TAG: String = "TMSPageRootView"
    }

    /**
     * Set to 1 on ACTION_DOWN, raised per extra finger, lowered per lifted finger, and cleared on
     * UP or CANCEL.
     */
    private var activePointerCount = 0
    private var isValidClick = false
    private var downX = 0f
    private var downY = 0f

    // 触摸阈值：10dp 换算为像素
    private val touchSlop: Int by lazy {
        (10 * context.resources.displayMetrics.density).toInt()
    }
    private val clickTrackListenerList: MutableSet<IClickTrackerExtension.IClickTrackListener> =
        CopyOnWriteArraySet()
    /**
     * Read once on the first dispatch, so a later config change does not affect an existing view.
     */
    private val enableTrackTouchEvent: Boolean by lazy {
        TMSConfigUtils.enablePageRootViewClickListener()
    }

    init {
        // Registering here lets code holding the page find this extension and attach listeners.
        page.registerExtension(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 当点击识别开关未启用时，完全交由父类处理，保持默认行为
        if (!enableTrackTouchEvent) {
            return super.dispatchTouchEvent(ev)
        }
        // If there's no listener, we don't need to do anything
        if (clickTrackListenerList.isEmpty()) {
            return super.dispatchTouchEvent(ev)
        }

        // Tracking runs before super, so state is updated even when a child consumes the event; a
        // null event is skipped but still forwarded.
        if (ev != null) {
            trackTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun trackTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                activePointerCount = 1
                isValidClick = true
            }
            // Once cleared, the flag stays false until the next ACTION_DOWN, so lifting the extra
            // finger never restores a tap.
            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerCount++
                isValidClick = false // Multiple pointers, not a simple click
            }
            MotionEvent.ACTION_POINTER_UP -> {
                activePointerCount--
            }
            MotionEvent.ACTION_MOVE -> {
                // Standard behavior: check if MOVE exceeds TouchSlop
                if (isValidClick) {
                    val dx = abs(event.x - downX)
                    val dy = abs(event.y - downY)
                    // At density 2.75 the slop is 27 px (toInt truncates), so a 28 px drift on
                    // either axis voids the tap.
                    if (dx > touchSlop || dy > touchSlop) {
                        isValidClick = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // The distance is checked again because UP can land farther than the last MOVE
                // reported.
                if (isValidClick && activePointerCount == 1) {
                    // Final check for the movement distance
                    val dx = abs(event.x - downX)
                    val dy = abs(event.y - downY)
                    if (dx <= touchSlop && dy <= touchSlop) {
                        onValidClickDetected()
                    }
                }
                activePointerCount = 0
                isValidClick = false
            }
            MotionEvent.ACTION_CANCEL -> {
                activePointerCount = 0
                isValidClick = false
            }
        }
    }

    private fun onValidClickDetected() {
        TMSLogger.i(TAG, "Valid click counted")
        // CopyOnWriteArraySet iterates over a snapshot, so a listener may unregister itself during
        // its callback.
        clickTrackListenerList.forEach { it.onClickTrack(page) }
    }

    override fun registerClickTrackListener(clickTrackListener: IClickTrackerExtension.IClickTrackListener) {
        // Adding the same listener twice has no effect, so it is notified once per tap.
        clickTrackListenerList.add(clickTrackListener)
    }

    override fun unregisterClickTrackListener(clickTrackListener: IClickTrackerExtension.IClickTrackListener) {
        clickTrackListenerList.remove(clickTrackListener)
    }
}
