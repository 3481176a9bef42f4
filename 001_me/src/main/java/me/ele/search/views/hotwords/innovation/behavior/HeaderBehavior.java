/*
 * Fades a header as the reference view moves up and swaps its title between the expand and
 * collapse strings when the translation crosses titleThreshold. The title view is found lazily
 * from the child in layoutDependsOn. updateTitle compares each translation with the previous one
 * kept in lastTranslationY.
 */
package me.ele.search.views.hotwords.innovation.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import me.ele.R;

/**
 * header的透明度及标题随滑动变化.
 */

public class HeaderBehavior extends HotWordBaseBehavior<View> {

   private final int referenceViewId;
   private final int titleReferenceId;
   private final String collapseTitle;
   private final String expandTitle;
   private final float titleThreshold;

   private TextView titleView;
   private float lastTranslationY = 0;

   public HeaderBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
      final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomBehavior);
      referenceViewId = ta.getResourceId(R.styleable.CustomBehavior_behavior_reference, 0);
      int height = (int) ta.getDimension(R.styleable.CustomBehavior_foldViewHeight, 100f);
      int foldScrollHeight = (int) ta.getDimension(R.styleable.CustomBehavior_foldScrollHeight, 50f);
      titleReferenceId = ta.getResourceId(R.styleable.CustomBehavior_behavior_title_reference, 0);
      collapseTitle = ta.getString(R.styleable.CustomBehavior_behavior_title_collapse);
      expandTitle = ta.getString(R.styleable.CustomBehavior_behavior_title_expand);
      ta.recycle();

      int foldOffset = height - displayHeight;
      // foldScrollHeight plus 30% of displayHeight minus fold height; with 50, 200 and 100 it is
      // 50 + 0.3 * 100 = 80.
      titleThreshold = foldScrollHeight + (-foldOffset) * 0.3f;
   }


   @Override
   public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
      // Looked up here because this callback receives the child; with an id of 0 titleView stays
      // null and updateTitle does nothing.
      if (titleView == null) {
         if (titleReferenceId != 0) {
            titleView = child.findViewById(titleReferenceId);
         }
      }
      return dependency.getId() == referenceViewId;
   }

   @Override
   public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                         @NonNull View dependency) {
      float dy = dependency.getTranslationY();
      if (dy < 0) {
         // Alpha falls with the upward pull relative to displayHeight; dy -50 against 200 gives
         // 0.75.
         float ts = -dy / displayHeight;
         child.setAlpha(1 - ts);
      } else {
         child.setAlpha(1);
      }
      updateTitle(dy);
      return true;
   }

   private void updateTitle(float dy) {
      if (titleView != null && collapseTitle != null) {
         // Text changes only when dy and the previous value sit on opposite sides of the
         // threshold; a value exactly on it matches neither branch.
         if (dy > titleThreshold && lastTranslationY < titleThreshold) {
            titleView.setText(collapseTitle);
         } else if (dy < titleThreshold && lastTranslationY > titleThreshold) {
            titleView.setText(expandTitle);
         }
         lastTranslationY = dy;
      }
   }
}
