/*
 * Lays out the sheet as BottomSheetBehavior does, then clears nestedScrollingChildRef, so after
 * each layout that field no longer points at the child found during layout. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

@Keep
public class AUBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

  public AUBottomSheetBehavior() {
  }

  public AUBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
    boolean result = super.onLayoutChild(parent, child, layoutDirection);
    // clear the nested scrolling child reference set by super.onLayoutChild
    if (nestedScrollingChildRef != null) {
      nestedScrollingChildRef.clear();
    }
    return result;
  }
}
