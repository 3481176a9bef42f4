/*
 * A vertical button made of an icon above a label, inflated from od_view_action_btn. The
 * constructor inflates the layout, then looks up the two child views. render fills them from an
 * OrderAction: the title goes to the label, and the style's colour and resource go to the label
 * and icon. A click is forwarded to the action's callback through SingleClickListener.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;

public class OrderActionButtonV2 extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Both views are set by initButterKnife_OrderActionButtonV2 and stay null until it runs.
     */
    ImageView imageView;
    TextView textView;

    static {
        ReportUtil.addClassCallTime(1554592230);
    }

    /**
     * Looks the ids up under the given view, so it only finds them after the layout has been
     * inflated into it.
     */
    void initButterKnife_OrderActionButtonV2(View view) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40663")) {
            ipChange$iv.ipc$dispatch("40663", new Object[]{this, view});
            return;
        }
        textView = (TextView) view.findViewById(R.id.tv_action);
        imageView = (ImageView) view.findViewById(R.id.iv_action);
    }

    public OrderActionButtonV2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // The later setGravity call replaces the earlier CENTER, leaving children centred
        // horizontally.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, 0);
        // The layout is attached to this view, so its children become this button's children.
        inflate(context, R.layout.od_view_action_btn, this);
        // Must follow inflate; render dereferences both fields without a null check.
        initButterKnife_OrderActionButtonV2(this);
    }


    public void render(final OrderAction orderAction) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40667")) {
            ipChange$iv.ipc$dispatch("40667", new Object[]{this, orderAction});
            return;
        }
        textView.setText(orderAction.title);
        OrderAction.Style style = orderAction.style;
        // With no style, the label colour and icon keep whatever they were set to before.
        if (style != null) {
            textView.setTextColor(ResourceUtils.getColor(style.textColor));
            // Unlike OrderActionButton, backgroundRes is used here as the icon image, not as the
            // view background.
            imageView.setImageResource(style.backgroundRes);
        }

        setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-685484813);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "40405")) {
                    ipChange$iv.ipc$dispatch("40405", new Object[]{this, v});
                    return;
                }
                // Clicks anywhere on the button, icon or label, reach the action's callback.
                orderAction.action.onClick(v);
            }
        });
    }
}
