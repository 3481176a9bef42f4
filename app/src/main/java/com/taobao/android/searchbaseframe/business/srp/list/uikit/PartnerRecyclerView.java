package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * The result list. It keeps a header frame before and a footer frame after the cells, and may
 * end with a blank view whose height lets the last cells scroll up under sticky headers. It
 * counts how far it has scrolled and tells its ListEventListener when scrolling starts and stops,
 * when the offset crosses the trigger distance, when the last visible position changes, and when
 * the end comes within the pre-request threshold, so that the next page is loaded in time. As
 * the partner of a SearchAppBarLayout it reports its scrolling to the bar, which folds and shows
 * the header along with it.
 */
public class PartnerRecyclerView extends TRecyclerView implements SearchAppBarLayout.AppBarPartner {
    /**
     * What the list tells its owner as it scrolls.
     */
    public interface ListEventListener {
        void onLoadNextPage();

        void onScrollStart();

        void onScrollStop();

        void onScrolled();

        void onScrollBeforeTriggerOffset();

        void onScrollAfterTriggerOffset(int scrollOffset);

        void onLastVisibleItemPositionChanged(int position);
    }

    private final FrameLayout mHeaderFrame;
    private final FrameLayout mFooterFrame;
    @Nullable
    private View mBlankView;
    @Nullable
    private ListEventListener mListEventListener;
    private int mTotalScrollOffset;
    private int mTriggerScrollDistance;
    private boolean mAfterTrigger;
    private int mPreRequestCellThreshold;
    private int mLastVisiblePosition = NO_POSITION;
    private float mFlingFactor = 1f;
    /** The share of a cell's height that must show for it to count as displayed. */
    private float mExposeFactor;
    private boolean mFixPagingProblem;
    @Nullable
    private SearchAppBarLayout mPartner;
    private int mLastFlingVelocity;

    public PartnerRecyclerView(Context context) {
        this(context, false);
    }

    /**
     * @param withBlankView whether the blank view at the end is made at once; otherwise it is
     *                      made when its height or visibility is first set
     */
    public PartnerRecyclerView(Context context, boolean withBlankView) {
        super(context);
        mHeaderFrame = new FrameLayout(context);
        mFooterFrame = new FrameLayout(context);
        init(withBlankView);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderFrame = new FrameLayout(context);
        mFooterFrame = new FrameLayout(context);
        init(false);
    }

