/*
 * Shows a rating's food items as tappable chips for editing an earlier recommendation and reports
 * whether the edit differs from the loaded ratings. `update` rebuilds the chips and a parallel
 * list of post ratings, seeded from each `FoodRating`'s current rating and tag. A chip starts
 * selected when that rating is 5. Tapping a chip toggles it, finds its index in the container to
 * reach the post rating and `FoodRating` at the same index, and sets the rating to 5 or 4. It then
 * sends tracking and calls `onContentChanged`, which posts a modified or unmodified event only
 * when the overall state flips. `update` must run before any tap, because the click path reads the
 * lists it fills.
 */
package me.ele.order.ui.rate.adapter.food;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.event.FoodRateUnmodifiedEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.shop.ContentChangeListener;

public class ModifyRecommendFoodItemView extends OrderRateCardView implements ContentChangeListener {

    protected FlowLayout foodItemContainer;

    protected TextView title;

    /**
     * A rating equal to this marks a chip as selected when it is built, and it is written when a
     * chip is selected; `DEFAULT_POINT` is written on deselection.
     */
    private static final int LIKE_POINT = 5;
    private static final int DEFAULT_POINT = 4;

    /**
     * Holds one entry per `FoodRating`, in the same order as the chips, so a child index in
     * `foodItemContainer` also indexes this list and `foodRatings`.
     */
    private List<OrderRateApi.ModifyRatingGroup.FoodPostRating> foodPostRating;
    private float mDensity;
    private String shopId;
    private List<FoodRating> foodRatings;
    /**
     * Holds the last state announced on `EventBus2`, so that modified and unmodified events go out
     * only on a change of state, not on every tap.
     */
    private boolean mFoodRateContentModified = false;

    /**
     * Looks up the views by resource id, so it must run after the layout is inflated into this
     * view.
     */
    void initButterKnife_ModifyRecommendFoodItemView(View view) {
        foodItemContainer = (FlowLayout) view.findViewById(2131297899);
        title = (TextView) view.findViewById(2131301134);
    }

    public ModifyRecommendFoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflate(context, R.layout.od_layout_order_rate_recommend_food, this);
        initButterKnife_ModifyRecommendFoodItemView(this);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public ModifyRecommendFoodItemView(Context context) {
        this(context, null);
    }

    /**
     * Calls `foodRatings.size()` directly, so `foodRatings` must be non-null. Old chips are
     * removed first so that child indices line up with the new lists.
     */
    public void update(String shopId, List<FoodRating> foodRatings, boolean isGoods) {
        if (foodItemContainer != null) {
            foodItemContainer.removeAllViews();
        }
        this.foodRatings = foodRatings;
        foodPostRating = new ArrayList<>(foodRatings.size());
        for (FoodRating foodRating : foodRatings) {
            OrderRateApi.ModifyRatingGroup.FoodPostRating postRating =
                    new OrderRateApi.ModifyRatingGroup.FoodPostRating(foodRating.getFoodId());
            // Seeding each post rating with the loaded rating makes untouched items compare equal
            // in `isFoodModified`.
            postRating.setRating(foodRating.getRating());
            postRating.setTag(foodRating.getTagName(foodRating.getRating()));
            foodPostRating.add(postRating);

            addTv(foodRating);
        }

        this.shopId = shopId;

        title.setText(String.format("有没有想要推荐的%s？", isGoods ? "商品" : "菜品"));
    }

    private void addTv(FoodRating foodRating) {
        TextView tv = createTv(foodRating);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        foodItemContainer.addView(tv, layoutParams);
    }

