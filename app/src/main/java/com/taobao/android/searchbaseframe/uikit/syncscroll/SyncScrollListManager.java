/*
 * Stacks three vertical areas inside a NestedCoordinatorLayout and moves them as one scroll: a top
 * area (the root's first child, a RecyclerView or ShrinkNestedScrollView), a snap wrapper around
 * an optional snap view, and a bottom RecyclerView. install() must run first, because it builds
 * the TopView, the snap wrapper and the ScrollArbiter that most other methods call. The arbiter
 * caches each area's vertical offset and a pin state. It splits each drag between shifting all
 * three views with offsetTopAndBottom and scrolling one view's content. Layout listeners re-sync
 * the cached offsets after each layout, and each area gets a SyncScrollBehavior built with this
 * manager and its area type.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SyncScrollListManager {

    /**
     * The area type values index AREA_NAME, and their numbers follow the vertical order: top 0,
     * snap 1, bottom 2.
     */
    @IntDef({AREA_TYPE_TOP, AREA_TYPE_SNAP, AREA_TYPE_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AREA_TYPE {
    }

    /**
     * normal scroll view
     */
    public static final int AREA_TYPE_TOP = 0;

    public static final int AREA_TYPE_BOTTOM = 2;

    public static final int AREA_TYPE_SNAP = 1;

    /**
     * Indexed by area type, so the order must stay 0 top, 1 snap, 2 bottom to match the constants
     * above.
     */
    public static final String[] AREA_NAME = {
            "top", "snap", "bottom"
    };

    /**
     * Receives the arbiter's cached offsets of the three areas; it is only called from
     * notifyOffsetChanged.
     */
    public interface OffsetChangedListener {
        /**
         * @param top    [0, -height) smaller equal zero
         * @param snap   [height, 0];
         *               if isSnap() is true snap can not go below zero;
         *               else snap == top + top.height
         * @param bottom [top + top.height + snap.height, 0]
         */
        void onOffsetChanged(int top, int snap, int bottom);
    }

    /**
     * Created in install() and added between the top area and the bottom list; it holds mSnapView
     * when one was given.
     */
    private ShrinkNestedScrollView mSnapWrapper;
    private NestedCoordinatorLayout mRoot;
    /**
     * May be null, in which case the snap wrapper is still added, with no child.
     */
    private @Nullable
    View mSnapView;
    private @NonNull
    RecyclerView mBottomRecyclerView;//could be PartnerRecyclerView too
    /**
     * Replaced by replaceTopView, which also passes the new TopView to the arbiter so both keep
     * the same object.
     */
    private TopView mTopView;
    private ScrollArbiter mArbiter;
    /**
     * When true, the arbiter clamps the snap area's on-screen offset at 0. It reads this flag on
     * every snap offset change, not once at install.
     */
    private boolean mSnap= false;
    private OffsetChangedListener mListener;
    /**
     * Kept in a field so destroy() can remove it from the root again.
     */
    private View.OnLayoutChangeListener mLayoutListener;

    /**
     * One listener shared by the top, snap and bottom areas; kept so replaceTopView and destroy
     * can detach it.
     */
    private View.OnLayoutChangeListener mPositionKeeper;

    private static final boolean ASSERT = true;
    private static final boolean VERBOSE = false;
    private static final boolean DEBUG = VERBOSE || false;

    /**
     * Starts true to match install(), which leaves the snap wrapper and bottom list INVISIBLE.
     */
    private boolean mHide = true;

    public boolean isHide() {
        return mHide;
    }

    /**
     * stop nested scroll of all scroll areas,
     * usually followed by setHide()
     */
    public void stopAllNestedScroll() {
        // TYPE_NON_TOUCH ends nested scrolls driven by flings, not touch-driven ones, so inertial
        // movement stops before offsets are reset.
        mSnapWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTopView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mBottomRecyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    }


    /**
     * Halts content scrolling in the top and bottom areas; the snap wrapper is not touched here.
     */
    public void stopAllScroll() {
        mTopView.stopScroll();
        mBottomRecyclerView.stopScroll();
    }

    /**
     * Detaches the root listener and the top view's listener and clears the top view's behavior.
     * It then requests layout so the coordinator lays its children out again without that
     * behavior.
     */
    public void destroy() {
        mTopView.removeOnLayoutChangeListener(mPositionKeeper);
        ((CoordinatorLayout.LayoutParams) mTopView.getView().getLayoutParams()).setBehavior(null);
        mRoot.removeOnLayoutChangeListener(mLayoutListener);
        mRoot.requestLayout();
    }

    /**
     * Private; instances come from create(), and install() must follow before the view-dependent
     * methods work.
     */
    private SyncScrollListManager(@NonNull RecyclerView recyclerView, @Nullable View snapView) {
        mBottomRecyclerView = recyclerView;
        mSnapView = snapView;
    }

    public static SyncScrollListManager create(RecyclerView recyclerView, @Nullable View snap) {
        return new SyncScrollListManager(recyclerView, snap);
    }

    /**
     * Returns this so it can be chained before install().
     */
    public SyncScrollListManager setSnap(boolean isSnap) {
        mSnap = isSnap;
        return this;
    }

    public void setOffsetChangedListener(OffsetChangedListener listener) {
        mListener = listener;
    }

    /**
     * Needs install() to have run, since it reads the current offsets from mArbiter; with no
     * listener it does nothing.
     */
    public void notifyOffsetChanged() {
        if (mListener == null) {
            return;
        }
        mListener.onOffsetChanged(mArbiter.getTopOffset(), mArbiter.getSnapOffset(), mArbiter.getBottomOffset());
    }

    /**
     * Static scratch buffer shared by both find methods; it is replaced by a larger array when a
     * span count reaches its length, starting from length 2.
     */
    private static int[] mTmpArray = new int[2];

    /**
     *
     * @param isHide {true: hide top and snap} bottom show;
     *               {false: show top and snap} bottom hide items
     */
    public void setHide(boolean isHide){
        if(isHide != mHide){
            mArbiter.onHideSwitched(isHide);
            mBottomRecyclerView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
            mSnapWrapper.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
            mHide = isHide;
        }
    }


    /**
     * The root must be a NestedCoordinatorLayout whose first child is a ShrinkNestedScrollView or
     * RecyclerView; anything else throws IllegalArgumentException before any state is changed.
     * That child becomes the top area, and the snap wrapper and bottom list are appended after it,
     * so child order is top, snap, bottom.
     */
    public SyncScrollListManager install(View root) {
        if (root == null) {
            throw new IllegalArgumentException("Root view is null");
        }
        if (!(root instanceof NestedCoordinatorLayout)) {
            throw new IllegalArgumentException("Root view is not NestedCoordinatorLayout but: " + root.toString());
        }
        NestedCoordinatorLayout coordinatorLayout = (NestedCoordinatorLayout) root;
        if (coordinatorLayout.getChildCount() == 0) {
            throw new IllegalArgumentException("NestedCoordinatorLayout view has to have a child for sync scroll");
        }

        // Only index 0 is checked; any further children the root already has are left as they are.
        View scrollableView = coordinatorLayout.getChildAt(0);
        if ((!(scrollableView instanceof ShrinkNestedScrollView)) && (!(scrollableView instanceof RecyclerView))) {
            throw new IllegalArgumentException("NestedCoordinatorLayout view has to be a ShrinkNestedScrollView or RecyclerView");
        }

        mRoot = coordinatorLayout;
        // Hands this manager to the root before any behavior is attached.
        mRoot.setManager(this);
        mTopView = new TopView(scrollableView);
        mSnapWrapper = new ShrinkNestedScrollView(root.getContext());
        if (mSnapView != null) {
            mSnapWrapper.addView(mSnapView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // addView with a width and height makes the coordinator generate its own
        // CoordinatorLayout.LayoutParams, which attachBehavior later casts to.
        coordinatorLayout.addView(mSnapWrapper, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bottom list fills the root; the arbiter then shifts it down below the top and snap
        // areas by offsetting it.
        coordinatorLayout.addView(mBottomRecyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Built only after all three views are in the root, because it keeps direct references to
        // them.
        mArbiter = new ScrollArbiter(this, mTopView, mSnapWrapper, mBottomRecyclerView);

        // Any layout of the root with a positive height re-syncs the cached offsets; layouts with
        // zero or negative height are skipped.
        mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int newHeight = bottom - top;
                if (newHeight > 0) {
                    mArbiter.keepOffsetOnLayoutChanged();
                }
            }
        };

        // Re-syncs offsets right away, then posts keepPosition so the scroll positions are
        // corrected after the current layout pass ends.
        mPositionKeeper = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int newHeight = bottom - top;
                if (newHeight > 0) {
                    mArbiter.keepOffsetOnLayoutChanged();

                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            mArbiter.keepPosition();
                        }
                    });
                }
            }
        };
        mRoot.addOnLayoutChangeListener(mLayoutListener);
        mTopView.addOnLayoutChangeListener(mPositionKeeper);
        mSnapWrapper.addOnLayoutChangeListener(mPositionKeeper);
        mBottomRecyclerView.addOnLayoutChangeListener(mPositionKeeper);
        if (mBottomRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) mBottomRecyclerView).setFixPagingProblem(true);
        }


        // All three areas need their views already added to the root, since attachBehavior casts
        // their layout params.
        attachBehavior(scrollableView, AREA_TYPE_TOP);
        attachBehavior(mSnapWrapper, AREA_TYPE_SNAP);
        attachBehavior(mBottomRecyclerView, AREA_TYPE_BOTTOM);

        // The initial visibility matches mHide == true.
        mBottomRecyclerView.setVisibility(View.INVISIBLE);
        mSnapWrapper.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * Also scrolls the top and bottom contents back to their start, not just the offsets.
     */
    public void gotoTop() {
        mArbiter.gotoTop();
    }

    /**
     * Calling gotoTop first puts mTopOffset at 0 while the old view is still installed, so the new
     * view, which has no offset yet, matches the cached value. The new view goes in at index 0 to
     * keep the top, snap, bottom order. A view that is neither RecyclerView nor
     * ShrinkNestedScrollView makes TopView throw after the old view is already removed.
     */
    public void replaceTopView(View view) {
        gotoTop();
        mTopView.removeOnLayoutChangeListener(mPositionKeeper);
        mRoot.removeView(mTopView.getView());
        mRoot.addView(view, 0, new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT));
        mTopView = new TopView(view);
        mArbiter.setTopView(mTopView);
        mTopView.addOnLayoutChangeListener(mPositionKeeper);
        attachBehavior(view, AREA_TYPE_TOP);
    }

    /**
     * Delegates to the arbiter, which pins the bottom list at the root's top.
     */
    public void gotoToRecommend() {
        mArbiter.gotoToRecommend();
    }

    /**
     * True while the top area is not shifted up at all.
     */
    public boolean isTopReachTop() {
        return mArbiter.isTopReachTop();
    }

    /**
     * Needs the view to already be a child of the coordinator, or the cast of its layout params
     * fails; each call creates a new behavior.
     */
    private void attachBehavior(View view, int areaType) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        SyncScrollBehavior behavior = new SyncScrollBehavior(this, areaType);
        lp.setBehavior(behavior);
    }

    public CoordinatorLayout getRoot() {
        return mRoot;
    }

    public ScrollArbiter getArbiter() {
        return mArbiter;
    }

    @Nullable
    public View getSnapView() {
        return mSnapView;
    }

    public boolean isSnap() {
        return mSnap;
    }

    public ShrinkNestedScrollView getSnapWrapper() {
        return mSnapWrapper;
    }

    @NonNull
    public RecyclerView getBottomRecyclerView() {
        return mBottomRecyclerView;
    }

    /**
     * Returns the adapter position of the last fully visible view.
     * <p>
     * <p>A view is fully visible if there are no pixels cut off of the top or bottom of the RecyclerView.</p>
     * <p>
     * <p>Note: When a LayoutManager often has pre-fetched ViewHolders that are currently
     * not visible to the user. They won't be included in the computation for this call.
     * It will only acknowledge attached  and fully visible ViewHolder items.</p>
     * <p>
     * <p>Note: When the view idles after scrolling, the result can be affected by whether there are
     * various animations like smoothScrollToPosition.
     * Important things to note are that almost all ViewHolders will be not be fully visible while
     * being animated.</p>
     *
     * @see #findFirstCompletelyVisibleItemPosition(RecyclerView)
     */
    public static int findCompletelyLastVisibleItemPosition(RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so it takes the first branch. For a
        // staggered grid the largest entry that is not NO_POSITION is returned: entries [5,
        // NO_POSITION, 7] give 7, and all NO_POSITION gives NO_POSITION. A null or other layout
        // manager fails both instanceof tests and gives NO_POSITION.
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
            final int spanCount = staggered.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }

            staggered.findLastCompletelyVisibleItemPositions(mTmpArray);
            int pos = Integer.MIN_VALUE;
            if (mTmpArray != null && mTmpArray.length > 0) {
                for (int i : mTmpArray) {
                    if (i != RecyclerView.NO_POSITION && i > pos) {
                        pos = i;
                    }
                }
                if (pos == Integer.MIN_VALUE) {
                    pos = RecyclerView.NO_POSITION;
                }
            } else {
                pos = RecyclerView.NO_POSITION;
            }
            return pos;
        } else {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Returns the adapter position of the first fully visible view.
     * <p>
     * <p>A view is fully visible if there are no pixels cut off of the top or bottom of the RecyclerView.</p>
     * <p>
     * <p>Note: When a LayoutManager often has pre-fetched ViewHolders that are currently
     * not visible to the user. They won't be included in the computation for this call.
     * It will only acknowledge attached  and fully visible ViewHolder items.</p>
     * <p>
     * <p>Note: When the view idles after scrolling, the result can be affected by whether there are
     * various animations like smoothScrollToPosition.
     * Important things to note are that almost all ViewHolders will be not be fully visible while
     * being animated.</p>
     */
    public int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        // Same scheme as the static method above but takes the smallest valid entry: [4, 2] gives
        // 2. It shares the static mTmpArray buffer.
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
            final int spanCount = staggered.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }

            staggered.findFirstCompletelyVisibleItemPositions(mTmpArray);
            int pos = Integer.MAX_VALUE;
            if (mTmpArray != null && mTmpArray.length > 0) {
                for (int i : mTmpArray) {
                    if (i != RecyclerView.NO_POSITION && i < pos) {
                        pos = i;
                    }
                }
                if (pos == Integer.MAX_VALUE) {
                    pos = RecyclerView.NO_POSITION;
                }
            } else {
                pos = RecyclerView.NO_POSITION;
            }
            return pos;
        } else {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * False when item 0 is cut off, not attached, or the list is empty, since all of these give a
     * value other than 0.
     */
    public boolean isBottomReachTop() {
        return findFirstCompletelyVisibleItemPosition(mBottomRecyclerView) == 0;
    }

    /**
     * Used by keepPosition to leave the bottom list alone when there is no visible top area.
     */
    private boolean isTopViewZeroHeight() {
        return mTopView.getHeight() == 0;
    }

    private static void ASSERT(boolean condition) {
        // no-op
    }

    /**
     * Wraps the top area and dispatches each call on mType; the constructor accepts only a
     * RecyclerView or a ShrinkNestedScrollView, so the default branches are reached only if mType
     * is changed elsewhere.
     */
    public static class TopView {
        private View mView;
        private RecyclerView mRecyclerView;
        private ShrinkNestedScrollView mScrollView;

        private int mType;

        public static final int TYPE_SCROLL_VIEW = 0;
        public static final int TYPE_RECYCLER_VIEW = 1;

        public TopView(View view) {
            if (view instanceof RecyclerView) {
                mType = TYPE_RECYCLER_VIEW;
                mRecyclerView = (RecyclerView) view;
                mView = view;
            } else if (view instanceof ShrinkNestedScrollView) {
                mType = TYPE_SCROLL_VIEW;
                mScrollView = (ShrinkNestedScrollView) view;
                mView = view;
            } else {
                throw new IllegalArgumentException("TopView type err");
            }
        }

        /**
         * Returns the same object as mView, seen through the typed field for its mType.
         */
        public View getView() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    return mRecyclerView;
                case TYPE_SCROLL_VIEW:
                    return mScrollView;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        /**
         * inner scroll view only
         */
        public void scrollBy(int dy) {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollBy(0, dy);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.scrollBy(0, dy);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void scrollToTop() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollToPosition(0);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.scrollTo(0, 0);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        /**
         * The RecyclerView branch needs an adapter set, because it reads the item count to find
         * the last position.
         */
        public void scrollToBottom() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
            mView.addOnLayoutChangeListener(listener);
        }

        public int getHeight() {
            return mView.getHeight();
        }

        public void stopNestedScroll(int type) {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.stopNestedScroll(type);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.stopNestedScroll(type);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        /**
         * Includes shifts made by offsetTopAndBottom, which is what keepOffsetOnLayoutChanged
         * compares against its cache.
         */
        public int getTop() {
            return mView.getTop();
        }

        /**
         * A RecyclerView with no adapter reports false. With an empty adapter the last visible
         * position is NO_POSITION (-1), which equals 0 - 1, so it reports true. A scroll view is
         * at its bottom when it cannot scroll further down.
         */
        public boolean isReachBottom() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    final int pos = findCompletelyLastVisibleItemPosition(mRecyclerView);
                    final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter == null) {
                        return false;
                    } else {
                        return pos == adapter.getItemCount() - 1;
                    }
                case TYPE_SCROLL_VIEW:
                    return !mScrollView.canScrollVertically(1);
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void removeOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
            mView.removeOnLayoutChangeListener(listener);
        }

        public void stopScroll() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.stopScroll();
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.smoothScrollBy(0, 0); //abort
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }
    }

    /**
     * Owns the layout of the three areas: cached offsets mirror how far each view is shifted, and
     * updatePinState derives the pin state from them. All offset moves go through the set and
     * offset methods so the cache and the views stay equal. keepOffsetOnLayoutChanged restores
     * that equality after a layout.
     */
    public static class ScrollArbiter {
        public static final int STATE_REACH_TOP = 0;

        public static final int STATE_INSIDE_CONTENT = 1;

        public static final int STATE_REACH_BOTTOM = 2;

        private int mTopState = STATE_REACH_TOP;
        private TopView mTop;
        private RecyclerView mBottom;
        private int mBottomState = STATE_REACH_TOP;
        private ShrinkNestedScrollView mSnap;
        private @PIN_STATE
        int mPinState = PIN_STATE_TOP;

        /**
         * Offsets are in pixels from the root's top: 0 at rest for the top area and negative once
         * pushed up. mSnapOffset is the snap area's logical position and mVisualSnapOffset its
         * real one when snapping is on.
         */
        private int mTopOffset;
        private int mSnapOffset;
        private int mVisualSnapOffset;
        private int mBottomOffset;

        /**
         * True when the top view is shorter than the root; recomputed on each layout re-sync. When
         * true, onPreAreaScroll does not turn upward scrolls in PIN_STATE_TOP into top content
         * scrolling.
         */
        private boolean mIsShortTop = false;

        SyncScrollListManager mManager;
        private static final String LOG_TAG = "ScrollArbiter";

        public ScrollArbiter(SyncScrollListManager manager, TopView top, ShrinkNestedScrollView snap, RecyclerView bottom) {
            mManager = manager;
            mTop = top;
            mSnap = snap;
            mBottom = bottom;
        }

        /**
         * Pending nested flings are stopped first so they do not move areas during the switch. On
         * hide the areas are stacked from the root's top: with a top height of 800 and a snap
         * height of 100, offsets become 0, 800 and 900. Showing leaves the offsets as they are.
         */
        public void onHideSwitched(boolean isHide) {
            //stop actively scroll ; later consume unactively scroll
            mManager.stopAllNestedScroll();

            if (isHide) {
                setTopOffset(0);
                setSnapOffset(mTop.getHeight());
                setBottomOffset(mTop.getHeight() + mSnap.getHeight());
                updatePinState();
                mManager.notifyOffsetChanged();
            }
        }

        /**
         * Same stacking as hiding, then the top content and the bottom list scroll back to their
         * start.
         */
        public void gotoTop() {
            setTopOffset(0);
            setSnapOffset(mTop.getHeight());
            setBottomOffset(mTop.getHeight() + mSnap.getHeight());
            updatePinState();
            mManager.notifyOffsetChanged();
            mTop.scrollToTop();
            mBottom.scrollToPosition(0);
        }

        /**
         * With a top height of 800 and a snap height of 100, offsets become -900, -100 and 0, so
         * the bottom list fills the root and the pin state becomes PIN_STATE_BOTTOM. With snapping
         * on, the snap view's visual offset is clamped to 0. The top content is scrolled to its
         * end so it continues from there when dragged back.
         */
        public void gotoToRecommend() {
            setTopOffset(-mSnap.getHeight() - mTop.getHeight());
            setSnapOffset(-mSnap.getHeight());
            setBottomOffset(0);
            updatePinState();
            mManager.notifyOffsetChanged();
            mTop.scrollToBottom();
            mBottom.scrollToPosition(0);
        }

        /**
         * Non-negative means the top area has not been pushed up.
         */
        public boolean isTopReachTop() {
            return mTopOffset >= 0;
        }

        @IntDef({PIN_STATE_TOP, PIN_STATE_DRAG, PIN_STATE_BOTTOM})
        @Retention(RetentionPolicy.SOURCE)
        public @interface PIN_STATE {
        }

        /**
         * top view pin at toolbar, drag state
         */
        public static final int PIN_STATE_TOP = 0;

        /**
         * top view sub pin bottom pin to snap pin
         * state: drag, idle
         */
        public static final int PIN_STATE_DRAG = 1;

        /**
         * top view pin at screen bottom
         * state: unlimit scroll
         */
        public static final int PIN_STATE_BOTTOM = 2;

        /**
         * Only swaps the reference; callers must fix the offsets first, as replaceTopView does
         * through gotoTop.
         */
        public void setTopView(TopView top) {
            mTop = top;
        }

        /**
         * If the cached offsets still match the views' real tops, nothing moved and it returns
         * early. Otherwise the cache is reloaded from the views, so later set calls compute deltas
         * against real positions, and the pin state's layout is applied again. In PIN_STATE_DRAG
         * with an old top offset of -300, a new top height of 1000 and a snap height of 100,
         * offsets become -300, 700 and 800. The pin state itself is not recomputed here.
         */
        public void keepOffsetOnLayoutChanged() {
            //case1 short top view.keep top offset, adjust bottom and snap
            //case2 tall top view.keep snap top offset...
            mIsShortTop = mTop.getHeight() < getRootHeight();
            final int oldTopOffset = mTopOffset;
            // mSnapOffset is compared with the top's end, so a change in top height alone also
            // counts as a mismatch.
            if (mTopOffset != mTop.getTop() || mSnapOffset != mTopOffset + mTop.getHeight() || mVisualSnapOffset != mSnap.getTop() || mBottomOffset != mBottom.getTop()) {
                mTopOffset = mTop.getTop();
                mSnapOffset = mTopOffset + mTop.getHeight();
                mVisualSnapOffset = mSnap.getTop();
                mBottomOffset = mBottom.getTop();
            } else {
                return;
            }

            switch (mPinState) {
                case PIN_STATE_BOTTOM:
                    setTopOffset(-mSnap.getHeight() - mTop.getHeight());
                    setSnapOffset(-mSnap.getHeight());
                    setBottomOffset(0);
                    break;
                case PIN_STATE_DRAG:
                    //restore the top offset from before the layout
                    setTopOffset(oldTopOffset);
                    setSnapOffset(mTop.getHeight() + oldTopOffset);
                    setBottomOffset(oldTopOffset + mTop.getHeight() + mSnap.getHeight());
                    break;
                case PIN_STATE_TOP:
                    //go to top
                    setTopOffset(0);
                    setSnapOffset(mTop.getHeight());
                    setBottomOffset(mTop.getHeight() + mSnap.getHeight());
                    break;
            }
            mManager.notifyOffsetChanged();
        }

        /**
         * Runs posted after layout. In PIN_STATE_BOTTOM or PIN_STATE_DRAG the top content is
         * scrolled to its end; those cases fall through to PIN_STATE_TOP, whose only statement is
         * break. The bottom list is scrolled back to item 0 if its first item is not fully
         * visible, the pin state is PIN_STATE_DRAG or PIN_STATE_TOP, and the top area has height.
         */
        public void keepPosition() {
            //keep bottom view position!
            //if top. keep top view bottom position
            if (!mTop.isReachBottom()) {
                switch (mPinState) {
                    case PIN_STATE_BOTTOM:
                    case PIN_STATE_DRAG:
                        mTop.scrollToBottom();
                    case PIN_STATE_TOP:
                        //nothing <=> top view top position
                        //other code may scroll top view to bottom,so do nothing
                        break;
                }
            }

            //keep bottom view position!
            //first recommend.keep recommend top view top position
            if (!mManager.isBottomReachTop()) {
                switch (mPinState) {
                    case PIN_STATE_DRAG:
                    case PIN_STATE_TOP:
                        if (!mManager.isTopViewZeroHeight()) {
                            mBottom.scrollToPosition(0);
                        }
                }
            }
        }

        /**
         * Ignored while hidden. Otherwise dy is split between offsets and content scrolling by
         * consumeUserInput, and dx is not used when visible.
         */
        public void onAreaScroll(int areaType, int dx, int dy) {
            if (mManager.isHide()) {
                if (areaType != AREA_TYPE_TOP) {
                    ASSERT(dx == 0 && dy == 0);
                }
            } else {
                consumeUserInput(areaType, dy);
            }
        }

        /**
         * Writing consumed[1] claims that much of dy before the area scrolls its own content. In
         * PIN_STATE_BOTTOM a negative dy from the top or snap area scrolls the bottom list
         * instead. In PIN_STATE_TOP, unless the top is short, a positive dy from the snap or
         * bottom area scrolls the top content. Other cases claim only what consumeOffset could
         * shift.
         */
        public void onPreAreaScroll(int areaType, int dy, int[] consumed) {
            if (mManager.isHide()) {
                //hack: scroll down snap area not handled onNestedPreScroll, lazy way
                //when drag is handled and error
                //this code try to fix this bug
                if (areaType != AREA_TYPE_TOP) {
                    consumed[1] = dy; //reach top normal
                }
            } else {
                if (mPinState == PIN_STATE_BOTTOM && areaType != AREA_TYPE_BOTTOM && dy < 0) {
                    //consume to change state
                    scrollBottom(dy);
                    consumed[1] = dy;
                } else if (!mIsShortTop && mPinState == PIN_STATE_TOP && areaType != AREA_TYPE_TOP && dy > 0) {
                    //consume to change state
                    scrollTop(dy);
                    consumed[1] = dy;
                } else if (areaType == AREA_TYPE_BOTTOM && dy > 0 || areaType == AREA_TYPE_TOP && dy < 0) {//expect offset increase/decrease or recover
                    consumed[1] = consumeOffset(areaType, dy);
                }
            }
        }

        /**
         * Uses the area type as an index, so it must be 0, 1 or 2.
         */
        private String getAreaName(@AREA_TYPE int areaType) {
            return AREA_NAME[areaType];
        }

        /**
         * Shifts all three areas by the same amount and returns how much of dy it used. With dy >
         * 0 the shift is capped by mBottomOffset, so the bottom area stops at 0: a bottom offset
         * of 30 and dy 50 use 30. With dy < 0 it is capped by -mTopOffset, so the top area stops
         * at 0: a top offset of -40 and dy -100 use -40. At either limit it uses 0.
         */
        private int consumeOffset(int area, int dy) {
            int delta = -dy;

            if (dy > 0) {//scroll down case
                delta = -Math.min(mBottomOffset, dy);
                offsetSnap(delta);
                offsetTop(delta);
                offsetBottom(delta);
                updatePinState();
                mManager.notifyOffsetChanged();
                return -delta;
            } else if (dy < 0) {//scroll up case
                delta = Math.min(-mTopOffset, -dy);//expect 0 or negative
                offsetSnap(delta);
                offsetTop(delta);
                offsetBottom(delta);
                updatePinState();
                mManager.notifyOffsetChanged();
                return -delta;
            }

            return 0;
        }

        /**
         * Reads the root's current height, so it is 0 before the root is laid out, which makes
         * every top view with height count as tall.
         */
        private int getRootHeight() {
            return mManager.getRoot().getHeight();
        }

        /**
         * Leftover dy is forwarded to the other end's content: a positive rest scrolls the bottom
         * list and a negative rest scrolls the top content. It skips the area that produced the
         * scroll, since that view scrolls itself.
         */
        private void consumeScroll(int areaType, int dy) {
            if (dy > 0) {
                if (areaType != AREA_TYPE_BOTTOM) {
                    scrollBottom(dy);
                }
            } else if (dy < 0) {
                if (areaType != AREA_TYPE_TOP) {
                    scrollTop(dy);
                }
            }
        }

        /**
         * consumes user input: offset first, the rest as scroll
         *
         * @param dy
         */
        private void consumeUserInput(int areaType, int dy) {
            if (dy == 0) {
                return;
            }
            int used = consumeOffset(areaType, dy);
            int diff = dy - used;
            consumeScroll(areaType, diff);
        }

        /**
         * PIN_STATE_TOP is tested first, so it wins when both the top and bottom offsets are 0. A
         * bottom offset of 0 with a top offset of -900 gives PIN_STATE_BOTTOM, and anything in
         * between gives PIN_STATE_DRAG.
         */
        private void updatePinState() {
            if (mTopOffset == 0) {
                mPinState = PIN_STATE_TOP;
                ASSERT(mBottomOffset != 0);
            } else if (mBottomOffset == 0) {
                mPinState = PIN_STATE_BOTTOM;
            } else {
                mPinState = PIN_STATE_DRAG;
            }
        }

        /**
         * Turns the absolute target into a delta from the cached offset, so it moves the view
         * correctly only while the cache matches the view's real position.
         */
        public void setBottomOffset(int offset) {
            int d = offset - mBottomOffset;
            if (d == 0) return;

            ViewCompat.offsetTopAndBottom(mBottom, d);
            mBottomOffset = offset;
        }

        /**
         * Relative form of setBottomOffset; cache and view move by the same delta.
         */
        public void offsetBottom(int delta) {
            if (delta == 0) return;
            ViewCompat.offsetTopAndBottom(mBottom, delta);
            mBottomOffset += delta;
        }

        /**
         * Moves the current top view, so after replaceTopView it acts on the new view.
         */
        public void offsetTop(int delta) {
            if (delta == 0) return;
            ViewCompat.offsetTopAndBottom(mTop.getView(), delta);
            mTopOffset += delta;
        }


        /**
         * same semantic of offset
         *
         * @param offset
         */
        public void setTopOffset(int offset) {
            int d = offset - mTopOffset;
            if (d == 0) return;
            ViewCompat.offsetTopAndBottom(mTop.getView(), d);
            mTopOffset = offset;
        }

        /**
         * first of continous of view
         *
         * @param delta
         */
        public void offsetSnap(int delta) {
            if (delta == 0) return;
            if (mManager.isSnap()) {
                mSnapOffset += delta;

                //mSnapOffset <=> real position, mVisualSnapOffset make snap at most 0

                final int visual = snapClampOffset(mSnapOffset);
                final int deltaCopy = visual - mVisualSnapOffset;
                if (deltaCopy == 0) {
                    return;
                } else {
                    ViewCompat.offsetTopAndBottom(mSnap, deltaCopy);
                    mVisualSnapOffset = visual;
                }
            } else {
                ViewCompat.offsetTopAndBottom(mSnap, delta);
                mSnapOffset += delta;
            }
        }

        /**
         * Absolute form of offsetSnap. With snapping on, a target of -100 stores logical -100 and
         * moves the view to visual 0.
         */
        public void setSnapOffset(int offset) {
            if (mManager.isSnap()) {
                mSnapOffset = offset;

                offset = snapClampOffset(offset);
                final int d = offset - mVisualSnapOffset;

                if (d == 0) return;
                ViewCompat.offsetTopAndBottom(mSnap, d);
                mVisualSnapOffset = offset;
            } else {
                int d = offset - mSnapOffset;
                if (d == 0) return;
                ViewCompat.offsetTopAndBottom(mSnap, d);
                mSnapOffset = offset;
            }
        }

        public int getTopOffset() {
            return mTopOffset;
        }

        public int getBottomOffset() {
            return mBottomOffset;
        }

        /**
         * Returns the logical offset, not mVisualSnapOffset, so listeners get the unclamped value.
         */
        public int getSnapOffset() {
            return mSnapOffset;
        }

        /**
         * Scrolls the bottom list's content; the cached offsets are not changed.
         */
        public void scrollBottom(int dy) {
            mBottom.scrollBy(0, dy);
        }

        private void scrollTop(int dy) {
            mTop.scrollBy(dy);
        }

        /**
         * Negative offsets become 0 and others pass through: -100 gives 0 and 25 gives 25.
         */
        public int snapClampOffset(int offset) {
            return offset > 0 ? offset : 0;
        }

    }

}
