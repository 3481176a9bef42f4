/*
 * Drives a vertical RecyclerView that shows a page's flat card list, using a GridLayoutManager or,
 * for waterfall layouts, a StaggeredGridLayoutManager that onLayoutChanged builds. Full renders go
 * through renderCards and notifyDataSetChanged. Replace, remove, insert and partial-update calls
 * build a new list and push DiffUtil updates through dispatchDiffUpdate. The inner Adapter holds
 * the current card list and binds each card into an LMagexCardView. Each layout manager's
 * onLayoutCompleted hook does the post-layout work: scroll offset bookkeeping, sticky refresh,
 * page messages to the data loader, and the callbacks that renderCards queued. renderCards calls
 * the layout manager directly, so it relies on onLayoutChanged having run first.
 */
package me.ele.android.lmagex.render.impl;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.sticky.StickyHolder;
import me.ele.android.lmagex.render.impl.sticky.StickyLayout;
import me.ele.android.lmagex.render.impl.sticky.StickyUtils;
import me.ele.android.lmagex.utils.CardListUtils;
import me.ele.android.lmagex.utils.ItemIdUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.RecyclerScrollerUtils;
import me.ele.android.lmagex.utils.RecyclerViewHelper;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

/**
 * Shares its scroll, sticky and pending-work flags between the scroll listener, the two layout
 * manager subclasses and the render methods, so a flag set in one place is usually consumed in
 * another.
 */
public class RecyclerViewLayoutAdapter extends BaseLayoutAdapter<RecyclerView> {
    private static final String TAG4 = "RecyclerViewLayoutAdapter";
    private static final String STATE_IDLE = "IDEL";
    private static final String STATE_DRAGGING = "DRAGGING";
    private static final String STATE_SETTLING = "SETTLING";
    /**
     * Set by renderCards when the new list is not empty and cleared at the end of every
     * onLayoutCompleted, so the render-finish messages go out once per render, after the first
     * layout that follows it.
     */
    private boolean postRenderFinish = false;
    /**
     * Makes sure "on-page-render-finish-once" is sent only on the first render-finish of this
     * adapter's lifetime.
     */
    private boolean renderFinishedOnce = false;
    /**
     * Created in onInit and attached to the RecyclerView in onLayoutChanged; most methods read its
     * card list rather than the base class lists.
     */
    private Adapter cardAdapter;
    /**
     * Sticky implementation used when StickyUtils.isUseSticky is false; stickyHelper is used in
     * the other case, and onLayoutChanged creates only one of them per call.
     */
    private StickyManager stickyManager;
    private StickyLayout stickyLayout;
    /**
     * Maps the hashed view type returned by getItemViewType to the card's type, so
     * onCreateViewHolder can name the new card view; Adapter.setCards clears it and
     * getItemViewType fills it again.
     */
    private Map<Integer, String> typeByViewType = new HashMap<>();
    /**
     * Hashed view type to view type name; the same map is handed to the recycled view pool in the
     * constructor, so both see the entries getItemViewType adds.
     */
    private Map<Integer, String> viewTypeNames = new HashMap<>();
    private LMagexRecyclerViewPool recycledViewPool;
    /**
     * Checked by both layout managers' canScrollVertically, so turning it off stops user and
     * programmatic vertical scrolling without replacing the layout manager.
     */
    private boolean verticalScrollEnabled = true;
    /**
     * Visible range from the previous dispatchScrollEvents call; the threshold messages fire only
     * when the range crosses a threshold compared with these values, and -1 means no range has
     * been recorded yet.
     */
    private int firstVisibleIndex = -1;
    private int lastVisibleIndex = -1;
    private me.ele.android.lmagex.render.impl.sticky.StickyManager stickyHelper;
    /**
     * Vertical scroll distance in pixels kept by hand: the scroll listener adds each dy and clamps
     * at 0, the grid layout manager recomputes it after each layout, and scroll-to-position calls
     * set or resync it.
     */
    private int totalScrollY = 0;
    private boolean pagingEnabled = false;
    private LMageXPagerSnapHelper pagerSnapHelper;
    /**
     * When true, the next onLayoutCompleted sends a page-changed message; renderCards sets it
     * whenever the new list has cards.
     */
    private boolean pageChangePending = true;
    private boolean diffRendering = false;
    /**
     * Set when jumping to a non-zero position; the staggered onLayoutCompleted then reloads
     * totalScrollY from computeVerticalScrollOffset and clears it.
     */
    private boolean scrollOffsetSyncPending = false;
    /**
     * Set during a diff render when the card list is reported unchanged; the staggered layout
     * manager's onItemsChanged then requests a layout instead of running its default handling, and
     * clears the flag.
     */
    private boolean spanChangePending = false;
    RecyclerViewItemDecoration itemDecoration;
    RecyclerViewItemAnimator itemAnimator;
    /**
     * Callbacks passed to renderCards; they run and the list is cleared at the end of the next
     * onLayoutCompleted, so a caller's callback sees the laid-out views.
     */
    private final List<Runnable> pendingRunnables = new ArrayList<>();
    private ScrollCallback scrollCallback;
    /**
     * Set by scrollToPositionWithOffset2; the next onScrolled wraps itself in onScrollStart and
     * onScrollEnd on scrollCallback, because a jump produces no drag or settle states.
     */
    private boolean scrollingToPosition = false;
    /**
     * Tells the next onLayoutCompleted to refresh stickyHelper after a jump, even when no render
     * callback is pending.
     */
    private boolean positionScrollPending = false;
    /**
     * Set by smoothScrollToPosition for position 0 on the second-floor page; the next idle scroll
     * state then sets totalScrollY to minus secondFloorScrollOffset.
     */
    private boolean secondFloorScrollPending = false;
    private int secondFloorScrollOffset = 0;
    private CardAbilityManager abilityManager;
    /**
     * Asks the next onLayoutCompleted to call RecyclerViewHelper.refreshStaggeredLayout; set by
     * diff renders and by list edits.
     */
    private boolean pendingLayoutRefresh;
    /**
     * Asks the item animator's onRemoveFinished to call refreshStaggeredLayout once the remove
     * animation ends; set only by removeCards.
     */
    private boolean pendingRemoveRefresh;

