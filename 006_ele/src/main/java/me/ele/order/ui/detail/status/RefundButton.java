/*
 * A grey-bordered refund details button that opens a URL through the router and can ask the order
 * list to refresh. Unlike most status buttons, its background comes from getBackgroundRes, so
 * StatusButton.init applies it during construction.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.event.OrderListEvent;

public class RefundButton extends StatusButton {

    public RefundButton(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        setText(R.string.od_refund_detail);
        setMinWidth(DisplayUtils.dp2px(80.0F));
        // Dark text replaces the white default set by StatusButton.init, which runs first.
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_333));
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.od_shape_status_grey_border;
    }

    public void bindRefundClick(final String url, final boolean refreshOrderList) {
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // When the url is empty nothing opens, but the click is still tracked below.
                if (StringUtils2.isNotEmpty(url)) {
                    // The refresh event is posted before the page opens.
                    if (refreshOrderList) {
                        EventBus2.getDefault().post(new OrderListEvent());
                    }
                    UrlRouter.from(v.getContext(), url).open();
                }

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
