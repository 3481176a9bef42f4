/*
 * Renders one order action as a padded button with an icon, a label and a count bubble, driven
 * through the StatusButtonView contract. The constructor inflates the layout and then binds the
 * three child views, and render and updateView both rely on those bindings. render fills the text,
 * style and click handling from an OrderActionItem, and updateView shows or hides the bubble.
 * Clicks are handed to the item's own listener.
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
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.order.ui.detail.adapter.OrderActionItem;

public class IMButtonV2 extends FrameLayout implements StatusButtonView {
    private static transient IpChange $ipChange;
    TextView textView;
    ImageView imageView;
    TextView bubbleView;

    static {
        ReportUtil.addClassCallTime(1232034307);
        ReportUtil.addClassCallTime(-376804398);
    }

    /**
     * Binds the label, icon and bubble fields by id from the given root. It must run after
     * inflation, or the lookups find nothing and the fields stay null.
     */
    void initButterKnife_IMButtonV2(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40326")) {
            change.ipc$dispatch("40326", new Object[]{this, view});
            return;
        }
        textView = (TextView) view.findViewById(R.id.tv_action);
        imageView = (ImageView) view.findViewById(R.id.iv_action);
        bubbleView = (TextView) view.findViewById(R.id.tv_bubble);
    }

    public IMButtonV2(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
        // The horizontal padding comes from a shared dimension, so only the sides are inset and
        // the top and bottom stay at zero.
        int paddingHorizontal = ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_padding_horizontal);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        inflate(context, R.layout.od_view_im_button_v2, this);
        initButterKnife_IMButtonV2(this);
    }

    @Override
    public void render(OrderActionItem action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40336")) {
            change.ipc$dispatch("40336", new Object[]{this, action});
            return;
        }
        textView.setText(action.title);
        OrderActionItem.ActionStyle style = action.style;
        // A null style leaves the layout's default text color and icon unchanged.
        if (style != null) {
            textView.setTextColor(style.textResId);
            imageView.setImageResource(style.iconRes);
        }
        // Each render installs a new listener that captures this action and replaces any earlier
        // one.
        this.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1426003504);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40306")) {
                    change1.ipc$dispatch("40306", new Object[]{this, v});
                    return;
                }
                // action.listener must be non-null by click time.
                action.listener.onClick(v);
            }
        });
    }

    @Override
    public void updateView(int messageCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40355")) {
            change.ipc$dispatch("40355", new Object[]{this, messageCount});
            return;
        }
        // A count from 1 to 9 shows as its digit, and any larger count, such as 12, shows the
        // ellipsis. A count of 0 or below hides the bubble completely.
        if (messageCount > 0) {
            bubbleView.setVisibility(VISIBLE);
            bubbleView.setText(messageCount > 9 ? "···" : String.valueOf(messageCount));
        }
        else
            bubbleView.setVisibility(GONE);
    }
}
