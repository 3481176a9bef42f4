package com.taobao.android.megadesign.countdownview

/**
 * The task a [MegaCountDown] hands to [TimerManager]: each tick lays the view out for the time
 * left and tells its listener; the finish shows zero and ends the countdown.
 */
class TimerTask : TimerManager.TimerTask() {

    override fun onTick(millisUntilFinished: Long) {
        val view = megaCountDown?.get() ?: return
        view.remainingTimeMillis = millisUntilFinished
        view.setUp(millisUntilFinished)
        view.requestLayout()
        view.invalidate()
        view.mOnCountdownEndListener?.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        val view = megaCountDown?.get() ?: return
        view.isRunning = false
        view.remainingTimeMillis = 0
        view.setUp(0)
        view.requestLayout()
        view.invalidate()
        view.mOnCountdownEndListener?.onCountdownEnd()
    }
}
