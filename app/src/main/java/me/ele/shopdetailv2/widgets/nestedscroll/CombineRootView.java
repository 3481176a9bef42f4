/*
 * Stacks a top container above a bottom container inside a FrameLayout: measurement adds up their
 * heights, and layout shifts the bottom one down by the top one's height. Only these two
 * containers are measured in onMeasure, and each setter attaches its container here when the
 * container has no parent. The bottom container is measured against the full incoming height, so a
 * MATCH_PARENT bottom container gets one whole spec height below the top one.
 */
package me.ele.shopdetailv2.widgets.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 上下排列{@link CombineRootView#mTopContainer} 和{@link CombineRootView#mBottomContainer} 的根 View.
 * 测量高度为两个容器的高度与上下{@code margin} 之和,
 * 宽度为两个容器的宽度加左右{@code margin} 的最大值
 */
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

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CombineRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int stateMask = 0;

        // An unset or GONE container adds nothing to the width, height or measured state.
        if (mTopContainer != null && mTopContainer.getVisibility() != GONE) {
            measureChildWithMargins(mTopContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);
            final LayoutParams lp = (LayoutParams) mTopContainer.getLayoutParams();
            width = Math.max(width, mTopContainer.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = height + mTopContainer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            stateMask = combineMeasuredStates(stateMask, mTopContainer.getMeasuredState());
        }

        if (mBottomContainer != null && mBottomContainer.getVisibility() != GONE) {
            final int oldHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The bottom container always gets an EXACTLY spec of the incoming size, whatever that
            // spec's mode. Example: spec size 800, top measured at 300 with no margins,
            // MATCH_PARENT bottom gets exactly 800, and under an UNSPECIFIED spec the root reports
            // 1100.
            measureChildWithMargins(mBottomContainer,
                    widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(oldHeight, MeasureSpec.EXACTLY), 0);
            final LayoutParams lp = (LayoutParams) mBottomContainer.getLayoutParams();
            width = Math.max(width, mBottomContainer.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = height + mBottomContainer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            stateMask = combineMeasuredStates(stateMask, mBottomContainer.getMeasuredState());
        }

        // Child measured states are merged, and the height state is shifted into the height bits
        // that resolveSizeAndState expects.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, stateMask),
                resolveSizeAndState(height, heightMeasureSpec, stateMask << MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * 在 FrameLayout 布局之后, 将{@link CombineRootView#mBottomContainer} 下移
     * {@link CombineRootView#mTopContainer} 的高度(包括上下{@code margin}), 使两个容器上下排列
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTopContainer != null && mBottomContainer != null) {
            final LayoutParams lp = (LayoutParams) mTopContainer.getLayoutParams();
            // For example, a top height of 300 with margins of 10 and 10 shifts the bottom
            // container by 320. super.onLayout places the children again on every pass, so the
            // shift does not accumulate.
            final int off = mTopContainer.getHeight() + lp.topMargin + lp.bottomMargin;
            mBottomContainer.offsetTopAndBottom(off);
        }
    }

    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    /**
     * 建议在bottomContainer 设置之前设置TopContainer
     */
    public void setTopContainer(ViewGroup topContainer) {
        this.mTopContainer = topContainer;
        // A container already inside this view is left where it is; one with no parent is added as
        // a child.
        if (mTopContainer.getParent() != this && mTopContainer.getParent() != null) {
            ((ViewGroup) mTopContainer.getParent()).removeView(mTopContainer);
        } else if (topContainer.getParent() == null) {
            addView(mTopContainer);
        }

    }

    public ViewGroup getBottomContainer() {
        return mBottomContainer;
    }
    /**
     * 1. 建议在topContainer 设置之后设置BottomContainer
     * 2. 当{@code mBottomContainer} 已经设置一个值后, 不再设置值, 新传入的容器会被隐藏
     */
    public void setBottomContainer(ViewGroup bottomContainer) {
        // A different container passed after one is stored gets hidden and is not stored; passing
        // the same container again re-runs the attach check.
        if (mBottomContainer != null && mBottomContainer != bottomContainer) {
            bottomContainer.setVisibility(GONE);
            return;
        }
        this.mBottomContainer = bottomContainer;
        if (bottomContainer.getParent() != this && bottomContainer.getParent() != null) {
            ((ViewGroup) bottomContainer.getParent()).removeView(bottomContainer);
        } else if (bottomContainer.getParent() == null) {
            addView(bottomContainer);
        }
    }

    /**
     * Runs from every constructor and is empty here; a subclass override runs before that
     * subclass's own field initializers.
     */
    protected void init() {
    }
}
