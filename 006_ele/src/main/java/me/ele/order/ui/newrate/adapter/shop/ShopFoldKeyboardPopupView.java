/*
 * A folded, one-row popup 42dp high that shows the rating's food tags with an expand button.
 * Clicks on the bar itself are only tracked, tag clicks pass on the tag text, and the expand
 * button calls OnExpandListener. setRating fills the row from the rating.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodTag;
import me.ele.order.biz.model.rating.RateableOrder;

public class ShopFoldKeyboardPopupView extends LinearLayout {
    @BindView(R.id.item_container)
    LinearLayout itemContainer;

    @BindView(R.id.expand_btn)
    ImageView expandBtn;
    private OnExpandListener expandListener;

    public ShopFoldKeyboardPopupView(Context context) {
        this(context, null);
    }

    public ShopFoldKeyboardPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // The popup sets these params on itself: full parent width and a fixed 42dp height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(42F)));
        setBackgroundResource(R.drawable.od_bg_keyboard_popup);
        inflate(context, R.layout.od_view_fold_food_tags, this);
        ViewInjector.inject(this);
        // Bar clicks are only tracked, with errors printed and ignored. Being clickable also keeps
        // taps from falling through to views behind.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // The listener is read at click time, so setOnExpandListener can be called after
        // construction.
        expandBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (expandListener != null) {
                    expandListener.onExpand();
                }
            }
        });
    }

    /**
     * A null rating or an empty tag list returns without clearing, so any earlier tags stay shown.
     */
    public void setRating(RateableOrder rating) {
        if (rating == null) {
            return;
        }

        List<FoodTag> tags = rating.getFoodTags();

        if (CollectionUtils.isEmpty(tags)) {
            return;
        }

        // Clearing first means each call replaces the row instead of appending to it.
        itemContainer.removeAllViews();
        for (final FoodTag tag : tags) {
            final FoodTagView foodTagView = new FoodTagView(getContext());
            foodTagView.setItemRating(tag);
            foodTagView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (foodTagClickListener != null) {
                        // Sends the shown tag name text rather than the FoodTag itself.
                        foodTagClickListener.onFoodTagClick(foodTagView.getText());
                    }
                }
            });
            LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemContainer.addView(foodTagView, layoutParams);
        }
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public interface OnExpandListener {
        void onExpand();
    }

    private OnFoodTagClickListener foodTagClickListener;

    public void setOnFoodTagClickListener(OnFoodTagClickListener listener) {
        this.foodTagClickListener = listener;
    }

    public interface OnFoodTagClickListener {
        void onFoodTagClick(CharSequence tagText);
    }
}
