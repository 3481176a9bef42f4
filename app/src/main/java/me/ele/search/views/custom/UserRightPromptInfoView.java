/*
 * Shows a rounded prompt with an icon, a benefit amount, a prompt text and an optional
 * hours:minutes:seconds countdown, then hides itself after a few seconds. show() resets the state,
 * fills the views from a SearchResponseMeta.UserRightPromptInfo and starts a one-second loop on a
 * main-thread Handler. In that loop, startCalculateTime() redraws the clock from countTime minus
 * the tick count, and timerRunnable advances the count or calls reset(). Every method first checks
 * the IpChange hook; if the runtime supports that method key, the call is forwarded there and the
 * body is skipped.
 */
package me.ele.search.views.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.model.SearchResponseMeta;

public class UserRightPromptInfoView extends FrameLayout {
    private static transient IpChange $ipChange;
    // 99:59:59 in seconds
    private static final long MAX_TIME = 359999;
    private View bgView;
    /**
     * Ticks elapsed since show(); it runs from 0 to 4 and is subtracted from countTime to get the
     * seconds on display.
     */
    private int count;
    /**
     * Remaining seconds captured at show() and clamped to MAX_TIME; it is not decremented itself,
     * because the shown value is always countTime minus count.
     */
    private long countTime;
    private EleImageView iconView;
    /**
     * Bound to the main looper, so timerRunnable and the view updates it triggers run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView priceTextView;
    private TextView promptInfoTextView;
    private TextView redPacketTimeoutTipTextView;
    private View timeColon2BottomView;
    private View timeColon2TopView;
    private View timeColonBottomView;
    private View timeColonTopView;
    private TextView timeHourTextView;
    private TextView timeMinuteTextView;
    private TextView timeSecondTextView;
    // Ticks once a second; after more than three ticks the view is reset and hidden.
    private Runnable timerRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5253")) {
                ipChange.ipc$dispatch("5253", new Object[]{this});
                return;
            }
            // The check comes before the increment, so the clock shows countTime, countTime-1 …
            // countTime-4 over ticks 0 to 4. On the fifth posted run, about five seconds after
            // show(), the view is hidden.
            if (UserRightPromptInfoView.this.count > 3) {
                UserRightPromptInfoView.this.reset();
                return;
            }
            UserRightPromptInfoView.this.count++;
            UserRightPromptInfoView.this.startCalculateTime();
        }
    };
    /**
     * Also read by getBackgroundDrawable(), so it must be assigned before that call; reset()
     * clears it to null.
     */
    private SearchResponseMeta.UserRightPromptInfo userRightPromptInfo;

    public UserRightPromptInfoView(@NonNull Context context) {
        this(context, null);
    }

