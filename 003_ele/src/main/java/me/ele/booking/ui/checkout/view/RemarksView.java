/*
 * Shows the order remark row. The message is the remark from `orderCache`, and the placeholder
 * rich message appears only while that remark is empty, so exactly one of the two carries text.
 * The row is always visible, enabled and arrowed. A click opens `RemarksActivity` with the shop id
 * as "restaurant_id" and logs an event carrying the same id.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.note.RemarksActivity;

public class RemarksView extends CheckoutBaseView {

    public RemarksView(Context context) {
        super(context);
    }

    public RemarksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemarksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getTitle() {
        return "订单备注";
    }

    @Override
    public CharSequence getMsg() {
        return getRemark();
    }

    @Override
    public CharSequence getRichMsg() {
        // This check mirrors `getRemark`: while that returns "", the placeholder appears here, and
        // otherwise this is "".
        return StringUtils2.isEmpty(orderCache.getRemark()) ? "口味、偏好" : "";
    }

    @Override
    public int getTitleTypeFace() {
        return 1;
    }

    @Override
    public int getRichMsgColor() {
        return ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public int getMsgBackground() {
        return 0;
    }

    @Override
    public boolean isArrowShown() {
        return true;
    }

    @Override
    public boolean isActionEnabled() {
        return true;
    }

    @Override
    public boolean isContentVisible() {
        return true;
    }

    @Override
    public int getTitleColor() {
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getMsgColor() {
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), RemarksActivity.class);
                i.putExtra("restaurant_id", checkoutInfo.getShopId());
                getContext().startActivity(i);
                TrackUtils.onEvent(RemarksView.this, 213,
                        "restaurant_id", checkoutInfo.getShopId());
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Whenever `StringUtils2.isEmpty` accepts the cached remark, "" is returned in its place, so
     * `getMsg` gets "" rather than that value.
     */
    private String getRemark() {
        return StringUtils2.isEmpty(orderCache.getRemark()) ? "" : orderCache.getRemark();
    }
}
