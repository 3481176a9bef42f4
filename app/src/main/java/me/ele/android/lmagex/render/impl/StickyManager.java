/*
 * Keeps cards whose sticky options ask for it pinned in an overlay FrameLayout above a
 * RecyclerView and slides them as the list scrolls. A scroll callback or an on-page-scroll message
 * runs doStickyTask, which rebuilds a StickyState from the StickyItem tags on the overlay's
 * children. It then walks adapter positions from 0 up to the visible range, reading models for
 * rows scrolled past and view holders for rows on screen. Pinned card views move into the overlay
 * and unpinned ones go back to their list cells, then the pull-back slide is applied and heights
 * are reported. The overlay children and their tags carry state from one pass to the next. attach
 * and setCardModels must run before a pass does any work, while reset and destroy move cards back
 * and drop subscriptions.
 */
package me.ele.android.lmagex.render.impl;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.RecyclerViewHelper;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

/**
 * Listens for page messages so that scrolls reported by other pages also trigger a sticky pass;
 * onMessage decides which senders count.
 */
public class StickyManager implements MessageListener {
    private static final String TAG = "StickyManager";
    /**
     * Page whose data loader carries the on-page-scroll subscription and the sticky-height
     * messages; its renderer's body renderer is also consulted by doPullBack.
     */
    private PageContext2 page;
    /**
     * Overlay that holds card views while they are pinned; the loops here expect each child to
     * carry a StickyItem under R.id.tag_lmagex_sticky_item and cast it directly.
     */
    private FrameLayout container;
    private RecyclerView recyclerView;
    /**
     * Models in adapter order; the model-based walk indexes this list and the adapter with the
     * same position, so both must describe the same items.
     */
    private List<CardModel> cardModels;
    /**
     * When false, doPullBack and checkParentPullBackConsumedY return at once, so pull-back cards
     * keep the translation the collect step gives them.
     */
    private boolean pullBackEnabled = true;
    private int lastOffset = -1;
    /**
     * Largest height passed on by dispatchStickyHeight since construction or the last reset; only
     * a larger value is sent, so listeners see it grow and never shrink.
     */
    private int maxStickyHeight = 0;
    /**
     * Set by refreshStickyItems when any model needs sticking; doStickyTask returns early while it
     * is false.
     */
    private boolean hasStickyItems = false;

    public StickyManager(PageContext2 page, FrameLayout stickRootContainer) {
        this.page = page;
        this.container = stickRootContainer;
    }

    /**
     * Registered on the adapter in attach and removed in unregisterListeners; each callback only
     * defers to the base class.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }
    };

    /**
     * Runs a sticky pass on each scroll with the list's dy; the state-change callback only logs.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            MagexLogger.logWarn(TAG, "onScrollStateChanged");
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                MagexLogger.logWarn(TAG, "totalStickyedHeight changed IDEL");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            MagexLogger.logWarn(TAG, "onScrolled dy " + dy + "  recyclerView:" + recyclerView);
            doStickyTask(dy);
        }
    };

    @Override
    public void onMessage(PageContext2 sender, Message2 message) {
        // Ignores messages this page sent itself and does nothing at all on a page that has an
        // owner page, so only a top-level page reacts to scrolls reported by other pages.
        if (page == sender || page.getOwnerPage() != null) {
            return;
        }

        switch (message.getType()) {
            case "on-page-scroll":
                // The pass runs with dy 0, so doPullBack takes its non-negative branch and slides
                // nothing by distance; it can only snap the card to its list position or reset it
                // to 0.
                doStickyTask(0);
                break;
        }
    }

    /**
     * Largest height dispatched since the last reset.
     */
    public int getMaxStickyHeight() {
        return maxStickyHeight;
    }

    /**
     * Returns this so calls can be chained.
     */
    public StickyManager setPullBackEnabled(boolean pullBackEnabled) {
        this.pullBackEnabled = pullBackEnabled;
        return this;
    }

