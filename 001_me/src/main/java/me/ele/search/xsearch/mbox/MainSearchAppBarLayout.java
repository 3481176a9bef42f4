/*
 * A collapsible search header that a CoordinatorLayout drives through the nested MainBehavior,
 * adding clipping, sticky-area thresholds and touch gating to SearchAppBarLayout. Each setOffset
 * call clips the header to its visible part and then refreshes the list root's clip through
 * clipContent. onPartnerScrolled follows the list's scroll, but it ignores scrolls the bar caused
 * itself (mDragSelf is set around Behavior.onScroll). When optimized list pull is on, it applies
 * negative-dy pulls itself, clamped to [getScrollOffsetMin(), 0]. Child containers are looked up
 * by id on demand and cached; getPinBottom, getAboutToHideLevelOffset and getCheckedHeight combine
 * their sizes.
 */
package me.ele.search.xsearch.mbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;

import me.ele.base.utils.MainHandler2;
import me.ele.search.SearchGlobal;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;

/**
 * The annotation makes CoordinatorLayout attach MainBehavior to this view when its layout params
 * name no other behavior.
 */
@CoordinatorLayout.DefaultBehavior(MainSearchAppBarLayout.MainBehavior.class)
public class MainSearchAppBarLayout extends SearchAppBarLayout {

    /**
     * Scratch rect shared by setOffset, clipContent() and clipContent(int); each fills it again
     * before passing it to setClipBounds.
     */
    private final Rect mClipRect = new Rect();
    /**
     * Filled by getLocationInWindow in setOffset; index 1 holds the bar's y position in the
     * window.
     */
    private final int[] mLocation = new int[2];
    /**
     * While true, invalidateScrollRanges is skipped, setOffset(0) is ignored and onPartnerScrolled
     * returns early, so the bar keeps its position.
     */
    public boolean mDisableResetScroll = false;
    /**
     * When positive and the scene mask has a measured height, getAboutToHideLevelOffset shifts its
     * thresholds by this sticky height.
     */
    public int mStickyMboxHeight = 0;
    private ViewGroup mFoldPartContainer;
    private ViewGroup mBottomFoldPartContainer;
    private ViewGroup mHalfStickyContainer;
    private ViewGroup mStickyContainer;
    private View mSceneMaskView;
    private View mSrpListRootView;
    /**
     * Set by clipContent(int) for 100 ms, so the automatic clipContent() run by setOffset does not
     * overwrite the offset-adjusted clip.
     */
    private boolean mPreventClipContent = false;
    /**
     * True only while MainBehavior.onScroll runs.
     */
    private boolean mDragSelf = false;
    /**
     * Changes only when SearchGlobal reports isFlagD; it enables the clamping path in
     * onPartnerScrolled.
     */
    private boolean mOptimizeListPull = false;
    /**
     * When true, setOffset clears the clip instead of clipping, unless the bar is pushed above its
     * top margin.
     */
    private boolean mShowInputView = true;
    /**
     * Cleared on each partner scroll and on each ACTION_DOWN or ACTION_UP; while true,
     * MainBehavior neither intercepts nor handles touches.
     */
    public boolean disableScroll = false;

    public MainSearchAppBarLayout(Context context) {
        super(context);
        init(context);
    }

