/*
 * Shows an order's food items as unselected tappable chips for a fresh recommendation, with
 * coin-reward prompts. `update` stores the `OrderRating`, rebuilds the chips and a parallel list
 * of post ratings that start with only a food id, and sets a reward tip from either the new-style
 * or the older coin settings. Each tap first posts a one-time coin popup event when a coin setting
 * applies. It then toggles the chip, adjusts the count of selected chips and posts a
 * `CoinChangeEvent` saying whether that count meets the threshold. Finally it writes 5 or 4 into
 * the post rating at the chip's index and sends tracking. `update` must run before any tap,
 * because the click path reads `mOrderRating` and the lists it fills.
 */
package me.ele.order.ui.rate.adapter.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import me.ele.base.utils.ColorUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.CoinPopupEvent;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.extra.CoinType2;
import me.ele.order.utils.RatingUtils;
import me.ele.order.widget.HighlightTextBuilder;

public class RecommendFoodItemView extends OrderRateCardView {

    protected FlowLayout foodItemContainer;

    protected TextView title;
    protected TextView recommendTips;

    private static final int LIKE_POINT = 5;
    private static final int DEFAULT_POINT = 4;

    private List<OrderRateApi.RatingRequest.FoodPostRating> foodPostRating;
    private float mDensity;
    private String shopId;
    private List<FoodRating> foodRatings;
    /**
     * Set on the first popup and never cleared in this class, so each instance posts at most one
     * `CoinPopupEvent`.
     */
    private boolean hasShowCoinPopup;
    private OrderRating mOrderRating;
    /**
     * Net number of chips selected by taps. It goes up on select and down on deselect, and it is
     * compared against the coin threshold.
     */
    private int selectedNum;

    void initButterKnife_RecommendFoodItemView(View view) {
        foodItemContainer = (FlowLayout) view.findViewById(2131297899);
        title = (TextView) view.findViewById(2131301134);
        recommendTips = (TextView) view.findViewById(2131299769);
    }

    public RecommendFoodItemView(Context context) {
        this(context, null);
    }

    public RecommendFoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflate(context, R.layout.od_layout_order_rate_recommend_food, this);
        initButterKnife_RecommendFoodItemView(this);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the shop, the food ratings and `isGoods` from `orderRating`. Old chips are removed so
     * that child indices line up with `foodPostRating` and `foodRatings`.
     */
    public void update(OrderRating orderRating) {
        this.mOrderRating = orderRating;
        String shopId = mOrderRating.getShop().getId();
        List<FoodRating> foodRatings = mOrderRating.getFoodRatings();
        boolean isGoods = mOrderRating.isGoods();
        if (foodItemContainer != null) {
            foodItemContainer.removeAllViews();
        }
        this.foodRatings = foodRatings;
        foodPostRating = new ArrayList<>(foodRatings.size());
        for (FoodRating foodRating : foodRatings) {
            // No rating is set here. A post rating gets one only when its chip is tapped.
            foodPostRating.add(new OrderRateApi.RatingRequest.FoodPostRating(foodRating.getFoodId()));

            addTv(foodRating.getName());
        }

        this.shopId = shopId;

        title.setText(String.format("有没有想要推荐的%s？", isGoods ? "商品" : "菜品"));


        // The new-style coin setting is tried first and shows `getCoinValue`; otherwise the older
        // setting shows `getCoinCount`. If neither condition holds, `recommendTips` keeps whatever
        // text it already had.
        if(RatingUtils.isNewRatingStyle(mOrderRating) && mOrderRating != null && mOrderRating.getCanPea() != null && mOrderRating.getNewCanPea().isEnabled() && mOrderRating.getNewCanPea().getCoin() != null){
            int coin = mOrderRating.getNewCanPea().getCoin().getCoinValue();
            String desc = "推荐商品得" + coin + "吃货豆";
            int color1 = ColorUtils.parseColor("#ff4b33");
            // Colours the coin number inside `desc` and makes it bold. For example, a coin value
            // of 10 highlights "10" in the sentence.
            SpannableString span = new HighlightTextBuilder(desc).color(color1).highlight(coin + "")
                    .span(new StyleSpan(Typeface.BOLD)).build();
            recommendTips.setText(span);
        }else if (mOrderRating != null && mOrderRating.getCanPea() != null && mOrderRating.getCanPea().isEnabled() && mOrderRating.getCanPea().getCoin() != null) {
            int coin = mOrderRating.getCanPea().getCoin().getCoinCount();
            String desc = String.format("推荐商品得%d吃货豆", coin);
            int color = ColorUtils.parseColor("#ff4b33");
            SpannableString span = new HighlightTextBuilder(desc).color(color).highlight(coin + "").span(new StyleSpan(Typeface.BOLD)).build();
            recommendTips.setText(span);
        }
    }

