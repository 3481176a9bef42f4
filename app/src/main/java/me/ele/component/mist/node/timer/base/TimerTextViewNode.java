/*
 * Addon of type timer-textview whose view shows the remaining time as formatted text.
 * createTimerView returns the inner TimerTextView. Its init inflates a layout and keeps its
 * TextView. applyAttribute copies format, color, size and weight from the TimerConfig. On each
 * BaseTimerView tick, renderInner fills the format with the hours, minutes and seconds left.
 */
package me.ele.component.mist.node.timer.base;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;

public class TimerTextViewNode extends TimerAddon {
    private static transient IpChange $ipChange = null;
    public static final String TYPE = "timer-textview";

    @Override
    protected BaseTimerView createTimerView(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56864") ? (BaseTimerView) ipChange.ipc$dispatch("56864", new Object[]{this, context}) : new TimerTextView(context);
    }

    /**
     * An inner, non-static class, so each view also holds a reference to the addon that created
     * it.
     */
    public class TimerTextView extends BaseTimerView {
        private static transient IpChange $ipChange;
        private String mTextFormat;
        /**
         * Assigned in init during the superclass constructor; it has no initializer, so that
         * assignment stays.
         */
        private TextView mTextView;

        public TimerTextView(Context context) {
            super(context);
        }

        public TimerTextView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void init(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56932")) {
                ipChange.ipc$dispatch("56932", new Object[]{this, context});
                return;
            }
            // The layout is inflated without a parent and then added, so its root's XML layout
            // parameters are not used and addView supplies default ones.
            View timerView = LayoutInflater.from(context).inflate(R.layout.widget_timer_textview, null);
            this.mTextView = (TextView) timerView.findViewById(R.id.text);
            addView(timerView);
        }

        @Override
        public void applyAttribute(TimerConfig config) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56907")) {
                ipChange.ipc$dispatch("56907", new Object[]{this, config});
                return;
            }
            // Stored for renderInner; a null or empty format makes renderInner leave the text
            // unchanged.
            this.mTextFormat = config.getTextFormat();
            if (!TextUtils.isEmpty(config.getTextColor())) {
                this.mTextView.setTextColor(ColorUtils2.parseColor(config.getTextColor()));
            }
            // The size is taken as sp and converted to pixels, so setTextSize gets unit 0
            // (pixels); zero or below keeps the layout's size.
            if (config.getTextSize() > 0) {
                this.mTextView.setTextSize(0, ScreenUtil2.spToPx(config.getTextSize()));
            }
            // Style 1 is bold and 0 normal, so a false flag also undoes an earlier bold.
            if (config.isTextBold()) {
                this.mTextView.setTypeface(Typeface.defaultFromStyle(1));
            } else {
                this.mTextView.setTypeface(Typeface.defaultFromStyle(0));
            }
        }

        @Override
        protected void renderInner(long finish, long current) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56953")) {
                ipChange.ipc$dispatch("56953", new Object[]{this, Long.valueOf(finish), Long.valueOf(current)});
                return;
            }
            // Any formatting exception, for example a format that expects other argument types, is
            // caught, and the previous text stays.
            try {
                if (!TextUtils.isEmpty(this.mTextFormat)) {
                    // Remaining time split into hours, minutes and seconds
                    long diff = finish - current;
                    // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds. Hours wrap
                    // at 24, so 25 hours left shows 1. Once current passes finish, the values turn
                    // negative.
                    this.mTextView.setText(String.format(this.mTextFormat, Long.valueOf((diff / 3600000L) % 24), Long.valueOf((diff / 60000) % 60), Long.valueOf((diff / 1000) % 60)));
                }
            } catch (Exception e) {
            }
        }
    }
}
