/*
 * A blue-bordered button with a fixed label that opens the similar shops page for an order and its
 * restaurant. init sets the text before StatusButton.init and the style after it, so its text
 * size, color and border replace the defaults.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.event.OrderListEvent;
import me.ele.order.utils.OrderNavigator;

public class SimilarShopButton extends StatusButton {

    public SimilarShopButton(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setText("相似商家");
        super.init();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        setMinHeight(DisplayUtils.dp2px(28.0F));
        setMinWidth(DisplayUtils.dp2px(80.0F));
        setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        setStatefulBackground(R.drawable.od_shape_status_blue_border);
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    public void bindSimilarShopClick(final String orderId, final String restaurantId, final int sortIndex) {
        // Clicks go through SafeClickListener's onSafeClick, not the debouncing listener the other
        // buttons use.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                OrderNavigator.openSimilarShop(SimilarShopButton.this.getContext(), orderId, restaurantId);
                TrackUtils.trackEvent(v, 102347);
                // As in RebuyButton, rows at index 10 or beyond post an order list event, here
                // after navigation and tracking.
                if (sortIndex >= 10) {
                    EventBus2.getDefault().post(new OrderListEvent());
                }
            }
        });
    }

}
