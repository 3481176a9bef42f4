/*
 * Displays a countdown as two-digit hour, minute and second buttons showing the time left until a
 * TimerState's finish time. render builds a fresh TimerState from TimerData. notifyUpdate then
 * advances it to the wall clock, redraws, and reposts itself on the main looper until the timer
 * finishes. Attach, detach and visibility changes set mIsVisible and call notifyUpdate, so ticking
 * continues only while the view is shown. A hidden view stops scheduling and resumes once it is
 * attached or visible again.
 */
package me.ele.component.mist.node.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.Locale;

import me.ele.R;
import me.ele.component.mist.timer.TimerState;
import me.ele.component.widget.RoundButton;
import me.ele.log.LogUtil2;

public class TimerView extends LinearLayout {

    // @formatter:off
    private static final String TAG = "TimerView";
    // @formatter:on

    // @formatter:off
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TimerState mTimer;

    /**
     * Gate for notifyUpdate; false until the view is first attached or made visible.
     */
    private boolean mIsVisible;

    private RoundButton mBtnHour;
    private RoundButton mBtnMinute;
    private RoundButton mBtnSecond;
    // @formatter:on

    public TimerView(Context context) {
        super(context);
        init(context);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout becomes this layout's only child, and the three buttons are looked
        // up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_timer_view, null);
        mBtnHour = view.findViewById(R.id.btn_hour);
        mBtnMinute = view.findViewById(R.id.btn_minute);
        mBtnSecond = view.findViewById(R.id.btn_second);
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsVisible = true;
        notifyUpdate();
        LogUtil2.debug2(TAG, toString() + "TimerView >> attach: " + mIsVisible);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick already posted still runs, but it finds the flag false and returns without
        // rescheduling.
        mIsVisible = false;
        notifyUpdate();
        LogUtil2.debug2(TAG, toString() + "TimerView >> detached: " + mIsVisible);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mIsVisible = visibility == View.VISIBLE;
        notifyUpdate();
        LogUtil2.debug2(TAG, toString() + "TimerView >> visibility changed: " + mIsVisible);
    }

    protected void addTimer(
            DisplayNode displayNode,
            String name,
            long start,
            long finish,
            long gap,
            boolean enableStart,
            boolean enableFinish,
            boolean enableUpdate) {
        LogUtil2.debug2(TAG, toString() + "TimerView >> new timer added");

        // Each call replaces the previous TimerState, so the display follows only the newest
        // timer.
        mTimer = new TimerState(displayNode, name);
        mTimer.reset(start, finish, gap);
        mTimer.setEnables(enableStart, enableFinish, enableUpdate);

        notifyUpdate();
    }

    protected void notifyUpdate() {
        // Taken once and reused for both the state update and the delay computation, so both use
        // the same instant.
        long nowRealtime = System.currentTimeMillis();

        if (!mIsVisible) {
            LogUtil2.debug2(TAG, toString() + "TimerView >> update stopped");
            return;
        }

        // @formatter:off
        if (mTimer != null) {
            mTimer.updateAt(nowRealtime, true);
            renderInner(mTimer.getFinishTime(), mTimer.getCurrentTime());

            if (!mTimer.isFinished()) {
                LogUtil2.debug2(TAG, toString() + "TimerView >> update started, step " + mTimer.getCurrentTime());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyUpdate();
                    }
                }, Math.max(mTimer.getNextTime() - nowRealtime, 100L));
            }
        }
        // @formatter:on
    }

    public void render(DisplayAddonNode addonNode, TimerData bean) {
        addTimer(
                addonNode,
                bean.getName(),
                bean.getStart(),
                bean.getFinish(),
                bean.getGap(),
                bean.isStartEnable(),
                bean.isFinishEnable(),
                bean.isStepEnable());
    }

    private void renderInner(long finishTime, long nowTime) {
        // Remaining milliseconds are split into units, and hours wrap at 24. Example: 3,723,000 ms
        // gives 1 h, 2 min, 3 s, shown as 01, 02, 03. 90,000,000 ms (25 h) shows 01 hours.
        long ms = finishTime - nowTime;
        try {
            long hour = (ms / (1000 * 60 * 60)) % 24;
            long minute = (ms / (1000 * 60)) % 60;
            long second = (ms / 1000) % 60;

            // %02d pads single digits with a leading zero; the fixed locale keeps digit formatting
            // independent of the device setting.
            mBtnHour.setText(String.format(Locale.CHINA, "%02d", hour));
            mBtnMinute.setText(String.format(Locale.CHINA, "%02d", minute));
            mBtnSecond.setText(String.format(Locale.CHINA, "%02d", second));
        } catch (Exception ignore) {
            // do nothing
        }
    }


}
