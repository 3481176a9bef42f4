/*
 * Stacks a top container above a bottom container inside a FrameLayout. The top is measured
 * against the incoming spec, while the bottom is forced to exactly the given height, so the total
 * is the header plus one full height. Layout then pushes the bottom below the header. Both
 * containers must be set before the first measure, because both are read without a check.
 */
package me.ele.newretail.shop.widget.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CombineRootView extends FrameLayout {
    private ViewGroup mTopContainer;
    private ViewGroup mBottomContainer;

    public CombineRootView(@NonNull Context context) {
        super(context);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttrs,
        int defStyleResId) {
        super(context, attrs, defStyleAttrs, defStyleResId);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int childState = 0;
        if (mTopContainer.getVisibility() != GONE) {
            measureChildWithMargins(mTopContainer, widthMeasureSpec, 0,
                heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) mTopContainer.getLayoutParams();
            width = Math.max(width,
                mTopContainer.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            // Heights add up because the children stack, while width keeps the wider child.
            height += mTopContainer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            childState = combineMeasuredStates(childState, mTopContainer.getMeasuredState());
        }

        if (mBottomContainer.getVisibility() != GONE) {
            // Example: a 1000 px spec with a 300 px header and no margins measures the bottom at
            // exactly 1000, for a 1300 px total.
            int h = MeasureSpec.getSize(heightMeasureSpec);
            measureChildWithMargins(mBottomContainer, widthMeasureSpec, 0,
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), 0);
            LayoutParams lp = (LayoutParams) mBottomContainer.getLayoutParams();
            width = Math.max(width,
                mBottomContainer.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height += mBottomContainer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            childState = combineMeasuredStates(childState, mBottomContainer.getMeasuredState());
        }

        // Under an exact spec the resolved height is the spec size rather than the sum; the child
        // state is shifted so its height bits land in the height state position.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState),
            resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places both children at their top margins. The offset then moves the bottom
        // down by the header's height and vertical margins, for example 300 px for a 300 px header
        // with no margins.
        super.onLayout(changed, left, top, right, bottom);
        LayoutParams lp = (LayoutParams) mTopContainer.getLayoutParams();
        int topHeight = mTopContainer.getHeight() + lp.topMargin + lp.bottomMargin;
        mBottomContainer.offsetTopAndBottom(topHeight);
    }


    /**
     * 获取顶部容器
     */
    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    /**
     * 设置顶部容器
     */
    public void setTopContainer(ViewGroup topContainer) {
        mTopContainer = topContainer;
        // Each call adds the group as a new child; any group set earlier stays attached.
        addView(topContainer);
    }

    /**
     * 获取底部容器
     */
    public ViewGroup getBottomContainer() {
        return mBottomContainer;
    }

    /**
     * 设置底部容器
     */
    public void setBottomContainer(ViewGroup bottomContainer) {
        mBottomContainer = bottomContainer;
        addView(bottomContainer);
    }

    /**
     * Runs at the end of every constructor, before any container is set; it does nothing here.
     */
    protected void init() {
    }
}
