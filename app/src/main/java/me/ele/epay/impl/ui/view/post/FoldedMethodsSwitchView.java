/*
 * Draws the tap target of the folded method list: a row, centered both ways, of tip text, a 6dp
 * gap and a 16dp down-arrow icon. init builds the three children once, in that left-to-right
 * order. setData, given available PostInputButton data, installs a click listener and sets the tip
 * text. The row never changes its own state on tap. It only hands the view and data to the data's
 * onClickListener, and whatever that listener does decides what happens next.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

public final class FoldedMethodsSwitchView extends LinearLayout
        implements DataView2<PostInputButton> {

    /**
     * If a patch here supports a method's id, the call goes to it with its arguments and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final boolean LOG = true;

    private static final String TAG = "FoldedMethodsSwitchView";

    /**
     * Last accepted data. It stays unchanged when setData rejects its input.
     */
    private PostInputButton data;

    /**
     * Created once in init and reused. setData only updates its text, and the gap and arrow stay
     * untouched after init.
     */
    private TextView tips;

    private View space;

    private ImageView arrow;

    FoldedMethodsSwitchView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostInputButton getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33100")) {
            Object[] args = new Object[]{this};
            return (PostInputButton) change.ipc$dispatch("33100", args);
        }

        return data;
    }

    @Override
    public void setData(@Nullable PostInputButton data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33197")) {
            Object[] args = new Object[]{this, data};
            change.ipc$dispatch("33197", args);
            return;
        }
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // Unavailable data returns early, so the earlier listener and text stay in place.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // Resolves to the private overload that takes a PostInputButton. That overload then calls
        // the inherited View.setOnClickListener.
        setOnClickListener(data);

        setTips(data);
    }

    private void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33116")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33116", args);
            return;
        }
        // Children are centered as a group, both horizontally and vertically, within the row.
        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER);

        initTips(context);

        initSpace(context);

        initArrow(context);
    }

    private void initTips(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33145")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33145", args);
            return;
        }
        tips = new TextView(context);

        // Wraps to its text, so the gap and arrow sit directly after it.
        final LayoutParams lp = new LayoutParams(-2, -2);

        tips.setLayoutParams(lp);

        tips.setTextColor(0xFF191919);

        addView(tips);
    }

    private void initSpace(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33131")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33131", args);
            return;
        }
        space = new View(context);

        // A fixed 6dp wide spacer at full row height that keeps the arrow apart from the text.
        final LayoutParams lp = new LayoutParams(DisplayUtils2.dpToPx(context, 6), -1);

        space.setLayoutParams(lp);

        addView(space);
    }

    private void initArrow(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33121")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33121", args);
            return;
        }
        arrow = new ImageView(context);

        // A square 16dp icon. The image is set as a background resource, so it stretches to that
        // square.
        final LayoutParams lp = new LayoutParams(DisplayUtils2.dpToPx(context, 16), DisplayUtils2.dpToPx(context, 16));

        arrow.setLayoutParams(lp);

        arrow.setBackgroundResource(R.drawable.epay_arrow_down);

        addView(arrow);
    }

    private void setOnClickListener(@NonNull PostInputButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33205")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("33205", args);
            return;
        }
        // There is no enabled flag here. Every bind makes the row clickable and replaces the
        // previous listener with one bound to the new pdata.
        setOnClickListener(view -> {
            IpChange listenerChange = $ipChange;
            if (AndroidInstantRuntime.support(listenerChange, "33164")) {
                Object[] args = new Object[]{pdata, view};
                listenerChange.ipc$dispatch("33164", args);
                return;
            }
            // A null listener makes the tap do nothing instead of failing.
            if (pdata.onClickListener != null) {
                pdata.onClickListener.onClick(view, pdata);
            }
        });
    }

    private void setTips(@NonNull PostInputButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33219")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("33219", args);
            return;
        }
        // Updates the inner tips child, not this row.
        tips.setText(pdata.text);
    }

    /**
     * Writes through LogUtils2.warn while LOG is true.
     */
    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33178")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33178", args);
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
        if (AndroidInstantRuntime.support(change, "33182")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33182", args);
            return;
        }
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
