/*
 * Shows a one-line remaining-time label driven by a PostTimeoutButton. If the data is already
 * timed out, setData shows the timeout message at once. Otherwise it renders the provider's
 * current remaining time and subscribes, so each tick redraws the label and the finish event swaps
 * in the timeout message. setTick formats the duration after a fixed prefix and, in the last three
 * minutes, colors only the duration part. Until data arrives, the label shows a placeholder with
 * dashes.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.impl.util.TimeFormatter;

public class CountDownView extends LinearLayout
        implements DataView2<PostTimeoutButton> {

    /**
     * If a patch here supports a method's id, the call goes to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final boolean LOG = true;

    private static final String TAG = "CountDownView";

    /**
     * The only child. Every state is shown by changing its text.
     */
    private TextView text;

    private PostTimeoutButton data;

    public CountDownView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostTimeoutButton getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33104")) {
            Object[] args = new Object[]{this};
            return (PostTimeoutButton) change.ipc$dispatch("33104", args);
        }

        return data;
    }

    @Override
    public void setData(@Nullable PostTimeoutButton data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33151")) {
            Object[] args = new Object[]{this, data};
            change.ipc$dispatch("33151", args);
            return;
        }
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // Unavailable data returns early and keeps the previous label.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // Already timed-out data skips the provider entirely, so no listener is added.
        if (data.timeout) {

            setTimeout();
        } else {

            if (data.countDownProvider != null) {

                // Draws the current remaining time right away, so the label is correct before the
                // first tick arrives.
                setTick(data.countDownProvider.getRemainingMillis());

                // The listener calls back into this view, updating the label on each tick and
                // replacing it with the timeout text on finish.
                data.countDownProvider.addListener(new CountDownProvider.CountDownListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "33218")) {
                            Object[] args = new Object[]{this};
                            change.ipc$dispatch("33218", args);
                            return;
                        }

                        setTimeout();
                    }

                    @Override
                    public void onTick(long timeValue) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "33224")) {
                            Object[] args = new Object[]{this, timeValue};
                            change.ipc$dispatch("33224", args);
                            return;
                        }

                        setTick(timeValue);
                    }
                });
            }
        }
    }

    private void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33113")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33113", args);
            return;
        }
        setOrientation(HORIZONTAL);

        initText(context);
    }

    private void initText(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33120")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33120", args);
            return;
        }
        // Wraps its content inside a horizontal row that holds nothing else.
        text = new TextView(context);

        text.setLayoutParams(new LayoutParams(-2, -2));

        text.setMaxLines(1);

        text.setTextColor(0xFF191919);

        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // Placeholder shown until setData binds a provider or a timeout flag.
        text.setText("支付剩余时间  --:--");

        addView(text);
    }

    private void setTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33198")) {
            Object[] args = new Object[]{this};
            change.ipc$dispatch("33198", args);
            return;
        }
        text.setText("订单超时，请重新下单");
    }

    private void setTick(long timeValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33176")) {
            Object[] args = new Object[]{this, timeValue};
            change.ipc$dispatch("33176", args);
            return;
        }
        text.setVisibility(VISIBLE);

        // The prefix is six characters plus two spaces, 8 in all. The formatted duration therefore
        // starts at index 8, where the span below begins.
        String src = "支付剩余时间  " + "%s";

        String dst = String.format(Locale.getDefault(), src, TimeFormatter.formatDuration(timeValue));

        // 3 * 60 * 1000 = 180000 ms. For example, 200000 ms stays plain, while 120000 ms, or
        // exactly 180000, takes the colored branch.
        if (timeValue > 3 * 60 * 1000) {

            text.setText(dst);
        } else {

            try {

                SpannableString ss = new SpannableString(dst);

                // Colors from index 8 to the end, that is only the formatted duration, in opaque
                // 0xFFFF4B33.
                ss.setSpan(new ForegroundColorSpan(0xFFFF4B33), 8, dst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                text.setText(ss);
            } catch (Throwable e) {

                logW("---[setTick]---error---" + e);

                text.setText(dst);
            }
        }
    }

    /**
     * Writes through LogUtils2.warn while LOG is true.
     */
    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33137")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33137", args);
            return;
        }
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    /**
     * Writes through LogUtils2.error while LOG is true.
     */
    private static void logW(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33143")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33143", args);
            return;
        }
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