    public MainSearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mShowInputView = SearchViewUtils.isPopupFloating(context);
        // The bar gets a white background; only the first two of the four radii passed are
        // non-zero.
        Drawable background = SearchViewUtils2.createRoundedDrawable(Color.WHITE,
                new float[]{SearchViewUtils2.getCornerRadius(), SearchViewUtils2.getCornerRadius(), 0, 0});
        setBackground(background);
    }


    @Override
    protected void initDimension(Context context) {
        mLockThreshold = Integer.MAX_VALUE;
    }

    public void setDisableResetScroll(boolean value) {
        mDisableResetScroll = value;
    }

    public boolean isDisableResetScroll() {
        return mDisableResetScroll;
    }

    @Override
    protected void invalidateScrollRanges() {
        if (mDisableResetScroll) {
            return;
        }
        super.invalidateScrollRanges();
    }

    @Override
    protected void onHeightChanged() {
        super.onHeightChanged();
    }


    @Override
    protected void onOffsetChanged() {
        super.onOffsetChanged();

    }

    @Override
    public void setOffset(int offset) {
        // A reset to offset 0 is dropped while resets are disabled; other offsets still apply.
        if (mDisableResetScroll && offset == 0) {
            return;
        }
        super.setOffset(offset);
        getLocationInWindow(mLocation);
        int top = mLocation[1];
        // Offset is negative and the window top is above the top margin: clip off the
        // scrolled-away part. Example: offset -120, height 300, topMargin 50 gives a clip rect
        // with top 120 and bottom 350.
        if (getCurrentOffset() < 0 && top < ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin) {
            mClipRect.left = getLeft();
            mClipRect.right = getRight();
            mClipRect.top = -getCurrentOffset();
            mClipRect.bottom = getHeight() + ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
            setClipBounds(mClipRect);
        } else if (mShowInputView) {
            setClipBounds(null);
        } else {
            mClipRect.left = getLeft();
            mClipRect.right = getRight();
            mClipRect.top = -getCurrentOffset();
            mClipRect.bottom = getHeight() + ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
            setClipBounds(mClipRect);
        }
        // The list root's clip follows each offset change.
        clipContent();
    }

    public void setDragSelf(boolean dragSelf) {
        mDragSelf = dragSelf;
    }

    public void setOptimizeListPull(boolean optimizeListPull) {
        if (SearchGlobal.getInstance(getContext()).isFlagD()) {
            mOptimizeListPull = optimizeListPull;
        }
    }

    @Override
    public void onPartnerScrolled(int dy, boolean fly, int partnerOffset) {
        // Disabled resets also block partner-driven moves.
        if (mDisableResetScroll || mDragSelf) {
            //mDragSelf 表示AppBarLayout滚动触发
            return;
        }
        // Each partner scroll re-enables touch handling in MainBehavior.
        disableScroll = false;
        // The base handles the scroll unless the optimization is on, the offset is at or below 0,
        // dy is negative and the offset is still above the level-2 hide offset. A fling is passed
        // on only once partnerOffset has reached the level-1 hide offset.
        if (!mOptimizeListPull || getCurrentOffset() > 0 || dy >= 0 || getCurrentOffset() <= getAboutToHideLevelOffset(2)) {
            super.onPartnerScrolled(dy, partnerOffset >= getAboutToHideLevelOffset(1) ? fly : false, partnerOffset);
            return;
        }

        // A partner that is not a PartnerRecyclerView, or one with a negative total scroll, falls
        // back to base handling.
        if (!(getPartner() instanceof PartnerRecyclerView) || ((PartnerRecyclerView) getPartner()).getTotalScrollOffset() < 0) {
            super.onPartnerScrolled(dy, partnerOffset >= getAboutToHideLevelOffset(1) ? fly : false, partnerOffset);
        } else {
            int recyclerVertOffset = ((PartnerRecyclerView) getPartner()).getTotalScrollOffset();
            int currentOffset = getCurrentOffset();
            int minOffset = getScrollOffsetMin();
            int newOffset = currentOffset - dy;
            // With no collapse range (min 0), or an offset outside [min, 0], the base handles the
            // scroll.
            if (minOffset == 0 || currentOffset < minOffset || currentOffset > 0) {
                super.onPartnerScrolled(dy, partnerOffset >= getAboutToHideLevelOffset(1) ? fly : false, partnerOffset);
            } else {
                int overScrollRange;
                int overScrollTop = minOffset;
                // Moves by -dy, clamped to [minOffset, 0]. Example: current -200, min -300, dy -50
                // gives -150. With dy -250 the new offset would be 50, so it is clamped to 0.
                int constrainedScroll = constrain(newOffset, overScrollTop, overScrollRange = 0);
                if (currentOffset != constrainedScroll) {
                    setOffset(constrainedScroll);
                }
            }
        }
    }

    private static int constrain(int amount, int low, int high) {
        // Assumes low <= high, which holds here since minOffset is at most 0.
        return amount < low ? low : (amount > high ? high : amount);
    }


    public void setStickyMboxHeight(int stickyMboxHeight) {
        mStickyMboxHeight = stickyMboxHeight;
    }

    @Override
    public int getAboutToHideLevelOffset(int level) {
        // The mbox height is capped at the mask height, and the base threshold is shifted.
        // Example: height 600, non-empty sticky 80, pinBottom 40, mask 300, mbox 100 give 600 + 80
        // - 40 - 200 = 440, which is added to the base value.
        if (mStickyMboxHeight > 0 && getSceneMaskView() != null && getSceneMaskView().getHeight() > 0) {
            int mboxHeight = mStickyMboxHeight;
            if (mStickyMboxHeight > getSceneMaskView().getHeight()) {
                mboxHeight = getSceneMaskView().getHeight();
            }
            int offset = getHeight()
                    + (!isContainerEmpty(getStickyContainer()) ? getStickyContainer().getHeight() : 0)
                    - getPinBottom()
                    - (getSceneMaskView().getHeight() - mboxHeight);
            return offset + super.getAboutToHideLevelOffset(level);
        } else {
            return super.getAboutToHideLevelOffset(level);
        }
    }

    private void clipContent() {
        // Clip top is the negated translationY of the list root's parent, and the bottom is the
        // status bar height. Example: translationY -150 gives top 150. Skipped while
        // mPreventClipContent is set, or when the root or its parent view is missing.
        if (!mPreventClipContent && getListRootView() != null && getListRootView().getParent() instanceof View) {
            View root = getListRootView();
            View parent = (View) getListRootView().getParent();
            mClipRect.left = root.getLeft();
            mClipRect.right = root.getRight();
            mClipRect.top = (int) -parent.getTranslationY();
            mClipRect.bottom = SearchViewUtils.getStatusBarHeight(getContext());
            root.setClipBounds(mClipRect);
        }
    }

    public void clipContent(int offset) {
        if (getListRootView() != null && getListRootView().getParent() instanceof View) {
            View root = getListRootView();
            View parent = (View) getListRootView().getParent();
            mClipRect.left = root.getLeft();
            mClipRect.right = root.getRight();
            // Like clipContent(), but shifted up by offset and applied even during the 100 ms
            // block.
            mClipRect.top = (int) -parent.getTranslationY() - offset;
            mClipRect.bottom = SearchViewUtils.getStatusBarHeight(getContext());
            root.setClipBounds(mClipRect);

            mPreventClipContent = true;
            // The posted Runnable clears the block after 100 ms on the UI handler, so setOffset
            // can clip again.
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPreventClipContent = false;
                }
            }, 100);
        }
    }

    /**
     * 底部折叠、半吸顶和吸顶区域的 pinBottom 之和
     */
    public int getPinBottom() {
        // Containers that are missing, or whose layout params are not
        // SlideFrameLayout.LayoutParams, add 0.
        int pinBottom = 0;
        if (getBottomFoldPartContainer() != null && getBottomFoldPartContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            pinBottom = pinBottom + ((SlideFrameLayout.LayoutParams) getBottomFoldPartContainer().getLayoutParams()).pinBottom;
        }

        if (getHalfStickyContainer() != null && getHalfStickyContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            pinBottom = pinBottom + ((SlideFrameLayout.LayoutParams) getHalfStickyContainer().getLayoutParams()).pinBottom;
        }

        if (getStickyContainer() != null && getStickyContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            pinBottom = pinBottom + ((SlideFrameLayout.LayoutParams) getStickyContainer().getLayoutParams()).pinBottom;
        }
        return pinBottom;
    }

    public int getHalfStickyHeight() {
        // A container without SlideFrameLayout.LayoutParams counts as height 0.
        if (getHalfStickyContainer() != null && getHalfStickyContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            return getHalfStickyContainer().getHeight();
        }
        return 0;
    }

    public void clearPinBottom() {
        // Zeroes the same three pinBottom values that getPinBottom reads, so it returns 0 until
        // they are set again.
        if (getBottomFoldPartContainer() != null && getBottomFoldPartContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            ((SlideFrameLayout.LayoutParams) getBottomFoldPartContainer().getLayoutParams()).pinBottom = 0;
        }

        if (getHalfStickyContainer() != null && getHalfStickyContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            ((SlideFrameLayout.LayoutParams) getHalfStickyContainer().getLayoutParams()).pinBottom = 0;
        }

        if (getStickyContainer() != null && getStickyContainer().getLayoutParams() instanceof SlideFrameLayout.LayoutParams) {
            ((SlideFrameLayout.LayoutParams) getStickyContainer().getLayoutParams()).pinBottom = 0;
        }
    }

    public int getCheckedHeight() {
        //首屏区域都为空的话  用蒙层高度
        if (!isContainerEmpty(getBottomFoldPartContainer())
                || !isContainerEmpty(getFoldContainer())
                || !isContainerEmpty(getStickyContainer())
                || !isContainerEmpty(getHalfStickyContainer())) {
            // Any non-empty container makes the full bar height count.
            return getHeight();
        } else {
            // With all containers empty and no mask view, the height is 0.
            return getSceneMaskView() != null ? getSceneMaskView().getHeight() : 0;
        }
    }

    private boolean isContainerEmpty(ViewGroup viewGroup) {
        // A missing container counts as empty.
        return viewGroup == null || viewGroup.getChildCount() == 0;
    }

    public ViewGroup getFoldContainer() {
        // Found by id on first use and cached; a null result is looked up again on later calls.
        if (mFoldPartContainer == null) {
            mFoldPartContainer = (ViewGroup) findViewById(me.ele.R.id.libsf_srp_header_fold_container);
        }
        return mFoldPartContainer;
    }

    public ViewGroup getBottomFoldPartContainer() {
        if (mBottomFoldPartContainer == null) {
            mBottomFoldPartContainer = (ViewGroup) findViewById(me.ele.R.id.libsf_srp_header_bottom_fold_part_container);
        }
        return mBottomFoldPartContainer;
    }

    public ViewGroup getHalfStickyContainer() {
        if (mHalfStickyContainer == null) {
            mHalfStickyContainer = (ViewGroup) findViewById(me.ele.R.id.libsf_srp_header_half_sticky_container);
        }
        return mHalfStickyContainer;
    }

    public ViewGroup getStickyContainer() {
        if (mStickyContainer == null) {
            mStickyContainer = (ViewGroup) findViewById(me.ele.R.id.libsf_srp_header_sticky_container);
        }
        return mStickyContainer;
    }

    public View getSceneMaskView() {
        if (mSceneMaskView == null) {
            mSceneMaskView = findViewById(me.ele.R.id.libsf_srp_header_scene_mask);
        }
        return mSceneMaskView;
    }

    private View getListRootView() {
        if (mSrpListRootView == null) {
            // Searched from the parent view rather than from this bar; with no parent yet it stays
            // null and is looked up again later.
            View parent = (View) getParent();
            if (parent != null) {
                mSrpListRootView = parent.findViewById(me.ele.R.id.libsf_srp_list_root);
            }
        }
        return mSrpListRootView;
    }

    public int getScrollOffsetMin() {
        // Used as the lower clamp bound in onPartnerScrolled.
        return getMinFlyScrollOffset();
    }

    /**
     * Sends both onInterceptTouchEvent overloads and both onTouchEvent overloads through gates
     * that return false while disableScroll is set.
     */
    public static class MainBehavior extends SearchAppBarLayout.Behavior {
        public boolean interceptTouchIfEnabled(CoordinatorLayout parent, SearchAppBarLayout abl, MotionEvent ev) {
            MainSearchAppBarLayout mAppBar = (MainSearchAppBarLayout) abl;
            // DOWN or UP clears the flag, so each new gesture starts enabled.
            if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
                mAppBar.disableScroll = false;
            }
            if (mAppBar.disableScroll) {
                return false;
            }
            boolean result = super.onInterceptTouchEvent(parent, abl, ev);
            return result;
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
            // The casts assume the child is a MainSearchAppBarLayout; any other child type throws
            // ClassCastException.
            return interceptTouchIfEnabled(parent, (SearchAppBarLayout) child, ev);
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, SlideFrameLayout child, MotionEvent ev) {
            return interceptTouchIfEnabled(parent, (SearchAppBarLayout) child, ev);
        }

        public boolean touchEventIfEnabled(CoordinatorLayout parent, SearchAppBarLayout abl, MotionEvent ev) {
            MainSearchAppBarLayout mAppBar = (MainSearchAppBarLayout) abl;
            if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
                mAppBar.disableScroll = false;
            }
            if (mAppBar.disableScroll) {
                return false;
            }
            boolean result = super.onTouchEvent(parent, abl, ev);
            return result;
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
            return touchEventIfEnabled(parent, (SearchAppBarLayout) child, ev);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, SlideFrameLayout child, MotionEvent ev) {
            return touchEventIfEnabled(parent, (SearchAppBarLayout) child, ev);
        }

        @Override
        protected boolean canDragView(SearchAppBarLayout view) {
            // Dragging stops when the empty state is shown, a mask exists and the app bar is not
            // collapsed, once the bar has scrolled up by at least the mask height. Example: mask
            // 300, offset -300 returns false; offset -299 goes to the base.
            if (SearchGlobal.getInstance(view.getContext()).isShowEmpty()
                    && view instanceof MainSearchAppBarLayout
                    && ((MainSearchAppBarLayout) view).getSceneMaskView() != null
                    && !SearchViewUtils.isAppBarCollapsed(view.getContext())) {
                int mboxHeight = ((MainSearchAppBarLayout) view).getSceneMaskView().getHeight();
                if (mboxHeight > 0
                        && (-((MainSearchAppBarLayout) view).getCurrentOffset()) >= mboxHeight) {
                    return false;
                }
            }
            return super.canDragView(view);
        }

        @Override
        protected void onScroll(int dy, SearchAppBarLayout child) {
            MainSearchAppBarLayout searchAppBarLayout = (MainSearchAppBarLayout) child;
            // The flag brackets super.onScroll, so the partner-scroll callbacks it causes return
            // early.
            searchAppBarLayout.setDragSelf(true);
            super.onScroll(dy, child);
            searchAppBarLayout.setDragSelf(false);
        }
    }
}
