/*
 * A card listing an order's foods, one row per food, each with like and dislike buttons.
 * setRatings builds a FoodRate entry for each food by order item id and appends a row for it in
 * the same order. A click finds its row's position in the container, uses it as the index into
 * that list, and updates the rating. getFoodPostRating returns that list as collected.
 */
package me.ele.order.ui.rate.adapter.food;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.FoodRating;

public class FoodItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Rating values written to FoodRate: 2 when dislike is on, 5 when like is on, 4 when neither
     * is on.
     */
    private static final int DISLIKE_SELECTED = 2;
    private static final int LIKE_UNSELECTED = 4;
    private static final int LIKE_SELECTED = 5;

    @BindView(R.id.up_arrow)
    protected LinearLayout foodItemContainer;

    private List<RatingApi.RatingPayload.FoodRate> ratings;

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Full width with 7dp side margins, stacking rows vertically.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayUtils.dp2px(7f), 0, DisplayUtils.dp2px(7f), 0);
        setBackgroundResource(R.drawable.od_rate_card_rect_bg);
        setLayoutParams(lp);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, R.layout.od_newrate_food_item_layout, this);
        ViewInjector.inject(this);
    }

    public void setRatings(List<FoodRating> ratings) {
        // Replaces any earlier list, but rows are only appended; the row index and list index
        // match only while the container holds exactly these rows in this order.
        this.ratings = new ArrayList<>(ratings.size());
        for (FoodRating foodRating : ratings) {
            this.ratings.add(new RatingApi.RatingPayload.FoodRate(foodRating.getOrderItemId()));
            foodItemContainer.addView(createFoodRow(foodRating.getName()));
        }
    }

    private View createFoodRow(String name) {
        View foodRow = LayoutInflater.from(getContext()).inflate(R.layout.od_newrate_food_detail_item_layout, foodItemContainer, false);
        TextView foodName = (TextView) foodRow.findViewById(R.id.food_name);
        ImageView like = (ImageView) foodRow.findViewById(R.id.rate_like);
        ImageView dislike = (ImageView) foodRow.findViewById(R.id.rate_dislike);
        dislike.setOnClickListener(this);
        like.setOnClickListener(this);
        foodName.setText(name);
        return foodRow;
    }

    @Override
    public void onClick(View v) {
        // The clicked button's parent is its row, so the row's index in the container is also its
        // index in ratings.
        View vParent = (View) v.getParent();
        int index = foodItemContainer.indexOfChild(vParent);
        RatingApi.RatingPayload.FoodRate foodRate = this.ratings.get(index);
        ImageView like = (ImageView) vParent.findViewById(R.id.rate_like);
        ImageView dislike = (ImageView) vParent.findViewById(R.id.rate_dislike);
        // Like and dislike exclude each other. Example: tapping like on a fresh row selects it and
        // stores 5, tapping it again stores 4, and tapping dislike afterwards clears like and
        // stores 2.
        if (v.getId() == R.id.rate_like) {
            dislike.setSelected(false);
            like.setSelected(!like.isSelected());
            foodRate.setRating(like.isSelected() ? LIKE_SELECTED : LIKE_UNSELECTED);
            Map<String, Object> params = new HashMap<>();
            params.put("status", 2);
            params.put("type", like.isSelected() ? 1 : 0);
            TrackUtils.trackEvent(v, 3957, params);
        } else {
            like.setSelected(false);
            dislike.setSelected(!dislike.isSelected());
            foodRate.setRating(dislike.isSelected() ? DISLIKE_SELECTED : 4);
            Map<String, Object> params = new HashMap<>();
            params.put("status", 0);
            params.put("type", dislike.isSelected() ? 1 : 0);
            TrackUtils.trackEvent(v, 3957, params);
        }

        // Tracking errors are caught and printed, so they cannot stop the click from taking
        // effect.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list itself, which later clicks keep changing; it is null until setRatings
     * has run.
     */
    public List<RatingApi.RatingPayload.FoodRate> getFoodPostRating() {
        return ratings;
    }
}
