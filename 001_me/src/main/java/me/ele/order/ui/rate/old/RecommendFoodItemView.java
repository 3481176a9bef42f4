/*
 * Shows each food of an order rating as a toggleable tag in a flow layout and records a per-food
 * score for the rating request. update() rebuilds the tags and a parallel FoodPostRating list in
 * the same loop, so a tag's position in the container matches its entry's index in that list. Each
 * tap flips the tag, adjusts the selected count, posts a CoinChangeEvent, writes the tag's score
 * and sends two tracking events. getFoodPostRating() hands the scores to the caller; it is null
 * until update() has run.
 */
package me.ele.order.ui.rate.old;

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
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.extra.CoinType;

public class RecommendFoodItemView extends OrderRateCardView {

    /**
     * A selected tag scores LIKE_POINT (5); a tag tapped back off scores DEFAULT_POINT (4).
     */
    private static final int LIKE_POINT = 5;
    private static final int DEFAULT_POINT = LIKE_POINT - 1;

    /**
     * Raised or lowered by one on each tap and compared against the threshold that onTagClick
     * reads from the rating.
     */
    private int selectedNum;

    /**
     * Converts the dp padding in createTv to pixels; it is set in the constructor before any tag
     * is built.
     */
    private float mDensity;

    /**
     * Holds one entry per food, in the same order as the tags in foodItemContainer.
     */
    private List<OrderRateApi.RatingRequest.FoodPostRating> foodPostRating;

    protected FlowLayout foodItemContainer;

    protected TextView title;
    private OrderRating mOrderRating;
    private String shopId;
    private List<FoodRating> foodRatings;

    // Binds the child views of the inflated layout.
    void initButterKnife_RecommendFoodItemView(View view) {
        foodItemContainer = (FlowLayout) view.findViewById(2131297899);
        title = (TextView) view.findViewById(2131301134);
    }

    public RecommendFoodItemView(Context context) {
        this(context, null);
    }

    public RecommendFoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.of_view_recommend_foods, this);
        initButterKnife_RecommendFoodItemView(this);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void update(OrderRating orderRating) {
        mOrderRating = orderRating;
        String id = orderRating.a().getId();
        List<FoodRating> foods = orderRating.e();
        boolean isGoods = orderRating.k();
        if (foodItemContainer != null) {
            foodItemContainer.removeAllViews();
        }
        this.foodRatings = foods;
        // A fresh list replaces the old one, so scores from an earlier update are discarded along
        // with the old tags.
        foodPostRating = new ArrayList<>(foods.size());
        for (FoodRating foodRating : foods) {
            // The entry starts from the value of foodRating.i(); it changes only once the tag is
            // tapped.
            foodPostRating.add(new OrderRateApi.RatingRequest.FoodPostRating(foodRating.i()));
            addTv(foodRating.b());
        }
        shopId = id;
        // The boolean from orderRating.k() picks which of two nouns goes into the title question.
        title.setText(String.format("有没有想要推荐的%s？", isGoods ? "商品" : "菜品"));
    }

    private void addTv(String name) {
        TextView textView = createTv(name);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foodItemContainer.addView(textView, layoutParams);
    }

    private TextView createTv(String name) {
        final TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setBackgroundResource(R.drawable.of_bg_food_rate_good);
        textView.setSelected(false);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Padding is 10dp left and right and 8dp top and bottom, so at density 3.0 that is 30px
        // and 24px.
        textView.setPadding((int) (10 * mDensity), (int) (8 * mDensity), (int) (10 * mDensity), (int) (8 * mDensity));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagClick(v);
            }
        });
        return textView;
    }

    private void onTagClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            ((TextView) v).setTextColor(Color.parseColor("#999999"));
            selectedNum--;
        } else {
            v.setSelected(true);
            ((TextView) v).setTextColor(Color.parseColor("#FF731C"));
            selectedNum++;
        }
        // The coin event is only posted when B() is present. If reading the threshold throws, isOk
        // stays false.
        if (mOrderRating != null && mOrderRating.B() != null) {
            boolean isOk = false;
            try {
                // With a threshold of 2, the first selection posts false and the second posts
                // true. Deselecting one again posts false.
                isOk = selectedNum >= mOrderRating.B().b().g();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus2.a().e(new CoinChangeEvent<>(CoinType.ITEM, isOk));
        }
        // The bounds check keeps a tap from writing a score or sending tracking when the tag's
        // index has no matching entry in foodPostRating.
        int i = foodItemContainer.indexOfChild(v);
        int size = foodPostRating.size();
        if (i >= 0 && i < size) {
            foodPostRating.get(i).a(v.isSelected() ? LIKE_POINT : DEFAULT_POINT);
            Map<String, Object> map = new HashMap<>();
            map.put("status", 2);
            map.put("type", v.isSelected() ? 1 : 0);
            ViewTrackUtil.a(v, 3957, map);

            Map<String, String> params = new HashMap<>();
            params.put("shop_id", shopId);
            params.put("restaurant_id", shopId);
            params.put("state", v.isSelected() ? "1" : "0");
            try {
                // If the food lookup fails, only the sku_id and item_id fields are left out, and
                // the click is still tracked.
                FoodRating foodRating = foodRatings.get(i);
                params.put("sku_id", String.valueOf(foodRating.l()));
                params.put("item_id", String.valueOf(foodRating.l()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            UTTrackerUtil.trackClick("Page_comment_skulike", params, new UTTrackerUtil.SpmProvider() {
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

    }

    /**
     * Returns the live list, so scores written by later taps show up in it. It is null before the
     * first update().
     */
    public List<OrderRateApi.RatingRequest.FoodPostRating> getFoodPostRating() {
        return foodPostRating;
    }

}
