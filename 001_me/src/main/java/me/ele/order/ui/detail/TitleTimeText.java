/*
 * A delivery-time title that stays transparent until a list scrolls past 6% of a given height,
 * then fades in over the next 1.5%. bind builds the text from the order's booking state and
 * delivery time, createScrollListener drives the alpha, and setAlpha skips repeated values.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import me.ele.OrderInfo;

public class TitleTimeText extends AppCompatTextView {

    /**
     * The last alpha applied. The attribute constructor applies this 0 so an inflated view starts
     * transparent.
     */
    private float currentAlpha = 0f;

    public TitleTimeText(Context context) {
        super(context);
    }

    public TitleTimeText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setAlpha(currentAlpha);
    }

    @Override
    public void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Skips the call when the value matches the last one, as with the many scroll events that
        // keep alpha at 0.
        if (alpha != currentAlpha) {
            super.setAlpha(alpha);
            currentAlpha = alpha;
        }
    }

    public RecyclerView.OnScrollListener createScrollListener(final int height) {
        return new RecyclerView.OnScrollListener() {

            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;

                if (totalDy < height * 0.075 && totalDy > height * 0.06) {
                    // For example, at height 2000 the fade runs from totalDy 120 to 150, and
                    // totalDy 135 gives alpha 0.5.
                    float per = (float) ((totalDy - height * 0.06) / (height * 0.015));
                    setAlpha(per);
                    return;
                }

                if (totalDy >= height * 0.075) {
                    setAlpha(1);
                    return;
                }

                setAlpha(0f);
            }
        };
    }

    public void bind(OrderInfo orderInfo) {
        // Leaves the current text unchanged when the order, its shop info or its delivery time is
        // missing.
        if (orderInfo == null || orderInfo.getShopInfo() == null || orderInfo.getDeliveryTime() == null) {
            return;
        }

        // Booked orders show "booked <date> <time> delivery". Otherwise time type 2 shows "<time>
        // delivered before" and any other type shows "estimated <time> delivery".
        if (orderInfo.getShopInfo().isBooked()) {
            setText(TextUtils.concat("预约 ", orderInfo.getDeliveryTime().getDateText(), " ", orderInfo.getDeliveryTime().getTimeText(), " 送达"));
        } else {
            if (orderInfo.getDeliveryTime().getTimeType() == 2) {
                setText(TextUtils.concat(orderInfo.getDeliveryTime().getTimeText(), " 前送达"));
            } else {
                setText(TextUtils.concat("预计 ", orderInfo.getDeliveryTime().getTimeText(), " 送达"));
            }
        }
    }
}
