/*
 * Keeps chosen list items pinned ("hovering") at the top of a RecyclerView by moving their cell
 * views into a separate FrameLayout overlay as the list scrolls. A caller supplies the list, the
 * CellContainer, the overlay and a list of TopInfo descriptors; setTops creates one HoverState per
 * descriptor in stateMap. Each scroll event, and each one-shot global layout after
 * refreshLayoutListener, runs layoutHovers: computeTranslations adjusts the slide-in amount of
 * partly hidden sticky items, updateVisibleTops decides each item's HoverStatus and y position
 * from the visible item range, and rebuildLayout places, reorders or returns the views. In QUEUE
 * mode hovering items stack below each other; in OVERALAP mode they all start from the same line.
 */
package me.ele.android.agent.core.layout;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.item.LayoutListener;
import me.ele.android.agent.core.recyclerview.CellListViewHolder;
import me.ele.android.agent.core.util.HashUtil;

/**
 * setRecyclerView, setCellAdapter and setContainer must all be called before the first scroll or
 * layout pass that finds tops, since updateVisibleTops and bindTopView use recyclerView and
 * cellAdapter without null checks.
 */
public class HoverLayoutHelper {

    /**
     * Largest scroll delta, in pixels, that one scroll event may add to or take from a sticky
     * item's translation, so a fling moves it at most 25 px per event.
     */
    private static final int MAX_OFFSET = 25;

    /**
     * Describes one item that may hover: the adapter position range over which it stays pinned,
     * its pixel offset from the hover line, its draw priority and the section cell that supplies
     * its view.
     */
    public static class TopInfo {
        // priority
        public int priority;
        // offset
        public int offset;

        // the hover range
        public int startHoverPos;
        /**
         * Both ends are adapter positions and are inclusive; the item hovers while the start item
         * has scrolled above the hover line and is released once the bottom of the end item rises
         * past the hovering view.
         */
        public int endHoverPos;

        /**
         * With a negative offset, marks an item that slides into view as the user scrolls back up
         * and slides out on scrolling down; see computeTranslations.
         */
        public boolean sticky;
        // the section
        public Section<Section.Holder> section;
        // the position in the section
        public int sectionPosition;
        /**
         * Not part of equals or hashCode, so two descriptors that differ only in listener map to
         * the same HoverState.
         */
        public LayoutListener listener;

        public void setListener(LayoutListener listener) {
            this.listener = listener;
        }

        /**
         * Called by HoverState only when the status actually changes, so the listener sees
         * transitions, not every layout pass.
         */
        public void dispatchStatus(HoverStatus status) {
            if (listener != null) {
                listener.onLayoutChanged(status);
            }
        }

        public TopInfo(int priority, int offset, boolean sticky, int startHoverPos, int endHoverPos,
                       Section<Section.Holder> section,
                       int sectionPosition) {
            this.priority = priority;
            this.offset = offset;
            this.startHoverPos = startHoverPos;
            this.endHoverPos = endHoverPos;
            this.sticky = sticky;
            this.section = section;
            this.sectionPosition = sectionPosition;
        }

        /**
         * Value equality over every field except listener; stateMap is keyed on it, so setting an
         * equal TopInfo again reuses the existing HoverState and its view. Because the fields are
         * public and feed hashCode, changing one after the object is a stateMap key makes later
         * lookups miss it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            TopInfo topInfo = (TopInfo) o;
            return priority == topInfo.priority &&
                    offset == topInfo.offset &&
                    startHoverPos == topInfo.startHoverPos &&
                    endHoverPos == topInfo.endHoverPos &&
                    sticky == topInfo.sticky &&
                    sectionPosition == topInfo.sectionPosition &&
                    section.equals(topInfo.section);
        }

        @Override
        public int hashCode() {
            return HashUtil.hash(priority, offset, startHoverPos, endHoverPos, sticky, section, sectionPosition);
        }

        @Override
        public String toString() {
            return "TopInfo{" +
                    "priority=" + priority +
                    ", offset=" + offset +
                    ", startHoverPos=" + startHoverPos +
                    ", endHoverPos=" + endHoverPos +
                    ", section=" + section +
                    ", sectionPosition=" + sectionPosition +
                    '}';
        }
    }

    /**
     * Per-descriptor layout state that survives between passes: the view in use, where it was last
     * placed and the sticky slide-in amount.
     */
    public static class HoverState {

        /**
         * The cell whose view is shown in the overlay; it is either the list's own on-screen cell
         * or one created just for the overlay.
         */
        public Section.Holder cellView;

