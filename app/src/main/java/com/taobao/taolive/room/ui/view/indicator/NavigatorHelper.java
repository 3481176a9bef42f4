package com.taobao.taolive.room.ui.view.indicator;

/**
 * Keeps the page count, the selected page and the scroll state of a navigator, and turns the
 * pager's callbacks into enter, leave, select and deselect events for its pages.
 */
public class NavigatorHelper {

    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState;
    private float mLastPositionOffsetSum;
    private OnNavigatorScrollListener mNavigatorScrollListener;

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        mNavigatorScrollListener = navigatorScrollListener;
    }

    /**
     * A new count keeps the selected page when it still exists, else the first page is selected.
     */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        if (mCurrentIndex >= totalCount) {
            mCurrentIndex = 0;
        }
        mLastPositionOffsetSum = mCurrentIndex;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    /**
     * While the pager moves between position and position + 1, the page at position leaves and
     * the next one enters by positionOffset. At rest (offset 0) the page at position has fully
     * entered.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigatorScrollListener == null || position < 0 || position >= mTotalCount) {
            return;
        }
        float positionOffsetSum = position + positionOffset;
        boolean leftToRight = positionOffsetSum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = positionOffsetSum;
        if (positionOffset <= 0f) {
            mNavigatorScrollListener.onEnter(position, mTotalCount, 1f, leftToRight);
            return;
        }
        mNavigatorScrollListener.onLeave(position, mTotalCount, positionOffset, leftToRight);
        if (position + 1 < mTotalCount) {
            mNavigatorScrollListener.onEnter(position + 1, mTotalCount, positionOffset, leftToRight);
        }
    }

    /**
     * The former page is deselected before the new one is selected; selecting the current page
     * again tells nothing.
     */
    public void onPageSelected(int position) {
        int lastIndex = mCurrentIndex;
        mCurrentIndex = position;
        if (mNavigatorScrollListener == null || lastIndex == position) {
            return;
        }
        if (lastIndex >= 0 && lastIndex < mTotalCount) {
            mNavigatorScrollListener.onDeselected(lastIndex, mTotalCount);
        }
        if (position >= 0 && position < mTotalCount) {
            mNavigatorScrollListener.onSelected(position, mTotalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    /**
     * The page events of a navigator.
     */
    public interface OnNavigatorScrollListener {

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
