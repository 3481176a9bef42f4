/*
 * Shows a row of toggle buttons, one per RestaurantCategory, where taps keep at most one selected
 * at a time. Tapping a button clears every other button and flips its own state. It then reports
 * the new state and category name to TrackUtils and tells the registered listener which category
 * is now selected, or null when the tap cleared the selection. Each button carries its category as
 * a view tag, and the selection is read back from that tag.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RestaurantCategory;

public class ShopSubCategoryView extends FrameLayout {

    @BindView(R.id.unable_checkout_reason_view)
    LinearLayout vContainer;

    /**
     * Optional, and tracking still runs when no listener is set.
     */
    private SelectFactorListener selectFactorListener;

    public ShopSubCategoryView(Context context) {
        this(context, null);
    }

    public ShopSubCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopSubCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates its layout into itself before injection, so ViewInjector can find the container
        // child.
        inflate(context, R.layout.sp_view_shop_sub_category, this);
        ViewInjector.inject(this);
    }

    public void setOnSelectFactorListener(SelectFactorListener selectFactorListener) {
        this.selectFactorListener = selectFactorListener;
    }

    /**
     * Rebuilds every button and drops any previous selection. factors must be non-null, since it
     * is iterated directly.
     */
    public void showFactors(List<RestaurantCategory> factors) {
        vContainer.removeAllViews();
        for (RestaurantCategory factor : factors) {
            // Inflated without a parent, and the layout root must be a RoundButton or the cast
            // throws.
            RoundButton button = ((RoundButton) inflate(getContext(), R.layout.sp_shop_sub_category_item_view, null));
            button.setText(factor.getName());
            button.setTag(factor);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int len = vContainer.getChildCount();
                    for (int i = 0; i < len; i++) {
                        View child = vContainer.getChildAt(i);
                        if (child != button) {
                            child.setSelected(false);
                        }
                    }
                    // Example: tapping A while B is selected deselects B and selects A. Tapping A
                    // again leaves nothing selected, so the listener gets null.
                    button.setSelected(!button.isSelected());
                    ArrayMap<Object, Object> map = new ArrayMap<>();
                    // status 1 means the tap selected the button, and 0 means it cleared it.
                    map.put("status", button.isSelected() ? 1 : 0);
                    map.put("tag", ((RestaurantCategory) button.getTag()).getName());
                    TrackUtils.track(ActivityUtils.getActivity(v), 101142, map);
                    if (selectFactorListener != null) {
                        selectFactorListener.onFactorSelected(getSelectedFactor());
                    }

                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
            vContainer.addView(button);
        }
    }

    @Nullable
    private RestaurantCategory getSelectedFactor() {
        int len = vContainer.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = vContainer.getChildAt(i);
            if (child.isSelected()) {
                return (RestaurantCategory) child.getTag();
            }
        }
        return null;
    }

    public interface SelectFactorListener {
        void onFactorSelected(RestaurantCategory factor);
    }
}