        /**
         * Set only when cellView was taken from an on-screen list holder; null for an overlay-only
         * cell, and layoutTop uses it to know where to return the view.
         */
        public CellListViewHolder holder;

        /**
         * hoverY is the top of the view while HOVER, endY the bottom edge while END_HOVER; the
         * unused one is set to null by setState.
         */
        public Integer hoverY = 0;
        public Integer endY = 0;
        public HoverStatus status = HoverStatus.NORMAL;

        /**
         * Pixels, between 0 and -offset, added to hoverY for sticky items with a negative offset.
         */
        public int translation = 0;

        public TopInfo top;

        public HoverState(TopInfo top) {
            this.top = top;
        }

        /**
         * set the hover state
         * 吸顶状态
         *
         * @param status
         * @param y
         * @param endY
         */
        public void setState(HoverStatus status, Integer y, Integer endY) {
            this.hoverY = y;
            this.endY = endY;
            setStatus(status);
        }

        /**
         * The listener fires before the new status is stored; the first call that moves away from
         * the initial NORMAL also fires.
         */
        private void setStatus(HoverStatus status) {
            if (this.status != status) {
                if (top != null) {
                    top.dispatchStatus(status);
                }
            }
            this.status = status;
        }

        /**
         * Uses the measured height, so it is 0 until measureView has run on the cell's view.
         */
        public int getHeight() {

            if (cellView == null || cellView.getView() == null) {
                return 0;
            }

            return cellView.getView().getMeasuredHeight();
        }

        /**
         * Returns the bottom edge of the hovering view, which QUEUE mode uses as the start line
         * for the next item: hoverY 50 with height 80 gives 130, while END_HOVER with endY 60
         * gives 60. NORMAL gives 0.
         */
        public int getOffset() {

            if (status == HoverStatus.HOVER) {
                return (hoverY != null ? hoverY : 0) + getHeight();
            } else if (status == HoverStatus.END_HOVER) {
                return endY != null ? endY : 0;
            }

            return 0;
        }
    }

    public enum HoverStatus {
        // not hover
        NORMAL,
        // hover status
        HOVER,
        // end hover
        END_HOVER
    }

    /**
     * QUEUE stacks hovering items one under another; OVERALAP places each at topOffset plus its
     * own offset, so they may cover each other.
     */
    public enum ShowMode {
        // overlap
        OVERALAP,
        // single queue
        QUEUE
    }


    // the show mode
    protected ShowMode mode = ShowMode.QUEUE;

    // 吸顶View距离顶部偏移距离
    @Px
    protected int topOffset = 0;

    // 所有的隐藏信息
    protected ArrayList<TopInfo> tops = new ArrayList<>();

    // 显示的状态
    protected HashMap<TopInfo, HoverState> stateMap = new HashMap<>();

    // the list
    protected RecyclerView recyclerView;

    // the recyclerview container
    protected CellContainer cellAdapter;

    // the hover container
    protected FrameLayout hoverContainer;

    // child views of the hover container
    private ArrayList<View> containerViews;

    // The Map for Sort
    private SparseArray<ArrayList<TopInfo>> sectionsMap;

    // normal list
    private ArrayList<TopInfo> normalList;

    /**
     * Removing first keeps the listener from being added twice when the same list is set again.
     */
    public void setRecyclerView(@NonNull RecyclerView recycler) {
        this.recyclerView = recycler;

        // add scroll listener
        recycler.removeOnScrollListener(scrollListener);
        recycler.addOnScrollListener(scrollListener);

    }

    /**
     * Registers a listener that runs one forced layout pass after the next global layout and then
     * removes itself; call it again whenever the list data changes and the overlay views need
     * rebinding.
     */
    public void refreshLayoutListener() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setCellAdapter(@NonNull CellContainer cellContainer) {
        this.cellAdapter = cellContainer;
    }