    /**
     * The RecyclerView starts hidden (GONE) and renderCards shows it once it has cards; no layout
     * manager or adapter is attached until onLayoutChanged.
     */
    public RecyclerViewLayoutAdapter(RecyclerView containerView, PageRegion pageRegion) {
        super(containerView, pageRegion);
        // Installs the project's scroller on the RecyclerView before anything else uses it.
        RecyclerScrollerUtils.installScroller(containerView.getContext(), containerView);
        // The pool gets the live viewTypeNames map, so view types that getItemViewType registers
        // later are visible to it too.
        recycledViewPool = new LMagexRecyclerViewPool(viewTypeNames);
        containerView.setRecycledViewPool(recycledViewPool);
        itemDecoration = new RecyclerViewItemDecoration(new RecyclerViewItemDecoration.HeaderOffsetProvider() {

            @Override
            public int getHeaderOffset() {
                // The decoration's header offset is the current tracked scroll distance:
                // destroyAllCards only returns totalScrollY.
                int totalHeight = destroyAllCards();
                return totalHeight;
            }
        });
        containerView.addItemDecoration(itemDecoration);
        // The remove-finished hook consumes pendingRemoveRefresh, so the staggered layout is
        // refreshed only after a removal animation has ended and not in the middle of one.
        itemAnimator = new RecyclerViewItemAnimator() {
            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder item) {
                super.onRemoveFinished(item);
                if (pendingRemoveRefresh) {
                    RecyclerViewHelper.refreshStaggeredLayout(getContainerView());
                    pendingRemoveRefresh = false;
                }
            }
        };
        // Change animations are off, so notifyItemChanged rebinds the existing view instead of
        // cross-fading between two holders.
        itemAnimator.setSupportsChangeAnimations(false);
        containerView.setItemAnimator(itemAnimator);
        containerView.setVisibility(View.GONE);
    }

    /**
     * Callers register it through removeBindCard. onScrollYChanged receives the tracked
     * totalScrollY, or 0 while the list has no children.
     */
    public interface ScrollCallback {
        void onScrollStart();

        void onScrollYChanged(int totalY);

        void onScrollEnd();
    }

    /**
     * The listener is removed and added again in every onLayoutChanged, so it is registered once
     * however often the layout changes.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // After a scroll-to-position call, this onScrolled is the only scroll event, so it
            // reports the start here and the end at the bottom of the method.
            if (scrollingToPosition && scrollCallback != null) {
                scrollCallback.onScrollStart();
            }
            // The offset is built from deltas and never drops below 0; for example, if it is 40
            // and an overscrolling fling reports dy -60, it becomes 0, not -20.
            totalScrollY += dy;
            totalScrollY = Math.max(0, totalScrollY);
            if (scrollCallback != null) {
                scrollCallback.onScrollYChanged(updateCardIndexes());
            }
            // canScrollVertically(1) asks whether the list can still move its content up, that is,
            // whether there is more below; false means the end is reached, and scrolledToEnd lets
            // onLayoutCompleted check it again after later layouts.
            boolean canUpwardsScroll = recyclerView.canScrollVertically(1);
            if (!canUpwardsScroll) {
                getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-scroll-to-end"));
                scrolledToEnd = true;
            } else {
                getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-scrolling-self"));
                scrolledToEnd = false;
            }
            // Runs the threshold and bottom checks on every scroll step, and also passes each step
            // to the ability manager.
            dispatchScrollEvents(dy);
            if (abilityManager != null) {
                abilityManager.onScrolled(recyclerView, dx, dy);
            }
            if (scrollingToPosition) {
                scrollingToPosition = false;
                if (scrollCallback != null) {
                    scrollCallback.onScrollEnd();
                }
            }
        }

        // Per-listener state: true from the first non-idle state until the next idle state, so
        // repeated drag and settle changes produce only one onScrollStart.
        boolean isScrolling = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerViewHelper.fixStaggeredGridLayout(recyclerView);
            // The state name is used only for the debug log below; the state constants are spelled
            // as they stand.
            String stateName = "UNKNOW";
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    stateName = STATE_IDLE;
                    // After the second-floor smooth scroll to position 0, the settled offset is
                    // set to minus the requested offset instead of the accumulated dy, and
                    // reported to the callback.
                    if (secondFloorScrollPending) {
                        secondFloorScrollPending = false;
                        totalScrollY = -secondFloorScrollOffset;
                        if (scrollCallback != null) {
                            scrollCallback.onScrollYChanged(updateCardIndexes());
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    stateName = STATE_DRAGGING;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    stateName = STATE_SETTLING;
                    break;
            }
            if (LMagexInitializer.isDebugMode()) {
                MagexLogger.logWarn(TAG4, String.format("onScrollStateChanged isParentContext = %s newState is %s", getLMagexContext2().getOwnerPage() == null, stateName));
            }
            // Idle closes a scroll session only if one was open; that is when the page-changed
            // message is sent, so paged layouts report the page they settled on.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isScrolling && scrollCallback != null) {
                    scrollCallback.onScrollEnd();
                }
                if (isScrolling) {
                    dispatchPageChanged(recyclerView);
                }
                isScrolling = false;
            } else {
                if (!isScrolling && scrollCallback != null) {
                    scrollCallback.onScrollStart();
                }
                isScrolling = true;
            }
            if (abilityManager != null) {
                abilityManager.onScrollStateChanged(recyclerView, newState);
            }
        }
    };

    /**
     * Clears pageChangePending even when paging is off, so a layout after a render does not keep
     * retrying; the message carries "index" (the snapped position or -1) and "cardModel" only when
     * the index falls inside the card list.
     */
    private void dispatchPageChanged(RecyclerView recyclerView) {
        pageChangePending = false;
        if (pagingEnabled) {
            Map map = new HashMap<>();
            int index = findSnapPosition(recyclerView);
            map.put("index", index);
            if (cardAdapter.cardList != null && index != -1 && cardAdapter.cardList.size() > index) {
                map.put("cardModel", cardAdapter.cardList.get(index));
            }
            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-changed", map));
        }
    }

    /**
     * Returns -1 when there is no layout manager, no pager snap helper (paging off) or no view to
     * snap to; otherwise the adapter position of the view the snap helper picks.
     */
    private int findSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        if (pagerSnapHelper == null) {
            return -1;
        }
        View snapView = pagerSnapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return -1;
        }
        return layoutManager.getPosition(snapView);
    }

    /**
     * Compares the current visible range with the previous one and sends "on-scroll-to-lower",
     * "on-scroll-to-upper" and "on-page-scroll-to-bottom" at most once per crossing, then stores
     * the current range for the next call.
     */
    private void dispatchScrollEvents(int dy) {
        int[] resultRange = RecyclerViewHelper.getVisiblePositionRange(getContainerView());
        int firstIndex = resultRange[0];
        int lastIndex = resultRange[1];
        PageConfig.ScrollConfig scrollConfig = getLMagexContext2().getSession().getScroll();
        int downward, upward;
        if (scrollConfig != null) {
            // The lower threshold counts cards from the end. With 20 cards, lowerThreshold 3 and
            // lastIndex 10, downward is max(16, 10) = 16, so the message fires on the first step
            // where the last visible index goes from below 16 to 16 or more. Once lastIndex passes
            // 16, downward follows lastIndex.
            downward = Math.max(cardAdapter.getItemCount() - scrollConfig.getLowerThreshold() - 1, Math.max(lastIndex, 0));
            upward = Math.max(scrollConfig.getUpperThreshold(), 0);
        } else {
            // Without a scroll config, the lower threshold is the last card and the upper
            // threshold is the first.
            downward = cardAdapter.getItemCount() - 1;
            upward = 0;
        }
        // onLayoutCompleted passes dy 0, so after a layout only the downward check runs.
        if (dy >= 0) {
            boolean notArriveDownward = lastVisibleIndex < downward && lastIndex >= downward;
            if (notArriveDownward) {
                Message2 message = Message2.createPage("on-scroll-to-lower", resultRange);
                getLMagexContext2().getDataLoader().dispatch(message);
            }
        } else {
            // Fires when the first visible index moves from above upward to upward or less; with
            // upperThreshold 2, a move from 3 to 2 fires and a move from 2 to 1 does not.
            boolean notArriveUpward = firstVisibleIndex > upward && firstIndex <= upward;
            if (notArriveUpward) {
                Message2 message = Message2.createPage("on-scroll-to-upper", resultRange);
                getLMagexContext2().getDataLoader().dispatch(message);
            }
        }
        // scrolledToBottom stays true until the list leaves the bottom, so the bottom message is
        // sent once per arrival; an empty list leaves the flag unchanged.
        if (cardAdapter.getItemCount() > 0) {
            boolean isAtTheBottom = (!getContainerView().canScrollVertically(1) && lastIndex == (cardAdapter.getItemCount() - 1));
            if (isAtTheBottom) {
                if (!scrolledToBottom) {
                    scrolledToBottom = true;
                    Message2 message = Message2.createPage("on-page-scroll-to-bottom");
                    getLMagexContext2().getDataLoader().dispatch(message);
                }
            } else {
                scrolledToBottom = false;
            }
        }
        firstVisibleIndex = firstIndex;
        lastVisibleIndex = lastIndex;
    }

    /**
     * Set when the list can no longer scroll down; while it is true, each onLayoutCompleted checks
     * again and sends "on-scroll-to-end" or "on-scrolling-self".
     */
    private boolean scrolledToEnd;
    private boolean scrolledToBottom = false;

    /**
     * Returns 0 when the RecyclerView has no child views, otherwise the tracked totalScrollY; the
     * scroll callback receives this value.
     */
    public int updateCardIndexes() {
        if (getContainerView().getChildCount() == 0) {
            return 0;
        }
        int offset = totalScrollY;
        return offset;
    }

    /**
     * Only returns totalScrollY; the item decoration uses it as its header offset.
     */
    public int destroyAllCards() {
        return totalScrollY;
    }

    /**
     * Must be set before onLayoutChanged for sticky cards to work, since onLayoutChanged creates a
     * sticky manager only when a sticky layout is present.
     */
    public RecyclerViewLayoutAdapter setStickyLayout(StickyLayout stickyLayout) {
        this.stickyLayout = stickyLayout;
        return this;
    }

    /**
     * Stores the callback that receives scroll start, offset and end notifications; passing null
     * turns them off.
     */
    public RecyclerViewLayoutAdapter removeBindCard(ScrollCallback sc) {
        this.scrollCallback = sc;
        return this;
    }

    /**
     * Read on every canScrollVertically call, so the change applies to the next scroll without
     * rebuilding the layout manager.
     */
    public RecyclerViewLayoutAdapter setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
        return this;
    }

    /**
     * The duration -1 is passed on as it is to the smooth scroller.
     */
    public void smoothScrollToCard(String cardId) throws GenericException {
        smoothScrollToCard(cardId, -1);
    }

    public void smoothScrollToCard(String cardId, int durationInMills) throws GenericException {
        smoothScrollToCard(cardId, durationInMills, 0);
    }

    /**
     * Looks for the card in this page first; if it is not here, a nested page hands the request to
     * its owner page's body adapter, and a root page throws GenericException. Does nothing without
     * a layout manager.
     */
    public void smoothScrollToCard(String cardId, int durationInMills, int offset) throws GenericException {
        if (getContainerView().getLayoutManager() == null) {
            return;
        }
        // findCardPosition returns -1 when no card in this page's body list has the id.
        int targetPosition = findCardPosition(getLMagexContext2(), cardId);
        if (targetPosition < 0) {
            if (getLMagexContext2().getOwnerPage() == null) {
                throw new GenericException(null);
            } else {
                PageContext2 parentContext = getLMagexContext2().getOwnerPage();
                RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) parentContext.getRenderer().getBodyRenderer();
                adapter.smoothScrollToCard(cardId, durationInMills, offset);
            }
        } else {
            smoothScrollToPosition(targetPosition, durationInMills, offset);
        }
    }

    /**
     * The position is the sum of the render sizes of the cards before the match, so cards that
     * take several adapter slots are counted in full. For body cards with render sizes 1 and 3
     * before card C, C's position is 4. It returns -1 when nothing matches.
     */
    private int findCardPosition(PageContext2 context, String cardId) {
        int targetPosition = 0;
        CardModel targetModel = null;
        List<CardModel> models = context.getRenderer().getBodyRenderer().getCardList();
        for (CardModel m : models) {
            boolean idEquals = TextUtils.equals(cardId, m.getId());
            if (idEquals) {
                targetModel = m;
                break;
            } else {
                // Cards with the same id later in the list are never reached; the first match
                // wins.
                targetPosition += m.getRenderSize();
            }
        }
        if (targetModel != null) {
            targetPosition = Math.max(0, targetPosition);
        } else {
            targetPosition = -1;
        }
        return targetPosition;
    }

    public void smoothScrollToPosition(int targetPosition) {
        smoothScrollToPosition(targetPosition, -1);
    }

    public void smoothScrollToPosition(int targetPosition, int durationInMills) {
        smoothScrollToPosition(targetPosition, durationInMills, 0);
    }

    /**
     * Starts a TopSmoothScroller toward the target with an extra offset; any running scroll is
     * stopped first so two scrolls never compete.
     */
    public void smoothScrollToPosition(int targetPosition, int durationInMills, int offset) {
        RecyclerView.LayoutManager layoutManager = getContainerView().getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        TopSmoothScroller smoothScroller = new TopSmoothScroller(getContainerView());
        // The duration argument is passed to the scroller through setTotalItems, and is -1 when
        // the shorter overloads are used.
        smoothScroller.setTotalItems(durationInMills);
        smoothScroller.setListener(new TopSmoothScroller.ScrollListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollStop() {
            }
        });
        smoothScroller.setTargetPosition(targetPosition);
        smoothScroller.setExtraOffset(offset);
        // Stopping the current fling first keeps its settle from overriding the new target.
        getContainerView().stopScroll();
        if (targetPosition == 0 && TextUtils.equals(getLMagexContext2().getBizName(), "ELEME_SECOND_FLOOR_PAGE")) {//下拉刷新二楼类型的反解
            secondFloorScrollPending = true;
            secondFloorScrollOffset = offset;
        } else {
            secondFloorScrollPending = false;
        }
        // The smooth scroll produces normal settle and idle states, so the listener's
        // onScrollStart and onScrollEnd bracket it without scrollingToPosition.
        layoutManager.startSmoothScroll(smoothScroller);
    }

    public void scrollToPosition2(int targetPosition) {
        scrollToPositionWithOffset2(targetPosition, 0);
    }

    /**
     * Jumps without animation. Only grid and staggered layout managers are installed by
     * onLayoutChanged, so the else branch casts to the staggered one.
     */
    public void scrollToPositionWithOffset2(int targetPosition, int offset) {
        RecyclerView.LayoutManager layoutManager = getContainerView().getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        getContainerView().stopScroll();
        // Both flags are consumed by events that follow the jump: the next onScrolled and the next
        // onLayoutCompleted.
        scrollingToPosition = true;
        positionScrollPending = true;

        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(targetPosition, offset);
        } else {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(targetPosition, offset);
        }
        // At position 0 the offset is known without a layout: a jump to the first card with offset
        // 0 sets totalScrollY to 0.
        if (targetPosition == 0) {
            totalScrollY = offset;
            MagexLogger.logDebug(TAG4, "scrollToPosition totalScrollY = " + totalScrollY);
        } else {
            // totalScrollY is recomputed after the next layout
            scrollOffsetSyncPending = true;
        }
    }

    /**
     * Jumps to the card with no offset.
     */
    public void scrollToCard(String cardId) {
        scrollToCard(cardId, 0);
    }

    /**
     * Like smoothScrollToCard, but jumps without animation. When the card is missing in a root
     * page, nothing happens instead of an exception.
     */
    public void scrollToCard(String cardId, int offset) {
        if (getContainerView().getLayoutManager() == null) {
            return;
        }
        int posInCurrentContext = findCardPosition(getLMagexContext2(), cardId);
        if (posInCurrentContext < 0) {
            if (getLMagexContext2().getOwnerPage() != null) {
                RecyclerViewLayoutAdapter parentAdapter = (RecyclerViewLayoutAdapter) getLMagexContext2().getOwnerPage().getRenderer().getBodyRenderer();
                parentAdapter.scrollToCard(cardId, offset);
            }
        } else {
            scrollToPositionWithOffset2(posInCurrentContext, offset);
        }
    }

    /**
     * Returns the live list of render callbacks, not a copy; adding to it queues work for the end
     * of the next onLayoutCompleted.
     */
    public List<Runnable> destroyCards() {
        return pendingRunnables;
    }

    /**
     * Runs callbacks in the order they were queued, then clears the list. A callback that adds to
     * this list while the loop runs throws ConcurrentModificationException.
     */
    private void runPendingRunnables() {
        for(Runnable run : pendingRunnables) {
            run.run();
        }
        pendingRunnables.clear();
    }

    /**
     * The container is assumed to be a NestedScrollRecyclerView; it gets the page context before
     * the adapter exists.
     */
    @Override
    protected void onInit() {
        ((NestedScrollRecyclerView) getContainerView()).setlMagexContext(getLMagexContext2());
        cardAdapter = new Adapter(getLMagexContext2());
        // Stable ids are turned on only when the page uses unique item ids; getItemId then derives
        // ids from view type and card id.
        if (ItemIdUtils.isUniqueItemIdUsed(getLMagexContext2())) {
            cardAdapter.setHasStableIds(true);
        }

        if (getLMagexContext2().getSession() != null) {
            PageConfig.UiConfig uiConfig = getLMagexContext2().getSession().getUI();
            // Paging from the session UI config attaches a pager snap helper. The "alignTop" mode
            // snaps to the card's start and the offset sets the fling threshold; onLayoutChanged
            // can attach another one from the layout config.
            if (uiConfig != null && uiConfig.bodyPagingEnable) {
                pagingEnabled = true;
                pagerSnapHelper = new LMageXPagerSnapHelper();
                pagerSnapHelper.setSnapToStart(TextUtils.equals(uiConfig.bodyPagingMode, "alignTop"));
                pagerSnapHelper.setFlingThreshold(uiConfig.bodyPagingOffset);
                pagerSnapHelper.attachToRecyclerView(getContainerView());
            }
        }
    }

    /**
     * Returns the StickyManager, which exists only when a sticky layout was set and
     * StickyUtils.isUseSticky was false at the last layout change.
     */
    public StickyManager checkLayoutChange() {
        return stickyManager;
    }
    /**
     * Returns the StickyManager from the sticky package, which exists only when a sticky layout
     * was set and StickyUtils.isUseSticky was true at the last layout change.
     */
    public me.ele.android.lmagex.render.impl.sticky.StickyManager getStickyHelper(){
        return stickyHelper;
    }
    /**
     * Rebuilds the whole presentation for a new layout config: background and corners, paging,
     * side padding, the layout manager, the adapter and scroll listener, the sticky helpers and
     * the ability manager. It runs again on each layout change.
     */
    @Override
    protected void onLayoutChanged(LayoutConfig layoutInfo) {
        getContainerView().setBackgroundColor(layoutInfo.getBodyBackgroundColor());
        CornerRadius cornerRadius = layoutInfo.getBodyCornerRadius();
        PageConfig sessionInfo = getLMagexContext2().getSession();
        // For the root page (no owner page), the session's body UI settings replace the background
        // color and corner radius from the layout config.
        if (getLMagexContext2().getOwnerPage() == null) {
            if (sessionInfo != null && sessionInfo.ui != null && sessionInfo.ui.body != null) {
                getContainerView().setBackgroundColor(sessionInfo.ui.body.backgroundColor);
                cornerRadius = sessionInfo.ui.body.cornerRadius;
            }
        }
        // Corner radii are in dp and are converted to pixels; with no radius set, the view keeps
        // its earlier corners.
        if (cornerRadius != null) {
            float topLeft = MainThreads.dpToPx(cornerRadius.getTopLeft());
            float topRight = MainThreads.dpToPx(cornerRadius.getTopRight());
            float bottomRight = MainThreads.dpToPx(cornerRadius.getBottomRight());
            float bottomLeft = MainThreads.dpToPx(cornerRadius.getBottomLeft());
            // Each corner's radius is stored twice, as an x and a y value, in the order top-left,
            // top-right, bottom-right, bottom-left.
            float[] corners = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            ((NestedScrollRecyclerView) getContainerView()).setRadius(corners);
        }

        // Paging turned on here replaces the pager snap helper field with a new helper; when
        // paging is off, pagingEnabled keeps its earlier value.
        if (layoutInfo.isPagingEnable()) {
            pagingEnabled = true;
            pagerSnapHelper = new LMageXPagerSnapHelper();
            pagerSnapHelper.setFlingThreshold(layoutInfo.getPagingOffset());
            pagerSnapHelper.setSnapToStart(TextUtils.equals(layoutInfo.getPagingMode(), "alignTop"));
            pagerSnapHelper.attachToRecyclerView(getContainerView());
        }

        // Only left and right padding change; top and bottom keep their current values. The sticky
        // layout gets the same side padding so pinned cards line up with the list.
        if (layoutInfo.isLayoutLRUsePadding()) {
            Margin padding = layoutInfo.getPadding();
            if (padding != null) {
                int left = MainThreads.dpToPx(padding.getLeft());
                int right = MainThreads.dpToPx(padding.getRight());
                getContainerView().setPadding(left, getContainerView().getPaddingTop(), right, getContainerView().getPaddingBottom());

                if (stickyLayout != null) {
                    stickyLayout.setPadding(left, 0, right, 0);
                }
            }
        }

        // Column count and waterfall mode pick the layout manager: waterfall uses staggered
        // columns, anything else a grid where each card spans one or more columns.
        int columnCount = 1;
        boolean waterfall = false;
        if (layoutInfo != null) {
            columnCount = layoutInfo.getColumnCount();
            waterfall = layoutInfo.isWaterFallsFlow();
        }
        if (waterfall) {
            // Both layout manager subclasses share the post-layout sequence in onLayoutCompleted.
            // This one also catches errors during scrolling and controls how span data is cleared
            // when items change.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling needs both the manager's own answer and the adapter's
                    // switch.
                    return super.canScrollVertically() && verticalScrollEnabled;
                }

                @Override
                public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // An error thrown while scrolling is logged and treated as zero pixels
                    // consumed, so the scroll stops instead of crashing.
                    try {
                        return super.scrollVerticallyBy(dy, recycler, state);
                    } catch (Throwable e) {
                        MagexLogger.logDebugThrowable(TAG4, "scrollVerticallyBy", e);
                        return 0;
                    }
                }

                @Override
                public void onScrollStateChanged(int state) {
                    try {
                        super.onScrollStateChanged(state);
                    } catch (Throwable e) {
                        MagexLogger.logDebugThrowable(TAG4, "onScrollStateChanged", e);
                    }
                }

                // Returning false stops RecyclerView from scrolling to bring a focused or
                // requesting child into view.
                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                             boolean focusedChildVisible) {
                    return false;
                }

                // Sends "on-item-remove" with "positionStart" and "itemCount" after the manager
                // has processed the removal.
                @Override
                public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
                    super.onItemsRemoved(recyclerView, positionStart, itemCount);
                    Map map = new HashMap();
                    map.put("positionStart", positionStart);
                    map.put("itemCount", itemCount);
                    getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-item-remove", map));
                }

                // When a diff render found the list unchanged, the default handling (which the log
                // calls clearSpan) is skipped and a layout is requested instead, so cards keep
                // their column spans.
                @Override
                public void onItemsChanged(RecyclerView recyclerView) {
                    if (spanChangePending) {
                        requestLayout();
                        spanChangePending = false;
                        MagexLogger.logInfo(TAG4, "onItemsChanged forbid clearSpan");
                    } else {
                        MagexLogger.logInfo(TAG4, "onItemsChanged clearSpan");
                        super.onItemsChanged(recyclerView);
                    }
                }
                // Runs after each layout pass in a fixed order: end-of-list recheck, offset
                // resync, sticky refresh, staggered refresh, controller notification,
                // page-changed, layout-changed message, scroll threshold checks, queued callbacks,
                // ability manager, render-finish messages.
                @Override
                public void onLayoutCompleted(RecyclerView.State state) {
                    super.onLayoutCompleted(state);
                    TraceUtil2.log("StaggeredGridLayoutManager#onLayoutCompleted");
                    // A layout that follows reaching the end may add content below, so the end
                    // state is checked again and the matching message is sent.
                    if (scrolledToEnd) {
                        boolean canUpwardsScroll = getContainerView().canScrollVertically(1);
                        if (!canUpwardsScroll) {
                            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-scroll-to-end"));
                            scrolledToEnd = true;
                        } else {
                            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-scrolling-self"));
                            scrolledToEnd = false;
                        }
                    }

                    // Staggered layouts cannot sum row heights, so after a jump the offset is
                    // taken from the manager's own vertical scroll offset estimate.
                    if (scrollOffsetSyncPending) {
                        totalScrollY = computeVerticalScrollOffset(state);
                        MagexLogger.logDebug(TAG4, "onLayoutCompleted computeVerticalScrollOffset totalScrollY = " + totalScrollY);
                        scrollOffsetSyncPending = false;
                    }

                    // With the newer sticky helper, a refresh happens only after a render or a
                    // jump; the other sticky manager runs its task after every layout.
                    if (StickyUtils.isUseSticky(getLMagexContext2())) {
                        if (pendingRunnables.size() > 0 || positionScrollPending) {
                            stickyHelper.refresh();
                        }
                    } else {
                        stickyManager.doStickyTask(0);
                    }
                    // Cleared whether or not a refresh ran, so a jump triggers at most one extra
                    // sticky refresh.
                    positionScrollPending = false;
                    // Diff renders and list edits request a staggered layout refresh here, after
                    // the new layout is complete.
                    if (pendingLayoutRefresh) {
                        RecyclerViewHelper.refreshStaggeredLayout(getContainerView());
                        pendingLayoutRefresh = false;
                    }
                    ((LMagexController) getLMagexContext2()).onLayoutCompleted();
                    // pageChangePending is set by renderCards, so a new render reports its current
                    // page once its first layout completes, even with no scroll.
                    if (pageChangePending) {
                        dispatchPageChanged(getContainerView());
                    }
                    getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-layout-changed"));
                    // dy 0 runs the lower-threshold and bottom checks on the new layout, so a
                    // short list can ask for more data without being scrolled.
                    dispatchScrollEvents(0);
                    // Render callbacks run after the sticky refresh and the page messages above,
                    // so they see those updates already applied.
                    runPendingRunnables();
                    if (abilityManager != null) {
                        abilityManager.scheduleLayoutCompleted(getContainerView());
                    }
                    // Only the first layout after a render that has cards sends the render-finish
                    // messages; the flag is cleared right after, whether it was set or not.
                    if (postRenderFinish) {
                        if (!renderFinishedOnce) {
                            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-render-finish-once"));
                            renderFinishedOnce = true;
                        }
                        getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-render-finish"));
                        MagexLogger.logInfo("onPageRenderFinish", "post event isParent = " + (getLMagexContext2().getOwnerPage()== null));
                    }
                    postRenderFinish = false;
                    TraceUtil2.flush();
                }
            };
            // GAP_HANDLING_NONE keeps the manager from moving items between columns to close gaps
            // after layout.
            gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            gridLayoutManager.setSpanCount(layoutInfo.getColumnCount());
            getContainerView().setLayoutManager(gridLayoutManager);
        } else {
            // The grid manager works out totalScrollY itself from cached child heights after each
            // layout, so it does not use scrollOffsetSyncPending.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getLMagexContext2().getContext(), columnCount, GridLayoutManager.VERTICAL, false) {
                // Height of each adapter position last measured in onLayoutCompleted;
                // computeScrollY reads it for positions that are no longer laid out.
                private Map<Integer, Integer> childHeights = new HashMap<>();

                // Logs the card view being placed when layout fails, then rethrows the error. The
                // child is assumed to be an LMagexCardView.
                @Override
                public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
                    try {
                        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
                    } catch (Throwable e) {
                        Log.e(TAG4, "layoutDecoratedWithMargins child = " + ((LMagexCardView) child).getCardView(), e);
                        throw e;
                    }
                }

                @Override
                public boolean canScrollVertically() {
                    return super.canScrollVertically() && verticalScrollEnabled;
                }

                // Only measures and logs how long each layout pass takes.
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    long start = SystemClock.uptimeMillis();
                    super.onLayoutChildren(recycler, state);
                    MagexLogger.logWarn(TAG4, "RecyclerView onLayoutChildren cost " + (SystemClock.uptimeMillis() - start));
                }

                @Override
                public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
                    super.onItemsRemoved(recyclerView, positionStart, itemCount);
                    Map map = new HashMap();
                    map.put("positionStart", positionStart);
                    map.put("itemCount", itemCount);
                    getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-item-remove", map));
                }

                // sums the heights of the cards above the first visible one
                private int computeScrollY() {
                    // Starts from how far the first visible view sits above the top and adds one
                    // full height per row above it, counting only cards in span 0. A missing
                    // cached height falls back to the model's item height. Example: the first
                    // visible position is 2 with view y -30, rows 0 and 1 are 100 and 50 high,
                    // decorations are 0: 30 + 100 + 50 = 180. Any exception gives 0.
                    if (getChildCount() == 0) {
                        return 0;
                    }
                    try {
                        int startPos = findFirstVisibleItemPosition();
                        // getY is negative once the first visible view is partly scrolled off, so
                        // subtracting it adds the hidden part.
                        int sumSum = -(int) findViewByPosition(startPos).getY();
                        for (int i = 0; i < startPos; i++) {
                            int posHeight = childHeights.get(i) == null ? 0 : childHeights.get(i);
                            CardModel model = null;
                            if (cardAdapter.getCards() != null && cardAdapter.getCards().size() > i) {
                                model = cardAdapter.getCards().get(i);
                                if (posHeight == 0) {
                                    posHeight = model.getItemHeight();
                                }
                            }
                            // spanIndex is written in onHolderAttached from the grid layout
                            // params, so each row is counted once, through the card that starts
                            // it.
                            if (model != null && model.spanIndex == 0) {
                                int decorateTop = model.decorateTop;
                                int decorateBottom = model.decorateBottom;
                                int contentHeight = posHeight + decorateTop + decorateBottom;
                                sumSum += contentHeight;
                            }
                            MagexLogger.logWarn(TAG4, "computeScrollY i = " + i + ", offsetY = " + sumSum + ", cardId = " + ((model != null) ? model.getId() : ""));
                        }
                        return sumSum;
                    } catch (Exception e) {
                        return 0;
                    }
                }

                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                             boolean focusedChildVisible) {
                    return false;
                }

                // Same post-layout order as the staggered manager, except that it caches child
                // heights and recomputes totalScrollY after every layout.
                @Override
                public void onLayoutCompleted(RecyclerView.State state) {
                    super.onLayoutCompleted(state);
                    TraceUtil2.log("GridLayoutManager#onLayoutCompleted");

                    getLMagexContext2().getPageModel().startTask("onLayoutCompleted 耗时");
                    if (scrolledToEnd) {
                        boolean canUpwardsScroll = getContainerView().canScrollVertically(1);
                        if (!canUpwardsScroll) {
                            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-scroll-to-end"));
                            scrolledToEnd = true;
                        } else {
                            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-scrolling-self"));
                            scrolledToEnd = false;
                        }
                    }
                    // Caches the height of every laid-out child under its adapter position, so the
                    // next offset computation can use rows that have since scrolled away.
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        int absolutePos = getContainerView().getChildAdapterPosition(child);
                        childHeights.put(absolutePos, child.getHeight());
                        LMagexCardView lmagexCardView = (LMagexCardView) child;
                        CardModel model = lmagexCardView.getCardModel();
                        MagexLogger.logWarn(TAG4, "computeScrollY putHeight i = " + absolutePos + ", height = " + child.getHeight() + ", cardId = " + model.getId());
                    }
                    // Overwrites the offset that onScrolled accumulated with the one computed from
                    // layout, after every layout pass.
                    totalScrollY = computeScrollY();
                    MagexLogger.logWarn(TAG4, "computeScrollY = " + totalScrollY);
                    // Same sticky rule as the staggered manager: the newer helper refreshes only
                    // after a render or jump, the other runs its task every layout.
                    if (StickyUtils.isUseSticky(getLMagexContext2())) {
                        if (pendingRunnables.size() > 0 || positionScrollPending) {
                            stickyHelper.refresh();
                        }
                    } else {
                        stickyManager.doStickyTask(0);
                    }
                    positionScrollPending = false;
                    getLMagexContext2().getPageModel().endTask("onLayoutCompleted 耗时");
                    ((LMagexController) getLMagexContext2()).onLayoutCompleted();
                    if (pageChangePending) {
                        dispatchPageChanged(getContainerView());
                    }
                    getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-layout-changed"));
                    dispatchScrollEvents(0);
                    runPendingRunnables();
                    if (abilityManager != null) {
                        abilityManager.scheduleLayoutCompleted(getContainerView());
                    }
                    if (postRenderFinish) {
                        if (!renderFinishedOnce) {
                            getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-render-finish-once"));
                            renderFinishedOnce = true;
                        }
                        getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-page-render-finish"));
                        MagexLogger.logInfo("onPageRenderFinish", "post event isParent = " + (getLMagexContext2().getOwnerPage()== null));
                    }
                    postRenderFinish = false;
                    TraceUtil2.flush();
                }
            };
            // Each card's column size is clamped to 1 through the column count; with 2 columns, a
            // column size of 3 gives 2 and a column size of 0 gives 1.
            final int spanLimit = columnCount;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter's current card list directly, so the positions asked for
                    // must be within that list.
                    int cardSpan = cardAdapter.getCards().get(position).getColumnSize();
                    int spanSize = Math.min(cardSpan, spanLimit);
                    spanSize = Math.max(spanSize, 1);
                    return spanSize;
                }
            });
            getContainerView().setLayoutManager(gridLayoutManager);
        }

        // The decoration gets the new layout config before the adapter is attached.
        itemDecoration.setStyleConfig(layoutInfo);
        getContainerView().setAdapter(cardAdapter);
        // Removing before adding keeps a single listener when onLayoutChanged runs more than once.
        getContainerView().removeOnScrollListener(scrollListener);
        getContainerView().addOnScrollListener(scrollListener);

        // Sticky helpers from a previous layout are destroyed or reset before new ones are
        // created.
        if (stickyManager != null) {
            stickyManager.destroy();
        }

        if (stickyHelper!= null) {
            stickyHelper.reset();
        }

        // Without a sticky layout no sticky manager is created, and the ones destroyed or reset
        // above stay as they are.
        if (stickyLayout != null) {
            // The side padding from the layout config (or none) is applied again here, so pinned
            // views line up even when the padding block above did not run.
            if (StickyUtils.isUseSticky(getLMagexContext2())) {
                if (layoutInfo.getPadding() != null) {
                    stickyLayout.setPadding(MainThreads.dpToPx(layoutInfo.getPadding().getLeft()), 0, MainThreads.dpToPx(layoutInfo.getPadding().getRight()), 0);
                } else {
                    stickyLayout.setPadding(0, 0, 0, 0);
                }
                // The newer sticky helper reports sticky state and offset changes to the bound
                // card renders and to the page.
                stickyHelper = new me.ele.android.lmagex.render.impl.sticky.StickyManager(getLMagexContext2().getContext(), getContainerView(), stickyLayout);
                stickyHelper.setListener(new me.ele.android.lmagex.render.impl.sticky.StickyManager.StickyListener() {
                    @Override
                    public void onStickyStateChanged(StickyHolder holder, boolean sticky) {
                        // The holder's data is the card model; cards with no bound render are
                        // skipped.
                        CardModel cardModel = (CardModel) holder.getData();
                        CardViewRender bindCard = (CardViewRender) cardModel.getBindCard();
                        if (bindCard != null) {
                            me.ele.android.lmagex.render.impl.sticky.StickyManager.log("onStickyChanged isSticky = " + sticky + ", position = " + holder.getPosition() + ", cardView = " + bindCard.getCardView());
                            bindCard.performStickyChanged(bindCard.getCardView(), sticky);
                        }
                    }

                    @Override
                    public void onStickyHeightChanged(StickyHolder holder, int height) {
                        CardModel cardModel = (CardModel) holder.getData();
                        CardViewRender bindCard = (CardViewRender) cardModel.getBindCard();
                        if (bindCard != null) {
                            bindCard.performStickyScroll(bindCard.getCardView(), height);
                        }
                    }

                    // The total sticky height goes to the page as "on-sticky-height-changed".
                    @Override
                    public void onOffsetChanged(int height) {
                        me.ele.android.lmagex.render.impl.sticky.StickyManager.log("onStickyHeightChanged stickyTotalHeight = " + height);
                        getLMagexContext2().getDataLoader().dispatch(Message2.createPage("on-sticky-height-changed", height));
                    }
                });
                // attach runs after the listener is set, so changes that attach produces are
                // reported.
                stickyHelper.attach();
            } else {
                // The other sticky manager is also the decoration's sticky provider and the nested
                // RecyclerView's sticky manager, so all three use the same pinned state.
                stickyManager = new StickyManager(getLMagexContext2(), stickyLayout);
                stickyManager.attach(getContainerView());
                itemDecoration.setStickyLayout(stickyLayout);
                itemDecoration.setStickyProvider(stickyManager);
                if (getContainerView() instanceof NestedScrollRecyclerView) {
                    ((NestedScrollRecyclerView) getContainerView()).setStickyManager(stickyManager);
                }
            }
        }
        // A new ability manager is created on each layout change and given to the scroll listener,
        // both layout managers and the nested RecyclerView.
        abilityManager = new CardAbilityManager(getLMagexContext2(), this);
        abilityManager.setRecyclerView(getContainerView());
        if (getContainerView() instanceof NestedScrollRecyclerView) {
            ((NestedScrollRecyclerView) getContainerView()).setAbilityManager(abilityManager);
        }
    }

    public CardAbilityManager getAbilityManager() {
        return abilityManager;
    }

    public RecyclerViewLayoutAdapter setDiffRendering(boolean diffRendering) {
        this.diffRendering = diffRendering;
        return this;
    }

    /**
     * Replaces the whole card list. Without a layout config it does nothing, and the callback is
     * then never queued. In a diff render the scroll position is kept; otherwise the list returns
     * to the top and totalScrollY is reset.
     */
    @Override
    protected void renderCards(List<CardModel> cardModels, Runnable callback) {
        MagexLogger.logInfo("onPageRenderFinish", "renderCardList isParent = " + (getLMagexContext2().getOwnerPage() == null));

        if (getLayoutInfo() == null) {
            return;
        }

        // Queued, not run: the callback runs at the end of the next onLayoutCompleted.
        if (callback != null) {
            pendingRunnables.add(callback);
        }

        ((NestedScrollRecyclerView)getContainerView()).stopScroll();
        if (getLMagexContext2().getOwnerPage() == null) {
            MagexLogger.logWarn("Monitor", "onLayoutCompleted renderCardList");
        }
        // Sticky state is rebuilt from the new list before the adapter sees it.
        if (stickyManager != null) {
            stickyManager.reset();
            stickyManager.setCardModels(cardModels);
        }
        if (stickyHelper != null) {
            stickyHelper.updateHolders(StickyUtils.getStickyHolders(cardModels));
        }
        // isCardListChanged compares the new list with the one currently shown; when it reports no
        // change, spanChangePending keeps the staggered manager from running its default change
        // handling.
        if (diffRendering) {
            boolean checkSpanChanged = CardListUtils.isCardListChanged(cardModels, cardAdapter.getCards());
            if (!checkSpanChanged) {
                spanChangePending = true;
                MagexLogger.logInfo(TAG4, "checkSpanChanged false");
            } else {
                MagexLogger.logInfo(TAG4, "checkSpanChanged true");
            }
            // A diff render always asks for a staggered refresh after its layout.
            pendingLayoutRefresh = true;
        }
        // The adapter reads the new list from here on; setCards also updates every card's render
        // index.
        cardAdapter.setCards(cardModels);
        // An empty list hides the RecyclerView and sets neither pending page-changed nor
        // render-finish, so no render-finish message is sent for it.
        if (cardAdapter.cardCount > 0) {
            getContainerView().setVisibility(View.VISIBLE);
            pageChangePending = true;
            postRenderFinish = true;
            MagexLogger.logInfo("onPageRenderFinish", "isNeedPostRenderFinish setTrue isParent = " + (getLMagexContext2().getOwnerPage()== null));
        } else {
            getContainerView().setVisibility(View.GONE);
        }
        // The item animator is removed for the full reload; replaceCard and the list edits set it
        // again when they animate.
        getContainerView().setItemAnimator(null);
        itemDecoration.resetBackgrounds();
        // A full reload rebinds every holder; the layout it triggers runs onLayoutCompleted and
        // the queued callbacks.
        cardAdapter.notifyDataSetChanged();
        // The jump to position 0 and the reset of totalScrollY happen only for full renders.
        if (!diffRendering) {
            getContainerView().getLayoutManager().scrollToPosition(0);
            totalScrollY = 0;
            MagexLogger.logDebug(TAG4, "onRenderCardList totalScrollY = 0");
        }
        // The diff flag covers a single render call and is cleared at the end.
        diffRendering = false;
    }

    @Override
    protected void onCardsDiffed(List<CardModel> newCards, List<CardModel> oldCards, Runnable callback) {
        // diff rendering keeps the current scroll position
        MagexLogger.logInfo(TAG4, "RecyclerViewLayoutAdapter renderDiffCardList tabIndex = " + getLMagexContext2().getPageState());
        // Sets the flag that renderCards reads and clears; the old list is not used here.
        diffRendering = true;
        renderCards(newCards, callback);
    }

    /**
     * Replaces one entry of the list that getFoldCardList returns and notifies only that position.
     * The old card's render is destroyed only when a different model object takes its place.
     */
    @Override
    protected void replaceCard(int index, CardModel model, boolean animation) {
        List<CardModel> foldCardList = getFoldCardList();
        CardModel oldModel = foldCardList.get(index);
        if (oldModel != model) {
            CardRender oldRender = oldModel.getBindCard();
            if (oldRender != null) {
                oldRender.performDestroy();
            }
        }
        foldCardList.set(index, model);
        model.setRenderIndex(index);
        // Without animation the durations are cleared and the animator is removed; with animation
        // the default durations and the animator are put back.
        if (!animation) {
            itemAnimator.clearDurations();
            getContainerView().setItemAnimator(null);
        } else {
            itemAnimator.setDefaultDurations();
            getContainerView().setItemAnimator(itemAnimator);
        }
        // Change animations are off, so the change rebinds the existing view.
        getContainerView().getAdapter().notifyItemChanged(index);
    }

    /**
     * Single-card removal goes through the list removal path.
     */
    @Override
    protected void removeCardInternal(int index, CardModel targetCard, boolean animation) {
        removeCards(index, Arrays.asList(targetCard), animation);
    }

    /**
     * Removes the given cards from the shown list and from their owners (parent card's child list,
     * or the page's body list), then dispatches a diff. startIndex is not used. A null list does
     * nothing.
     */
    @Override
    protected void removeCards(int startIndex, List<CardModel> cards, boolean animation) {
        if (cards == null) {
            return;
        }
        MagexLogger.logInfo(TAG4, "CardViewRender deleteListCard , tabIndex = " + getLMagexContext2().getPageState());
        List<CardModel> oldCards = getFoldCardList();
        // The old list is kept for the diff, and the removal works on a copy.
        List<CardModel> newCards = new ArrayList<>(oldCards);
        newCards.removeAll(cards);
        // A card with a parent card is removed only from that parent's children, never from the
        // page body list.
        for(CardModel model : cards) {
            CardModel parentCard = model.getParentCard();
            PageModel2 parentPage = model.getParentPage();
            if (parentCard != null) {
                if (parentCard.getChildCardList() != null) {
                    parentCard.getChildCardList().remove(model);
                }
            } else {
                if (parentPage != null) {
                    parentPage.getBodyCardList().remove(model);
                }
            }
        }

        if (!animation) {
            itemAnimator.clearDurations();
            getContainerView().setItemAnimator(null);
        } else {
            itemAnimator.setDefaultDurations();
            getContainerView().setItemAnimator(itemAnimator);
        }
        // Both refreshes are requested: one after the next layout and one after the remove
        // animation ends.
        pendingLayoutRefresh = true;
        pendingRemoveRefresh = true;
        dispatchDiffUpdate(oldCards, newCards);
    }

    /**
     * Removes oldCards from a copy of the list and inserts newCards at startIndex, then dispatches
     * the diff. startIndex must not be more than the copy's size after the removal, or addAll
     * throws IndexOutOfBoundsException.
     */
    @Override
    protected void applyCardDiff(int startIndex, List<CardModel> oldCards, List<CardModel> newCards, boolean animation) {
        MagexLogger.logInfo(TAG4, "CardViewRender updateListCard , tabIndex = " + getLMagexContext2().getPageState());
        List<CardModel> allCards = getFoldCardList();
        // removeAll drops every entry equal to any old card, so a card that appears twice is
        // removed twice.
        List<CardModel> copy = new ArrayList<>(allCards);
        copy.removeAll(oldCards);
        copy.addAll(startIndex, newCards);
        if (!animation) {
            itemAnimator.clearDurations();
            getContainerView().setItemAnimator(null);
        } else {
            itemAnimator.setDefaultDurations();
            getContainerView().setItemAnimator(itemAnimator);
        }
        pendingLayoutRefresh = true;
        dispatchDiffUpdate(allCards, copy);
    }

    /**
     * The adapter takes the new list before the updates are sent, so it already reports the new
     * count when the range notifications arrive. Renders of replaced or removed old models are
     * destroyed, and the new list becomes the flat card list at the end.
     */
    private void dispatchDiffUpdate(List<CardModel> oldCards, List<CardModel> newCards) {
        MagexLogger.logInfo(TAG4, "CardViewRender diff update , tabIndex = " + getLMagexContext2().getPageState());
        cardAdapter.setCards(newCards);
        // calculateDiff decides which cards count as the same, and the callback turns the result
        // into adapter range notifications.
        DiffUtil.DiffResult diffResult = calculateDiff(oldCards, newCards);
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                MagexLogger.logInfo(TAG4, "CardViewRender diff update onInserted position = " + position + ", count = " + count + ", thread = " + Thread.currentThread());
                cardAdapter.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                MagexLogger.logInfo(TAG4, "CardViewRender diff update onRemoved position = " + position + ", count = " + count + ", thread = " + Thread.currentThread());
                cardAdapter.notifyItemRangeRemoved(position, count);
                // The removed models are looked up in oldCards by the reported position, and each
                // bound render is destroyed.
                for(int i = 0; i < count; i++) {
                    CardModel oldModel = oldCards.get(position + i);
                    CardRender render1 = oldModel.getBindCard();
                    if (render1 != null) {
                        render1.performDestroy();
                    }
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                MagexLogger.logInfo(TAG4, "CardViewRender diff update onMoved fromPosition = " + fromPosition + ", toPosition = " + toPosition + ", thread = " + Thread.currentThread());
                cardAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                MagexLogger.logInfo(TAG4, "CardViewRender diff update onChanged position = " + position + ", count = " + count + ", thread = " + Thread.currentThread());
                cardAdapter.notifyItemRangeChanged(position, count, payload);
                // A changed slot whose model object is now a different one (or missing from the
                // new list) has its old render destroyed.
                for(int i = 0; i < count; i++) {
                    CardModel oldModel = oldCards.get(position + i);
                    CardModel newModel = null;
                    if (newCards.size() > position + i) {
                        newModel = newCards.get(position + i);
                    }
                    if (oldModel != newModel) {
                        CardRender render2 = oldModel.getBindCard();
                        if (render2 != null) {
                            render2.performDestroy();
                        }
                    }
                }
            }
        });
        // Stored after the diff is applied, so the base class lists match what the adapter shows.
        setFlatCardList(newCards);
    }

    /**
     * Inserts cards2 at index into a copy of the shown list and dispatches the diff. Does nothing
     * before onInit has created the adapter.
     */
    @Override
    protected void insertCardViews(int index, List<CardModel> cards2) {
        if (cardAdapter == null) {
            return;
        }
        List<CardModel> oldCards = getFoldCardList();
        List<CardModel> newCards = new ArrayList<>(oldCards);
        newCards.addAll(index, cards2);
        // dispatchDiffUpdate calls setCards(newCards) right after, so the adapter ends up with the
        // full list.
        cardAdapter.setCards(cards2);
        dispatchDiffUpdate(oldCards, newCards);
    }

    /**
     * Returns null for a negative or out-of-range position.
     */
    @Override
    public CardModel getCard(int position) {
        return cardAdapter.getCard(position);
    }

    /**
     * Returns the adapter's live list, or null before onInit.
     */
    public List<CardModel> getCardList2() {
        if (cardAdapter == null) {
            return null;
        }
        return cardAdapter.cardList;
    }

    /**
     * Sticky managers are torn down and the recycled pool's cards are destroyed when the adapter
     * is detached.
     */
    @Override
    protected void onDetach() {
        super.onDetach();
        if (stickyManager != null) {
            stickyManager.destroy();
        }
        if (stickyHelper != null) {
            stickyHelper.detach();
        }
        recycledViewPool.destroyCards();
    }

    @Override
    protected void onCardAdded(CardModel model) {
    }

    /**
     * Each holder's item view is an LMagexCardView created in onCreateViewHolder; getCardView2
     * casts it back.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LMagexCardView getCardView2() {
            return (LMagexCardView) itemView;
        }

        public ViewHolder(LMagexCardView itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the card list the RecyclerView shows, hashes each card's view type for view recycling,
     * and forwards attach, detach and recycle events to the card renders and the sticky helper.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private PageContext2 lmagexContext;
        private List<CardModel> cardList;
        /**
         * The item count is cached when setCards or refreshCardCount runs; changing cardList in
         * place without calling one of them leaves getItemCount returning the old count.
         */
        private int cardCount;

        public List<CardModel> getCards() {
            return cardList;
        }

        public Adapter(PageContext2 context) {
            this.lmagexContext = context;
        }

        /**
         * Stores the list as given, not a copy, and gives each card its position as render index.
         * Null is accepted and gives a count of 0.
         */
        public Adapter setCards(List<CardModel> cards) {
            getLMagexContext2().getPageModel().startTask("RecyclerViewLayoutAdapter setData 耗时");
            this.cardList = cards;
            cardCount = cards != null ? cards.size() : 0;
            if (cardCount > 0) {
                int index = 0;
                for(CardModel model : cards) {
                    CardModel parentCard = model.getParentCard();
                    // A "list" parent card takes the render index of its first child, so the
                    // parent points at where its children start.
                    if (parentCard != null && TextUtils.equals(parentCard.getType(), "list")) {
                        List<CardModel> childModels = parentCard.getChildCardList();
                        if (childModels != null && childModels.size() > 0 && (childModels.get(0) == model)) {
                            parentCard.setRenderIndex(index);
                        }
                    }
                    model.setRenderIndex(index);
                    index++;
                }
            }
            // Clearing the type names makes getItemViewType register them again for the new list.
            typeByViewType.clear();
            getLMagexContext2().getPageModel().endTask("RecyclerViewLayoutAdapter setData 耗时");
            return this;
        }

        /**
         * Returns null for negative or out-of-range positions instead of throwing.
         */
        private CardModel getCard(int position) {
            if (position < 0) {
                return null;
            }
            if (cardList != null && cardList.size() > position) {
                return cardList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            onHolderAttached(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            onHolderDetached(holder);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            onHolderRecycled(holder);
        }

        /**
         * In waterfall mode it sets full span on the staggered layout params when the render asks
         * for it or the card spans every column. In grid mode it stores the span index on the
         * model for the grid manager's offset computation. Then it notifies the render and the
         * sticky helper.
         */
        public void onHolderAttached(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            LMagexCardView cardView = holder.getCardView2();
            if (cardView != null) {
                CardViewRender cardViewRender = cardView.getBindCard();
                boolean fullSpan = cardViewRender != null ? cardViewRender.isFullSpan() : false;
                // The staggered cast matches the layout params that onCreateViewHolder sets in
                // waterfall mode.
                if (getLayoutInfo().isWaterFallsFlow()) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) cardView.getLayoutParams();
                    CardModel cardModel = cardView.getCardModel();
                    layoutParams.setFullSpan(fullSpan || cardModel.getColumnSize() >= lmagexContext.getDataSource().getPageInfo().getLayout().getColumnCount());
                } else {
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) cardView.getLayoutParams();
                    // A span index of 0 marks the card that starts a grid row.
                    cardView.getCardModel().spanIndex = layoutParams.getSpanIndex();
                }
                if (cardViewRender != null) {
                    cardViewRender.performAttached(cardView.getCardView());
                }
            }
            if (stickyHelper != null) {
                stickyHelper.onStickyViewAttached(holder);
            }
        }

        /**
         * Detach is forwarded to the card render and the sticky helper.
         */
        public void onHolderDetached(@NonNull ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            LMagexCardView cardView2 = holder.getCardView2();
            if (cardView2 != null) {
                CardViewRender cardViewRender = cardView2.getBindCard();
                if (cardViewRender != null) {
                    cardViewRender.performDetached(cardView2.getCardView());
                }
            }
            if (stickyHelper != null) {
                stickyHelper.onStickyViewDetached(holder);
            }
        }

        /**
         * Recycling lets the card view release its bound content through onRecycler.
         */
        public void onHolderRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            LMagexCardView cardView2 = holder.getCardView2();
            if (cardView2 != null) {
                cardView2.onRecycler();
            }
        }

        /**
         * View types are the interned hash of each card's view type string, so cards with the same
         * view type share recycled views.
         */
        @Override
        public int getItemViewType(int position) {
            // -1000 marks a position outside the list; onCreateViewHolder binds such holders with
            // "notfound" names.
            int viewTypeHash = -1000;
            if (cardList != null && cardList.size() > position) {
                CardModel cardModel = cardList.get(position);
                String type = cardModel.getType();
                String viewType = cardModel.getViewType();
                // The hash is recorded in both name maps before it is returned, so
                // onCreateViewHolder can look the names up.
                viewTypeHash = RecyclerViewHelper.internString(viewType);
                typeByViewType.put(viewTypeHash, type);
                viewTypeNames.put(viewTypeHash, viewType);
                LogUtil2.info(TAG4, "getItemViewType cardModel id = " + cardModel.getId() + ", bizCode = " + cardModel.getBizCode() +
                        ", viewType = " + viewType +
                        ", viewTypeHashCode = " + viewTypeHash + ", type = " + type + ", sceneName = " + lmagexContext.getBizName());
                // Each view type keeps up to 25 recycled views in the pool; the limit is set again
                // each time the type is looked up.
                getContainerView().getRecycledViewPool().setMaxRecycledViews(viewTypeHash, 25);
                return viewTypeHash;
            } else {
                MagexLogger.logDebugPlain(TAG4, "getItemViewType not found viewtype, cardList.size() = " + (cardList != null ? cardList.size() : 0) + ", position = "
                        + position + ", sceneName = " + lmagexContext.getBizName());
                return viewTypeHash;
            }
        }

        /**
         * Used once stable ids are on: the id is the interned hash of viewType plus "_" plus the
         * card id, or of viewType alone when the id is empty, so two cards with empty ids and the
         * same view type get the same item id. Out-of-range positions throw.
         */
        @Override
        public long getItemId(int position) {
            CardModel cardModel = cardList.get(position);
            String viewType = cardModel.getViewType();
            String id = cardModel.getId();

            String fullName;
            if (TextUtils.isEmpty(id)) {
                fullName = viewType;
            } else {
                fullName = viewType + "_" + id;
            }
            return RecyclerViewHelper.internString(fullName);
        }

        /**
         * Every holder gets a new LMagexCardView tied to the page context and named after the view
         * type recorded by getItemViewType.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LMagexCardView cardView = new LMagexCardView(parent.getContext());
            cardView.init(lmagexContext);
            String viewTypeName = "notfound";
            String typeName = viewTypeName;
            // The -1000 view type has no map entries, so it gets the "notfound" names directly.
            if (viewType == -1000) {
                viewTypeName = "notfound";
                typeName = viewTypeName;
            } else {
                viewTypeName = viewTypeNames.get(viewType);
                typeName = typeByViewType.get(viewType);
            }
            cardView.bindType(viewTypeName, typeName);
            ViewHolder holder = new ViewHolder(cardView);
            // Waterfall pages need staggered layout params up front, since onHolderAttached casts
            // to them; grid pages keep the params the layout manager assigns.
            if (getLMagexContext2().getDataSource().getPageInfo().getLayout() != null && getLMagexContext2().getDataSource().getPageInfo().getLayout().isWaterFallsFlow()) {
                cardView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            return holder;
        }

        /**
         * Binding passes both sticky managers (either may be null) and the card model to the card
         * view; an out-of-range position is only logged.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            if (cardList != null && cardList.size() > position) {
                CardModel cardModel = cardList.get(position);
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn("LMagexCardView", "CardViewRender onBindViewHolder " + cardModel.getId() + ", position " + position + ", index " + cardModel.getRenderIndex());
                }
                viewHolder.getCardView2().setStickyManager(stickyManager);
                viewHolder.getCardView2().setStickyManager2(stickyHelper);
                viewHolder.getCardView2().updateCardModel(cardModel);
            } else {
                MagexLogger.logDebugPlain(TAG4, "onBindViewHolder error, cardList.size() = " + (cardList != null ? cardList.size() : 0) + ", position = "
                        + position + ", sceneName = " + lmagexContext.getBizName());
            }
        }

        /**
         * Recomputes the cached item count from the current list without renumbering render
         * indexes.
         */
        public void refreshCardCount() {
            cardCount = cardList != null ? cardList.size() : 0;
        }

        /**
         * Returns the cached count, not cardList.size().
         */
        @Override
        public int getItemCount() {
            return cardCount;
        }
    }
}
