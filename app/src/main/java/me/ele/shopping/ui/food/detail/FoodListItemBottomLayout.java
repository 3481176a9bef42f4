/*
 * A LinearLayout that, after its normal measure pass, finds and caches its first Space child and
 * its first FoodIconView child. When the Space gets no width but the icon has some, the icon's
 * width is recomputed as the content width minus the width and margins of every other visible
 * child. The icon's measured width is then overridden, while its height is left as measured.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import me.ele.ContextUtils;
import me.ele.shopping.widget.FoodIconView;

public class FoodListItemBottomLayout extends LinearLayout {
    /**
     * Set to the first Space child by the first lookup that finds one, and never cleared
     * afterwards.
     */
    protected View spacerView;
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
        // These lookups run after super.onMeasure, so the widths read below come from this measure
        // pass.
        findSpacer();
        findIconView();
        // When the spacer got no room, shrink the icon view to the width left by the other children
        if (this.spacerView != null && this.spacerView.getMeasuredWidth() <= 0 && this.iconView != null && this.iconView.getMeasuredWidth() != 0) {
            // Example: width 300 with padding 10 and 10 leaves 280; a 200-wide child with margins
            // 4 and 4 leaves 72; icon margins 2 and 2 give the icon 68.
            int availableWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                View v = getChildAt(childIndex);
                // Skips the spacer, the icon, and children with visibility 8, which is View.GONE.
                if (!(v == this.spacerView || v == this.iconView || v.getVisibility() == 8)) {
                    // The cast throws if a counted child's layout params are not
                    // MarginLayoutParams.
                    ViewGroup.MarginLayoutParams childLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    availableWidth -= ((childLayoutParams.leftMargin + childLayoutParams.rightMargin) + v.getMeasuredWidth());
                }
            }
            ViewGroup.MarginLayoutParams iconViewLayoutParams = (ViewGroup.MarginLayoutParams) this.iconView.getLayoutParams();
            // The width can come out zero or negative when the other children already use the row,
            // and nothing clamps it here.
            ContextUtils.setMeasuredDimensionCompat(this.iconView, (availableWidth - (iconViewLayoutParams.leftMargin + iconViewLayoutParams.rightMargin)), this.iconView.getMeasuredHeight());
        }
    }

    /**
     * Only the first matching child is kept; once one is cached, the search is skipped.
     */
    private void findSpacer() {
        if (this.spacerView == null) {
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                if (getChildAt(childIndex) instanceof Space) {
                    this.spacerView = getChildAt(childIndex);
                    return;
                }
            }
        }
    }

    private void findIconView() {
        if (this.iconView == null) {
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                if (getChildAt(childIndex) instanceof FoodIconView) {
                    this.iconView = getChildAt(childIndex);
                    return;
                }
            }
        }
    }
}
