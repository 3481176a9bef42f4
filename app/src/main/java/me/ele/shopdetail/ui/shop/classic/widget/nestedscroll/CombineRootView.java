/*
 * FrameLayout that stacks a top container over a bottom container set through its setters.
 * onMeasure gives the top its natural height and gives the bottom exactly the height size of this
 * view's spec, then reports their sum with margins. onLayout lets FrameLayout place both at the
 * top, then shifts the bottom down by the top's height and margins. Inside
 * CombineNestedScrollView, this means the bottom container fills the viewport once the top has
 * been scrolled away. Both setters must be called before the first measure pass, because onMeasure
 * and onLayout read both fields.
 */
package me.ele.shopdetail.ui.shop.classic.widget.nestedscroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class CombineRootView extends FrameLayout {

    public ViewGroup mTopContainer;
    public ViewGroup mBottomContainer;

    public CombineRootView(@NonNull Context context) {
        super(context);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The body holds only the dispatch check, so nothing follows it and no return is needed.
     */
    public void init() {
        IncrementalChange change = InstantFixClassMap.get(1048, 5613);
        if (change != null) {
            change._access$dispatch(5613, this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange change = InstantFixClassMap.get(1048, 5614);
        if (change != null) {
            change._access$dispatch(5614, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
            return;
        }
        // w keeps the widest child with margins, h adds up the child heights with margins, and t
        // merges the child measured states.
        int w = 0;
        int h = 0;
        int t = 0;

        // A GONE top container adds nothing to w or h.
        if (mTopContainer.getVisibility() != GONE) {
            measureChildWithMargins(mTopContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);

            FrameLayout.LayoutParams lp = (LayoutParams) mTopContainer.getLayoutParams();
            w = Math.max(w, mTopContainer.getMeasuredWidth() + lp.leftMargin + lp
                    .rightMargin);
            h += mTopContainer.getMeasuredHeight() + lp.topMargin + lp
                    .bottomMargin;
            t = combineMeasuredStates(t, mTopContainer.getMeasuredState());
        }

        if (mBottomContainer.getVisibility() != GONE) {
            // Bottom container always gets the full height of this view
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            measureChildWithMargins(mBottomContainer, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY), 0);

            FrameLayout.LayoutParams lp = (LayoutParams) mBottomContainer.getLayoutParams();
            w = Math.max(w, mBottomContainer.getMeasuredWidth() + lp.leftMargin + lp
                    .rightMargin);
            h += mBottomContainer.getMeasuredHeight() + lp.topMargin + lp
                    .bottomMargin;
            t = combineMeasuredStates(t, mBottomContainer.getMeasuredState());
        }

        // resolveSizeAndState returns h as is (1400 in the example) for an UNSPECIFIED spec and
        // the spec size for an EXACTLY spec. The height state is shifted into the height bits.
        setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, t),
                resolveSizeAndState(h, heightMeasureSpec, t << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IncrementalChange change = InstantFixClassMap.get(1048, 5615);
        if (change != null) {
            change._access$dispatch(5615, this, new Boolean(changed), new Integer(left), new Integer(top),
                    new Integer(right), new Integer(bottom));
            return;
        }
        // super.onLayout lays out both children again from the top each pass, so the offset below
        // does not add up across layouts.
        super.onLayout(changed, left, top, right, bottom);
        // Place the bottom container directly below the top container
        FrameLayout.LayoutParams lp = (LayoutParams) mTopContainer.getLayoutParams();
        // Example: a top height of 400 with margins 8 and 8 moves the bottom container down by
        // 416.
        int h = mTopContainer.getHeight() + lp.topMargin + lp.bottomMargin;
        mBottomContainer.offsetTopAndBottom(h);
    }

    public ViewGroup getTopContainer() {
        IncrementalChange change = InstantFixClassMap.get(1048, 5616);
        if (change != null) {
            return (ViewGroup) change._access$dispatch(5616, this);
        }
        return mTopContainer;
    }

    public void setTopContainer(ViewGroup topContainer) {
        IncrementalChange change = InstantFixClassMap.get(1048, 5617);
        if (change != null) {
            change._access$dispatch(5617, this, topContainer);
            return;
        }
        mTopContainer = topContainer;
        // addView throws if the given view already has a parent. Calling the setter again adds
        // another child while the field keeps only the latest one.
        addView(topContainer);
    }

    public ViewGroup getBottomContainer() {
        IncrementalChange change = InstantFixClassMap.get(1048, 5618);
        if (change != null) {
            return (ViewGroup) change._access$dispatch(5618, this);
        }
        return mBottomContainer;
    }

    public void setBottomContainer(ViewGroup bottomContainer) {
        IncrementalChange change = InstantFixClassMap.get(1048, 5619);
        if (change != null) {
            change._access$dispatch(5619, this, bottomContainer);
            return;
        }
        mBottomContainer = bottomContainer;
        // Children are added in call order, and FrameLayout draws later children above earlier
        // ones.
        addView(bottomContainer);
    }
}