    public UserRightPromptInfoView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserRightPromptInfoView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5296")) {
            ipChange.ipc$dispatch("5296", new Object[]{this, context});
            return;
        }
        // Inflating with attachToRoot true adds the layout as children of this FrameLayout, so
        // each findViewById below searches this view's tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.sc_layout_user_right_prompt, this, true);
        this.bgView = inflate.findViewById(R.id.sc_user_right_prompt_bg);
        this.iconView = (EleImageView) inflate.findViewById(R.id.sc_user_right_prompt_icon);
        this.priceTextView = (TextView) inflate.findViewById(R.id.sc_user_right_prompt_price_text);
        this.promptInfoTextView = (TextView) inflate.findViewById(R.id.sc_user_right_prompt_price_info);
        this.timeHourTextView = (TextView) inflate.findViewById(R.id.sc_user_right_prompt_time_hour);
        this.timeMinuteTextView = (TextView) inflate.findViewById(R.id.sc_user_right_prompt_time_minute);
        this.timeSecondTextView = (TextView) inflate.findViewById(R.id.sc_user_right_prompt_time_second);
        this.redPacketTimeoutTipTextView = (TextView) inflate.findViewById(R.id.sc_user_right_prompt_timeout_tip);
        this.timeColonTopView = inflate.findViewById(R.id.sc_user_right_prompt_time_colon_top);
        this.timeColonBottomView = inflate.findViewById(R.id.sc_user_right_prompt_time_colon_bottom);
        this.timeColon2TopView = inflate.findViewById(R.id.sc_user_right_prompt_time_colon2_top);
        this.timeColon2BottomView = inflate.findViewById(R.id.sc_user_right_prompt_time_colon2_bottom);
        // One white drawable with 2dp corners, set as the background of the hour, minute and
        // second boxes.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-1);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(2.0f));
        this.timeHourTextView.setBackground(gradientDrawable);
        this.timeMinuteTextView.setBackground(gradientDrawable);
        this.timeSecondTextView.setBackground(gradientDrawable);
        // Does nothing itself; makes the views consume clicks.
        View.OnClickListener clickListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5374")) {
                    ipChange.ipc$dispatch("5374", new Object[]{this, view});
                }
            }
        };
        this.bgView.setOnClickListener(clickListener);
        this.iconView.setOnClickListener(clickListener);
    }

    public void show(SearchResponseMeta.UserRightPromptInfo userRightPromptInfo) {
        int visibility;
        int countdownColor;
        IpChange ipChange = $ipChange;
        int lastVisibility = 0;
        if (AndroidInstantRuntime.support(ipChange, "5328")) {
            ipChange.ipc$dispatch("5328", new Object[]{this, userRightPromptInfo});
            return;
        }
        // Cancels any loop still running from an earlier call and hides the view, so a repeat
        // show() or a null argument starts from a clean state.
        reset();
        this.userRightPromptInfo = userRightPromptInfo;
        if (this.userRightPromptInfo == null) {
            return;
        }
        setVisibility(0);
        this.iconView.setImageUrl(userRightPromptInfo.icon);
        this.bgView.setBackground(getBackgroundDrawable());
        this.priceTextView.setText(String.valueOf(userRightPromptInfo.benefitAmount));
        this.promptInfoTextView.setText(userRightPromptInfo.promptText);
        // A zero or negative remaining time hides the clock digits, both colon pairs and the
        // timeout tip. The prompt is still shown and still hidden again by the timer.
        boolean hasCountdown = userRightPromptInfo.secondsBetweenCurrentAndEnd > 0;
        TextView textView = this.timeHourTextView;
        if (hasCountdown) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        textView.setVisibility(visibility);
        this.timeMinuteTextView.setVisibility(visibility);
        this.timeSecondTextView.setVisibility(visibility);
        this.redPacketTimeoutTipTextView.setVisibility(visibility);
        this.timeColonTopView.setVisibility(visibility);
        this.timeColonBottomView.setVisibility(visibility);
        this.timeColon2TopView.setVisibility(visibility);
        View view = this.timeColon2BottomView;
        // Gives timeColon2BottomView the same value as the other clock views, visible (0) or gone
        // (8).
        if (!hasCountdown) {
            lastVisibility = 8;
        }
        view.setVisibility(lastVisibility);
        if (hasCountdown) {
            try {
                // The server colour is stored without '#', so it is prefixed here. A string that
                // Color.parseColor rejects throws and is caught below, leaving the digits in their
                // current text colour.
                if (!TextUtils.isEmpty(userRightPromptInfo.countdownColor)) {
                    countdownColor = Color.parseColor("#" + userRightPromptInfo.countdownColor);
                } else {
                    countdownColor = Color.parseColor("#FF4B33");
                }
                this.timeHourTextView.setTextColor(countdownColor);
                this.timeMinuteTextView.setTextColor(countdownColor);
                this.timeSecondTextView.setTextColor(countdownColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.countTime = userRightPromptInfo.secondsBetweenCurrentAndEnd;
            long time = this.countTime;
            // Example: 400000 seconds becomes 359999, which updateTime() draws as 99:59:59.
            if (time > MAX_TIME) {
                time = MAX_TIME;
            }
            this.countTime = time;
        }
        // Runs even without a countdown, because the same loop is what hides the prompt after the
        // five ticks.
        startCalculateTime();
    }

    /**
     * Builds a left-to-right two-colour gradient from the current info. It returns null when no
     * info is set, and the two default reds when backgroundColor is null.
     */
    public GradientDrawable getBackgroundDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5280")) {
            return (GradientDrawable) ipChange.ipc$dispatch("5280", new Object[]{this});
        } else if (this.userRightPromptInfo == null) {
            return null;
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // A radius far above any view height rounds both ends fully, giving a pill shape.
            gradientDrawable.setCornerRadius(9999.0f);
            SearchResponseMeta.UserRightPromptInfo.GradientColor gradientColor = this.userRightPromptInfo.backgroundColor;
            try {
                // If either colour fails to parse, the exception is caught and the drawable is
                // returned with no colours set.
                if (gradientColor == null) {
                    gradientDrawable.setColors(new int[]{Color.parseColor("#FF3F14"), Color.parseColor("#FF1414")});
                } else {
                    gradientDrawable.setColors(new int[]{Color.parseColor("#" + gradientColor.rgbFrom), Color.parseColor("#" + gradientColor.rgbTo)});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return gradientDrawable;
        }
    }

    /**
     * Draws the current second and schedules the next tick; each tick re-enters here through
     * timerRunnable.
     */
    private void startCalculateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5349")) {
            ipChange.ipc$dispatch("5349", new Object[]{this});
            return;
        }
        // Removing any pending post first keeps a single tick chain, even when show() runs while a
        // tick is already queued.
        this.mHandler.removeCallbacks(this.timerRunnable);
        updateTime(this.countTime - ((long) this.count));
        this.mHandler.postDelayed(this.timerRunnable, 1000);
    }

    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5306")) {
            ipChange.ipc$dispatch("5306", new Object[]{this});
            return;
        }
        this.userRightPromptInfo = null;
        this.count = 0;
        this.countTime = 0;
        setVisibility(8);
        // Passing null removes every callback and message queued on this handler, not only
        // timerRunnable.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Splits a second count into hours, minutes and seconds. Example: 3725 gives hours 3725/60/60
     * = 1, minutes 62 - 60 = 2, seconds 3725 % 60 = 5, shown as 01:02:05.
     */
    private void updateTime(long seconds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5353")) {
            ipChange.ipc$dispatch("5353", new Object[]{this, Long.valueOf(seconds)});
        } else if (seconds >= 0) {
            long hours = (seconds / 60) / 60;
            setTimeWithMax(this.timeHourTextView, hours, 99);
            setTimeWithMax(this.timeMinuteTextView, (seconds / 60) - (hours * 60), 60);
            // Only the first % 60 changes the value; the repeated modulo gives the same 0–59
            // result.
            setTimeWithMax(this.timeSecondTextView, ((seconds % 60) % 60) % 60, 60);
        }
    }

    @SuppressLint({"DefaultLocale"})
    private void setTimeWithMax(@NonNull TextView textView, long value, int max) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5312")) {
            ipChange.ipc$dispatch("5312", new Object[]{this, textView, Long.valueOf(value), Integer.valueOf(max)});
            return;
        }
        long maxValue = (long) max;
        if (value > maxValue) {
            value = maxValue;
        }
        // Values of 0 to 9 get a literal leading '0'. Callers pass only non-negative values,
        // because updateTime() rejects negative totals and every part it computes is then
        // non-negative.
        if (value < 10) {
            textView.setText(String.format("0%d", Long.valueOf(value)));
        } else {
            textView.setText(String.valueOf(value));
        }
    }
}
