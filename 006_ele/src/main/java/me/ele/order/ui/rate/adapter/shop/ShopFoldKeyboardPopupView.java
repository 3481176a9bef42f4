/*
 * Shows a collapsed, single-row popup 42dp high, with one FoodTagView per food rating of an order
 * and an expand button. setRating rebuilds the row from OrderRatingDetail.getFoodRatings. Tag
 * clicks and expand clicks go to the listener that is current at click time. The constructor sets
 * its own match-parent width and fixed height, draws the popup background, and handles clicks on
 * the root itself.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.SafeClickListener;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;

public class ShopFoldKeyboardPopupView extends LinearLayout {
    @BindView(R.id.item_container)
    LinearLayout itemContainer;

    @BindView(R.id.activityPrice)
    ImageView expandBtn;

    private OnFoodTagClickListener foodTagListener;

    private OnExpandListener expandListener;

    public ShopFoldKeyboardPopupView(Context context) {
        this(context, null);
    }

    public ShopFoldKeyboardPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // dp2px converts 42dp into pixels for the screen density; at density 2 that gives 84px.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(42.0F)));
        setBackgroundResource(R.drawable.od_bg_keyboard_popup);
        inflate(context, R.layout.od_view_fold_food_tags, this);
        ViewInjector.inject(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Root clicks are handed to ClickTracker, and any exception it throws is printed
                // and swallowed so tracking cannot crash the click.
                try { ClickTracker.trackClick(v,this);} catch (Exception e) { e.printStackTrace();}

            }
        });
        expandBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onClick(View view) {
                if (expandListener != null) {
                    expandListener.onExpandClick();
                }
            }
        });
    }

    public void setRating(OrderRatingDetail rating) {
        // A null detail, or one with no food ratings, returns early and keeps the tags already
        // shown.
        if (rating == null) {
            return;
        }
        List<FoodRating> ratings = rating.getFoodRatings();
        if (CollectionUtils.isEmpty(ratings)) {
            return;
        }
        // Clearing before adding keeps repeated calls from duplicating tags.
        itemContainer.removeAllViews();
        for (FoodRating r : ratings) {
            final FoodTagView foodTagView = new FoodTagView(getContext());
            foodTagView.setItemRating(r);
            foodTagView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onClick(View view) {
                    if (foodTagListener != null) {
                        foodTagListener.onFoodTagClick(foodTagView.getText());
                    }
                }
            });
            // Each tag is sized to its own content.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemContainer.addView(foodTagView, params);
        }
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setOnFoodTagClickListener(OnFoodTagClickListener listener) {
        this.foodTagListener = listener;
    }

    public interface OnFoodTagClickListener {
        void onFoodTagClick(CharSequence text);
    }

    public interface OnExpandListener {
        void onExpandClick();
    }
}
