/*
 * Reports the on-screen keyboard height for each view by installing a WindowInsetsAnimation
 * callback on API 30 and above, then passing start, progress and end heights to that view's
 * listeners. Each view's listeners and system hooks live in a State held in a weakly keyed map.
 * Registering installs the callback right away if the view is attached. Otherwise it waits for the
 * first attach through a one-shot attach listener. Unregistering removes the hooks, clears every
 * listener of the view and drops its map entry; below API 30 no callback is installed, so
 * listeners are never called.
 */
package com.taobao.android.stdpop.utils

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.annotation.RequiresApi
import java.util.WeakHashMap
import kotlin.math.max

/**
 * 极简键盘监听（每个 view 独立）：
 * - 使用 `WindowInsetsAnimation.Callback` 监听 IME 动画过程。
 * - 提供 onStart/onProgress/onEnd 和瞬时像素高度 Int。
 */
object KeyboardUtil {
    /**
     * Heights are pixels of IME bottom inset, reduced by the navigation-bar inset when that bar is
     * visible.
     */
    interface KeyboardHeightListener {
        fun onStart(height: Int)
        fun onProgress(height: Int)
        fun onEnd(height: Int)
    }

    class State {
        var animationCallback: WindowInsetsAnimation.Callback? = null
        var attachListener: View.OnAttachStateChangeListener? = null
        var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        var viewTreeObserverAtAdd: ViewTreeObserver? = null
        /**
         * Bottom navigation-bar inset read from the root insets at registration; it is 0 when the
         * bar is hidden or the insets are unavailable.
         */
        var navBarHeight = 0
        val listeners: MutableSet<KeyboardHeightListener> = mutableSetOf()
    }

    /**
     * Keys are held weakly, so an entry can vanish once its view is otherwise unreachable.
     */
    private val states = WeakHashMap<View, State>()

    /**
     * Creates an empty State on the first lookup for a view.
     */
    private fun stateOf(view: View): State = states.getOrPut(view) { State() }

    /**
     * 注册监听（每个 view 独立）。
     */
    @JvmStatic
    fun registerKeyboardHeightListener(targetView: View, listener: KeyboardHeightListener) {
        val state = stateOf(targetView)
        // Duplicate registrations are ignored; membership follows the listener's equals.
        if (state.listeners.contains(listener)) return
        state.listeners.add(listener)

        if (targetView.isAttachedToWindow) {
            ensureSystemCallbackRegistered(targetView, state)
        } else {
            // Only one pending attach listener exists per view, even when several listeners
            // register before the view attaches.
            if (state.attachListener == null) {
                val l = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        ensureSystemCallbackRegistered(v, state)
                        // 注册完成后仅首次触发
                        v.removeOnAttachStateChangeListener(this)
                        state.attachListener = null
                    }
                    override fun onViewDetachedFromWindow(v: View) {
                    }
                }
                state.attachListener = l
                targetView.addOnAttachStateChangeListener(l)
            }
        }
    }

    /**
     * 取消注册，并清理所有与该 view 相关的监听与资源。
     */
    @JvmStatic
    fun unregisterKeyboardHeightListener(targetView: View) {
        // Removes all listeners of the view, not a single one; it does nothing for a view that was
        // never registered.
        val state = states[targetView] ?: return
        cleanupAllForView(targetView, state)
    }

    // ------------- 私有: 内部调度与清理 -------------
    private fun ensureSystemCallbackRegistered(targetView: View, state: State) {
        if (state.listeners.isEmpty()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Installs at most one callback per view, and setting it replaces any other animation
            // callback on that view.
            if (state.animationCallback != null) return
            registerApi30Plus(targetView, state)
        }
    }

    private fun cleanupAllForView(targetView: View, state: State) {
        // 反注册系统回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (state.animationCallback != null) {
                // Exceptions are swallowed here so the remaining cleanup still runs.
                try { targetView.setWindowInsetsAnimationCallback(null) } catch (_: Exception) {}
            }
            state.animationCallback = null
        } else {
            val root: View = targetView.rootView
            val ogl = state.globalLayoutListener
            if (ogl != null) {
                val vto = state.viewTreeObserverAtAdd
                try {
                    // The observer captured at add time may have died, so removal falls back to
                    // the root's current observer.
                    if (vto != null && vto.isAlive) {
                        vto.removeOnGlobalLayoutListener(ogl)
                    } else {
                        root.viewTreeObserver?.removeOnGlobalLayoutListener(ogl)
                    }
                } catch (_: Exception) {}
            }
            state.globalLayoutListener = null
            state.viewTreeObserverAtAdd = null
        }
        // 反注册 attach 监听
        state.attachListener?.let {
            try { targetView.removeOnAttachStateChangeListener(it) } catch (_: Exception) {}
        }
        state.attachListener = null
        // 清空业务监听，移除 WeakHashMap 条目
        state.listeners.clear()
        // A later registration for this view starts again from a fresh State.
        states.remove(targetView)
    }

    // ------------- 私有: R+ 动画回调 -------------
    @RequiresApi(Build.VERSION_CODES.R)
    private fun registerApi30Plus(targetView: View, state: State) {
        val insetsRoot = targetView.rootWindowInsets
        val hasNav = insetsRoot?.isVisible(WindowInsets.Type.navigationBars()) == true
        val navH = insetsRoot?.getInsets(WindowInsets.Type.navigationBars())?.bottom ?: 0
        state.navBarHeight = if (hasNav) navH else 0

        // DISPATCH_MODE_STOP keeps the animation from being dispatched further to the view's
        // children.
        val callback = object : WindowInsetsAnimation.Callback(
            WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP
        ) {
            var keyboardHeight: Int = 0

            override fun onProgress(
                insets: WindowInsets,
                runningAnims: MutableList<WindowInsetsAnimation>
            ): WindowInsets {
                val keyboardInsets = insets.getInsets(WindowInsets.Type.ime())
                val keyB = keyboardInsets.bottom
                val barInsets = insets.getInsets(WindowInsets.Type.navigationBars())
                val hasBar = insets.isVisible(WindowInsets.Type.navigationBars()) && barInsets.bottom > 0
                // With an IME bottom of 900 and a visible bar of 48, listeners get 852. When the
                // keyboard is hidden, max(0 - 48, 0) gives 0.
                keyboardHeight = if (hasBar) max(keyB - barInsets.bottom, 0) else keyB
                // 分发
                state.listeners.toList().forEach { it.onProgress(keyboardHeight) }
                return insets
            }

            override fun onStart(
                animation: WindowInsetsAnimation,
                bounds: WindowInsetsAnimation.Bounds
            ): WindowInsetsAnimation.Bounds {
                // Holds the value from the last progress frame, starting at 0: opening after a
                // close reports 0, and closing reports the open height.
                state.listeners.toList().forEach { it.onStart(keyboardHeight) }
                return super.onStart(animation, bounds)
            }

            override fun onEnd(animation: WindowInsetsAnimation) {
                super.onEnd(animation)
                // Reports the height computed in the final progress frame of this animation.
                state.listeners.toList().forEach { it.onEnd(keyboardHeight) }
            }
        }
        state.animationCallback = callback
        targetView.setWindowInsetsAnimationCallback(callback)
    }
}
