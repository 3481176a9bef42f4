/*
 * Lets the bottom row of a food list item stretch its icon to fill the leftover width when the
 * row's Space child has been squeezed to nothing. Each measure pass first runs the normal
 * LinearLayout measurement. It then finds and caches the first Space child and the first
 * FoodIconView child, and only then may it resize the icon. Both lookups keep their first result
 * for all later passes.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import me.ele.ActivityUtils;
import me.ele.shopping.widget.FoodIconView;

/**
 * 用于美食列表Item的底部按钮布局. 作用是当描述文本布局没有Space时, 动态调整图标的宽度来填满整个View.
 * 而不是按照原来的MarginRight对齐(用于食物带skuIcon的情况)
 */
public class FoodListItemBottomLayout extends LinearLayout {

    /**
     * First Space child, cached by findSpaceView and not looked up again while set.
     */
    protected View spaceView;

    protected View iconView;

    public FoodListItemBottomLayout(Context context) {
        this(context, null);
    }

    public FoodListItemBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodListItemBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findSpaceView();
        findIconView();

        // The icon is resized only when a Space child exists but measured to zero or negative
        // width, and the icon has a nonzero measured width; otherwise the normal measurement
        // stands.
        if (spaceView != null && spaceView.getMeasuredWidth() <= 0
                && iconView != null && iconView.getMeasuredWidth() != 0) {
            // 需要填满时, 计算iconView应该填充的宽度
            int remainWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Subtracts every visible child other than the space and the icon, with its horizontal
            // margins, from the row's inner width. Example: 300px wide with 10px padding on each
            // side, and one 120px text with an 8px right margin, leaves 280 - 128 = 152.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // GONE children take no room in a LinearLayout, so they are not subtracted.
                if (child == spaceView
                        || child == iconView
                        || child.getVisibility() == View.GONE) {
                    continue;
                }

                // The cast holds because LinearLayout's child layout params extend
                // MarginLayoutParams.
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                remainWidth -= child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            // The icon's own margins come off last. Continuing the example with icon margins of 4
            // and 4 gives 152 - 8 = 144px, which setViewSize then applies with the icon's current
            // measured height.
            remainWidth -= ((MarginLayoutParams) iconView.getLayoutParams()).leftMargin
                    + ((MarginLayoutParams) iconView.getLayoutParams()).rightMargin;

            // 重置iconView的大小
            ActivityUtils.setViewSize(iconView, remainWidth, iconView.getMeasuredHeight());
        }
    }

    /**
     * Stops at the first Space in child order, and does nothing once one has been cached.
     */
    private void findSpaceView() {
        if (spaceView == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof Space) {
                    spaceView = getChildAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Stops at the first FoodIconView in child order, and does nothing once one has been cached.
     */
    private void findIconView() {
        if (iconView == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof FoodIconView) {
                    iconView = getChildAt(i);
                    break;
                }
            }
        }
    }
}
