/*
 * Shows a set of text tags inside a bordered container, rebuilding its children from a
 * FoodItemTags value each time setData or updateView runs. init, run by every constructor, sets
 * the border radius and width and creates a ViewRecycler that builds small padded TextViews.
 * updateView first calls clear, which hands each TextView child back to the recycler and removes
 * all children. It then obtains one TextView per non-null tag, so repeated updates reuse views
 * instead of creating new ones.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.service.shopping.model.FoodItemTags;
import me.ele.shopping.R;
import me.ele.shopping.widget.BorderDividerLinearLayout;
import me.ele.shopping.widget.ViewRecycler;

public class FoodItemPromotionTopTagView extends BorderDividerLinearLayout {
    private ViewRecycler<TextView> mViewRecycler;
    private FoodItemTags mData;

    public FoodItemPromotionTopTagView(Context context) {
        super(context);
        init();
    }

    public FoodItemPromotionTopTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoodItemPromotionTopTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FoodItemPromotionTopTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        final int verticalPadding = DensityUtils.dp2px(1f);
        final int horizontalPadding = DensityUtils.dp2px(2f);
        setBorderRadius(DensityUtils.dp2px(4f));
        setBorderWidth(1);
        mViewRecycler = new ViewRecycler<>(new ViewRecycler.ViewFactory<TextView>() {
            @Override
            public TextView create() {
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.BLACK);
                // sp2px already converts to pixels, so the size is given in the PX unit to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(11f));
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                return textView;
            }
        });
    }

    public void setData(FoodItemTags data) {
        this.mData = data;
        updateView();
    }

    public void updateView() {
        clear();
        // With null data or no tags, the view stays empty with the transparent border set by
        // clear.
        if (mData != null && mData.itemTags != null && !mData.itemTags.isEmpty()) {
            setBorderColor(ColorUtils.parseColor(mData.borderColor, Color.TRANSPARENT));

            for (FoodItemTags.ItemTag item : mData.itemTags) {
                if (item != null) {
                    TextView tagText = mViewRecycler.obtain();
                    tagText.setText(item.text);
                    tagText.setMaxLines(1);
                    // parseColor is given a default for each color: the main tint for text, and
                    // transparent for the background and border.
                    tagText.setTextColor(ColorUtils.parseColor(item.textColor, getResources().getColor(R.color.sp_main_tint)));
                    tagText.setBackgroundColor(ColorUtils.parseColor(item.bgColor, Color.TRANSPARENT));
                    addView(tagText);
                }
            }
        }
    }

    public void clear() {
        setBorderColor(Color.TRANSPARENT);
        // Children are recycled before removeAllViews runs, so the child indexes stay valid for
        // the whole loop.
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView instanceof TextView) {
                mViewRecycler.recycle((TextView) itemView);
            }

        }
        removeAllViews();
    }
}
