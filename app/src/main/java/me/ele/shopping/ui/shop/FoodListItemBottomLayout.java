/*
 * Sizes a FoodIconView child to the width its siblings leave free. The layout measures normally
 * first. Then, if its Space child ended up with no width, the icon is measured again to the
 * leftover width. Both children are looked up by type on the first measure and cached in the
 * public fields.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import me.ele.base.utils.ActivityUtils2;
import me.ele.shopping.widget.FoodIconView;

public class FoodListItemBottomLayout extends LinearLayout {

    /**
     * The first Space child, or null if there is none.
     */
    public View spaceView;
    public View foodIconView;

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
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureSpaceView();
        ensureFoodIconView();
        // A Space with zero width means the siblings have used up the row, so the icon must
        // shrink.
        if (spaceView != null && spaceView.getMeasuredWidth() <= 0 && foodIconView != null && foodIconView.getMeasuredWidth() != 0) {
            // Starts as the inner width and is reduced to the width still free. Example: an inner
            // width of 300, one 200-wide sibling with 10 margins on each side, and icon margins of
            // 5 and 5 leave 70 for the icon.
            int usedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != spaceView && child != foodIconView && child.getVisibility() != View.GONE) {
                    // Assumes every child's params extend MarginLayoutParams, which LinearLayout's
                    // params do. Otherwise this cast throws.
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    usedWidth = usedWidth - lp.leftMargin - lp.rightMargin - child.getMeasuredWidth();
                }
            }
            MarginLayoutParams lp = (MarginLayoutParams) foodIconView.getLayoutParams();
            usedWidth = usedWidth - lp.leftMargin - lp.rightMargin;
            // Keeps the icon's earlier measured height and changes only its width.
            ActivityUtils2.measure(foodIconView, usedWidth, foodIconView.getMeasuredHeight());
        }
    }

    /**
     * Searches only while the field is still null. A cached child is never looked up again, even
     * if the children change.
     */
    private void ensureSpaceView() {
        if (spaceView == null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof Space) {
                    spaceView = getChildAt(i);
                    break;
                }
            }
        }
    }

    private void ensureFoodIconView() {
        if (foodIconView == null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof FoodIconView) {
                    foodIconView = getChildAt(i);
                    break;
                }
            }
        }
    }

}