    /**
     * Tells each overlay card's render whether it counts as stuck, meaning the page is visible and
     * the item is pinned; cards whose model has no bound render are skipped.
     */
    public void notifyStickyChanged() {
        page.isVisible();
        if (container.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            StickyItem stickyItem = (StickyItem) child.getTag(R.id.tag_lmagex_sticky_item);
            CardViewRender render = (CardViewRender) stickyItem.cardModel.getBindCard();
            if (render != null) {
                render.performStickyChanged(stickyItem.cardView, page.isVisible() && stickyItem.pinned);
            }
        }
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Returns the overlay view that holds the given model, matched by reference; it expects every
     * child to carry a StickyItem tag.
     */
    public View findStickyView(CardModel cardModel) {
        if (container.getChildCount() == 0) {
            return null;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            StickyItem item = (StickyItem) child.getTag(R.id.tag_lmagex_sticky_item);

            if (cardModel == item.cardModel) {
                return child;
            }
        }

        return null;
    }

    /**
     * Moves the scroll listener and adapter observer to the new list; unregisterListeners runs
     * first so a previous list stops feeding passes. The adapter must already be set, because
     * getAdapter() is dereferenced.
     */
    public void attach(RecyclerView recyclerView) {
        unregisterListeners();

        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
        this.recyclerView.getAdapter().registerAdapterDataObserver(adapterObserver);
    }

    /**
     * Replacing the models recomputes hasStickyItems and may dispatch a new starting height.
     */
    public void setCardModels(List<CardModel> cardModels) {
        this.cardModels = cardModels;

        refreshStickyItems();
    }

    public PageContext2 getPage() {
        return page;
    }

    // 负责计算折叠标签栏高度 ~ 对标签栏进行位移 ~ 渲染是否吸附状态
    public void doStickyTask(int dy) {
        // A pass with no sticky models, an empty model list or no attached list does nothing.
        if (!hasStickyItems) {
            return;
        }

        if (cardModels == null || cardModels.size() == 0 || recyclerView == null) {
            return;
        }

        TraceUtil2.log("StickyManager#doStickyTask");
        try {
            RecyclerView recyclerView = this.recyclerView;
            SystemClock.uptimeMillis();
            recyclerView.getLayoutManager();

            // first and last bound the walk: positions below first are read from models, and
            // positions from first up to but not including last are read from view holders.
            int[] visibleRange = RecyclerViewHelper.getVisiblePositionRange(recyclerView);
            int first = visibleRange[0];
            int last = visibleRange[1];

            // Snapshot of what the overlay holds now; the collect step reuses these StickyItem
            // objects by card id and changes them in place.
            StickyState state = createCurrentStickyState();
            List<StickyItem> currentStickyItems = new ArrayList<>();
            // Starts at position 0 with no previous item so that every sticky card scrolled past
            // above the screen is considered.
            collectStickyItemsByModel(state, recyclerView, null, 0, first, last, currentStickyItems);
            // Must run before doPullBack: it moves views into the overlay and sets their
            // translation, and doPullBack then adjusts the last pinned one.
            layoutStickyItems(currentStickyItems);

            StickyItem pullbackItem = doPullBack(state, currentStickyItems, dy);
            int pullbackItemExtraOffsetY = 0;
            if (pullbackItem != null) {
                // The pull-back card's visible part, height minus sticky offset, is added to the
                // reported height; for example height 120 and offset 40 add 80.
                pullbackItemExtraOffsetY = pullbackItem.height - pullbackItem.getStickyOffset();
            }

            int index = 0;
            int beforTotalAlwaysStickyHeight = 0;
            int totalItemCount = currentStickyItems.size();
            for (StickyItem item : currentStickyItems) {
                if (item.height > 0) {
                    // Counts height minus offset for each sized item that is always fixed, plus
                    // the last collected item when it does not pull back; two fixed cards of 50
                    // with offset 0 give 100.
                    if ((item.stickyOptions.isAlwaysFixed() || (index == totalItemCount - 1 && !item.stickyOptions.isPullback()))) {
                        beforTotalAlwaysStickyHeight += item.height - item.getStickyOffset();
                    }
                }

                index++;
            }

            MagexLogger.logDebug("TabPullBack", "totalStickyHeight = " + state.visibleStickyHeight + ", pullBackOverHeight = " + pullbackItemExtraOffsetY + ", maxTotalAlwaysStickyHeight = " + beforTotalAlwaysStickyHeight);

            // dispatchStickyHeight passes this on only when it is above maxStickyHeight.
            dispatchStickyHeight(beforTotalAlwaysStickyHeight + pullbackItemExtraOffsetY);

            // Runs last so the render sees the translations already set by layout and pull-back.
            postStickyScroll(state);
            SystemClock.uptimeMillis();
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * Estimates the starting sticky height from models alone, before any view exists, using each
     * model's item height.
     */
    public void refreshStickyItems() {
        if (cardModels == null) {
            hasStickyItems = false;
            return;
        }

        int cardCount = cardModels.size();
        if (cardCount == 0) {
            hasStickyItems = false;
            return;
        }

        int stickyIndex = 0;
        int beforeAlwaysStickyHeight = 0;
        boolean hasStickyItems = false;
        // 为了计算开发定义了Pull状态的标签位移情况
        for (CardModel cardModel : cardModels) {
            // Null sticky options mean the card never sticks; a sticky card without a positive
            // item height adds nothing but still sets hasStickyItems.
            StickyOptions stickyOptions = cardModel.getStickyOptions();
            if (stickyOptions != null && stickyOptions.isNeedSticky()) {
                int cardHeight = cardModel.getItemHeight();
                if (cardHeight > 0) {
                    int curStickyHeight = stickyOptions.getOffset();
                    // An offset of -1 hides the whole card, so it adds nothing: height 120 with
                    // offset -1 gives 120 - 120 = 0, while offset 40 gives 80.
                    if (curStickyHeight == -1) {
                        curStickyHeight = cardHeight;
                    }

                    // The pull-back term holds only when this card is the last card and every card
                    // before it is sticky too, since stickyIndex is compared with the count of all
                    // cards.
                    if (stickyOptions.isAlwaysFixed() || (stickyOptions.isPullback() && stickyIndex == cardCount - 1)) {
                        beforeAlwaysStickyHeight += cardHeight - curStickyHeight;
                    }
                }

                stickyIndex++;
                hasStickyItems = true;
            }
        }

        // Sent before hasStickyItems is stored; only a value above maxStickyHeight goes further.
        dispatchStickyHeight(beforeAlwaysStickyHeight);

        this.hasStickyItems = hasStickyItems;
    }

    /**
     * Tells the render of the last snapshot item how far that card sits from the bottom of the
     * always-fixed cards listed before it.
     */
    private void postStickyScroll(StickyState state) {
        TraceUtil2.log("StickyManager#postStickyScroll");
        try {
            List<StickyItem> stickyItems = state.items;
            if (stickyItems.size() == 0) {
                return;
            }

            // state.items holds only items that were in the overlay when the pass began; the empty
            // check above keeps this index in range.
            StickyItem stickyItem = stickyItems.get(stickyItems.size() - 1);
            CardViewRender viewRender = stickyItem.pooledHolder.getCardView2().getBindCard();

            int beforeTotalAlwaysStickyHeight = 0;
            for (StickyItem stickyItem2 : stickyItems) {
                if (stickyItem2 == stickyItem) {
                    break;
                }

                if (stickyItem2.stickyOptions.isAlwaysFixed()) {
                    beforeTotalAlwaysStickyHeight += stickyItem2.height - stickyItem2.getStickyOffset();
                }
            }

            int stickyOffset = 0;
            // A card at translation 0 reports 0; otherwise the distance is absolute, e.g.
            // translation 20 under fixed cards totalling 50 gives |20 - 50| = 30.
            if (stickyItem.cardView.getTranslationY() != 0) {
                stickyOffset = Math.abs((int) (stickyItem.cardView.getTranslationY() - beforeTotalAlwaysStickyHeight));
            }

            MagexLogger.logWarn(TAG, "onStickyScroll cardName = " + (stickyItem.cardModel == null ? "UNKNOW" : stickyItem.cardModel.getName())
                    + ", stickyOffset = " + stickyOffset + ", cardViewHeight = " + (stickyItem.cardView != null ? stickyItem.cardView.getHeight() : "UNKNOW"));
            viewRender.performStickyScroll(stickyItem.cardView, stickyOffset);
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * Sends an on-sticky-height-changed message to the page only when the height exceeds the
     * largest one sent so far; equal or smaller values are dropped, so 80 after 100 is ignored.
     */
    private void dispatchStickyHeight(int stickyPullHeight) {
        LogUtil2.error("StickyTab", "totalStickyHeight = " + stickyPullHeight);
        TraceUtil2.log("StickyManager#postStickyHeightChanged");
        if (stickyPullHeight > maxStickyHeight) {
            this.maxStickyHeight = stickyPullHeight;
            page.getDataLoader().dispatch(Message2.createSelf("on-sticky-height-changed", stickyPullHeight));
        }
        TraceUtil2.flush();
    }

    /**
     * Rebuilds pass state from the overlay: each child's item is marked attached and indexed by
     * id, stuck items add their stickyHeight to visibleStickyHeight, and stuck always-fixed items
     * also add to totalStickyHeight and the fixed list. Only this method sets attached, which is
     * how later steps tell cards already in the overlay from ones found in this pass.
     */
    private StickyState createCurrentStickyState() {
        TraceUtil2.log("StickyManager#createCurrentStickyState");
        try {
            StickyState state = new StickyState();
            if (container.getChildCount() == 0) {
                return state;
            }

            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                StickyItem stickyItem = (StickyItem) child.getTag(R.id.tag_lmagex_sticky_item);
                // Height is filled from the view the first time the item is seen with height 0.
                if (stickyItem.height == 0) {
                    if (stickyItem.cardView != null) {
                        stickyItem.height = stickyItem.cardView.getHeight();
                    }
                }

                stickyItem.attached = true;
                if (stickyItem.stickyOptions.isAlwaysFixed()) {
                    if (stickyItem.stuck) {
                        state.addStickyHeight(stickyItem.stickyHeight);
                        state.alwaysFixedById.put(stickyItem.id, stickyItem);
                        state.alwaysFixedItems.add(stickyItem);
                    }
                }

                state.itemsById.put(stickyItem.id, stickyItem);
                state.items.add(stickyItem);
                if (stickyItem.stuck) {
                    state.visibleStickyHeight += stickyItem.stickyHeight;
                }
            }

            Collections.sort(state.alwaysFixedItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStickyItems((StickyItem) o1, (StickyItem) o2);
                }

                public int compareStickyItems(StickyItem o1, StickyItem o2) {
                    return -1;
                }
            });

            Collections.sort(state.items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStickyItems((StickyItem) o1, (StickyItem) o2);
                }

                public int compareStickyItems(StickyItem o1, StickyItem o2) {
                    return -1;
                }
            });

            return state;
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * Returns how much of a scroll delta the pull-back card takes for its own slide, so a parent
     * can consume that part; 0 means nothing is taken. Building the snapshot marks overlay items
     * attached as a side effect.
     */
    public int checkParentPullBackConsumedY(int dy) {
        if (!pullBackEnabled) {
            return 0;
        }

        int consumedY = 0;
        TraceUtil2.log("StickyManager#checkParentPullBackConsumedY");
        try {
            StickyState state = createCurrentStickyState();
            if (state.items.size() == 0) {
                return consumedY;
            }

            // 从后往前找吸附中的卡片，找不到时停在第一个
            int index = state.items.size() - 1;
            StickyItem item;
            // If nothing is pinned the index ends at -1 but item keeps the first entry, so the
            // checks below run on it.
            do {
                item = state.items.get(index);
            } while (!item.pinned && --index >= 0);

            View cardView = item.cardView;
            if (cardView == null) {
                return consumedY;
            }

            // Only a non-fixed pull-back card with a view consumes anything.
            if (!item.stickyOptions.isPullback()) {
                return consumedY;
            }

            if (item.stickyOptions.isAlwaysFixed()) {
                return consumedY;
            }

            // The fixed term is always zero here because fixed items returned above, so this
            // equals totalStickyHeight.
            int beforeTotalAlwaysStickyHeight = state.totalStickyHeight - (item.stickyOptions.isAlwaysFixed() ? item.stickyHeight : 0);
            int translateY = (int) cardView.getTranslationY();
            // For negative dy the card moves down toward the threshold; otherwise it moves up
            // toward the threshold minus its sticky offset.
            if (dy < 0) {
                ViewGroup cardContainer = (ViewGroup) item.cardView.getParent();

                // Stays -1 when the card's list cell is off screen, which fails the test below
                // whenever the threshold is non-negative.
                int realTranslateY = -1;

                // 卡片仍在列表可见范围内时，取其在列表中的实际位置
                if (item.pooledHolder != null && RecyclerViewHelper.isViewInVisibleRange(recyclerView, item.pooledHolder.itemView)
                        && item.pooledHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    realTranslateY = recyclerView.getLayoutManager().getDecoratedTop(item.pooledHolder.itemView) + recyclerView.getLayoutManager().getTopDecorationHeight(item.pooledHolder.itemView);
                }

                // A visible list cell at or below the threshold gives its real top, which replaces
                // the view's current translation.
                if (realTranslateY >= beforeTotalAlwaysStickyHeight) {
                    MagexLogger.logDebug("TabPullBack", "checkParentPullBackConsumedY realTranslateY = " + realTranslateY);
                    translateY = realTranslateY;
                } else {
                    MagexLogger.logDebug("TabPullBack", "checkParentPullBackConsumedY translateY = " + translateY);
                }

                if (translateY < beforeTotalAlwaysStickyHeight) {
                    // Consumes the gap still left, capped by dy: translation 70 under threshold
                    // 100 with dy -50 gives max(-50, -30) = -30.
                    int setTranslationY = translateY - beforeTotalAlwaysStickyHeight;
                    consumedY = setTranslationY <= 0 ? Math.max(dy, setTranslationY) : 0;
                }
            } else {
                int afterTranslateY = beforeTotalAlwaysStickyHeight - item.getStickyOffset();
                if (translateY > afterTranslateY) {
                    // Works on absolute values: with afterTranslateY -60 and translation -20 the
                    // gap is 60 - 20 = 40, so dy 25 consumes 25 and dy 70 consumes 40; a negative
                    // gap consumes nothing.
                    int setTranslationY = Math.abs(afterTranslateY) - Math.abs(translateY);
                    consumedY = setTranslationY >= 0 ? Math.min(dy, setTranslationY) : 0;
                }
            }
        } finally {
            TraceUtil2.flush();
        }

        return consumedY;
    }

    /**
     * Slides the last pinned pull-back card by the scroll delta and returns it, or returns null
     * when pull-back is off, nothing was collected, or that card is fixed, not pull-back or has no
     * view. The slide is kept in item.translateY and applied to the view after layoutStickyItems
     * has set the layout translation.
     */
    private StickyItem doPullBack(StickyState state, List<StickyItem> items, int dy) {
        if (pullBackEnabled == false) return null;
        TraceUtil2.log("StickyManager#doPullBack");
        try {
            if (items.size() == 0) {
                return null;
            }

            // 从后往前找吸附中的卡片，找不到时停在第一个
            int index = items.size() - 1;
            StickyItem item;
            do {
                // As in checkParentPullBackConsumedY, the first item is used when none is pinned.
                item = items.get(index);
            } while (!item.pinned && --index >= 0);

            View cardView = item.cardView;
            if (cardView == null) {
                return null;
            }

            if (!item.stickyOptions.isPullback()) {
                return null;
            }

            if (item.stickyOptions.isAlwaysFixed()) {
                return null;
            }

            // A card that was not in the overlay when the pass began keeps the translation from
            // the collect step; it is returned only so its height joins the sum.
            if (!item.attached) {
                return item;
            }

            // Equals totalStickyHeight, since fixed items returned above.
            int beforeTotalAlwaysStickyHeight = state.totalStickyHeight - (item.stickyOptions.isAlwaysFixed() ? item.stickyHeight : 0);
            int translateY = item.translateY;

            int realTranslateY = -1;
            // 卡片仍在列表可见范围内时，取其在列表中的实际位置
            if (item.pooledHolder != null && RecyclerViewHelper.isViewInVisibleRange(recyclerView, item.pooledHolder.itemView)
                    && item.pooledHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                realTranslateY = recyclerView.getLayoutManager().getDecoratedTop(item.pooledHolder.itemView) + recyclerView.getLayoutManager().getTopDecorationHeight(item.pooledHolder.itemView);
            }

            MagexLogger.logDebug("TabPullBack", "doPullback realTranslateY = " + realTranslateY + ", translateY = " + translateY + ", cardView.translateY = " + cardView.getTranslationY());

            // When the list cell is visible at or below the threshold, its real top replaces the
            // stored translation, so the card follows the list.
            if (realTranslateY >= beforeTotalAlwaysStickyHeight) {
                translateY = realTranslateY;
            }

            if (dy < 0) {
                if (translateY <= beforeTotalAlwaysStickyHeight) {
                    if (realTranslateY < beforeTotalAlwaysStickyHeight) {
                        // Pulling down, the translation grows by |dy| but not past the threshold:
                        // 40 with dy -25 under threshold 100 becomes 65, and 90 becomes 100.
                        item.translateY = Math.min(beforeTotalAlwaysStickyHeight, translateY + (item.attached ? Math.abs(dy) : 0));
                    } else {
                        item.translateY = realTranslateY;
                    }

                    MagexLogger.logWarn(TAG, "pullback onPullDown maxTranslateY = " + beforeTotalAlwaysStickyHeight + ", setTranslationY = " + item.translateY);
                    MagexLogger.logDebug("TabPullBack", "pullback onPullDown maxTranslateY = " + beforeTotalAlwaysStickyHeight + ", setTranslationY = " + item.translateY);
                    cardView.setTranslationY(item.translateY);
                } else {
                    MagexLogger.logWarn(TAG, "doPullback translateY > beforTotalAlwaysStickyHeight translateY = " + translateY + ", beforTotalAlwaysStickyHeight = " + beforeTotalAlwaysStickyHeight);
                    MagexLogger.logDebug("TabPullBack", "doPullback translateY > beforTotalAlwaysStickyHeight translateY = " + translateY + ", beforTotalAlwaysStickyHeight = " + beforeTotalAlwaysStickyHeight);
                }
            } else {
                // With dy 0, the card at position 0 and updateCardIndexes() from the body renderer
                // at or below 0, the card is put back at translation 0.
                if (((RecyclerViewLayoutAdapter) page.getRenderer().getBodyRenderer()).updateCardIndexes() <= 0 && item.position == 0 && dy == 0) {
                    MagexLogger.logWarn(TAG, "pullback onPullUp scrollOffset = 0, position = 0, setTranslationY = 0");
                    item.translateY = 0;
                    cardView.setTranslationY(0);
                } else {
                    int afterTranslateY = beforeTotalAlwaysStickyHeight - item.getStickyOffset();
                    if (translateY > afterTranslateY) {
                        if (realTranslateY < beforeTotalAlwaysStickyHeight) {
                            // Pushing up, the translation shrinks by dy but not below the
                            // threshold minus the sticky offset: threshold 100 and offset 60 give
                            // a floor of 40, so 100 with dy 25 becomes 75.
                            item.translateY = Math.max(afterTranslateY, translateY - (item.attached ? Math.abs(dy) : 0));
                        } else {
                            item.translateY = realTranslateY;
                        }

                        MagexLogger.logWarn(TAG, "pullback onPullUp minTranslateY = " + afterTranslateY + ", setTranslationY = " + item.translateY);
                        MagexLogger.logDebug("TabPullBack", "pullback onPullUp minTranslateY = " + afterTranslateY + ", setTranslationY = " + item.translateY + ", dy = " + dy);
                        cardView.setTranslationY(item.translateY);
                    } else {
                        MagexLogger.logDebug("TabPullBack", "doPullback translateY <= minTranslateY translateY = " + translateY + ", minTranslateY = " + afterTranslateY);
                    }
                }
            }
            return item;
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * measure确保一定能拿到需要的值
     * @param cardView 按吸顶容器的可用宽高测量的卡片视图
     */
    private void measureCardView(View cardView) {
        TraceUtil2.log("StickyManager#measureCardView");
        // Width is forced to the overlay's inner width and height capped by its inner height; if
        // the overlay has not been measured yet these are 0, the card can stay at height 0 and the
        // caller then skips it.
        cardView.measure(View.MeasureSpec
                        .makeMeasureSpec(container.getMeasuredWidth() - container.getPaddingLeft() - container
                                .getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec
                        (container.getMeasuredHeight() - container.getPaddingTop() - container
                                .getPaddingBottom(), View.MeasureSpec.AT_MOST));
        TraceUtil2.flush();
    }

    /**
     * Walks positions above the visible range one at a time through recursion, using cardModels
     * because those rows have no on-screen holders. Each sticky card there is marked pinned and
     * stuck; any later sticky card unpins the previous non-fixed one, while always-fixed cards are
     * not displaced this way. At the first visible position the walk hands over to
     * collectStickyItemsByHolder with the same previous item.
     */
    private void collectStickyItemsByModel(StickyState state, RecyclerView recyclerView, StickyItem preStickyItem, int currentItemPos,
                                           int visiblePosRangeFirst, int visiblePosRangeLast, List<StickyItem> rsultItems) {
        TraceUtil2.log("StickyManager#caculateStickyItems1");
        try {
            if (currentItemPos >= visiblePosRangeLast) {
                return;
            }

            if (currentItemPos < visiblePosRangeFirst) {
                StickyItem stickyItem;
                // Running past the model list ends the walk without visiting any holders.
                if (currentItemPos >= cardModels.size()) {
                    return;
                }

                {
                    CardModel cardModel = cardModels.get(currentItemPos);
                    StickyOptions stickyOptions = cardModel.getStickyOptions();

                    if (stickyOptions.isNeedSticky()) {
                        // An item already in the overlay is reused so its translation and attached
                        // flag carry over; otherwise a holder is taken from the recycled pool or
                        // created, just to get a view to stick.
                        stickyItem = state.itemsById.get(cardModel.getId());
                        if (stickyItem == null) {
                            RecyclerViewLayoutAdapter.Adapter adapter = (RecyclerViewLayoutAdapter.Adapter) recyclerView.getAdapter();
                            int itemType = adapter.getItemViewType(currentItemPos);

                            RecyclerViewLayoutAdapter.ViewHolder pooledHolder = (RecyclerViewLayoutAdapter.ViewHolder) this.recyclerView.getRecycledViewPool().getRecycledView(cardModel.getViewType().hashCode());
                            if (pooledHolder == null) {
                                pooledHolder = (RecyclerViewLayoutAdapter.ViewHolder) adapter.createViewHolder(recyclerView, itemType);
                                MagexLogger.logWarn(TAG, "create new viewholder");
                            } else {
                                MagexLogger.logWarn(TAG, "use cache viewholder");
                            }

                            LMagexCardView stickyViewGroupTemp = pooledHolder.getCardView2();
                            CardViewRender layoutRender = stickyViewGroupTemp.getBindCard();
                            // Binds only when the holder's render shows another model, so a holder
                            // already showing this card is not bound again.
                            if ((layoutRender != null ? layoutRender.getCardModel() : null) != cardModel) {
                                adapter.bindViewHolder(pooledHolder, currentItemPos);
                                MagexLogger.logWarn(TAG, "bindviewholder");
                            }
                            // A card with no view, or still no height after measuring, is skipped
                            // and the walk goes on with the next position.
                            View cardView = stickyViewGroupTemp.getCardView();
                            if (cardView == null) {
                                collectStickyItemsByModel(state, recyclerView, preStickyItem, currentItemPos + 1, visiblePosRangeFirst, visiblePosRangeLast, rsultItems);
                                return;
                            }

                            // 高度为0时强制测量一次
                            if (cardView.getMeasuredHeight() == 0) {
                                measureCardView(cardView);
                                MagexLogger.logWarn(TAG, "measure cardView");
                            }

                            if (cardView.getMeasuredHeight() == 0) {
                                collectStickyItemsByModel(state, recyclerView, preStickyItem, currentItemPos + 1, visiblePosRangeFirst, visiblePosRangeLast, rsultItems);
                                return;
                            }

                            int curCardHeight = pooledHolder.getCardView2().getCardView().getMeasuredHeight();
                            stickyItem = new StickyItem(cardModel.getId(), currentItemPos, cardModel, pooledHolder, curCardHeight);
                            // Marks the holder as borrowed so restoreItemToList puts it back into
                            // the recycled pool.
                            stickyItem.pooled = true;
                            MagexLogger.logWarn(TAG, "autoCreateViewHolder");
                        }

                        int beforTotalAlwaysStickyHeight = 0;
                        // The previous non-fixed card is displaced: it is unpinned and unstuck and
                        // its height leaves visibleStickyHeight; since it is already in the result
                        // list, layoutStickyItems will move it back.
                        if (preStickyItem != null) {
                            preStickyItem.pinned = false;
                            preStickyItem.stuck = false;
                            state.visibleStickyHeight -= preStickyItem.stickyHeight;
                            preStickyItem.stickyHeight = 0;
                            preStickyItem = null;
                        }

                        StickyItem stickyItem2 = stickyItem;

                        if (stickyOptions.isAlwaysFixed()) {
                            beforTotalAlwaysStickyHeight = 0;
                            // Sums stickyHeight of the fixed snapshot items listed before this
                            // one; an item built in this pass is not in that list, so the sum
                            // covers them all.
                            for (StickyItem item : state.alwaysFixedItems) {
                                if (item == stickyItem2) break;
                                beforTotalAlwaysStickyHeight += item.stickyHeight;
                            }

                            if (!stickyItem2.attached) {
                                // Example: height 60, offset 20 and fixed cards of 50 above give
                                // stickyHeight 40 and translateY 30, so the card's visible 40
                                // pixels sit just under the fixed cards.
                                stickyItem2.stickyHeight = stickyItem2.height - stickyItem2.getStickyOffset();
                                stickyItem2.translateY = beforTotalAlwaysStickyHeight - stickyItem2.getStickyOffset();

                                state.addStickyHeight(stickyItem2.stickyHeight);
                            } else {
                                // For an item already in the overlay the previous stickyHeight is
                                // taken out of totalStickyHeight before the new one is added.
                                state.removeStickyHeight(stickyItem2.stickyHeight);
                                stickyItem2.stickyHeight = stickyItem2.height - stickyItem2.getStickyOffset();
                                stickyItem2.translateY = beforTotalAlwaysStickyHeight - stickyItem2.getStickyOffset();

                                state.addStickyHeight(stickyItem2.stickyHeight);
                            }
                        } else {
                            // Only an item new to the overlay is stacked under the current visible
                            // height; one already there keeps its translation.
                            if (!stickyItem2.attached) {
                                stickyItem2.translateY = state.visibleStickyHeight - stickyItem2.getStickyOffset();
                                stickyItem2.stickyHeight = stickyItem2.height - stickyItem2.getStickyOffset();
                                state.visibleStickyHeight += stickyItem2.stickyHeight;
                            }

                            // Becomes the previous item that the next sticky card can displace.
                            preStickyItem = stickyItem;
                        }

                        MagexLogger.logDebug("TabPullBack", "is ready for sticky3 cardModel is " + cardModel.getName());

                        stickyItem.pinned = true;
                        stickyItem.stuck = true;

                        MagexLogger.logWarn(TAG, "stickyed from autoCreateViewHolder currentPos = " + currentItemPos);
                        // Every sticky card above the screen is added, even when a later one
                        // unpins it again.
                        rsultItems.add(stickyItem);
                    }

                    collectStickyItemsByModel(state, recyclerView, preStickyItem, currentItemPos + 1, visiblePosRangeFirst, visiblePosRangeLast, rsultItems);
                    return;
                }
            }

            // Reached once currentItemPos is at or past first.
            collectStickyItemsByHolder(state, recyclerView, preStickyItem, currentItemPos, visiblePosRangeLast, rsultItems);
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * @param rsultItems 计算之后吸附的结果
     */
    private void collectStickyItemsByHolder(StickyState state, RecyclerView recyclerView, StickyItem preStickyItem, int currentItemPos,
                                            int visiblePosRangeLast, List<StickyItem> rsultItems) {
        // Walks the visible positions up to last through recursion, reading each on-screen sticky
        // card's top from the layout manager and deciding whether it is fully stuck, only pinned
        // and following the list, or neither. Every sticky card with a height is added to the
        // results so layoutStickyItems can move it either way.
        TraceUtil2.log("StickyManager#caculateStickyItems2");
        try {
            if (currentItemPos >= visiblePosRangeLast) {
                return;
            }

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentItemPos);
            // A position with no holder of the adapter's ViewHolder type is skipped.
            if (!(holder instanceof RecyclerViewLayoutAdapter.ViewHolder)) {
                collectStickyItemsByHolder(state, recyclerView, preStickyItem, currentItemPos + 1, visiblePosRangeLast, rsultItems);
                return;
            }

            RecyclerViewLayoutAdapter.ViewHolder viewHolder2 = (RecyclerViewLayoutAdapter.ViewHolder) holder;
            LMagexCardView lMagexCardView = viewHolder2.getCardView2();
            CardViewRender renderView = lMagexCardView.getBindCard();
            View cardView = lMagexCardView.getCardView();
            CardModel cardModel = renderView.getCardModel();
            StickyOptions stickyOptions = cardModel.getStickyOptions();

            // A card without a view or with zero height is not considered.
            int cardHeight = cardView != null ? cardView.getHeight() : 0;
            RecyclerView.LayoutManager layoutManager;
            if (stickyOptions.isNeedSticky() && cardHeight > 0) {
                int top;
                MagexLogger.logWarn(TAG, "recyclerView sticky holder instance is " + viewHolder2.hashCode());

                StickyItem stickyItem;
                layoutManager = recyclerView.getLayoutManager();
                top = layoutManager.getDecoratedTop(lMagexCardView);
                layoutManager.getDecoratedBottom(lMagexCardView);

                int topInsetHeight = layoutManager.getTopDecorationHeight(lMagexCardView);
                layoutManager.getBottomDecorationHeight(lMagexCardView);
                // top is where the card content starts in the list: decorated top plus the top
                // decoration height.
                top += topInsetHeight;

                String cardId = cardModel.getId();
                // Reusing the overlay item keeps attached, translateY and stickyHeight from
                // earlier passes; a new item takes the visible holder as its holder and is not
                // pooled.
                stickyItem = state.itemsById.get(cardId);

                if (stickyItem == null) {
                    stickyItem = new StickyItem(cardModel.getId(), currentItemPos, cardModel, viewHolder2, cardHeight);
                }

                int afterlreadyStickyHeight = state.visibleStickyHeight;

                MagexLogger.logWarn(TAG, "cardName = " + (cardModel != null ? cardModel.getName() : "") + ", top = " + top + ", totalStickyHeight = " + afterlreadyStickyHeight);

                boolean needSticky = false;
                boolean needPin = false;
                // Nothing happens unless the card's top has reached the bottom of the stacked
                // stuck cards.
                if (top <= afterlreadyStickyHeight) {
                    // 当前卡片已顶到上一个吸附卡片，把上一个卡片上推或移出
                    if (preStickyItem != null && top < afterlreadyStickyHeight) {
                        // The previous card is pushed up by the overlap: with visible height 100,
                        // its stickyHeight 60, offset 0 and top 80, the push is 20 and its
                        // translateY becomes 100 - 60 - 0 - 20 = 20; once the push reaches 60 it
                        // is unpinned instead.
                        int alreadyPushupPreItemHeight = afterlreadyStickyHeight - top;
                        MagexLogger.logWarn(TAG, "preStickyItem alreadyPushupPreItemHeight = " + afterlreadyStickyHeight + ", top = " + top
                                + ", pushupOffset = " + alreadyPushupPreItemHeight + ", preStickyItem.height = " + preStickyItem.height
                                + ", preStickyItem.translateY = " + preStickyItem.translateY);

                        if (alreadyPushupPreItemHeight >= preStickyItem.stickyHeight) {
                            preStickyItem.pinned = false;
                            preStickyItem.stuck = false;

                            state.visibleStickyHeight -= preStickyItem.stickyHeight;
                        } else if (!preStickyItem.attached || !preStickyItem.stickyOptions.isPullback()) {
                            preStickyItem.translateY = state.visibleStickyHeight - preStickyItem.stickyHeight - preStickyItem.getStickyOffset() - alreadyPushupPreItemHeight;
                        }

                        // Only the card directly above the new one is pushed.
                        preStickyItem = null;
                    }

                    int beforTotalAlwaysStickyHeightTemp = 0;
                    int index;
                    int beforeTotalAlwaysStickyHeight;
                    // An attached fixed card is placed after the fixed snapshot items listed
                    // before it; any other card uses the current totalStickyHeight.
                    if (stickyOptions.isAlwaysFixed() && stickyItem.attached) {
                        for (StickyItem item : state.alwaysFixedItems) {
                            if (item == stickyItem) break;
                            beforTotalAlwaysStickyHeightTemp += item.stickyHeight;
                        }

                        beforeTotalAlwaysStickyHeight = beforTotalAlwaysStickyHeightTemp;
                    } else {
                        beforeTotalAlwaysStickyHeight = state.totalStickyHeight;
                    }

                    index = beforeTotalAlwaysStickyHeight - stickyItem.getStickyOffset();
                    // The card sticks fully once its top passes the threshold by its sticky
                    // offset: threshold 100 and offset 30 need top at most 70.
                    if (top <= index) {
                        MagexLogger.logDebug("TabPullBack", "is ready for sticky1 top = " + top + ", alreadyStickyItemHeight = " + index + ", cardModel is " + cardModel.getName());

                        if (stickyOptions.isAlwaysFixed()) {
                            stickyItem.stickyHeight = stickyItem.height - stickyItem.getStickyOffset();
                            stickyItem.translateY = beforeTotalAlwaysStickyHeight - stickyItem.getStickyOffset();

                            // A fixed card resets both heights to the threshold plus its own
                            // visible part, so the cards after it stack below it.
                            state.setStickyHeight(beforeTotalAlwaysStickyHeight + stickyItem.stickyHeight);
                            state.visibleStickyHeight = beforeTotalAlwaysStickyHeight + stickyItem.stickyHeight;
                        } else {
                            // The translation of an attached pull-back card is left to doPullBack.
                            if (!stickyItem.attached || !stickyOptions.isPullback()) {
                                stickyItem.translateY = state.totalStickyHeight - stickyItem.getStickyOffset();
                            }

                            // An attached card's old stickyHeight is swapped for the new one so
                            // visibleStickyHeight counts it once.
                            if (stickyItem.attached) {
                                state.visibleStickyHeight -= stickyItem.stickyHeight;
                            }

                            stickyItem.stickyHeight = stickyItem.height - stickyItem.getStickyOffset();
                            state.visibleStickyHeight += stickyItem.stickyHeight;

                            preStickyItem = stickyItem;
                        }

                        needPin = true;
                        needSticky = true;
                    } else if (top <= beforeTotalAlwaysStickyHeight) {
                        MagexLogger.logDebug("TabPullBack", "is ready for sticky2 top = " + top + ", beforeAlwaysStickyHeight = " + beforeTotalAlwaysStickyHeight + ", cardModel is " + cardModel.getName());

                        if (!stickyItem.attached || !stickyOptions.isPullback() || stickyOptions.isAlwaysFixed()) {
                            stickyItem.stickyHeight = stickyItem.height - Math.abs(beforeTotalAlwaysStickyHeight - top);
                            stickyItem.translateY = top;
                        }

                        needPin = true;
                    }
                }

                if (!needSticky) {
                    if (stickyOptions.isAlwaysFixed()) {
                        if (stickyItem.attached) {
                            // A fixed overlay card that did not fully stick has its stickyHeight
                            // taken out of totalStickyHeight for the cards after it.
                            state.removeStickyHeight(stickyItem.stickyHeight);
                        }
                    } else {
                        if (stickyItem.attached) {
                            LogUtil2.error("StickyTab", "totalStickyHeight7 = " + state.visibleStickyHeight);
                        }
                    }
                }

                // Both flags are overwritten on every visit, so a card that scrolled back down
                // loses pinned and is moved back to the list.
                stickyItem.stuck = needSticky;
                stickyItem.pinned = needPin;
                // restoreItemToList returns the view through this holder.
                stickyItem.boundHolder = viewHolder2;

                if (needSticky) {
                    MagexLogger.logWarn(TAG, "stickyed from recyclerview viewholder, stickyItem.translateY = " + stickyItem.translateY);
                }

                rsultItems.add(stickyItem);
                collectStickyItemsByHolder(state, recyclerView, preStickyItem, currentItemPos + 1, visiblePosRangeLast, rsultItems);
                return;
            }
            collectStickyItemsByHolder(state, recyclerView, preStickyItem, currentItemPos + 1, visiblePosRangeLast, rsultItems);
            return;
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * Applies the walk's result in collection order: pinned items go to the overlay with their
     * translation, the rest go back to their list cells.
     */
    private void layoutStickyItems(List<StickyItem> rsultItems) {
        TraceUtil2.log("StickyManager#layoutStickyItems");

        StickyItem item;
        for (StickyItem stickyItem : rsultItems) {
            item = stickyItem;
            if (item.pinned) {
                moveItemToStickyLayout(item);
            } else {
                restoreItemToList(item);
            }
        }

        TraceUtil2.flush();
    }

    /**
     * Moves a card view back from the overlay into its holder's card container and clears its
     * translation. Items without boundHolder, which the model-based walk never sets, are left as
     * they are.
     */
    private void restoreItemToList(StickyItem restoreItem) {
        MagexLogger.logWarn(TAG, "layoutToList currentPos = " + restoreItem.position);
        RecyclerViewLayoutAdapter.ViewHolder holder = restoreItem.boundHolder;
        if (holder == null) {
            MagexLogger.logWarn(TAG, "layoutToList holder is null");
            return;
        }

        CardModel cardModel2 = restoreItem.cardModel;
        RecyclerViewLayoutAdapter.ViewHolder stickyViewHolder = holder;
        LMagexCardView cardContainer = stickyViewHolder.getCardView2();
        CardViewRender cardRender = (CardViewRender) cardModel2.getBindCard();
        View cardView0;

        if (restoreItem.attached) {
            cardView0 = restoreItem.cardView;
            MagexLogger.logWarn(TAG, "layoutToList addview cardContainer instance is " + stickyViewHolder.hashCode() + ", cardName = " + (restoreItem.cardModel != null ? restoreItem.cardModel.getName() : ""));

            // The render is told the card is no longer stuck before the view moves.
            cardRender.performStickyChanged(cardView0, false);

            ViewGroup movieViewGroup = (ViewGroup) cardView0.getParent();
            if (movieViewGroup != null) {
                movieViewGroup.removeView(cardView0);
            }

            // Clearing the tag keeps later snapshots from treating this view as an overlay item.
            cardView0.setTag(R.id.tag_lmagex_sticky_item, null);
            cardContainer.addView(cardView0, 0);
        } else {
            // An item that was never in the overlay only has its list view's translation reset.
            cardView0 = cardContainer.getCardView();
        }

        if (cardView0.getTranslationY() != 0) {
            cardView0.setTranslationY(0);
        }

        // A holder borrowed from the recycled pool is handed back once its card leaves the
        // overlay.
        if (restoreItem.pooled) {
            recyclerView.getRecycledViewPool().putRecycledView(restoreItem.pooledHolder);
        }
    }

    /**
     * Moves a pinned card's view into the overlay the first time, tagging it with its StickyItem
     * so later snapshots find it, then applies translateY.
     */
    private void moveItemToStickyLayout(StickyItem moveItem) {
        MagexLogger.logWarn(TAG, "layoutToStickyLayout currentPos = " + moveItem.position);
        RecyclerViewLayoutAdapter.ViewHolder holder = moveItem.pooledHolder;
        CardModel cardModel1 = moveItem.cardModel;
        LMagexCardView cardContainer1 = holder != null ? holder.getCardView2() : null;
        CardViewRender render = (CardViewRender) cardModel1.getBindCard();

        // The view comes from pooledHolder's card container when there is one, otherwise from the
        // item's stored view.
        View cardView1 = cardContainer1 != null ? cardContainer1.getCardView() : moveItem.cardView;

        // 尚未吸顶时才把卡片移到吸顶容器
        if (!moveItem.attached) {
            MagexLogger.logWarn(TAG, "layoutToStickyLayout addview, cardName = " + (moveItem.cardModel != null ? moveItem.cardModel.getName() : ""));

            render.performStickyChanged(cardView1, true);

            ViewGroup movieViewGroup = (ViewGroup) cardView1.getParent();
            if (movieViewGroup != null) {
                movieViewGroup.removeView(cardView1);
            }

            cardView1.setTag(R.id.tag_lmagex_sticky_item, moveItem);
            // Index 0 draws the card beneath the views already in the overlay.
            container.addView(cardView1, 0);
            // Stored so restoring and the pull-back code reach the overlay view.
            moveItem.cardView = cardView1;
        }

        // The translation is written only when it differs.
        if (cardView1.getTranslationY() != moveItem.translateY) {
            MagexLogger.logWarn(TAG, "setTranslationY = " + moveItem.translateY);
            MagexLogger.logDebug("TabPullBack", "setTranslationY = " + moveItem.translateY + ", cardView.translationY = " + cardView1.getTranslationY());
            cardView1.setTranslationY(moveItem.translateY);
        }
    }

    /**
     * 把所有吸顶卡片移回列表并重置状态
     */
    public void reset() {
        // Clearing the maximum lets the next height be dispatched again.
        maxStickyHeight = 0;

        cardModels = null;

        // Each overlay card goes back to its list cell before the overlay is emptied;
        // removeAllViews then drops anything left.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            StickyItem stickyItem = (StickyItem) child.getTag(R.id.tag_lmagex_sticky_item);
            MagexLogger.logWarn(TAG, "refresh layoutToList");
            restoreItemToList(stickyItem);
        }

        container.removeAllViews();

        // Only a top-level page subscribes to on-page-scroll, matching the filter in onMessage;
        // removeOwner runs first so the subscription is made afresh on each reset.
        if (page.getOwnerPage() == null) {
            page.getDataLoader().removeOwner(this);
            page.getDataLoader().addSubscriber(this, "on-page-scroll", this);
        }
    }

    /**
     * The item of this card that is in the sticky overlay now, or null.
     */
    public StickyItem getStickyItem(CardModel cardModel) {
        for (int i = 0; i < container.getChildCount(); i++) {
            StickyItem stickyItem = (StickyItem) container.getChildAt(i).getTag(R.id.tag_lmagex_sticky_item);
            // Children without a tag are skipped here.
            if (stickyItem != null && stickyItem.cardModel == cardModel) {
                return stickyItem;
            }
        }
        return null;
    }

    /**
     * Removes the listener and observer from the current list and forgets it, so doStickyTask
     * returns early until attach runs again.
     */
    private void unregisterListeners() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }

        recyclerView = null;
    }

    /**
     * Drops the page subscriptions, moves cards back to the list through reset, then detaches from
     * the list.
     */
    public void destroy() {
        page.getDataLoader().removeOwner(this);
        reset();
        unregisterListeners();

        if (container.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            StickyItem stickyItem = (StickyItem) child.getTag(R.id.tag_lmagex_sticky_item);
            CardViewRender render = (CardViewRender) stickyItem.cardModel.getBindCard();
            if (render != null) {
                render.performDestroy();
            }
        }
    }

    /**
     * Bookkeeping for one pass, built by createCurrentStickyState and updated as positions are
     * walked.
     */
    public static class StickyState {
        /**
         * Height taken by always-fixed cards, also set directly when a fixed card sticks fully;
         * non-fixed cards use it as their sticking threshold.
         */
        int totalStickyHeight;
        /**
         * Bottom of the stacked stuck cards, the sum of their stickyHeight; a card's top is
         * compared against it.
         */
        int visibleStickyHeight;
        /**
         * Items found in the overlay when the pass began.
         */
        List<StickyItem> items = new ArrayList<>();
        HashMap<String, StickyItem> alwaysFixedById = new HashMap<>();
        /**
         * Stuck fixed items, summed up to a given item to place it.
         */
        List<StickyItem> alwaysFixedItems = new ArrayList<>();
        /**
         * Lookup by card id so the walks reuse overlay items.
         */
        Map<String, StickyItem> itemsById = new HashMap<>();

        private StickyState() {
        }

        public StickyState addStickyHeight(int stickyHeight) {
            totalStickyHeight += stickyHeight;
            MagexLogger.logWarn(TAG, "StickyState Changed addTotalStickyHeight " + totalStickyHeight + ", height = " + stickyHeight);
            return this;
        }

        public StickyState removeStickyHeight(int stickyHeight) {
            totalStickyHeight -= stickyHeight;
            MagexLogger.logWarn(TAG, "StickyState Changed delTotalStickyHeight " + totalStickyHeight + ", height = " + stickyHeight);
            return this;
        }

        public StickyState setStickyHeight(int stickyHeight) {
            totalStickyHeight = stickyHeight;
            MagexLogger.logWarn(TAG, "StickyState Changed setTotalStickyHeight " + totalStickyHeight + ", height = " + stickyHeight);
            return this;
        }
    }

    /**
     * One sticky card across passes, stored as the overlay view's tag. pinned means it is shown in
     * the overlay, stuck that it is fully stuck and counted in the stacked height, attached that
     * the snapshot found it in the overlay, and pooled that its holder came from the recycled
     * pool.
     */
    public static class StickyItem {
        String id;
        int position;
        CardModel cardModel;
        /**
         * Full card height in pixels, filled from the view when 0.
         */
        int height;
        View cardView;
        /**
         * boundHolder is the on-screen holder from the last holder walk, used to restore the view;
         * pooledHolder is the holder given at construction, which moveItemToStickyLayout reads the
         * view from.
         */
        RecyclerViewLayoutAdapter.ViewHolder boundHolder;
        RecyclerViewLayoutAdapter.ViewHolder pooledHolder;
        StickyOptions stickyOptions;
        /**
         * Visible part this card adds to the stack, usually height minus sticky offset.
         */
        int stickyHeight;
        /**
         * Target overlay translation; doPullBack keeps its own slide here too.
         */
        int translateY;
        int extraOffset;
        boolean pinned;
        boolean stuck;
        boolean attached;
        boolean pooled;

        public StickyItem(String id, int pos, CardModel cardModel, RecyclerViewLayoutAdapter.ViewHolder holder, int height) {
            this.id = id;
            this.position = pos;
            this.cardModel = cardModel;
            this.stickyOptions = cardModel.getStickyOptions();
            this.pooledHolder = holder;
            this.height = height;
        }

        /**
         * Pixels of the card that slide under the cards above: 0 without options, the full height
         * for offset -1, otherwise the offset.
         */
        public int getStickyOffset() {
            if (stickyOptions == null) {
                return 0;
            }

            if (stickyOptions.getOffset() == -1) {
                return height;
            }

            return stickyOptions.getOffset();
        }

        /**
         * Equality is by card id only.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StickyItem that = (StickyItem) o;
            return id.equals(that.id);
        }
    }
}
