/*
 * Keeps one shared countdown and red-dot state and pushes it to weakly held listeners, each of
 * which may expose a CustomerServiceFloatView. startCountdown arms the timer and marks counting,
 * and showDot only takes effect while counting. resetCountdown or the timer's finish clears both
 * flags and tells every live listener to end its countdown and dismiss its dot, while hideDot
 * clears only the dot. A listener added mid-countdown is brought up to the current state, and a
 * removed one is reset.
 */
package me.ele.component.widget.floatwindow

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object FloatDotManager {
    /**
     * Weak references let registered views be collected without removeListener. Only addListener
     * prunes entries whose referent is gone.
     */
    private val listeners: MutableList<WeakReference<FloatDotListener>> = ArrayList()
    var label: String? = null
    private var timer: DotCountdownTimer? = null
    private var counting = false
    private var dotShown = false

    // Registers the listener once, dropping cleared references, and syncs it with the current state
    fun addListener(listener: FloatDotListener) {
        // Compared by equality, so adding the same listener twice keeps one entry but still
        // replays the current state below.
        var inIt = false
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            if (reference.get() == null) {
                iterator.remove()
                continue
            }
            if (listener == reference.get()) {
                inIt = true
            }
        }
        if (!inIt) {
            listeners.add(WeakReference(listener))
        }
        if (counting) {
            listener.onCountdownStart()
        }
        if (dotShown) {
            listener.view?.showDot()
        }
    }

    fun removeListener(listener: FloatDotListener) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            if (listener == iterator.next().get()) {
                iterator.remove()
                // Rolls the removed listener back to idle so its view keeps no dot or countdown
                // after updates stop.
                if (dotShown) {
                    listener.view?.dismissDot()
                }
                if (counting) {
                    listener.onCountdownEnd()
                }
            }
        }
    }

    // 开始倒计时
    fun startCountdown(time: Int) {
        Handler(Looper.getMainLooper()).post {
            timer?.cancel()
            // Seconds become milliseconds, so 5 gives 5000. With Long.MAX_VALUE as the interval,
            // onFinish is the only callback that does work.
            timer = DotCountdownTimer(time * 1000L, Long.MAX_VALUE)
            timer?.start()
            listeners.iterator().forEach {
                it.get()?.onCountdownStart()
            }
        }
        // Set outside the posted block, so counting is true, and showDot is accepted, before the
        // timer starts on the main thread.
        counting = true
    }

    // 所有小红点出现
    fun showDot() {
        if (counting) {
            Handler(Looper.getMainLooper()).post {
                listeners.iterator().forEach {
                    it.get()?.view?.showDot()
                }
            }
            // Set at once as well, before the views are updated on the main thread.
            dotShown = true
        }
    }

    // 重置倒计时
    fun resetCountdown() {
        if (counting) {
            // Runs on the caller's thread with no post, unlike startCountdown and showDot.
            timer?.cancel()
            timer = null
            listeners.iterator().forEach {
                val listener = it.get()
                if (listener != null) {
                    listener.onCountdownEnd()
                    if (dotShown) {
                        listener.view?.dismissDot()
                    }
                }
            }
            counting = false
            dotShown = false
        }
    }

    // 隐藏小红点
    fun hideDot() {
        if (dotShown) {
            listeners.iterator().forEach {
                it.get()?.view?.dismissDot()
            }
            dotShown = false
        }
    }

    interface FloatDotListener {
        fun onCountdownStart()
        fun onCountdownEnd()

        val view: CustomerServiceFloatView?
    }

    class DotCountdownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(
            millisInFuture, countDownInterval
        ) {
        override fun onTick(millisUntilFinished: Long) {
            // ignore
        }

        override fun onFinish() {
            // Flags are cleared before listeners are notified, so a callback that calls showDot
            // sees the idle state and is ignored.
            counting = false
            dotShown = false
            listeners.iterator().forEach {
                val listener = it.get()
                if (listener != null) {
                    listener.view?.dismissDot()
                    listener.onCountdownEnd()
                }
            }
        }
    }
}
