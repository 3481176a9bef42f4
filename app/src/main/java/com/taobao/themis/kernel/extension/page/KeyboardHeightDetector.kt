/*
 * Detects the soft keyboard with an invisible, zero-width popup of screen height that is set to
 * resize with the input method. start creates the popup, listens to its view's layouts and shows
 * it from a posted task. destroy undoes this and resets state, so start can run again. Each layout
 * measures the strip hidden below the visible frame and reports open, close or height changes in
 * dip.
 */
package com.taobao.themis.kernel.extension.page

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.utils.TMSScreenUtils

/**
 * 键盘高度探测器
 * - 通过 PopupWindow + OnGlobalLayoutListener 监听键盘起/落及高度
 * - 内部以 px 计算高度，回调时转换为 dip：callback(keyboardHeightDip, isOpen)
 */
class KeyboardHeightDetector(
    private val activity: Activity,
    private val onHeightChanged: (keyboardHeightDip: Int, isOpen: Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        private const val TAG = "KeyboardHeightDetector"
    }

    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null
    /**
     * Tallest visible bottom seen, in px, starting at the screen height; the keyboard height is
     * measured against it.
     */
    private var maxHeight: Int = 0
    private var keyboardHeightPx: Int = 0
    private var isSoftKeyboardOpened: Boolean = false
    private val rect = Rect()

    fun start() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (popupWindow != null) return
        val view = View(activity)
        popupView = view
        maxHeight = getScreenHeight()
        val window = PopupWindow(activity).apply {
            contentView = view
            height = maxHeight
            width = 0 // 只需要尺寸变化，不需要绘制
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }
        popupWindow = window
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        val decor = activity.window.decorView
        // Showing is posted to run later, so the activity is checked again inside the task in case
        // it finished meanwhile.
        decor.post {
            // View 可能已离屏/销毁，守护避免 BadTokenException
            if (activity.isFinishing || activity.isDestroyed) return@post
            try {
                popupWindow?.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0)
            } catch (e: Exception) {
                TMSLogger.e(TAG, "showAtLocation error", e)
            }
        }
    }

    fun destroy() {
        try {
            popupView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        } catch (_: Throwable) {
        }
        try {
            popupWindow?.takeIf { it.isShowing }?.dismiss()
        } catch (_: Throwable) {
        }
        popupWindow = null
        popupView = null
        maxHeight = 0
        keyboardHeightPx = 0
        isSoftKeyboardOpened = false
    }

    override fun onGlobalLayout() {
        val view = popupView ?: return
        view.getWindowVisibleDisplayFrame(rect)
        // Raises maxHeight if the frame is ever taller than the starting screen height, so the
        // computed keyboard height never goes negative.
        if (rect.bottom > maxHeight) maxHeight = rect.bottom
        keyboardHeightPx = maxHeight - rect.bottom
        // Open means more than a quarter of maxHeight is hidden; with maxHeight 2000 and bottom
        // 1200, 800 > 500, so the keyboard counts as open.
        val open = keyboardHeightPx > (maxHeight / 4)
        // Only transitions and height updates while open are dispatched; layouts while it stays
        // closed report nothing.
        if (!isSoftKeyboardOpened && open) {
            isSoftKeyboardOpened = true
            dispatch(true)
        } else if (isSoftKeyboardOpened && !open) {
            isSoftKeyboardOpened = false
            dispatch(false)
        } else if (isSoftKeyboardOpened && open) {
            // 键盘高度变化
            dispatch(true)
        }
    }

    private fun dispatch(isOpen: Boolean) {
        // A closed keyboard always reports 0 dip, whatever pixel gap remains.
        val heightDip = if (isOpen) TMSScreenUtils.px2dip(activity, keyboardHeightPx) else 0
        try {
            // Callback errors are caught and logged instead of being thrown into the layout pass.
            onHeightChanged(heightDip, isOpen)
        } catch (e: Throwable) {
            TMSLogger.e(TAG, e)
        }
    }

    private fun getScreenHeight(): Int = activity.resources.displayMetrics.heightPixels
}
