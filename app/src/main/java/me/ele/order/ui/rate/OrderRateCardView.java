/*
 * A FrameLayout that gives rating cards a shared card background from both constructors, and gives
 * subclasses two hex colors for selected and unselected food items.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderRateCardView extends FrameLayout {
    protected final String FOOD_ITEM_SELECTED_COLOR = "#FF731C";
    protected final String FOOD_ITEM_UNSELECTED_COLOR = "#999999";

    static {
        ReportUtil.addClassCallTime(170834342);
    }

    public OrderRateCardView(@NonNull Context context) {
        // Delegates so that the background is set in one place.
        this(context, (AttributeSet) null);
    }

    public OrderRateCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundResource(R.drawable.od_card_bg);
    }
}
