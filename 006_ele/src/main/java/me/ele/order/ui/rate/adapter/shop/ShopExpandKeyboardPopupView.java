/*
 * Shows an expanded popup of food tags: a title carrying the tag count, a fold image, and a flow
 * layout holding one FoodTagView per FoodRating. setRatingTags rebuilds the title, the fold click
 * handler and all tags on each call. Tag and fold clicks are forwarded to whichever listener is
 * set when the click happens, so listeners may be registered before or after the tags are built.
 * The bound views are injected in the constructor, so they are only usable after construction.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;

public class ShopExpandKeyboardPopupView extends LinearLayout {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.promotionTag)
    ImageView fold;

    @BindView(R.id.stockView)
    FlowLayout tagsContainer;

    private OnFoodTagClickListener foodTagListener;

    private OnFoldListener foldListener;

    public ShopExpandKeyboardPopupView(Context context) {
        this(context, null);
    }

    public ShopExpandKeyboardPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.od_bg_keyboard_popup);
        // Inflation must come before injection, since the bound child views exist only once the
        // layout is attached to this view.
        inflate(context, R.layout.od_view_shop_expand_keyboard_popup_view, this);
        ViewInjector.inject(this);
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks so they do not reach the views below the popup
            }
        });
    }

    public void setRatingTags(List<FoodRating> foodRatings) {
        // A null or empty list returns early and leaves the previous title, fold handler and tags
        // untouched rather than clearing them.
        if (CollectionUtils.isEmpty(foodRatings)) {
            return;
        }
        // The list size fills the title string's format argument; for example, three ratings put 3
        // into the title.
        title.setText(ResourceUtils.getString(R.string.od_expand_keyboard_popup_title, foodRatings.size()));
        fold.setOnClickListener(new SafeClickListener() {
            @Override
            public void onClick(View view) {
                if (foldListener != null) {
                    foldListener.onFoldClick();
                }
            }
        });
        // Clearing first keeps repeated calls from appending a second set of tags.
        tagsContainer.removeAllViews();
        for (FoodRating foodRating : foodRatings) {
            final FoodTagView foodTagView  = new FoodTagView(getContext());
            foodTagView.setItemRating(foodRating);
            foodTagView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onClick(View view) {
                    if (foodTagListener != null) {
                        // The value of the tag's getText() at click time is passed on, not the
                        // FoodRating object.
                        foodTagListener.onFoodTagClick(foodTagView.getText());
                    }
                }
            });
            FlowLayout.FlowLayoutParams params = new FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagsContainer.addView(foodTagView, params);
        }
    }

    public void setOnFoldListener(OnFoldListener listener) {
        this.foldListener = listener;
    }

    public void setOnFoodTagClickListener(OnFoodTagClickListener listener) {
        this.foodTagListener = listener;
    }

    public interface OnFoodTagClickListener {
        void onFoodTagClick(CharSequence text);
    }

    public interface OnFoldListener {
        void onFoldClick();
    }
}
