/*
 * Pins a vertical container of views over a RecyclerView so it follows a placeholder mask item in
 * the list. The container's height sets the mask's minimum height, so the list reserves space for
 * it. On every scroll and layout, the container is shifted to the mask's y within the
 * RecyclerView, clamped to this layout's height, or held at the top once the mask has scrolled
 * past.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class EleShopStickyLayout extends FrameLayout {
    private int mMaskViewPosition;
    private LinearLayout mStickyViewContainer;
    /**
     * Offset, in pixels, currently applied to the container; offsetTo moves by the difference from
     * it.
     */
    private int mStickyOffset = 0;
    /**
     * Last height given to the mask, kept to skip redundant setMinimumHeight calls.
     */
    private int mStickyMaskHeight = 0;
    private static final int[] mTmp = new int[2];

    /**
     * Shared by all instances and replaced with a larger array when a staggered span count needs
     * it.
     */
    private static int[] mTmpArray = new int[2];
    private View mStickyMaskView;

    private RecyclerView mRecyclerView;

    public LinearLayout getStickyViewContainer() {
        return mStickyViewContainer;
    }

    public EleShopStickyLayout(Context context) {
        this(context, null);
    }

    public EleShopStickyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleShopStickyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }


    /**
     * A non-null mRecyclerView marks this layout as set up, so a second call throws.
     * keepStickyPosition reads the RecyclerView and mask, so setUp has to come before this
     * layout's own layout pass.
     */
    public void setUp(RecyclerView rv, View maskView, int position) {
        if (mRecyclerView != null) {
            throw new IllegalStateException("You can't setUp XslStickyLayout twice");
        }
        mRecyclerView = rv;
        mStickyMaskView = maskView;
        mMaskViewPosition = position;

        mStickyViewContainer = new LinearLayout(getContext());
        mStickyViewContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mStickyViewContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mStickyViewContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Copies the container's height to the mask, so the list item takes the same space
                // as the pinned views.
                keepMaskSize(bottom - top);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                keepStickyPosition();
            }
        });
    }


    private void keepMaskSize(int dstHeight) {
        // A zero or negative height becomes 1.
        if (dstHeight <= 0) {
            dstHeight = 1;
        }
        if (mStickyMaskHeight == dstHeight) {
            return;
        }
        mStickyMaskHeight = dstHeight;
        mStickyMaskView.setMinimumHeight(dstHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // super.onLayout puts the container back at its laid-out top, so the stored offset is
        // applied again before it is recomputed.
        if (mStickyViewContainer != null) {
            ViewCompat.offsetTopAndBottom(mStickyViewContainer, mStickyOffset);
        }
        keepStickyPosition();
    }

    private void keepStickyPosition() {
        int maskLocation = getStickyMaskLocation();
        int visibleLastIndex = findCompletelyItemPosition(mRecyclerView);
        // The mask is detached or above the list top, and its adapter position is past the last
        // visible item, so the list has not reached it yet. Shifting by the full height moves the
        // container below the bottom edge.
        if (maskLocation < 0 && mMaskViewPosition > visibleLastIndex) {
            offsetTo(getHeight());
        } else {
            // Example: with a height of 1000, a mask at y 1200 gives 1000 and a mask at y 300
            // gives 300. A negative location at this point means the mask has scrolled past the
            // top, so the container sticks at 0.
            int position = maskLocation >= 0 ? (maskLocation > getHeight() ? getHeight() : maskLocation) : 0;
            offsetTo(position);
        }
    }

    private void offsetTo(int to) {
        ViewCompat.offsetTopAndBottom(mStickyViewContainer, to - mStickyOffset);
        mStickyOffset = to;
    }
    /**
     * A linear manager gives its last visible position. A staggered manager gives the largest last
     * visible position across spans, ignoring NO_POSITION. Any other manager gives NO_POSITION.
     */
    public static int findCompletelyItemPosition(RecyclerView mRecyclerView) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            staggeredLayoutManager.findLastVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int maxPostion = Integer.MIN_VALUE;
                for (int i = 0, len = mTmpArray.length; i < len; i++) {
                    final int temp = mTmpArray[i];
                    if (temp != RecyclerView.NO_POSITION && temp > maxPostion) {
                        maxPostion = temp;
                    }
                }
                return maxPostion == Integer.MIN_VALUE ? RecyclerView.NO_POSITION : maxPostion;
            }
        }
        return RecyclerView.NO_POSITION;
    }
    /**
     * Returns the mask's y relative to the RecyclerView's top. Example: a mask at window y 300
     * over a list at 100 gives 200. Returns -1 when the mask is detached or above the list top.
     */
    private int getStickyMaskLocation() {
        if (!ViewCompat.isAttachedToWindow(mStickyMaskView)) {
            return -1;
        }
        mStickyMaskView.getLocationInWindow(mTmp);
        int y = mTmp[1];
        mRecyclerView.getLocationInWindow(mTmp);
        y -= mTmp[1];
        boolean show = y >= 0;
        return show ? y : -1;
    }

}
