/*
 * Renders a countdown as a row of day, hour, minute, second and millisecond units, each drawn by
 * its own span object. setCountdownTime stores the target instant, setCurrentTime records how far
 * a supplied clock differs from the device clock, and start turns both into a remaining duration.
 * start lays the units out through setUp and hands one shared TimerTask to TimerManager. setUp
 * also collects the content width and tallest unit that onMeasure uses, and onDraw draws the
 * visible units left to right, each returning the next x position. Attaching to a window resumes
 * the countdown and detaching stops it.
 */
package com.taobao.android.megadesign.countdownview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.alibaba.mtl.appmonitor.AppMonitor
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.tao.log.TLog
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads
import me.ele.base.log.LogUtil2

/**
 * JvmOverloads produces the one-, two- and three-argument View constructors, so the view can be
 * built from code or inflated from XML.
 */
class MegaCountDown @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val TAG = "MegaCountDown"
    /**
     * Nullable, but init fills every unit span with createNormalSpan, so after construction all
     * five are set.
     */
    private var daysSpan: ICountDownSpan? = null
    private var hoursSpan: ICountDownSpan? = null
    private var minutesSpan: ICountDownSpan? = null
    private var secondsSpan: ICountDownSpan? = null
    private var milliSecondsSpan: ICountDownSpan? = null
    /**
     * setUp forwards this flag to the day, hour and minute spans only; the seconds and
     * milliseconds spans never receive it.
     */
    var isStatic = false

    private var partialRefresh = false
    private var mAutoStart = false
    private var mInitialTimeMillis: Long = 0
    /**
     * Absolute target timestamp in milliseconds, compared in start against the device clock
     * corrected by remoteTimeOffset.
     */
    private var mFutureTimeInMillis: Long = 0
    private var mCurrentTimeInMillis: Long = 0
    /**
     * Supplied clock minus device clock. For example, a supplied time of 1,000,500 read when the
     * device clock shows 1,000,000 gives 500.
     */
    private var remoteTimeOffset: Long = 0
    var remainingTimeMillis: Long = 0

    /**
     * Every span receives this same instance, so changing its size or color changes all units at
     * once.
     */
    val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        get() {
            return field
        }

    val mBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        get() {
            return field
        }

    /**
     * 16dp converted with the display density; at density 3 this is 48px.
     */
    private val DEFAULT_TEXT_SIZE = dpToPx(16f)

    private val DEFAULT_TEXT_COLOR = Color.BLACK

    private var mHorizontalPadding = 0f

    private var mVerticalPadding = 0f

    var isRunning = false

    /**
     * One task is reused across every start, pause and stop. Through the weak reference set in
     * init, it does not keep this view reachable.
     */
    private var task: TimerTask = TimerTask()


    private var sumTime = 0f
    private var sumCount = 0

    /**
     * Attach and detach counts are compared in onDetachedFromWindow to report unbalanced calls.
     */
    private var attachedCount = 0

    private var detachedCount = 0

    fun setCountdownTime(millisInFuture: Long) {
        // Negative targets are clamped to 0, so start then sees the countdown as already expired.
        val futureTimeMillis = if (millisInFuture < 0) 0L else millisInFuture
        // Cancels any scheduled task and clears the remaining time; the new target takes effect
        // only on the next start.
        stop()
        mFutureTimeInMillis = futureTimeMillis
        invalidate()
    }

    fun setCurrentTime(currentTime: Long) {
        mCurrentTimeInMillis = currentTime
        // A zero or negative time leaves the previous offset unchanged.
        if (mCurrentTimeInMillis > 0) {
            remoteTimeOffset = mCurrentTimeInMillis - System.currentTimeMillis()
        }
    }

    fun start() {
        // Prevents the same task from being scheduled twice.
        if (isRunning) return

        // With a target 10,000 ms ahead of the device clock and an offset of 500, the remaining
        // time is 9,500 ms.
        remainingTimeMillis =
            mFutureTimeInMillis - System.currentTimeMillis() - remoteTimeOffset
        // An expired countdown notifies the listener once for this call, lays out all units as
        // zero and leaves isRunning false, so nothing is scheduled.
        if (remainingTimeMillis <= 0) {
            mOnCountdownEndListener?.onCountdownEnd()
            remainingTimeMillis = 0

            setUp(remainingTimeMillis)
            requestLayout()
            return
        }

        setUp(remainingTimeMillis)
        isRunning = true
        task.millisInFuture = remainingTimeMillis
        // The interval is 500 ms when a milliseconds span exists but is hidden, and 50 ms
        // otherwise. The value is stored on TimerManager rather than on the task.
        if (milliSecondsSpan != null && milliSecondsSpan?.isShow == false) {
            TimerManager.countDownInterval = 500
        } else {
            TimerManager.countDownInterval = 50
        }
        TimerManager.schedule(task)
    }


    var mOnCountdownEndListener: OnCountdownEndListener? = null
        set(value) {
            field = value
        }

    interface OnCountdownEndListener {
        fun onCountdownEnd()
        fun onTick(millis: Long)
    }

    /**
     * Both are rebuilt by setUp and read by onMeasure.
     */
    var maxHeight = 0f
        private set
    var mDesiredWidth = 0
        private set

    /**
     * Runs after the property initializers above it, so the paints and the default text size
     * already exist.
     */
    init {
        init(attrs)
    }


    /**
     * Each span gets the current padding values, which are still 0 when init calls this.
     */
    private fun createNormalSpan(): TimeSpan {
        val span = TimeSpan()
        span.mDefaultTextColor = DEFAULT_TEXT_COLOR
        span.mDefaultTextSize = DEFAULT_TEXT_SIZE
        span.mVerticalPadding = mVerticalPadding
        span.mHorizontalPadding = mHorizontalPadding
        span.mTextPaint = mTextPaint
        span.mBackgroundPaint = mBackgroundPaint
        return span
    }

    fun setupPaints() {
        mTextPaint.textSize = DEFAULT_TEXT_SIZE
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.color = DEFAULT_TEXT_COLOR
        mBackgroundPaint.color = Color.TRANSPARENT
        mBackgroundPaint.textSize = DEFAULT_TEXT_SIZE
        mBackgroundPaint.textAlign = Paint.Align.CENTER
    }


    /**
     * Paints are configured before the spans are created, and the task's back-reference is set
     * before setCountdownTime so later timer calls can reach this view.
     */
    private fun init(attrs: AttributeSet?) {
        LogUtil2.error("ABInitCountDown","MegaCountDown init")
        mInitialTimeMillis = 0
        mAutoStart = false
        setupPaints()
        daysSpan = createNormalSpan()
        hoursSpan = createNormalSpan()
        minutesSpan = createNormalSpan()
        secondsSpan = createNormalSpan()
        milliSecondsSpan = createNormalSpan()

        var looper = Looper.getMainLooper()
        var name = looper.thread.name
        var current = Thread.currentThread().name
        TLog.loge("MegaDesign", "MegaCountDown threadName: " + name + " current threadName: " + current)
        task.megaCountDown = WeakReference(this)

        setCountdownTime(mInitialTimeMillis)

        if (mAutoStart && mInitialTimeMillis > 0) {
            start()
        }
    }

    /**
     * Width is the content width from setUp plus horizontal padding. Height is vertical padding
     * plus the tallest unit plus mVerticalPadding. resolveSize then fits both to the parent's
     * constraints.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mDesiredWidth += paddingLeft + paddingRight
        val desiredHeight =
            (paddingTop + paddingBottom + maxHeight + mVerticalPadding).toInt()
        setMeasuredDimension(
            resolveSize(mDesiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    /**
     * Units are centered on half the view height. top and bottom bound a band of measuredHeight
     * around that center, which the separators use.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left = paddingLeft
        val middleV = height / 2f
        val d = measuredHeight / 2f
        val top = middleV - d
        val bottom = middleV + d
        if (daysSpan != null && daysSpan!!.isShow == true) {
            if (daysSpan != null) left = daysSpan!!.drawUnit(canvas, left, middleV)
            if (daysSpan != null) left = daysSpan!!.drawSeparator(canvas, left, middleV, top, bottom)
        }
        if (hoursSpan != null && hoursSpan!!.isShow == true) {
            if (hoursSpan != null) left = hoursSpan!!.drawUnit(canvas, left, middleV)
            if (hoursSpan != null) left = hoursSpan!!.drawSeparator(canvas, left, middleV, top, bottom)
        }
        if (minutesSpan != null && minutesSpan!!.isShow == true) {
            if (minutesSpan != null) left = minutesSpan!!.drawUnit(canvas, left, middleV)
            if (minutesSpan != null) left = minutesSpan!!.drawSeparator(canvas, left, middleV, top, bottom)
        }
        if (secondsSpan != null && secondsSpan!!.isShow == true) {
            if (secondsSpan != null) left = secondsSpan!!.drawUnit(canvas, left, middleV)
            if (secondsSpan != null) left = secondsSpan!!.drawSeparator(canvas, left, middleV, top, bottom)
        }
        if (milliSecondsSpan != null && milliSecondsSpan!!.isShow == true) {
            // The milliseconds unit comes last, so it draws no separator and its returned position
            // is not needed.
            if (milliSecondsSpan != null) milliSecondsSpan!!.drawUnit(canvas, left, middleV)
        }
    }

    /**
     * Sets both flags together; the static flag reaches the spans on the next setUp.
     */
    fun setPartialRefresh(partialRefresh: Boolean) {
        this.partialRefresh = partialRefresh;
        this.isStatic = partialRefresh;
    }


    /**
     * Splits millis into units and returns the milliseconds span's setUp result. For example,
     * 90,061,250 ms gives 1 day, 1 hour, 1 minute, 1 second and 250 ms.
     */
    fun setUp(millis: Long): Boolean {
        var millis = millis
        var setUpMilliSeconds = false
        // Reset so the width is summed afresh from the visible units.
        mDesiredWidth = 0

        val days = TimeUnit.MILLISECONDS.toDays(millis)
        // The second argument tells each span whether the unit before it is shown; days have no
        // earlier unit, so they get false.
        if (daysSpan != null) daysSpan!!.setUp(days, false)
        if (daysSpan != null && daysSpan!!.isShow == true) {
            maxHeight = if (daysSpan != null) daysSpan!!.maxHeight else 0f
            mDesiredWidth =
                mDesiredWidth + (if (daysSpan != null) daysSpan!!.textWidth else 0) + (if (daysSpan != null) daysSpan!!.separatorWith else 0)
            if (daysSpan != null) daysSpan!!.setStatic(isStatic)
        }

        // The hour within the day; when the day unit is hidden, the whole days are folded back in
        // below.
        var hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
        if (daysSpan != null && daysSpan!!.isShow != true) {
            // without a visible day unit the hours carry the whole days, capped at 99
            hours = hours + days * 24
            // For example, 5 days and 3 hours gives 3 + 120 = 123, which is capped to 99.
            if (hours > 99) hours = 99
        }
        if (hoursSpan != null) {
            hoursSpan!!.setUp(hours, if (daysSpan != null) daysSpan!!.isShow else false)
        }
        if (hoursSpan != null && hoursSpan!!.isShow) {
            maxHeight = Math.max(if (hoursSpan != null) hoursSpan!!.maxHeight else 0f, maxHeight)
            mDesiredWidth =
                mDesiredWidth + (if (hoursSpan != null) hoursSpan!!.textWidth else 0) + (if (hoursSpan != null) hoursSpan!!.separatorWith else 0)
            if (hoursSpan != null) hoursSpan!!.setStatic(isStatic)
        }

        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        if (minutesSpan != null) minutesSpan!!.setUp(
            minutes,
            if (hoursSpan != null) hoursSpan!!.isShow else false
        )
        if (minutesSpan != null && minutesSpan!!.isShow) {
            maxHeight = Math.max(if (minutesSpan != null) minutesSpan!!.maxHeight else 0f, maxHeight)
            mDesiredWidth =
                mDesiredWidth + (if (minutesSpan != null) minutesSpan!!.textWidth else 0) + (if (minutesSpan != null) minutesSpan!!.separatorWith else 0)
            if (minutesSpan != null) minutesSpan!!.setStatic(isStatic)
        }

        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        if (secondsSpan != null) secondsSpan!!.setUp(
            seconds,
            if (minutesSpan != null) minutesSpan!!.isShow else false
        )
        if (secondsSpan != null && secondsSpan!!.isShow) {
            maxHeight = Math.max(if (secondsSpan != null) secondsSpan!!.maxHeight else 0f, maxHeight)
            mDesiredWidth =
                mDesiredWidth + (if (secondsSpan != null) secondsSpan!!.textWidth else 0) + (if (secondsSpan != null) secondsSpan!!.separatorWith else 0)
        }

        // Keeps only the sub-second part; 90,061,250 becomes 250.
        millis %= 1000
        if (milliSecondsSpan != null) setUpMilliSeconds = milliSecondsSpan!!.setUp(
            millis,
            if (secondsSpan != null) secondsSpan!!.isShow else false
        )
        if (milliSecondsSpan != null && milliSecondsSpan!!.isShow) {
            maxHeight =
                Math.max(if (milliSecondsSpan != null) milliSecondsSpan!!.maxHeight else 0f, maxHeight)
            mDesiredWidth += if (milliSecondsSpan != null) milliSecondsSpan!!.textWidth else 0
        }
        return setUpMilliSeconds
    }


    /**
     * Unlike stop, this keeps remainingTimeMillis and does not invalidate. start recomputes the
     * remaining time from the clock either way.
     */
    fun pause() {
        TimerManager.cancel(task)
        isRunning = false
    }

    fun stop() {
        TimerManager.cancel(task)
        isRunning = false
        remainingTimeMillis = 0
        invalidate()
    }

    /**
     * Calls start, so the remaining time is recomputed from the target and the time spent paused
     * counts as elapsed.
     */
    fun resume() {
        start()
    }

    /**
     * Each attach restarts the countdown from the stored target.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedCount++
        resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachedCount++
        if (detachedCount != attachedCount) {
            AppMonitor.Counter.commit(
                "MegaDesign",
                "MegaCountDown",
                "CountDownDetachedFromWindowDiff-" + (detachedCount - attachedCount),
                1.0
            )
        }
        // Detaching cancels the shared task, so no timer keeps running for a view that is off
        // screen.
        stop()
    }

    /**
     * Source retention means the annotation exists only for the compiler and lint and is gone at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FormatType

    companion object {
        // Format
        const val ZERO_PADDING = 0
        const val NO_ZERO = 1
        const val HIDE_IF_ZERO = 2
        const val ONE_DECIMALS = 4
        const val TWO_DECIMALS = 3
        const val NO_DECIMALS = 5
    }

    /**
     * Converts density-independent pixels to pixels using this view's display metrics.
     */
    private fun dpToPx(dp: Float): Float {
        val r = resources
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, r.displayMetrics
        )
    }

    //setter&getter
    fun setOnCountdownEndListener(l: OnCountdownEndListener?) {
        mOnCountdownEndListener = l
    }

    /**
     * The format is only stored on the span; it shows once setUp runs and the view redraws.
     */
    fun setDayUnitStyle(@FormatType daysFormat: FormatOptions?) {
        if (daysSpan != null) daysSpan!!.setFormat(daysFormat)
    }

    /**
     * The show flags are read by setUp and onDraw, so a changed width needs a setUp call before
     * the next measure.
     */
    fun setDayShow(isShow: Boolean) {
        if (daysSpan != null) daysSpan!!.isShow = isShow
    }

    fun setHourUnitStyle(@FormatType hoursFormat: FormatOptions?) {
        if (hoursSpan != null) hoursSpan!!.setFormat(hoursFormat)
    }

    fun setHourShow(isShow: Boolean) {
        if (hoursSpan != null) hoursSpan!!.isShow = isShow
    }

    fun setMinuteUnitStyle(@FormatType minutesFormat: FormatOptions?) {
        if (minutesSpan != null) minutesSpan!!.setFormat(minutesFormat)
    }

    fun setMinuteShow(isShow: Boolean) {
        if (minutesSpan != null) minutesSpan!!.isShow = isShow
    }

    fun setSecondUnitStyle(@FormatType secondsFormat: FormatOptions?) {
        if (secondsSpan != null) secondsSpan!!.setFormat(secondsFormat)
    }

    fun setSecondShow(isShow: Boolean) {
        if (secondsSpan != null) secondsSpan!!.isShow = isShow
    }

    fun setMillisecondUnitStyle(@FormatType millsSecondsFormat: FormatOptions?) {
        if (milliSecondsSpan != null) milliSecondsSpan!!.setFormat(millsSecondsFormat)
    }

    fun setMillisecondShow(isShow: Boolean) {
        if (milliSecondsSpan != null) milliSecondsSpan!!.isShow = isShow
    }
}
