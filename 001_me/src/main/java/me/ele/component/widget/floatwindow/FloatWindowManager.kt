/*
 * Coordinates one floating window and its dot across listeners held by weak reference.
 * scheduleShow posts ShowTask to the main looper, which restarts a DismissTimer and calls onShow
 * on each live listener. When the timer finishes, or dismiss is called, both flags are cleared and
 * the dot and window are hidden. showDot only acts while the window is showing, and addListener
 * brings a new listener up to the current state.
 */
package me.ele.component.widget.floatwindow

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object FloatWindowManager {

    var text:String? = null
    /**
     * Only set to true by showDot while showing is true. dismiss, dismissDot and the timer's
     * finish reset it.
     */
    private var dotShown = false
    private var showing = false

    private val listeners = mutableListOf<WeakReference<FloatListener?>>()

    /**
     * This method will not protect you entirely from memory leaks!
     * Pay more attention if you are going to use it.
     */
    fun addListener(li: FloatListener) {
        // make sure this listener is only stored once
        var enqueue = true
        // Walks the whole list, dropping references whose listener has been collected and checking
        // for an equal listener, so the same listener is stored only once.
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.get() == null) {
                iterator.remove()
            } else {
                if (li == next.get()) enqueue = false
            }
        }
        if (enqueue) listeners.add(WeakReference(li))
        // This runs even when the listener was already stored, so adding a listener twice repeats
        // onShow and showDot for it.
        if (showing) li.onShow()
        if (dotShown) li.getDotView()?.showDot()
    }

    fun removeListener(li: FloatListener) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Hides the dot before calling onDismiss, doing each only if that state is active.
            if (next.get() != null && li == next.get()) {
                iterator.remove()

                if (dotShown) li.getDotView()?.dismissDot()
                if (showing) li.onDismiss()
            }
        }
    }

    /**
     * Shows the float window on the main thread and dismisses it after the given number of seconds.
     */
    fun scheduleShow(seconds: Int) {
        Handler(Looper.getMainLooper()).post(ShowTask(seconds))
        // The flag is set right away, before ShowTask runs on the main thread, so a showDot call
        // made straight after is accepted.
        showing = true
    }

    fun showDot() {
        if (showing) {
            Handler(Looper.getMainLooper()).post(ShowDotTask)
            dotShown = true
        }
    }

    fun dismiss() {
        if (showing) {
            // Stopping the countdown here keeps onFinish from notifying listeners a second time.
            timer?.cancel()
            timer = null

            for (reference in listeners) {
                    reference.get()?.let {
                        it.onDismiss()
                        if (dotShown) it.getDotView()?.dismissDot()
                    }
                }

            showing = false
            dotShown = false
        }
    }

    fun dismissDot() {
        if (dotShown) {
            for (reference in listeners) {
                    reference.get()?.getDotView()?.dismissDot()
                }
            dotShown = false
        }
    }

    interface FloatListener {
        fun onShow()

        fun onDismiss()

        fun getDotView(): CustomerServiceFloatView?
    }

    private var timer: DismissTimer? = null

    // Hides the window and its dot for all listeners once the time is up
    class DismissTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            showing = false
            dotShown = false
            for (reference in listeners) {
                    reference.get()?.let {
                        it.getDotView()?.dismissDot()
                        it.onDismiss()
                    }
                }
        }
    }

    private object ShowDotTask : Runnable {
        override fun run() {
            for (reference in listeners) {
                reference.get()?.getDotView()?.showDot()
            }
        }
    }

    private class ShowTask : Runnable {
        private var seconds: Int = 0

        constructor(seconds: Int) {
            this.seconds = seconds
        }

        override fun run() {
            // Cancelling the old timer makes a repeated scheduleShow restart the countdown instead
            // of running two timers. For example, seconds = 5 gives 5000 ms.
            timer?.cancel()
            timer = DismissTimer(seconds * 1000L, Long.MAX_VALUE)
            timer?.start()

            for (reference in listeners) {
                reference.get()?.onShow()
            }
        }
    }
}
