/*
 * Tracks whether a customer-service float view is shown and whether its dot is shown, and passes
 * each change on to listeners held by weak reference. show restarts a countdown on the main thread
 * and notifies listeners. When the countdown finishes, both flags are cleared and every live
 * listener is hidden. hide and dismissDots end the same states early. A listener added later is
 * brought up to the current state at once, so registration order does not matter.
 */
package me.ele.component.widget.floatwindow

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object CustomerServiceFloatManager {

    /**
     * Replaced on each show and cleared by hide; its onFinish ends the visible period.
     */
    private var timer: DotCountDownTimer? = null

    private var visible = false
    private var dotShown = false
    /**
     * Weak references keep registration from holding listeners alive; cleared entries are pruned
     * only in addListener.
     */
    private val listeners = mutableListOf<WeakReference<CustomerServiceFloatListener>>()
    private var url: String? = null

    /**
     * Dead references are pruned and duplicates are found by equality, but the state replay below
     * runs even for an already registered listener.
     */
    fun addListener(listener: CustomerServiceFloatListener) {
        var exist = false
        listeners.iterator().apply {
            while (hasNext()) {
                val customerServiceFloatListenerWeakReference = next()
                if (customerServiceFloatListenerWeakReference.get() == null) {
                    remove()
                } else {
                    if (listener == customerServiceFloatListenerWeakReference.get()) {
                        exist = true
                    }
                }
            }
        }
        if (!exist) {
            listeners.add(WeakReference(listener))
        }
        if (visible) {
            listener.onShow()
        }

        if (dotShown) {
            listener.floatView?.showDot()
        }
    }

    /**
     * Besides unregistering, this undoes the current state on that listener alone: its dot is
     * dismissed and onHide is called.
     */
    fun removeListener(listener: CustomerServiceFloatListener) {
        listeners.iterator().apply {
            while (hasNext()) {
                val customerServiceFloatListenerWeakReference = next()
                if (listener == customerServiceFloatListenerWeakReference.get()) {
                    remove()
                    if (dotShown) {
                        listener.floatView?.dismissDot()
                    }

                    if (visible) {
                        listener.onHide()
                    }
                }
            }
        }
    }

    /**
     * time is in seconds; the timer object is built inside the posted block, so it is created on
     * the main looper.
     */
    fun show(time: Int) {
        Handler(Looper.getMainLooper()).post {
            timer?.cancel()
            // The Long multiplication avoids Int overflow, e.g. 30 gives 30000 ms. The
            // Long.MAX_VALUE interval makes the timer act only as a delay to onFinish.
            timer = DotCountDownTimer(time * 1000L, Long.MAX_VALUE)
            timer?.start()

            listeners.forEach {
                it.get()?.onShow()
            }
        }
        // Set at once, ahead of the posted notification, so a showDots call right after show is
        // accepted.
        visible = true
    }

    /**
     * Ignored unless visible; listeners are updated on the main thread, but the flag is set at
     * once.
     */
    fun showDots() {
        if (visible) {
            Handler(Looper.getMainLooper()).post {
                listeners.forEach {
                    it.get()?.floatView?.showDot()
                }
            }
            dotShown = true
        }
    }

    /**
     * Unlike show, this runs on the caller's thread; dots are dismissed only if they were shown.
     */
    fun hide() {
        if (visible) {
            timer?.cancel()
            timer = null
            listeners.forEach {
                it.get()?.also { listener ->
                    listener.onHide()
                    if (dotShown) {
                        listener.floatView?.dismissDot()
                    }
                }
            }
            visible = false
            dotShown = false
        }
    }

    /**
     * Removes dots only; the float view stays visible.
     */
    fun dismissDots() {
        if (dotShown) {
            listeners.forEach {
                it.get()?.floatView?.dismissDot()
            }
            dotShown = false
        }
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    class DotCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            //no-op
        }

        /**
         * Same reset as hide, except the timer field is not cleared and every listener's dot is
         * dismissed whether or not dots were shown.
         */
        override fun onFinish() {
            visible = false
            dotShown = false
            listeners.forEach {
                it.get()?.also { listener ->
                    listener.floatView?.dismissDot()
                    listener.onHide()
                }
            }
        }
    }

    interface CustomerServiceFloatListener {
        fun onShow()

        fun onHide()

        /**
         * When null, dot calls for that listener are skipped.
         */
        val floatView: CustomerServiceFloatView?
    }

}
