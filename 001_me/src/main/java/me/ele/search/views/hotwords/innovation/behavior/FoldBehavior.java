/*
 * Slides and fades a list area and its danmaku view as the reference view's translationY changes.
 * onLayoutChild pushes the child down by displayHeight and finds the danmaku view.
 * onDependentViewChanged lifts the child once the pull passes foldScrollHeight, sets child and
 * fold-target alpha, and starts or stops danmaku scrolling. The touch event kept by onTouchEvent
 * holds back the scroll start while a finger is down.
 */
package me.ele.search.views.hotwords.innovation.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import me.ele.R;
import me.ele.search.views.hotwords.innovation.danmaku.InnoDanmakuView;

/**
 * 控制列表折叠、滚动、弹幕的移动、渐变
 */

public class FoldBehavior extends HotWordBaseBehavior<View> {

    public static final float foldRatio = 0.5f;

    private final int referenceViewId;
    private final int maxFoldOffset;
    private final int foldScrollHeight;
    private InnoDanmakuView danmakuView;
    private MotionEvent lastTouchEvent;
    private View foldTargetView;
    private View foldSiblingView;

    public FoldBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.CustomBehavior);
        int height = (int) ta.getDimension(R.styleable.CustomBehavior_foldViewHeight, dpToPx(120));
        this.foldScrollHeight = (int) ta.getDimension(R.styleable.CustomBehavior_foldScrollHeight, 50f);
        this.referenceViewId = ta.getResourceId(R.styleable.CustomBehavior_behavior_reference, 0);
        ta.recycle();
        // Pull distance at full fold: fold view height, default 120dp, minus displayHeight.
        this.maxFoldOffset = height - displayHeight;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        ViewCompat.offsetTopAndBottom(child, displayHeight);
        danmakuView = child.findViewById(R.id.sc_danmaku_view);
        return true;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == referenceViewId;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        lastTouchEvent = ev;
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        float scrollHeight = dependency.getTranslationY() - foldScrollHeight;
        if (scrollHeight > 0) {
            // Upward shift grows linearly past foldScrollHeight and caps at displayHeight; with
            // displayHeight 200, foldScrollHeight 50 and maxFoldOffset 250, a translation of 150
            // gives -(200 * 100 / 200) = -100.
            int dy = -Math.min((int) (displayHeight * scrollHeight / (maxFoldOffset - foldScrollHeight)), displayHeight);
            child.setTranslationY(dy);
        } else {
            child.setTranslationY(0);
        }

        float targetAlpha = dependency.getTranslationY() / maxFoldOffset;
        if (dependency.getTranslationY() > 0) {
            // Starts at 0.3 plus the pull ratio, capped at 1.
            float childAlpha = 0.3f + targetAlpha;
            child.setAlpha(childAlpha > 1 ? 1 : childAlpha);
        } else {
            child.setAlpha(1f);
        }

        if (foldTargetView != null && foldSiblingView != null) {
            // Works out to 0.5 - 0.5 * targetAlpha, floored at 1 - foldRatio, so the target stays
            // at 0.5 for any non-negative ratio; -0.4 gives 0.7.
            float alphaRatio = 1 - (targetAlpha * foldRatio + (1 - foldRatio));
            foldTargetView.setAlpha(Math.max(alphaRatio, 1 - foldRatio));
        }

         // Within 1px of full fold, scrolling starts only with no touch in progress; while a
         // finger is down the early return leaves the danmaku state as it is.
         if (scrollHeight >= (maxFoldOffset - foldScrollHeight)-1) {
            if (lastTouchEvent != null && lastTouchEvent.getAction() != MotionEvent.ACTION_UP
                    && lastTouchEvent.getAction() != MotionEvent.ACTION_CANCEL) {
                return true;
            }
            danmakuView.startScroll();
        } else {
             danmakuView.stop();
         }
        return true;
    }

    public void setFoldViews(View view1, View view2){
        foldTargetView = view1;
        foldSiblingView = view2;
    }
}