    public void setContainer(@NonNull FrameLayout container) {
        this.hoverContainer = container;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(@Px int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * set the sticky mode
     *
     * @param mode
     */
    public void setMode(ShowMode mode) {
        this.mode = mode;
    }

    /**
     * A null list becomes an empty one, which makes updateVisibleTops a no-op. States of
     * descriptors dropped from an earlier list stay in stateMap.
     */
    public void setTops(ArrayList<TopInfo> tops) {
        this.tops = tops;

        if (this.tops == null) {
            this.tops = new ArrayList<>();
        }

        initStates();
    }

    /**
     * Only adds missing entries, so views and translations of descriptors that are still present
     * are kept.
     */
    private void initStates() {

        for (TopInfo top : tops) {

            if (stateMap.get(top) == null) {
                stateMap.put(top, new HoverState(top));
            }
        }

    }

    /**
     * Every scroll runs a layout pass without rebinding; the scroll delta drives the sticky
     * translations.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            layoutHovers(dy, false);
        }
    };

    /**
     * The pass is forced, so reused cells are rebound and re-measured against current data.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            layoutHovers(0, true);

            if (recyclerView != null) {
                // Removing itself makes this a one-shot pass; refreshLayoutListener has to
                // register it again.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * hovers 布局
     *
     * @param dy    the scroll y
     * @param force force rebind
     */
    private void layoutHovers(int dy, boolean force) {


        // compute the translations
        computeTranslations(dy);

        // update visiable tops
        updateVisibleTops(force);

        // start to layout
        rebuildLayout();
    }

    /**
     * The delta is first clamped to ±MAX_OFFSET, then subtracted from the stored translation,
     * which is clamped to [0, -offset]. With offset -40 and translation 10, a scroll of dy 30
     * becomes 25 and gives 10 - 25 = -15, clamped to 0 (fully hidden); dy -10 gives 20, revealing
     * 20 more pixels.
     */
    private void computeTranslations(int dy) {

        int offsetY = 0;
        if (dy > 0) {
            offsetY = MathUtils.clamp(dy, 0, MAX_OFFSET);
        } else if (dy < 0) {
            offsetY = MathUtils.clamp(dy, -MAX_OFFSET, 0);
        }

        for (Map.Entry<TopInfo, HoverState> entry : stateMap.entrySet()) {
            View view = null;
            if (entry.getValue().cellView != null) {
                view = entry.getValue().cellView.getView();
            }

            TopInfo topInfo = entry.getKey();

            int offset = topInfo.offset;
            // Only sticky items with a negative offset and a view slide; any other item is reset
            // to 0 so it sits exactly at its offset.
            if (view == null || offset >= 0 || !entry.getKey().sticky) {
                entry.getValue().translation = 0;
                continue;
            }

            // 当前平移值
            int trans = getTranslation(topInfo);

            // 平移为滚动值的相反数
            trans = trans - offsetY;

            trans = MathUtils.clamp(trans, 0, -offset);

            entry.getValue().translation = trans;

            Log.d("TM", view.getTranslationY() + ", " + entry.getValue().translation);

        }

    }

    private int getTranslation(TopInfo topInfo) {

        HoverState state = stateMap.get(topInfo);

        if (state == null) {
            return 0;
        }

        return state.translation;
    }

    /**
     * refresh
     */
    private void updateVisibleTops(boolean refresh) {

        // An empty descriptor list or missing overlay means there is nothing to lay out.
        if (tops == null || tops.isEmpty()) {
            return;
        }

        if (hoverContainer == null) {
            return;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // Other layout managers are not handled; no state changes for them.
        if (!(manager instanceof LinearLayoutManager) && !(manager
                instanceof StaggeredGridLayoutManager)) {
            return;
        }

        if (manager instanceof LinearLayoutManager) {
            // findFirst/LastVisibleItemPosition return RecyclerView.NO_POSITION (-1) for an empty
            // list, which fails the range test so every item becomes NORMAL.
            int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();

            int offset = 0;
            for (TopInfo top : tops) {
                if (top == null) {
                    continue;
                }

                HoverState state = stateMap.get(top);

                updateTopState(offset, top, state, first, last, refresh);
                // offset is replaced, not added to: getOffset already includes the previous item's
                // line because hoverY was built from it. With topOffset 0, a first item hovering
                // at 0 with height 100 gives 100, so a second item with offset 0 hovers at 100. In
                // OVERALAP mode offset stays 0 for all items.
                if (mode == ShowMode.QUEUE && state.status != HoverStatus.NORMAL) {
                    offset = state.getOffset();
                }
            }
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Only the first span's positions are used to decide visibility in a staggered grid.
            int[] first = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);

            int offset = 0;
            for (TopInfo top : tops) {
                if (top == null) {
                    continue;
                }

                HoverState state = stateMap.get(top);

                updateTopState(offset, top, state, first[0], last[0], refresh);

                if (mode == ShowMode.QUEUE && state.status != HoverStatus.NORMAL) {

                    offset = state.getOffset();
                }

            }
        }

    }

    /**
     * Works out whether one item is NORMAL, HOVER or END_HOVER from the visible range [first,
     * last]; offset is the line left by earlier items in QUEUE mode.
     */
    protected void updateTopState(int offset, @NonNull TopInfo topInfo, @NonNull HoverState state, int first, int last, boolean refresh) {
        // when current not in range
        if (topInfo.startHoverPos > last || topInfo.endHoverPos < first) {
            state.setState(HoverStatus.NORMAL, null, null);
            return;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // start position
        int startPosY = Integer.MIN_VALUE;
        // When the start item has scrolled above the first visible position it counts as
        // infinitely high, so the start test below always passes. Within the visible range
        // findViewByPosition is relied on to return a view.
        if (topInfo.startHoverPos >= first) {
            startPosY =
                    manager.findViewByPosition(topInfo.startHoverPos).getTop();
        }

        // When the end item is below the last visible position its bottom counts as infinitely
        // low, so the end test cannot fire.
        int endPosY = Integer.MAX_VALUE;
        if (topInfo.endHoverPos <= last) {
            endPosY = manager.findViewByPosition(topInfo.endHoverPos).getBottom();
        }

        int hoverY = topOffset + topInfo.offset + offset + getTranslation(topInfo);

        // Binding comes before the end test because that test needs the view's measured height.
        bindTopView(topInfo, state, refresh);

        if (endPosY < state.cellView.getView().getMeasuredHeight() + hoverY) {
            state.setState(HoverStatus.END_HOVER, null, endPosY);
            return;
        }

        // HOVER once the start item's top has passed above the hover line; otherwise the item is
        // still at or below its list position and stays NORMAL.
        if (startPosY < hoverY) {
            state.setState(HoverStatus.HOVER, hoverY, null);
            return;
        }

        state.setState(HoverStatus.NORMAL, null, null);

    }

    /**
     * Prefers the list's own on-screen cell for the item, so the same view moves between the list
     * and the overlay; without one it keeps the last cell, or creates one inside hoverContainer on
     * first use.
     */
    private void bindTopView(@NonNull TopInfo topInfo, @NonNull HoverState state, boolean refresh) {
        int pos = cellAdapter.getPositionOf(topInfo.section, topInfo.sectionPosition);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        Section.Holder cell = null;
        // Taking the list cell also records its holder, so layoutTop can later put the view back
        // into that holder's container.
        if (holder instanceof CellListViewHolder) {
            CellListViewHolder listViewHolder = (CellListViewHolder) holder;
            if ((cell = listViewHolder.getCellItem()) != null) {
                state.holder = listViewHolder;
                state.cellView = cell;

                if (refresh) {
                    topInfo.section.bindViewHolder(cell, topInfo.sectionPosition);
                    measureView(state.cellView);
                }
            }
        } else if (state.cellView != null) {
            if (refresh) {
                topInfo.section.bindViewHolder(state.cellView, topInfo.sectionPosition);
                measureView(state.cellView);
            }
        } else {
            // First use with no on-screen cell: a new cell of the item's view type is created,
            // bound and measured at once, because updateTopState reads its measured height right
            // away.
            String type = topInfo.section.getItemType(topInfo.sectionPosition);
            cell = topInfo.section.createViewHolder(type, hoverContainer);
            state.holder = null;
            state.cellView = cell;
            topInfo.section.bindViewHolder(cell, topInfo.sectionPosition);
            measureView(state.cellView);
        }
    }

    /**
     * Width is exactly the overlay's width minus horizontal padding; height may be at most its
     * padded height, so the cell takes its natural height up to that limit.
     */
    private void measureView(@NonNull Section.Holder cell) {
        cell.getView().measure(
                View.MeasureSpec.makeMeasureSpec(hoverContainer.getMeasuredWidth() - hoverContainer.getPaddingLeft() -
                        hoverContainer.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(hoverContainer.getMeasuredHeight() - hoverContainer.getPaddingTop() -
                        hoverContainer.getPaddingBottom(), View.MeasureSpec.AT_MOST));
    }

    /**
     * 重新进行sticky view 排序布局
     */
    private void rebuildLayout() {
        // The steps must run in this order: the child snapshot has to exist before layoutTop
        // removes kept views from it, and the lists have to be emptied before classifyTops refills
        // them.
        if (hoverContainer == null) {
            return;
        }

        // Snapshot of the overlay's current children; layoutTop removes each view it places, so
        // whatever is left at the end no longer hovers and is taken out of the overlay.
        collectChildViews();

        clearNormalList();

        clearSections();

        classifyTops();

        layoutSections();

        layoutNormalTops();

        // remove leaving views
        for (int i = 0; i < containerViews.size(); i++) {
            hoverContainer.removeView(containerViews.get(i));
        }
    }

    /**
     * Empties each priority list but keeps its key, so the map and its lists are reused across
     * passes.
     */
    private void clearSections() {
        if (sectionsMap == null) {
            sectionsMap = new SparseArray<>();
        }
        for (int j = 0; j < sectionsMap.size(); j++) {
            sectionsMap.valueAt(j).clear();
        }
    }

    private void clearNormalList() {
        if (normalList == null) {
            normalList = new ArrayList<>();
        } else {
            normalList.clear();
        }
    }

    private void collectChildViews() {
        if (containerViews == null) {
            containerViews = new ArrayList<>();
        } else {
            containerViews.clear();
        }

        for (int i = 0; i < hoverContainer.getChildCount(); i++) {
            containerViews.add(hoverContainer.getChildAt(i));
        }
    }

    /**
     * Hovering items are grouped by priority and NORMAL items are collected in descriptor order;
     * items without a state are skipped.
     */
    private void classifyTops() {
        for (TopInfo info : tops) {
            if (info == null) {
                continue;
            }

            HoverState state = stateMap.get(info);
            if (state == null) {
                continue;
            }

            if (state.status == HoverStatus.NORMAL) {
                normalList.add(info);
            } else {
                ArrayList<TopInfo> list = sectionsMap.get(info.priority);
                if (list == null) {
                    list = new ArrayList<>();
                    sectionsMap.put(info.priority, list);
                }
                list.add(info);
            }
        }
    }

    /**
     * SparseArray keeps its keys in ascending order, and placeView brings each placed view to the
     * front, so higher priorities are drawn above lower ones. Within one priority the list runs
     * backwards, so the earliest descriptor is placed last and ends up on top.
     */
    private void layoutSections() {
        for (int j = 0; j < sectionsMap.size(); j++) {
            ArrayList<TopInfo> tops = sectionsMap.valueAt(j);
            for (int i = tops.size() - 1; i >= 0; i--) {
                TopInfo top = tops.get(i);
                if (top == null) {
                    continue;
                }

                HoverState state = stateMap.get(top);
                if (state == null) {
                    continue;
                }
                layoutTop(containerViews, state);
            }

        }
    }

    /**
     * Runs after the hovering items and returns released list cells to their list item containers.
     */
    private void layoutNormalTops() {

        if (normalList == null || normalList.isEmpty()) {
            return;
        }

        for (TopInfo top : normalList) {
            if (top == null) {
                continue;
            }

            HoverState state = stateMap.get(top);
            if (state == null) {
                continue;
            }
            layoutTop(containerViews, state);
        }
    }

    /**
     * A view placed here is removed from views, which keeps it in the overlay when rebuildLayout
     * removes what is left.
     */
    private void layoutTop(ArrayList<View> views, @NonNull HoverState state) {

        if (state.cellView == null) {
            return;
        }

        View rawView = state.cellView.getView();
        if (rawView == null) {
            return;
        }

        if (state.status == HoverStatus.HOVER) {
            placeView(rawView, state.hoverY != null ? state.hoverY : 0);
            views.remove(rawView);
        } else if (state.status == HoverStatus.END_HOVER) {

            // endY is a bottom edge, so the height is subtracted to get the top: endY 60 and
            // height 100 place the view at -40.
            placeView(rawView, (state.endY != null ? state.endY : 0) - rawView.getMeasuredHeight());

            views.remove(rawView);
        } else {

            // A NORMAL view taken from the list goes back into its holder's container; an
            // overlay-only view has no holder, stays in views and is removed from the overlay by
            // rebuildLayout.
            ItemContainer container = null;
            if (state.holder != null) {
                container = state.holder.getItemContainer();
            }

            if (container != null) {
                attachToContainer(container, rawView);
            }
        }

    }

    /**
     * Positions a view in the overlay only through translationY, since a FrameLayout child with
     * these params sits at its top edge.
     */
    private void placeView(View view, int y) {
        // y is measured in list coordinates; adding the difference between the list's and the
        // overlay's y position turns it into overlay coordinates.
        view.setTranslationY(y + recyclerView.getY() - hoverContainer.getY());
        ViewParent parent = view.getParent();
        if (parent == hoverContainer) {
            hoverContainer.bringChildToFront(view);
        } else {
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            hoverContainer.addView(view);
        }
    }

    /**
     * Moves the view back from the overlay, or any other parent, into the list item's container;
     * it returns at once if the view is already there.
     */
    private void attachToContainer(ItemContainer container, View rawView) {
        ViewParent parent = rawView.getParent();
        if (parent == container) {
            return;
        }

        if (parent instanceof ViewGroup) {
            if (parent != container) {
                ((ViewGroup) parent).removeView(rawView);
            }
        }

        // The overlay translation would otherwise carry over and shift the view inside the list
        // item.
        rawView.setTranslationY(0);
        container.addView(rawView);
    }

}
