/*
 * Shows the checkout's bundled tying foods as TyingFoodView items together with a subtotal line,
 * and logs two analytics events. update() stores the CheckoutInfo, resizes the item views to match
 * the food count, binds each food, refreshes the fee text and logs a one-time event.
 * onScrollCheckout() uses that stored CheckoutInfo, so it depends on update() having run first. It
 * passes each scroll offset to every item and logs a one-time exposure once the layout's visible
 * bottom falls within the offset. Both events share the comma-joined dish and activity ids built
 * by the two helpers at the end.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutScrollListener;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.ServerCartExtras;

public class TyingFoodLayout extends LinearLayout implements CheckoutScrollListener {

    @BindView(R.id.fee_view)
    public TextView feeView;

    @BindView(R.id.tying_food_container)
    public LinearLayout tyingFoodContainer;

    public CheckoutInfo checkoutInfo;
    /**
     * Kept in the same order as tyingFoodContainer's children. update() adds and removes views in
     * both together, so index i in one matches index i in the other.
     */
    public List<TyingFoodView> tyingItemViewList = new ArrayList<>();
    /**
     * Set once the scroll exposure is logged, so onScrollCheckout() reports it at most once per
     * layout instance.
     */
    public boolean shown;
    /**
     * Set after the first update() logs its event, so later updates with new data do not log
     * again.
     */
    public boolean exposed;

    public TyingFoodLayout(Context context) {
        this(context, null);
    }

    public TyingFoodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingFoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, which lets the injection below find fee_view and
        // tying_food_container among its children.
        inflate(context, R.layout.bk_checkout_tying_food_layout, this);
        ViewInjector.inject(this);
    }

    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        // A null list hides the whole layout but leaves any existing item views in place. An empty
        // list keeps the layout visible with no items.
        if (checkoutInfo.getTyingFoods() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        int tyingFoodsSize = checkoutInfo.getTyingFoods().size();
        int tyingFoodItemCount = tyingFoodContainer.getChildCount();

        // Grow or shrink the item views to match the number of foods
        if (tyingFoodsSize > tyingFoodItemCount) {
            for (int i = 0; i < tyingFoodsSize - tyingFoodItemCount; i++) {
                TyingFoodView view = new TyingFoodView(getContext());
                tyingFoodContainer.addView(view);
                tyingItemViewList.add(view);
            }
        } else if (tyingFoodsSize < tyingFoodItemCount) {
            // Removes views from the end down to index tyingFoodsSize. For example, with 5 views
            // and 3 foods it removes index 4 and then index 3, so lower indices stay valid during
            // removal.
            for (int i = tyingFoodItemCount - 1; i > tyingFoodsSize - 1; i--) {
                tyingFoodContainer.removeView(tyingItemViewList.get(i));
                tyingItemViewList.remove(i);
            }
        }

        // With two or more items, each item gets 50dp less width. A single item takes the full
        // available width.
        int rightMargin = tyingItemViewList.size() > 1 ? DensityUtils.dp2px(50.0F) : 0;

        int margins = tyingItemViewList.size();
        for (int i = 0; i < tyingFoodsSize; i++) {
            CartFoodItem data = checkoutInfo.getTyingFoods().get(i);
            TyingFoodView child = tyingItemViewList.get(i);
            LinearLayout.LayoutParams lp = calculateFoodItemLp(rightMargin);
            // Flags the final item, since margins equals the item count after resizing.
            child.update(data, i == margins - 1);
            child.setLayoutParams(lp);
        }

        updateFeeView();
        if (!exposed) {
            exposed = true;
            Map<String, Object> maps = new HashMap<>();
            maps.put("restaurant_id", checkoutInfo.getShopId());
            maps.put("dish_ids", getDishIds());
            maps.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
            maps.put("activity_ids", getActivityIds());
            maps.put("biz_type", checkoutInfo.getBusinessType() + 1);
            TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 104067, maps);
        }
    }

    // Item width: screen width minus this layout's horizontal margins and the given extra space
    private LinearLayout.LayoutParams calculateFoodItemLp(int rightMargin) {
        // Requires this layout to already hold LinearLayout.LayoutParams; otherwise the cast
        // fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // For example, with a 1080px screen, 30px side margins and a 150px extra space, each item
        // is 1080 - 30 - 30 - 150 = 870px wide.
        int w = DensityUtils.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin - rightMargin;

        return new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);
    }

    /**
     * Checks the item views, not the data, so the result reflects what the last non-null update
     * built.
     */
    public boolean hasTyingFood() {
        return ListUtils.isNotEmpty(tyingItemViewList);
    }

    private void updateFeeView() {
        double price = checkoutInfo.getTyingFoodTotal();

        // A zero or negative total hides the fee line, although its text is still set below.
        feeView.setVisibility(price <= 0 ? View.GONE : View.VISIBLE);

        SpannableString feeTitle = new SpannableString("小计");
        // Sets both characters of the title to 14dp.
        feeTitle.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString feeText = new SpannableString(StringUtils2.formatPrice(price));
        // Sets the first character of the formatted price to 17dp and the rest to 21dp.
        feeText.setSpan(new AbsoluteSizeSpan(17, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        feeText.setSpan(new AbsoluteSizeSpan(21, true), 1, StringUtils2.formatPrice(price).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        CharSequence text = TextUtils.concat(feeTitle, "  ", feeText);
        feeView.setText(text);

    }

    @Override
    public void onScrollCheckout(int dy) {
        if (ListUtils.isEmpty(tyingItemViewList)) {
            return;
        }

        for (TyingFoodView tyingFoodView : tyingItemViewList) {
            tyingFoodView.onScrollCheckout(dy);
        }

        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int threshold = rect.bottom;
        // A zero bottom, as when the rect is left empty because no part of the view is visible,
        // skips the check.
        if (threshold == 0) {
            return;
        }

        // Fires once, when the bottom edge in screen coordinates is at or above dy. For example, a
        // bottom of 900 with dy 1000 logs the event, while dy 800 does not.
        if (!shown && threshold <= dy) {
            shown = true;
            Map<String, Object> maps = new HashMap<>();
            maps.put("restaurant_id", checkoutInfo.getShopId());
            maps.put("dish_ids", getDishIds());
            maps.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
            maps.put("activity_ids", getActivityIds());
            maps.put("biz_type", checkoutInfo.getBusinessType() + 1);
            TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 103137, maps);

            Map<String, String> spmMap = new HashMap<>(5);
            spmMap.put("restaurant_id", checkoutInfo.getShopId());
            spmMap.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            spmMap.put("activity_ids", getActivityIds());
            spmMap.put("dish_ids", getDishIds());
            SpmTracker.trackExposure("Page_Check_Exposure-tying", spmMap);
        }
    }

    /**
     * Collects distinct activity ids across all foods through a set, so duplicates are dropped and
     * the join order follows the set. Returns null for a null or empty list, and an empty string
     * when no food has activities.
     */
    private String getActivityIds() {
        Set<String> activityIds = new HashSet<>();
        List<CartFoodItem> tyingFoodList = checkoutInfo.getTyingFoods();
        if (ListUtils.isEmpty(tyingFoodList)) {
            return null;
        }
        for (CartFoodItem food : tyingFoodList) {
            List<ServerCartExtras.Extra> activities = food.getActivities();
            if (!ListUtils.isEmpty(activities)) {
                for (ServerCartExtras.Extra ex : activities) {
                    activityIds.add(ex.getId());
                }
            }
        }

        return TextUtils.join(",", activityIds);
    }

    /**
     * Joins every food id in list order, keeping duplicates. Returns null when the list is null or
     * empty.
     */
    private String getDishIds() {
        List<String> dishIds = new ArrayList<>();
        List<CartFoodItem> tyingFoodList = checkoutInfo.getTyingFoods();
        if (ListUtils.isEmpty(tyingFoodList)) {
            return null;
        }
        for (CartFoodItem food : tyingFoodList) {
            dishIds.add(String.valueOf(food.getId()));
        }

        return TextUtils.join(",", dishIds);
    }
}
