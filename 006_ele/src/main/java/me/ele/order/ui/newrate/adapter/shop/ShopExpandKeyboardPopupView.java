/*
 * An expanded vertical popup that lists food tags in a flow layout, under a title that shows the
 * tag count and beside a fold button. setTags rebuilds the tag views. A tag click passes on its
 * text, and a fold click calls OnFoldListener. Both listeners are read at click time, so they can
 * be set before or after setTags.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodTag;

public class ShopExpandKeyboardPopupView extends LinearLayout {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fold)
    ImageView fold;
    @BindView(R.id.tags_container)
    FlowLayout tagsContainer;

    private OnFoldListener foldListener;

    public ShopExpandKeyboardPopupView(Context context) {
        this(context, null);
    }

    public ShopExpandKeyboardPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.od_bg_keyboard_popup);
        inflate(context, R.layout.od_view_shop_expand_keyboard_popup_view, this);
        ViewInjector.inject(this);
        // The empty click handler makes the popup clickable, so taps on its body are consumed here
        // instead of reaching views beneath.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // do nothing
            }
        });
    }

    public void setTags(List<FoodTag> tags) {
        // A null or empty list returns early, leaving the earlier title, tags and fold handler as
        // they were.
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }

        // The string resource is formatted with the tag count, e.g. 5 for five tags.
        title.setText(ResourceUtils.getString(R.string.od_expand_keyboard_popup_title, tags.size()));

        // The fold button gets its handler only here, so until setTags receives tags this class
        // has not wired it.
        fold.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (foldListener != null) {
                    foldListener.onFold();
                }
            }
        });

        // Clearing first means repeated calls replace the tags instead of appending.
        tagsContainer.removeAllViews();
        for (final FoodTag tag : tags) {
            final FoodTagView foodTagView = new FoodTagView(getContext());
            foodTagView.setItemRating(tag);
            foodTagView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (foodTagClickListener != null) {
                        // Sends the shown text, which setItemRating took from the tag's name, not
                        // the FoodTag object.
                        foodTagClickListener.onFoodTagClick(foodTagView.getText());
                    }
                }
            });
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagsContainer.addView(foodTagView,layoutParams);
        }
    }

    public void setOnFoldListener(OnFoldListener listener) {
        this.foldListener = listener;
    }

    public interface OnFoldListener {
        void onFold();
    }

    private OnFoodTagClickListener foodTagClickListener;

    public void setOnFoodTagClickListener(OnFoodTagClickListener listener) {
        this.foodTagClickListener = listener;
    }

    public interface OnFoodTagClickListener {
        void onFoodTagClick(CharSequence tagText);
    }
}
