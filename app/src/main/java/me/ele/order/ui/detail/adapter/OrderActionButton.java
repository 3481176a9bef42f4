/*
 * A single-line text button that shows one OrderAction. render sets the title, applies the
 * action's optional style as text colour and background, and installs a SingleClickListener whose
 * onSingleClick forwards to the action's own callback. Any countdown held in timer is cancelled
 * and dropped when the button leaves the window.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;

public class OrderActionButton extends AppCompatTextView {
    private static transient IpChange $ipChange;

    /**
     * Stopped and cleared in onDetachedFromWindow.
     */
    private CountDownTimer timer;

    static {
        ReportUtil.addClassCallTime(41841098);
    }

    public OrderActionButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLines(1);
        // Text size is fixed at 13dp. Padding is horizontal only, from a dimension resource, so
        // height depends on the layout params.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        int paddingHorizontal = ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_padding_horizontal);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40644")) {
            ipChange$iv.ipc$dispatch("40644", new Object[]{this});
            return;
        }
        // Cancelling stops timer callbacks for a view that is no longer attached; nulling the
        // field makes a second detach a no-op.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void render(final OrderAction orderAction) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40647")) {
            ipChange$iv.ipc$dispatch("40647", new Object[]{this, orderAction});
            return;
        }
        setText(orderAction.title);
        OrderAction.Style style = orderAction.style;
        // With no style the previous colour and background stay, so a reused button keeps the last
        // style it was given.
        if (style != null) {
            // style.textColor is resolved through ResourceUtils.getColor, while backgroundRes goes
            // straight to setBackgroundResource.
            setTextColor(ResourceUtils.getColor(style.textColor));
            setBackgroundResource(style.backgroundRes);
        }

        // Each render replaces the previous listener, so only the latest action responds.
        setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1554590679);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "40748")) {
                    ipChange$iv.ipc$dispatch("40748", new Object[]{this, v});
                    return;
                }
                // Reads the final parameter captured at render time. A null action field would
                // throw only here, on click, not during render.
                orderAction.action.onClick(v);
            }
        });
    }
}
