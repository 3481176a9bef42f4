/*
 * Builds a card with one row per food tag, each row offering like and dislike icons, and keeps one
 * PostRating per tag for the rating request. bindRatings creates the rows and the ratings side by
 * side, so a row's position in foodItemContainer is also its rating's position in the list.
 * onClick relies on that match to find the rating, restyle both icons and set the rating's status.
 * getFoodPostRating hands the list to the caller.
 */
package me.ele.order.ui.newrate.adapter.food;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.api.RateApi;
import me.ele.order.biz.model.rating.FoodTag;

public class FoodItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_old_price)
    protected LinearLayout foodItemContainer;

    private List<RateApi.OrderRateRequest.PostRating> ratings;

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtils.dpToPx(7), 0, DisplayUtils.dpToPx(7), 0);
        setBackgroundResource(R.drawable.od_rate_card_rect_bg);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this as root puts the layout's content straight under the card, so
        // injection has to come after it.
        inflate(context, R.layout.od_newrate_food_item_layout, this);
        ViewInjector.inject(this);
    }

    public void bindRatings(List<FoodTag> foodTags) {
        // Replaces any earlier list while rows are only appended, so positions stay matched only
        // if the container held no rows before.
        this.ratings = new ArrayList<>(foodTags.size());
        for (FoodTag foodTag : foodTags) {
            this.ratings.add(new RateApi.OrderRateRequest.PostRating(foodTag.getId()));
            foodItemContainer.addView(createRow(foodTag.getName()));
        }
    }

    private View createRow(String foodName) {
        View foodRowView = LayoutInflater.from(getContext()).inflate(R.layout.od_newrate_food_detail_item_layout, foodItemContainer, false);
        TextView tvFoodName = (TextView) foodRowView.findViewById(R.id.food_name);
        ImageView iconLike = (ImageView) foodRowView.findViewById(R.id.rate_like);
        ImageView iconDislike = (ImageView) foodRowView.findViewById(R.id.rate_dislike);
        iconDislike.setOnClickListener(this);
        iconLike.setOnClickListener(this);
        tvFoodName.setText(foodName);
        return foodRowView;
    }

    @Override
    public void onClick(View v) {
        // The clicked icon's parent is the row inflated by createRow, and that row's child index
        // picks the matching rating.
        View parentView = (View) v.getParent();
        int index = foodItemContainer.indexOfChild(parentView);
        RateApi.OrderRateRequest.PostRating rating = ratings.get(index);
        ImageView iconLike = (ImageView) parentView.findViewById(R.id.rate_like);
        ImageView iconDislike = (ImageView) parentView.findViewById(R.id.rate_dislike);
        // Like sets status 5, gives the like icon the selected background and turns the dislike
        // icon 180 degrees; dislike sets status 2, restores the like icon's plain background and
        // turns the dislike icon back to 0.
        if (v.getId() == R.id.rate_like) {
            iconDislike.setBackgroundResource(R.drawable.od_rate_food_background);
            iconDislike.setRotation(180);
            iconLike.setBackgroundResource(R.drawable.od_rate_food_selected_background);
            rating.setStatus(5);
            TrackUtils.trackEvent(v, 3957, "status", 2);
        } else {
            iconLike.setBackgroundResource(R.drawable.od_rate_food_background);
            iconDislike.setBackgroundResource(R.drawable.od_rate_food_dislike_background);
            iconDislike.setRotation(0);
            rating.setStatus(2);
            TrackUtils.trackEvent(v, 3957, "status", 0);
        }
        // Failures in click tracking are printed and swallowed, so they never undo the rating
        // change above.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until bindRatings runs; returns the same list the clicks update.
     */
    public List<RateApi.OrderRateRequest.PostRating> getFoodPostRating() {
        return ratings;
    }
}
