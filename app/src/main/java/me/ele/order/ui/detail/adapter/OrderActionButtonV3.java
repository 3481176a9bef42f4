/*
 * An OrderAction button whose layout is chosen at construction: one layout when it is the only
 * button, otherwise a big or a small one. render shows the title and the style's colour and icon.
 * On click it runs the action's callback first, then the optional dismiss callback given to the
 * constructor, so a caller can close its container after any action. The child views come from
 * initButterKnife_OrderActionButtonV3, which the constructor calls right after inflating.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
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

public class OrderActionButtonV3 extends LinearLayout {
    private static transient IpChange $ipChange;

    ImageView imageView;
    TextView textView;
    /**
     * May be null; it is then skipped on click.
     */
    private OrderAction.OnActionClick dismiss;

    static {
        ReportUtil.addClassCallTime(1554592231);
    }

    /**
     * Both ids must exist in every one of the three layouts the constructor can inflate; otherwise
     * a field stays null and render fails.
     */
    void initButterKnife_OrderActionButtonV3(View view) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "41034")) {
            ipChange$iv.ipc$dispatch("41034", new Object[]{this, view});
            return;
        }
        textView = (TextView) view.findViewById(R.id.tv_action);
        imageView = (ImageView) view.findViewById(R.id.iv_action);
    }

    public OrderActionButtonV3(Context context, boolean big, boolean onlyone, OrderAction.OnActionClick dismiss) {
        super(context);
        setGravity(17);
        // onlyone picks the first orientation and gravity value, otherwise the second. The later
        // setGravity replaces the one set just above.
        setOrientation(onlyone ? 0 : 1);
        setGravity(onlyone ? 16 : 1);
        this.dismiss = dismiss;
        setPadding(0, 0, 0, 0);
        // onlyone takes priority over big: (onlyone=true, big=true) inflates
        // od_view_action_btn_onlyone; (false, true) inflates the big layout; (false, false)
        // inflates the small one.
        inflate(context, onlyone ? R.layout.od_view_action_btn_onlyone : big ? R.layout.od_view_action_btn_big : R.layout.od_view_action_btn_small, this);
        initButterKnife_OrderActionButtonV3(this);
    }

    public void render(final OrderAction orderAction) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "41040")) {
            ipChange$iv.ipc$dispatch("41040", new Object[]{this, orderAction});
            return;
        }
        this.textView.setText(orderAction.title);
        OrderAction.Style style = orderAction.style;
        // A null style leaves the colour and icon from the layout or from an earlier render.
        if (style != null) {
            this.textView.setTextColor(ResourceUtils.getColor(style.textColor));
            this.imageView.setImageResource(style.backgroundRes);
        }
        setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-685483852);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "40897")) {
                    ipChange$iv.ipc$dispatch("40897", new Object[]{this, v});
                    return;
                }
                // The action runs before dismiss, so its handler still sees the container in
                // place; if the action throws, dismiss is not reached.
                orderAction.action.onClick(v);
                if (dismiss != null) {
                    dismiss.onClick(v);
                }
            }
        });
    }
}
