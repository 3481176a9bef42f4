/*
 * Shows one promotion as an icon followed by its tip text in a horizontal row. Every constructor
 * runs init, which inflates the row layout into this view and caches both children. setPromotion
 * then fills them from one badge style.
 */
package me.ele.shopping.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.component.badge.DetailedBadgeStyle;
import me.ele.R;
import me.ele.component.widget.IconView;

public class RestaurantPromotionView extends LinearLayout {
    private IconView icon;
    private TextView tipText;

    public RestaurantPromotionView(Context context) {
        super(context);
        init();
    }

    public RestaurantPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RestaurantPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * LinearLayout's four-argument constructor exists only from API 21, hence the target
     * annotation, so callers must check the version before using it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RestaurantPromotionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // attachToRoot set to true adds the inflated children directly to this layout, so
        // findViewById below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.restaurant_promotion_view, this, true);
        icon = (IconView) findViewById(R.id.restaurant_list_item_first_promotion_icon);
        tipText = (TextView) findViewById(R.id.restaurant_list_item_first_promotion);
    }

    /**
     * Needs init to have run and a non-null info. The tips string becomes the visible text beside
     * the icon.
     */
    public void setPromotion(DetailedBadgeStyle info) {
        icon.setIcon(info);
        tipText.setText(info.getTips());
    }
}