    private void addTv(String foodName) {
        TextView tv = createTv(foodName);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        foodItemContainer.addView(tv, layoutParams);
    }

    private TextView createTv(String foodName) {
        TextView tv = new TextView(getContext());
        tv.setText(foodName);
        tv.setBackgroundResource(R.drawable.od_retail_rating_rounded_corner);
        // Every chip starts unselected, so `selectedNum` starts from the chips the user taps.
        tv.setSelected(false);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setPadding((int) (10 * mDensity),
                (int) (8 * mDensity),
                (int) (10 * mDensity),
                (int) (8 * mDensity));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup check runs before the toggle, so it fires on the first tap of any
                // chip, whichever way that chip flips.
                showCoinPopup(v);
                onTagClick(v);
            }
        });
        return tv;
    }

    private void showCoinPopup(View v) {
        // 显示金币提示
        if (!hasShowCoinPopup && isNewCanPea()) {
            hasShowCoinPopup = true;
            final int coin = mOrderRating.getNewCanPea().getCoin().getCoinValue();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The popup anchor is the chip's horizontal centre and its top edge, in screen
            // coordinates.
            EventBus2.getDefault().post(new CoinPopupEvent(coin, (location[0] + v.getWidth() / 2), location[1]));
        } else if (!hasShowCoinPopup && isCanPea() && mOrderRating.getCanPea().getCoin() != null) {
            hasShowCoinPopup = true;
            final int coin = mOrderRating.getCanPea().getCoin().getCoinCount();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            EventBus2.getDefault().post(new CoinPopupEvent(coin, (location[0] + v.getWidth() / 2), location[1]));
        }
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

        // For example, with a threshold of 3, the third selection sends `completed` as true and a
        // following deselection sends false. An exception while reading the threshold leaves
        // `completed` false, but the event is still posted.
        if(isNewCanPea()){
            boolean completed = false;
            try{
                completed = (selectedNum >= mOrderRating.getNewCanPea().getCoin().getCoinCount());
            }catch (Exception e){
                e.printStackTrace();
            }

            EventBus2.getDefault().post(new CoinChangeEvent<>(CoinType2.ITEM, completed));
        }else if (isCanPea()) {
            boolean completed = false;
            try {
                completed = (selectedNum >= mOrderRating.getCanPea().getCoin().getCoinNeed());
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus2.getDefault().post(new CoinChangeEvent<>(CoinType.ITEM, completed));
        }


        // The coin event has already been posted by this point. An out-of-range index stops only
        // the rating update and the tracking.
        int i = foodItemContainer.indexOfChild(v);
        int count = foodPostRating.size();

        if (i < 0 || i >= count) {
            return;
        }

        // For example, selecting the second chip sets the second post rating to 5, and deselecting
        // it sets that rating to 4.
        foodPostRating.get(i).setRating(v.isSelected() ? LIKE_POINT : DEFAULT_POINT);

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        map.put("type", v.isSelected() ? 1 : 0);
        ViewTrackUtil.track(v, 3957, map);

        // 菜品点赞
        Map<String, String> args = new HashMap<>();
        args.put("shop_id", shopId);
        args.put("restaurant_id", shopId);
        args.put("state", v.isSelected() ? "1" : "0");
        try {
            // If the lookup or `getSkuId` throws, the click is still tracked without `sku_id` and
            // `item_id`.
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
     * Returns the live list. Entries whose chip was never tapped carry no rating set by this view.
     */
    public List<OrderRateApi.RatingRequest.FoodPostRating> getFoodPostRating() {
        return foodPostRating;
    }

    /**
     * The older coin flow applies only when it is enabled and the order is not for goods.
     */
    private boolean isCanPea() {
        return mOrderRating != null && mOrderRating.getCanPea() != null && mOrderRating.getCanPea()
                .isEnabled() && !mOrderRating.isGoods();
    }

    /**
     * True only for the new rating style with an enabled new-style coin setting that has a coin,
     * which is the same condition `update` uses for the tip.
     */
    private boolean isNewCanPea() {
        boolean res = false;
        if (RatingUtils.isNewRatingStyle(mOrderRating)) {
            if (mOrderRating != null && mOrderRating.getCanPea() != null && mOrderRating.getNewCanPea().isEnabled() && mOrderRating.getNewCanPea().getCoin() != null) {
                res = true;
            }
        }
        return res;
    }
}
