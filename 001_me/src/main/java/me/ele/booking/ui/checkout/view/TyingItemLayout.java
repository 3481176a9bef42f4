/*
 * Keeps one TyingItemView row per tying item in CheckoutInfo, stacked vertically. Existing rows
 * are reused, and missing rows are added or extra rows removed from the end before each row is
 * bound. The titles are then passed to EventTracker. A null item list hides the layout.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.ContextUtils;
import me.ele.EventTracker;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.booking.model.CartFoodItem;

public class TyingItemLayout extends LinearLayout {

    /**
     * Mirrors the rows this layout added, in order, so rows can be removed and bound by index.
     */
    private List<TyingItemView> itemViews = new ArrayList<>();

    public TyingItemLayout(Context context) {
        this(context, null);
    }

    public TyingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void updateTyingItems(CheckoutInfo checkoutInfo) {
        if (checkoutInfo.getTyingItems() == null) {
            setVisibility(GONE);
        } else {
            List<String> items = new ArrayList<>();

            int origItemCount = checkoutInfo.getTyingItems().size();
            int nowItemCount = getChildCount();

            // Example: with 2 rows and 5 items, 3 rows are appended. With 5 rows and 2 items, the
            // rows at indexes 4, 3 and 2 are removed, from the last one back.
            if (origItemCount > nowItemCount) {
                for (int i = 0; i < origItemCount - nowItemCount; i++) {
                    TyingItemView itemView = new TyingItemView(getContext());
                    addView(itemView);
                    itemViews.add(itemView);
                }
            } else if (origItemCount < nowItemCount) {
                for (int i = nowItemCount - 1; i > origItemCount - 1; i--) {
                    removeView(itemViews.get(i));
                    itemViews.remove(i);
                }
            }

            for (int i = 0; i < itemViews.size(); i++) {
                // Each entry is cast to CartFoodItem, so an entry of any other type throws
                // ClassCastException.
                CartFoodItem item = (CartFoodItem) checkoutInfo.getTyingItems().get(i);
                itemViews.get(i).bindItem(item);
                items.add(item.getTitle());
            }

            // An empty but non-null list removes every row yet still shows the layout and tracks
            // an empty title list.
            setVisibility(VISIBLE);
            EventTracker.a(ContextUtils.a(getContext()), 100456, "product_names", items);
        }
    }

}
