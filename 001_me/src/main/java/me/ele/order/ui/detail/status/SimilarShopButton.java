/*
 * Styles a status button that opens a similar-shops screen, and wires its click once
 * bindShopAction supplies the shop. A click opens the screen for that shop id and name, records a
 * click, and posts a SimilarShopEvent for positions of 10 or more.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import me.ele.BaseClickListener;
import me.ele.EventTracker;
import me.ele.ScreenUtils;
import me.ele.ShopNavigator;
import me.ele.SimilarShopEvent;
import me.ele.base.EventDispatcher;
import me.ele.order.R;

public class SimilarShopButton extends StatusButton {
    public SimilarShopButton(Context context) {
        super(context);
    }

    @Override
    protected void styleButton() {
        setText("相似商家");
        super.styleButton();
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
        setTextSize(2, 14.0f);
        setMinHeight(ScreenUtils.dp2px(28.0f));
        setMinWidth(ScreenUtils.dp2px(80.0f));
        setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        setStatefulBackground(R.drawable.od_shape_status_blue_border);
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    public void bindShopAction(final String shopId, final String shopName, final int position) {
        setOnClickListener(new BaseClickListener() {
            @Override
            public void onClicked(View view) {
                ShopNavigator.openSimilarShops(SimilarShopButton.this.getContext(), shopId, shopName);
                EventTracker.trackClick(view, 102347);
                // The position is fixed at bind time, so 9 posts nothing and 10 posts the event.
                if (position >= 10) {
                    EventDispatcher.getInstance().post(new SimilarShopEvent());
                }
            }
        });
    }
}
