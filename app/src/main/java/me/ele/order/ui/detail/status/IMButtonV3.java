/*
 * Variant of the IM action button whose layout depends on how the action row is arranged, and
 * whose click also notifies an optional dismiss callback. The constructor stores the callback,
 * picks one of three layouts and then binds the child views. render fills the label, style and
 * click listener, and updateView drives the count bubble. Every click handler this instance
 * installs shares the same dismiss callback.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.SingleClickListener;
import me.ele.order.ui.detail.adapter.OrderActionItem;

public class IMButtonV3 extends FrameLayout implements StatusButtonView {
    private static transient IpChange $ipChange;
    TextView textView;
    ImageView imageView;
    TextView bubbleView;
    /**
     * Optional callback that runs after the action's own listener on each click, and it may be
     * null.
     */
    private OrderActionItem.OnActionClickListener dismiss;

    static {
        ReportUtil.addClassCallTime(1232034308);
        ReportUtil.addClassCallTime(-376804398);
    }

    /**
     * This must run after inflation, because it looks up the label, icon and bubble in whichever
     * layout the constructor chose.
     */
    void initButterKnife_IMButtonV3(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40302")) {
            change.ipc$dispatch("40302", new Object[]{this, view});
            return;
        }
        textView = (TextView) view.findViewById(R.id.tv_action);
        imageView = (ImageView) view.findViewById(R.id.iv_action);
        bubbleView = (TextView) view.findViewById(R.id.tv_bubble);
    }

    public IMButtonV3(Context context, boolean enable, boolean oneRow, OrderActionItem.OnActionClickListener dismiss) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
        this.dismiss = dismiss;
        // The padding is zeroed, unlike the horizontally padded IMButtonV2, so the inflated layout
        // controls all spacing.
        setPadding(0, 0, 0, 0);
        // oneRow takes priority over enable. When oneRow is true, the single-row layout is used
        // whatever enable is; otherwise enable true picks the big layout and false the small one.
        if (oneRow) {
            inflate(context, R.layout.od_view_im_button_v2_onlyone, this);
        } else {
            inflate(context, enable ? R.layout.od_view_im_button_v2_big : R.layout.od_view_im_button_v2_small, this);
        }
        initButterKnife_IMButtonV3(this);
    }

    @Override
    public void render(OrderActionItem action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40311")) {
            change.ipc$dispatch("40311", new Object[]{this, action});
            return;
        }
        textView.setText(action.title);
        OrderActionItem.ActionStyle style = action.style;
        if (style != null) {
            textView.setTextColor(style.textResId);
            imageView.setImageResource(style.iconRes);
        }
        this.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1426002543);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40250")) {
                    change1.ipc$dispatch("40250", new Object[]{this, v});
                    return;
                }
                // The action listener runs first, then the dismiss callback if one was supplied,
                // so dismissal follows the action.
                action.listener.onClick(v);

                if (dismiss != null) {
                    dismiss.onClick(v);
                }
            }
        });
    }

    @Override
    public void updateView(int messageCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40325")) {
            change.ipc$dispatch("40325", new Object[]{this, messageCount});
            return;
        }
        // 1 to 9 shows the digit, 10 or more shows the ellipsis, and 0 or below hides the bubble.
        if (messageCount > 0) {
            bubbleView.setVisibility(VISIBLE);
            bubbleView.setText(messageCount > 9 ? "···" : String.valueOf(messageCount));
        }
        else
            bubbleView.setVisibility(GONE);
    }
}
