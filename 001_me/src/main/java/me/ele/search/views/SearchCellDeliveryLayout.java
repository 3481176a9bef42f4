/*
 * A card that shows a shop's on-time badge and a delivery-mode label. It is built from the
 * sc_home_cell_delivery layout and refreshed for each shop through update.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils4;
import me.ele.search.biz.model.SearchDeliveryMode;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.components.CellHummingBirdTextView;

public class SearchCellDeliveryLayout extends CardView {
    private static transient IpChange $ipChange;

    protected TextView vReachOnTime;
    protected CellHummingBirdTextView vHummingBird;

    public SearchCellDeliveryLayout(Context context) {
        this(context, null);
    }

    public SearchCellDeliveryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCellDeliveryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout as children of this card, so the findViewById calls below must come
        // after it.
        inflate(getContext(), R.layout.sc_home_cell_delivery, this);

        vReachOnTime = findViewById(R.id.reach_on_time);
        vHummingBird = findViewById(R.id.humming_bird);

        // Flat card with its own rounded background drawable; the padding is kept while the
        // background is swapped.
        setCardElevation(0);
        ViewUtils4.setBackgroundKeepPadding(this, ResourceHelper.getDrawable(R.drawable.sc_reach_on_time_bg));
        setRadius(ScreenUtil2.dpToPx(4.0F));
    }

    public void update(SearchShop shop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6780")) {
            change.ipc$dispatch("6780", new Object[]{this, shop});
            return;
        }
        // Each view's visibility is set on every call, so a reused card never keeps the previous
        // shop's state.
        vReachOnTime.setVisibility(shop.isReachOnTimeAvail() ? VISIBLE : GONE);
        if (shop.canShowDelivery()) {
            vHummingBird.setVisibility(VISIBLE);

            vHummingBird.setText(shop.getDeliveryMode().getText());
            vHummingBird.setTextColor(shop.getDeliveryMode().getTextColor());

            SearchDeliveryMode deliveryMode = shop.getDeliveryMode();
            // The background is updated only when a gradient is present; otherwise the label keeps
            // whatever background it had before.
            if (deliveryMode.getGradient() != null) {
                vHummingBird.updateBackground(deliveryMode.getGradient().getRgbFrom(), deliveryMode.getGradient().getRgbTo(), deliveryMode.getBoder());
            }

        } else {
            vHummingBird.setVisibility(GONE);
        }
    }


}
