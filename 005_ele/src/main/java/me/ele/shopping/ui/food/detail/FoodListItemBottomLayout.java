/*
 * Lets an icon child take the horizontal room left over in a row. After the normal LinearLayout
 * measure, it finds the first Space child and the first FoodIconView child. When the space got no
 * width but the icon did, it re-measures the icon to the row's inner width minus the other visible
 * children and all their horizontal margins.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import me.ele.ActivityUtils;
import me.ele.shopping.widget.FoodIconView;

public class FoodListItemBottomLayout extends LinearLayout {
  /**
   * Cached by the first measure that finds them and never searched again, even if the children
   * change later.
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
    findSpaceChild();
    findIconChild();
    // Example: a measured width of 300 with padding 10 and 10 leaves 280; one other visible child
    // 100 wide with margins 4 and 4 leaves 172; icon margins of 2 and 2 then give the icon 168.
    if (spaceView != null && spaceView.getMeasuredWidth() <= 0
      && iconView != null && iconView.getMeasuredWidth() != 0) {
      // adjust icon width
      int width = getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
      int childCount = getChildCount();
      for (int i = 0; i < childCount; i++) {
        View childAt = getChildAt(i);
        // GONE children take no room and are skipped; invisible children still count.
        if ((childAt != spaceView) && (childAt != iconView) && childAt.getVisibility() != GONE) {
          // LinearLayout gives its children LayoutParams that extend MarginLayoutParams, so this
          // cast holds.
          ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
          int leftMargin = layoutParams.leftMargin;
          int rightMargin = layoutParams.rightMargin;
          width -= (leftMargin + childAt.getMeasuredWidth() + rightMargin);
        }
      }
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
      width -= (lp.leftMargin + lp.rightMargin);
      // Only the width changes; the icon keeps the height from the first measure pass.
      ActivityUtils.setMeasuredSize(iconView, width, iconView.getMeasuredHeight());
    }
  }

  private void findSpaceChild() {
    // The null check limits the search to the first measure that finds a match.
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

  private void findIconChild() {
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