    private TextView createTv(FoodRating foodRating) {
        TextView tv = new TextView(getContext());
        tv.setText(foodRating.getName());
        tv.setBackgroundResource(R.drawable.od_retail_rating_rounded_corner);
        if (LIKE_POINT == foodRating.getRating()) {
            tv.setSelected(true);
            tv.setTextColor(Color.parseColor("#FF731C"));
        } else {
            tv.setSelected(false);
            tv.setTextColor(Color.parseColor("#999999"));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Converts dp to pixels. For example, a density of 2.625 gives 26 px sideways and 21 px
        // top and bottom, because the cast truncates.
        tv.setPadding((int) (10 * mDensity),
                (int) (8 * mDensity),
                (int) (10 * mDensity),
                (int) (8 * mDensity));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTagClick(view);
            }
        });
        return tv;
    }

    private void onTagClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            ((TextView) v).setTextColor(Color.parseColor("#999999"));
        } else {
            v.setSelected(true);
            ((TextView) v).setTextColor(Color.parseColor("#FF731C"));
        }

        // The selection and colour have already flipped by this point. If the index is out of
        // range, the tap changes no rating, sends no tracking and leaves the modified state
        // untouched.
        int i = foodItemContainer.indexOfChild(v);
        int count = foodPostRating.size();

        if (i < 0 || i >= count) {
            return;
        }

        // For example, an item loaded at 5 and then deselected becomes 4, which differs from its
        // `FoodRating`, so `onContentChanged` reports the set as modified.
        foodPostRating.get(i).setRating(v.isSelected() ? LIKE_POINT : DEFAULT_POINT);

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        map.put("type", v.isSelected() ? 1 : 0);
        ViewTrackUtil.track(v, 3957, map);

        onContentChanged();

        // 菜品点赞
        Map<String, String> args = new HashMap<>();
        args.put("shop_id", shopId);
        args.put("restaurant_id", shopId);
        args.put("state", v.isSelected() ? "1" : "0");
        // If the lookup or `getSkuId` throws, `sku_id` and `item_id` are left out, but the click
        // is still tracked.
        try {
            FoodRating foodRating = foodRatings.get(i);
            args.put("sku_id", String.valueOf(foodRating.getSkuId()));
            args.put("item_id", String.valueOf(foodRating.getSkuId()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        UTTrackerUtil.trackClick("Page_comment_skulike", args, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "skulike";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Returns the live list, so callers see ratings changed by later taps.
     */
    public List<OrderRateApi.ModifyRatingGroup.FoodPostRating> getFoodPostRating() {
        return foodPostRating;
    }

    @Override
    public void onContentChanged() {

        // Each branch posts only when the flag flips. For example, selecting and then deselecting
        // the same chip posts one modified event and then one unmodified event.
        if (isFoodModified()) {
            if (!mFoodRateContentModified) {
                mFoodRateContentModified = true;
                EventBus2.getDefault().post(new FoodRateModifiedEvent());
            }
        } else {
            if (mFoodRateContentModified) {
                mFoodRateContentModified = false;
                EventBus2.getDefault().post(new FoodRateUnmodifiedEvent());
            }
        }
    }

    private boolean isFoodModified() {
        // When either list is null or the sizes differ, the result is true if at least one list
        // exists. Both null gives false.
        if (foodRatings == null || foodPostRating == null || foodPostRating.size() != foodRatings.size()) {
            return foodRatings != null || foodPostRating != null;
        } else {
            boolean result = false;
            for (int i = 0, size = foodPostRating.size(); i < size; i++) {
                final OrderRateApi.ModifyRatingGroup.FoodPostRating foodPostRating = this.foodPostRating.get(i);
                final FoodRating foodRating = foodRatings.get(i);
                // A null entry on either side is skipped and counts as unchanged.
                if (foodPostRating == null || foodRating == null) {
                    continue;
                }

                // Besides computing the result, this writes `MODIFY` or `ORIGIN` status onto every
                // non-null post rating.
                if (foodPostRating.getRating() != foodRating.getRating()) {
                    foodPostRating.setStatus(OrderRateApi.RatingAction.MODIFY.getText());
                    result = true;
                } else {
                    foodPostRating.setStatus(OrderRateApi.RatingAction.ORIGIN.getText());
                }
            }
            return result;
        }
    }

    /**
     * Stays false until `onContentChanged` first finds a difference.
     */
    public boolean isFoodRateContentModified() {
        return mFoodRateContentModified;
    }
}
