/*
 * Drives all countdown tasks from one main-thread loop. schedule adds a task and starts the loop
 * if it is idle. Each tick works out remaining time from elapsedRealtime and calls onTick or
 * onFinish. The loop stops once the set is empty, and notify gives one update without registering.
 */
package com.taobao.android.megadesign.countdownview

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.taobao.tao.log.TLog

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * @Description 全局定时器
 */
object TimerManager {
    private const val TAG = "MegaDesign"
    private var handler = Handler(Looper.getMainLooper())

    var countDownInterval: Long = 50

    /**
     * This is a copy-on-write set, so the loop walks a snapshot and tasks added or removed inside
     * callbacks take effect on the next round.
     */
    private var tasks: MutableSet<TimerTask> = CopyOnWriteArraySet()
    /**
     * True while no tick is pending, so schedule posts the runnable only once and a stale run
     * returns at once.
     */
    private var canceled = true

    private val runnable = object : Runnable {
        override fun run() {
            if (canceled) return
            val it = tasks.iterator()
            val toRemoved = arrayListOf<TimerTask>()
            while (it.hasNext()) {
                val task = it.next()
                val millisLeft =
                    task.stopTimeInFuture - SystemClock.elapsedRealtime()
                // A task whose weak reference was never set or has been cleared is dropped without
                // onFinish.
                if (task.megaCountDown?.get() == null) {
                    toRemoved.add(task)
                    continue
                }
                if (millisLeft <= 0) {
                    task.onFinish()
                    toRemoved.add(task)
                } else {
                    task.onTick(millisLeft)
                }
            }
            toRemoved.forEach {
                tasks.remove(it)
            }

            if (tasks.isEmpty()) {
                canceled = true
                handler.removeCallbacks(this)
            } else {
                // Time left is read from the clock, so delays do not add up: a stop 120 ms ahead
                // with a 50 ms interval ticks near 70 and 20, then finishes.
                handler.postDelayed(this, countDownInterval)
            }
        }
    }

    fun notify(task: TimerTask?) {
        task?.let {
            val millisLeft =
                it.stopTimeInFuture - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                it.onFinish()
            } else {
                it.onTick(millisLeft)
            }
        }
    }

    fun schedule(task: TimerTask?) {
        TLog.loge(TAG, "TimerManager schedule task = $task")
        task?.let { tasks.add(it) }
        if (tasks.isNotEmpty() && canceled) {
            handler.postDelayed(runnable, countDownInterval)
            canceled = false
        }
    }

    fun cancel(task: TimerTask?) {
        TLog.loge(TAG, "TimerManager cancel task = $task")
        task?.let { tasks.remove(it) }
        if (tasks.isEmpty()) {
            canceled = true
            handler.removeCallbacks(runnable)
        }
    }

    abstract class TimerTask {
        var stopTimeInFuture: Long = 0
            private set
        /**
         * Setting this fixes the stop time relative to now, so it must come before schedule or
         * notify; e.g. 5000 set at clock 1000 gives a stop time of 6000.
         */
        var millisInFuture: Long = 0
            set(value) {
                field = value
                stopTimeInFuture = SystemClock.elapsedRealtime() + value
            }
        var megaCountDown: WeakReference<MegaCountDown>? = null
        abstract fun onFinish()

        abstract fun onTick(millisUntilFinished: Long)
    }
}
