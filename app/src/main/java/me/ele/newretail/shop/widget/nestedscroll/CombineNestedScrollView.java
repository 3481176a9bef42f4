/*
 * Scroll container that wraps one root view holding a top container and a bottom container, with
 * all container accessors forwarding to that root. Children are measured with unbounded height, so
 * content can be taller than the viewport and scroll. During nested pre-scroll, an upward drag
 * left unconsumed by the superclass first scrolls this view until the bottom container reaches the
 * top edge. The header therefore collapses before the inner content scrolls.
 */
package me.ele.newretail.shop.widget.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.shopdetailv2.widgets.nestedscroll.NestedScrollViewV2;

public class CombineNestedScrollView extends NestedScrollViewV2 {
    /**
     * Created in init by every constructor, so it is set before any accessor forwards to it.
     */
    private CombineRootView mRoot;

    public CombineNestedScrollView(Context context) {
        super(context);
        init();
    }

    public CombineNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init();
    }

    protected void init() {
        mRoot = new CombineRootView(getContext());
        addView(mRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //交给child来measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(
        View child, int parentWidthMeasureSpec, int widthUsed,
        int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        // An UNSPECIFIED mode lets the child grow taller than this view; the size is only a hint
        // equal to the parent height minus the used height plus the vertical margins.
        final int heightMode = MeasureSpec.UNSPECIFIED;
        final int heightSize =
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec) - heightUsed + lp.topMargin + lp.bottomMargin, heightMode);

        final int childWidthMeasureSpec = getChildMeasureSpec(
            parentWidthMeasureSpec,
            getPaddingLeft()
                + getPaddingRight()
                + lp.leftMargin
                + lp.rightMargin+ widthUsed,
            lp.width);

        final int childHeightMeasureSpec = heightSize;

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * 收起顶部容器
     */
    public void collapseTopContainer() {
        ViewGroup bottomContainer = getBottomContainer();
        if (bottomContainer != null) {
            // Scrolling to the bottom container's top hides the header completely.
            scrollTo(0, bottomContainer.getTop());
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    /**
     * 获取顶部view（header）
     */
    public ViewGroup getTopContainer() {
        return mRoot.getTopContainer();
    }

    /**
     * 设置顶部view
     */
    public void setTopContainer(ViewGroup topContainer) {
        mRoot.setTopContainer(topContainer);
    }

    /**
     * 获取底部View（menu）
     */
    public ViewGroup getBottomContainer() {
        return mRoot.getBottomContainer();
    }

    /**
     * 设置底部View
     */
    public void setBottomContainer(ViewGroup bottomContainer) {
        mRoot.setBottomContainer(bottomContainer);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
        int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        ViewGroup bottomContainer = getBottomContainer();
        // Acts only on upward scrolls (dy > 0) that the superclass left partly unconsumed, and
        // only while the bottom container exists and is not GONE.
        if (dy > 0 && consumed[1] < dy && bottomContainer != null
            && bottomContainer.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) bottomContainer.getLayoutParams();
            // The scroll offset at which the header is fully collapsed: for example, a top of 600
            // with a top margin of 20 gives 580.
            int max = bottomContainer.getTop() - lp.topMargin;
            if (getScrollY() < max) {
                // Clamps the scroll so it stops exactly at max: with scrollY 500, max 580 and dy
                // 100, the offset is 80, leaving 20 for the child.
                int offset = Math.min(dy, max - getScrollY());
                scrollBy(0, offset);
                // Reporting the consumed amount means the nested child scrolls only by the
                // remainder.
                consumed[1] += offset;
            }
        }
    }
}
