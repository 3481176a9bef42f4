/*
 * Renders the single-line, centered confirm button text and styles it from a PostTextButton.
 * setData stores available data and then, in turn, hooks the data's countdown provider, installs
 * click forwarding, sets the text, and paints the enabled or disabled background. When the
 * countdown finishes, the listener swaps the text for the timeout message and repaints the gray
 * fill the disabled state uses, replacing whatever setTextEnabled drew. Taps reach the data's own
 * onClickListener only if the data was enabled at bind time.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

public final class ConfirmView extends AppCompatTextView
        implements DataView2<PostTextButton> {

    /**
     * Patch hook shared by every method here. If it supports a method's id, the call goes to the
     * patch with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final boolean LOG = true;

    private static final String TAG = "ConfirmView";

    /**
     * Last accepted data. It stays unchanged when setData rejects its input.
     */
    private PostTextButton data;

    public ConfirmView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostTextButton getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33542")) {
            Object[] args = new Object[]{this};
            return (PostTextButton) change.ipc$dispatch("33542", args);
        }

        return data;
    }

    @Override
    public void setData(@Nullable PostTextButton data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33587")) {
            Object[] args = new Object[]{this, data};
            change.ipc$dispatch("33587", args);
            return;
        }
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // Unavailable data returns before anything is touched, so the previous text, style and
        // listeners remain.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // The private overloads below take a PostTextButton, so these calls resolve to them and
        // not to the inherited View and TextView methods of the same name. The style step runs
        // last so it can set the final background for the enabled flag.
        setCountDownProvider(data);

        setOnClickListener(data);

        setText(data);

        setTextEnabled(data);
    }

    /**
     * Fixed look shared by all states: one line, centered both ways, 16dp white text. The
     * background is added later by the enabled or disabled style.
     */
    private void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33546")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33546", args);
            return;
        }
        setMaxLines(1);

        setGravity(Gravity.CENTER);

        setTextAlignment(TEXT_ALIGNMENT_CENTER);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        setTextColor(Color.WHITE);
    }

    /**
     * Registers a listener only when the data carries a provider. Without one, the button never
     * switches to the timeout state.
     */
    private void setCountDownProvider(@NonNull PostTextButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33572")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("33572", args);
            return;
        }
        if (pdata.countDownProvider != null) {
            pdata.countDownProvider.addListener(new CountDownProvider.CountDownListener() {
                private static transient IpChange $ipChange;

                // Ticks change nothing here apart from the patch hook. Only the finish event
                // alters the button.
                @Override
                public void onTick(long timeValue) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "33653")) {
                        Object[] args = new Object[]{this, timeValue};
                        change.ipc$dispatch("33653", args);
                        return;
                    }
                }

                @Override
                public void onFinish() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "33645")) {
                        Object[] args = new Object[]{this};
                        change.ipc$dispatch("33645", args);
                        return;
                    }

                    // Calls the inherited TextView setText with a String, not the private overload
                    // that takes a PostTextButton.
                    setText("订单超时");

                    setTextColor(Color.LTGRAY);

                    setClickable(true);

                    // Uses the same 22dp rounded 0xFF999999 fill and light gray text as
                    // setTextDisabled, so an expired button looks like a disabled one.
                    final GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(DisplayUtils2.dpToPx(getContext(), 22));
                    drawable.setColor(0xFF999999);
                    setBackground(drawable);
                }
            });
        }
    }


    /**
     * When enabled, View.setOnClickListener makes the view clickable, and each tap passes the view
     * and pdata to pdata.onClickListener. When disabled, no listener is installed and clicks are
     * switched off.
     */
    private void setOnClickListener(@NonNull PostTextButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33597")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("33597", args);
            return;
        }
        if (pdata.enabled) {
            setOnClickListener(view -> {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "33550")) {
                    Object[] args = new Object[]{pdata, view};
                    listenerChange.ipc$dispatch("33550", args);
                    return;
                }
                // A null listener makes the tap do nothing instead of failing.
                if (pdata.onClickListener != null) {
                    pdata.onClickListener.onClick(view, pdata);
                }
            });
        } else {
            setClickable(false);
        }
    }

    /**
     * A null text keeps whatever text the view already shows.
     */
    private void setText(@NonNull PostTextButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33609")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("33609", args);
            return;
        }
        if (pdata.text != null) {
            setText(pdata.text);
        }
    }

    /**
     * Chooses the style from the same enabled flag that decided the click handling, so look and
     * clickability agree.
     */
    private void setTextEnabled(@NonNull PostTextButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33627")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("33627", args);
            return;
        }
        if (pdata.enabled) {
            setTextEnabled();
        } else {
            setTextDisabled();
        }
    }

    private void setTextEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33632")) {
            Object[] args = new Object[]{this};
            change.ipc$dispatch("33632", args);
            return;
        }
        // White text on a rounded rectangle with a 22dp corner radius, filled with opaque
        // 0xFFFF6200. A new drawable is built on each call.
        setTextColor(Color.WHITE);

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DisplayUtils2.dpToPx(getContext(), 22));
        drawable.setColor(0xFFFF6200);
        setBackground(drawable);
    }

    private void setTextDisabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33617")) {
            Object[] args = new Object[]{this};
            change.ipc$dispatch("33617", args);
            return;
        }
        // Light gray text on an opaque 0xFF999999 fill with the same 22dp radius.
        setTextColor(Color.LTGRAY);

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DisplayUtils2.dpToPx(getContext(), 22));
        drawable.setColor(0xFF999999);
        setBackground(drawable);
    }

    /**
     * Writes through LogUtils2.warn while LOG is true.
     */
    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33563")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33563", args);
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
        if (AndroidInstantRuntime.support(change, "33568")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33568", args);
            return;
        }
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }

}