    private void init(boolean withBlankView) {
        mHeaderFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(mHeaderFrame);
        addFooterView(mFooterFrame);
        if (withBlankView) {
            ensureBlankView();
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onStateChanged(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrolledBy(dy);
            }
        });
    }

    private View ensureBlankView() {
        if (mBlankView == null) {
            mBlankView = new View(getContext());
            mBlankView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            addFooterView(mBlankView);
        }
        return mBlankView;
    }

    private void onStateChanged(int newState) {
        if (mPartner != null) {
            if (newState == SCROLL_STATE_DRAGGING) {
                mPartner.onPartnerScrollStart();
            } else if (newState == SCROLL_STATE_IDLE) {
                mPartner.onPartnerScrollEnd(mLastFlingVelocity);
                mLastFlingVelocity = 0;
            }
        }
        if (mListEventListener == null) {
            return;
        }
        if (newState == SCROLL_STATE_IDLE) {
            if (mFixPagingProblem && !canScrollVertically(-1)
                    && getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // Columns that drifted apart while pages were added are laid out again at the top.
                ((StaggeredGridLayoutManager) getLayoutManager()).invalidateSpanAssignments();
            }
            mListEventListener.onScrollStop();
        } else if (newState == SCROLL_STATE_DRAGGING) {
            mListEventListener.onScrollStart();
        }
    }

    private void onScrolledBy(int dy) {
        mTotalScrollOffset += dy;
        if (!canScrollVertically(-1)) {
            mTotalScrollOffset = 0;
        }
        if (mPartner != null) {
            int leading = getLeadingItemOffset();
            boolean absolute = leading != Integer.MAX_VALUE;
            mPartner.onPartnerScrolled(dy, absolute, absolute ? leading : 0);
        }
        if (mListEventListener == null) {
            return;
        }
        mListEventListener.onScrolled();
        boolean after = mTotalScrollOffset > mTriggerScrollDistance;
        if (after != mAfterTrigger) {
            mAfterTrigger = after;
            if (after) {
                mListEventListener.onScrollAfterTriggerOffset(mTotalScrollOffset);
            } else {
                mListEventListener.onScrollBeforeTriggerOffset();
            }
        }
        int last = findPartlyLastVisibleItemPosition();
        if (last != mLastVisiblePosition) {
            mLastVisiblePosition = last;
            mListEventListener.onLastVisibleItemPositionChanged(last);
        }
        if (dy > 0 && last != NO_POSITION && last >= getItemCount() - 1 - getFooterViewsCount() - mPreRequestCellThreshold) {
            mListEventListener.onLoadNextPage();
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flung = super.fling((int) (velocityX * mFlingFactor), (int) (velocityY * mFlingFactor));
        if (flung) {
            mLastFlingVelocity = velocityY;
        }
        return flung;
    }

    @Override
    public void setPartner(@Nullable SearchAppBarLayout appBarLayout) {
        mPartner = appBarLayout;
    }

    @Nullable
    @Override
    public SearchAppBarLayout getPartner() {
        return mPartner;
    }

    /** The top of the first item, or Integer.MAX_VALUE when it is not laid out. */
    @Override
    public int getLeadingItemOffset() {
        View first = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
        return first == null ? Integer.MAX_VALUE : first.getTop();
    }

    /** How far the last item reaches below the list, or Integer.MAX_VALUE when it is not laid out. */
    @Override
    public int getBottomItemOffset() {
        int count = getItemCount();
        View last = count == 0 || getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(count - 1);
        return last == null ? Integer.MAX_VALUE : last.getBottom() - getHeight();
    }

    @Override
    public boolean canHeaderDrag() {
        return true;
    }

    public void setListEventListener(@Nullable ListEventListener listener) {
        mListEventListener = listener;
    }

    public FrameLayout getHeaderFrame() {
        return mHeaderFrame;
    }

    public FrameLayout getFooterFrame() {
        return mFooterFrame;
    }

    @Nullable
    public View getBlankView() {
        return mBlankView;
    }

    public void setBlankHeight(int height) {
        View blank = ensureBlankView();
        ViewGroup.LayoutParams params = blank.getLayoutParams();
        params.height = height;
        blank.setLayoutParams(params);
    }

    public int getBlankHeight() {
        return mBlankView == null ? 0 : mBlankView.getLayoutParams().height;
    }

    public int getBlankVisibility() {
        return mBlankView == null ? View.GONE : mBlankView.getVisibility();
    }

    public void setBlankViewVisibility(int visibility) {
        ensureBlankView().setVisibility(visibility);
    }

    /** How far the list has scrolled down from its top, in pixels. */
    public int getTotalScrollOffset() {
        return mTotalScrollOffset;
    }

    public void backToTop() {
        scrollToPosition(0);
        mTotalScrollOffset = 0;
    }

    public void setTriggerScrollDistance(int distance) {
        mTriggerScrollDistance = distance;
    }

    /** How many cells before the end the next page is asked for. */
    public void setPreRequestCellThreshold(int threshold) {
        mPreRequestCellThreshold = threshold;
    }

    /** Scales the speed of flings. */
    public void setFlingFactor(float factor) {
        mFlingFactor = factor;
    }

    public void setExposeFactor(float factor) {
        mExposeFactor = factor;
    }

    public void setFixPagingProblem(boolean fix) {
        mFixPagingProblem = fix;
    }

    /** The first position with any part on screen, or NO_POSITION. */
    public int findFirstPartlyVisibleItemPosition() {
        int first = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getBottom() > 0 && child.getTop() < getHeight()) {
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                    first = position;
                }
            }
        }
        return first;
    }

    /** The last position with any part on screen, or NO_POSITION. */
    public int findPartlyLastVisibleItemPosition() {
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getBottom() > 0 && child.getTop() < getHeight()) {
                last = Math.max(last, getChildAdapterPosition(child));
            }
        }
        return last;
    }

    /** The first position shown whole, or NO_POSITION. */
    public int findFirstCompletelyVisibleItemPosition() {
        int first = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() >= 0 && child.getBottom() <= getHeight()) {
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                    first = position;
                }
            }
        }
        return first;
    }

    /**
     * Marks each cell that is displayed within the top visibleHeight pixels of the list with
     * true. Cell positions leave out the header views.
     */
    public void getCurrentDisplayedPositions(int visibleHeight, SparseArrayCompat<Boolean> output) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = toCellPosition(getChildAdapterPosition(child));
            if (cell >= 0 && isDisplayed(child, visibleHeight)) {
                output.put(cell, true);
            }
        }
    }

    /** Puts whether each cell in [start, end) is displayed. */
    public void getCurrentDisplayedPositions(int start, int end, SparseArrayCompat<Boolean> output) {
        for (int cell = start; cell < end; cell++) {
            output.put(cell, false);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = toCellPosition(getChildAdapterPosition(child));
            if (cell >= start && cell < end && isDisplayed(child, getHeight())) {
                output.put(cell, true);
            }
        }
    }

    private int toCellPosition(int adapterPosition) {
        if (adapterPosition == NO_POSITION || getRawAdapter() == null) {
            return -1;
        }
        int cell = adapterPosition - getHeaderViewsCount();
        return cell < getRawAdapter().getItemCount() ? cell : -1;
    }

    private boolean isDisplayed(View child, int visibleHeight) {
        int height = child.getHeight();
        int shown = Math.min(child.getBottom(), visibleHeight) - Math.max(child.getTop(), 0);
        if (height <= 0 || shown <= 0) {
            return false;
        }
        return shown >= height * mExposeFactor;
    }
}
