/*
 * Pins list items in a RecyclerView to the top of a separate FrameLayout while they scroll, then
 * returns them to their own item view. The scroll listener and a one-shot global layout listener
 * both call updateOnScroll, which runs three steps in order: updateTranslations sets each item's
 * slide distance, updateHoverStates picks NORMAL, HOVER or END_HOVER from the visible positions,
 * and relayout moves each view into the container or back to its item container. The tops list,
 * the states map keyed by TopInfo, and the container's children are shared across these steps.
 * Call attachRecyclerView, setAdapter, setContainer and setTops before the first update.
 */
package me.ele.android.agent.core.layout;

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

import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.g.CellGroup;
import me.ele.android.agent.core.h.HashUtils;
import me.ele.android.agent.core.recyclerview.CellListViewHolder;
import me.ele.base.log.Logger2;

/**
 * 浮动吸顶布局，该控制类控制一个浮层UI的悬浮显示，初始化时UI同原本一样展示，当显示下发到布局顶部时，
 * 加入到指定的容器视图进行固定显示，当显示等于容器视图时按正方向移动跟随，当显示再次向下发到该布局UI下方时，
 * 恢复原处。当有多个浮层布局同时需要显示时，以显示先后顺序，排队展示。
 */
public class TopHoverManager {

    /**
     * Caps how far, in pixels, one scroll event can change an item's translation, so a fast fling
     * of dy = 80 moves it by only 25.
     */
    private static final int MAX_OFFSET = 25;

    /**
     * In QUEUE each hovering item is placed below the previous one, because lastOffset is carried
     * forward. In OVERALAP lastOffset stays 0, so all hovering items use the same offset.
     */
    public static enum Mode {
        OVERALAP, // 重叠模式
        QUEUE // 队列模式
    }

    /**
     * NORMAL keeps the view in its list item, HOVER pins it at hoverOffset, and END_HOVER pushes
     * it up so its bottom meets the bottom of the endHoverPos item.
     */
    public static enum HoverState {
        NORMAL,
        HOVER,
        END_HOVER
    }

    /**
     * Describes one pinnable item: the view at sectionPosition of section, which may stay pinned
     * while list positions startHoverPos to endHoverPos overlap the screen.
     */
    public static class TopInfo {

        /**
         * Used as a SparseArray key in classifyTops. Hovering groups are laid out in ascending key
         * order, so views with larger keys end up drawn above smaller ones.
         */
        public int priority;
        /**
         * Added to the pinned y position. A negative value also lets updateTranslations slide the
         * view by up to -offset pixels.
         */
        public int offset;
        public boolean hoverable;
        /**
         * Compared with the layout manager's visible item positions, so startHoverPos and
         * endHoverPos are list positions, not section positions.
         */
        public int startHoverPos;
        public int endHoverPos;
        public Section<Section.Holder> section;
        public int sectionPosition;

        /**
         * Gets a callback only when TopInfoState.applyState sees the state actually change. It is
         * left out of equals and hashCode.
         */
        public CellGroup stateListener;

        public void setStateListener(CellGroup listener) {
            this.stateListener = listener;
        }

        public void dispatchState(HoverState state) {
            if (stateListener != null) {
                stateListener.onHoverStateChanged(state);
            }
        }

        public TopInfo(int priority,
                       int offset,
                       boolean hoverable,
                       int startHoverPos,
                       int endHoverPos,
                       Section<Section.Holder> section,
                       int sectionPosition) {
            this.priority = priority;
            this.offset = offset;
            this.startHoverPos = startHoverPos;
            this.endHoverPos = endHoverPos;
            this.hoverable = hoverable;
            this.section = section;
            this.sectionPosition = sectionPosition;
        }

        /**
         * equals and hashCode cover every field except stateListener, because TopInfo is the key
         * of the states HashMap. Changing these fields while the object is a key would break
         * lookups in states.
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
            return priority == topInfo.priority && offset == topInfo.offset &&
                   startHoverPos == topInfo.startHoverPos && endHoverPos == topInfo.endHoverPos &&
                   hoverable == topInfo.hoverable && sectionPosition == topInfo.sectionPosition &&
                   section.equals(topInfo.section);
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(priority, offset, startHoverPos, endHoverPos, hoverable,
                                  section, sectionPosition);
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
     * Holds the changing data for one TopInfo: the bound cell and view holder, the current
     * HoverState, and the offsets and slide distance from the last update.
     */
    public static class TopInfoState {
        public Section.Holder cell;
        public CellListViewHolder viewHolder;
        /**
         * Both offsets are null-able. updateState passes null for whichever offset does not apply
         * to the new state.
         */
        public Integer hoverOffset = 0;
        public Integer endOffset = 0;
        public HoverState state = HoverState.NORMAL;
        /**
         * Current slide distance of the view, kept between scroll events and always within 0 to
         * -offset.
         */
        public int translation = 0;

        public TopInfo topInfo;

        public TopInfoState(TopInfo topInfo) {
            this.topInfo = topInfo;
        }

        public void updateState(HoverState state, Integer hoverOffset, Integer endOffset) {
            this.hoverOffset = hoverOffset;
            this.endOffset = endOffset;
            applyState(state);
        }

        /**
         * The listener is notified only on a change, so repeated scroll updates in the same state
         * stay silent. The state field is updated in every case.
         */
        private void applyState(HoverState state) {
            if (this.state != state && topInfo != null) {
                topInfo.dispatchState(state);
            }
            this.state = state;
        }

        public int getHeight() {
            if (cell == null || cell.getView() == null) {
                return 0;
            }
            return cell.getView().getMeasuredHeight();
        }

        /**
         * Returns the y just below this item's pinned space, which QUEUE mode uses as the next
         * item's lastOffset. HOVER gives hoverOffset + height (0 + 100 = 100), END_HOVER gives
         * endOffset, and NORMAL gives 0.
         */
        public int getOffset() {
            if (state == HoverState.HOVER) {
                return (hoverOffset != null ? hoverOffset : 0) + getHeight();
            } else if (state == HoverState.END_HOVER) {
                return endOffset != null ? endOffset : 0;
            }
            return 0;
        }
    }

    protected RecyclerView recyclerView;
    protected CellContainer adapter;
    // 指定的展示容器
    protected FrameLayout container;
    protected Mode mode = Mode.QUEUE;

    // 容器顶部偏移
    @Px
    protected int topOffset = 0;
    // 所有浮层对象
    protected ArrayList<TopInfo> tops = new ArrayList<>();
    /**
     * initStates only adds missing keys. A TopInfo equal to an earlier one keeps its old state,
     * with its cell and translation, across setTops calls.
     */
    protected HashMap<TopInfo, TopInfoState> states = new HashMap<>();

    /**
     * recyclerview 滚动监听，当列表发生滚动时，会调用会回调。
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateOnScroll(dy, false);
        }
    };

    /**
     * Runs one full update with animate = true, which rebinds and re-measures every view, and then
     * unregisters itself so it fires only once per refreshLayoutListener call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateOnScroll(0, true);
            if (recyclerView != null) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * 调用该方法传入recyclerview进行绑定
     */
    public void attachRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Removing before adding means attaching the same RecyclerView twice still leaves only one
        // scroll listener.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 注册一次全局布局监听，下一次布局完成后刷新吸顶
     */
    public void refreshLayoutListener() {
        if (recyclerView == null) {
            return;
        }
        // Removing first stops a second call before the next layout from registering the listener
        // twice.
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 调用该方法传入当前CellContainer，需要用到其中的方法获取或更新顶部列表。
     */
    public void setAdapter(@NonNull CellContainer adapter) {
        this.adapter = adapter;
    }

    /**
     * 调用该方法指定自己需要的容器。
     */
    public void setContainer(@NonNull FrameLayout container) {
        this.container = container;
    }

    public int getTopOffset() {
        return topOffset;
    }

    /**
     * 当使用吸顶控制的来源布局在特别位置，或者是需要往上漂移出recyclerView，需要配置该值。
     */
    public void setTopOffset(@Px int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * 设置悬浮布局时的显示模式
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * 首次进入或者悬浮区域有变化时调用。由布局自组装并更新吸顶对象列表。
     */
    public void setTops(ArrayList<TopInfo> tops) {
        // A null list becomes empty, which makes updateHoverStates return early without changing
        // any state.
        this.tops = tops;
        if (this.tops == null) {
            this.tops = new ArrayList<>();
        }
        initStates();
    }

    private void initStates() {
        for (TopInfo topInfo : tops) {
            if (states.get(topInfo) == null) {
                states.put(topInfo, new TopInfoState(topInfo));
            }
        }
    }

    /**
     * 该方法内同时进行处于不同状态的处理，在setTops后初始化时显示，在滚动过程中更新，更新后重新排布容器内的展示。
     */
    private void updateOnScroll(int dy, boolean animate) {
        // The order matters: hover offsets read the translations just computed, and relayout reads
        // the states just chosen.
        updateTranslations(dy);
        updateHoverStates(animate);
        relayout();
    }

    /**
     * 当指定布局的位置不是recyclerView的最顶部布局，而是内部某处的时候，内容滚动不是和UI的滚动同步的。
     * 该函数内实现该功能，手指上滑表现为position之前view滚出屏幕，而手指下滑此时重新向下移动的表现。
     */
    private void updateTranslations(int dy) {
        // dy is clamped to ±MAX_OFFSET and then subtracted from the stored translation. With
        // offset -40, a stored translation of 10 and dy = 30, delta is 25, giving -15, clamped to
        // 0. With dy = -10 the result is 20.
        int delta = 0;
        if (dy > 0) {
            delta = MathUtils.clamp(dy, 0, MAX_OFFSET);
        } else if (dy < 0) {
            delta = MathUtils.clamp(dy, -MAX_OFFSET, 0);
        }
        for (Map.Entry<TopInfo, TopInfoState> entry : states.entrySet()) {
            View view = null;
            if (entry.getValue().cell != null) {
                view = entry.getValue().cell.getView();
            }
            TopInfo info = entry.getKey();
            int offset = info.offset;
            // Only hoverable items with a bound view and a negative offset can slide. Every other
            // entry is reset to 0.
            if (view == null || offset >= 0 || !entry.getKey().hoverable) {
                entry.getValue().translation = 0;
            } else {
                int translation = getTopTranslation(info) - delta;
                entry.getValue().translation = MathUtils.clamp(translation, 0, -offset);
                Logger2.debug("TM", view.getTranslationY() + ", " + entry.getValue().translation);
            }
        }
    }

    private int getTopTranslation(TopInfo top) {
        TopInfoState state = states.get(top);
        if (state == null) {
            return 0;
        }
        return state.translation;
    }

    /**
     * 确认每一个悬浮布局当前的状态，在不同状态绑定区别的UI。
     */
    private void updateHoverStates(boolean animate) {
        if (tops == null || tops.isEmpty()) {
            return;
        }
        if (container == null) {
            return;
        }
        // recyclerView must already be attached, since it is used here without a null check.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isLinearLayout = (layoutManager instanceof LinearLayoutManager);
        boolean isStaggeredGrid = (layoutManager instanceof StaggeredGridLayoutManager);
        if (!isLinearLayout && !isStaggeredGrid) {
            return;
        }
        if (isLinearLayout) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisible = manager.findFirstVisibleItemPosition();
            int lastVisible = manager.findLastVisibleItemPosition();

            // Tops are processed in list order. In QUEUE mode each non-NORMAL item sets lastOffset
            // to its own bottom edge, so the next item hovers below it. hoverOffset already
            // includes the earlier lastOffset, so the stacking adds up.
            int lastOffset = 0;
            for (TopInfo top : tops) {
                if (top == null) {
                    continue;
                }
                TopInfoState state = states.get(top);
                updateHoverState(lastOffset, top, state, firstVisible, lastVisible, animate);
                if (mode == Mode.QUEUE && state.state != HoverState.NORMAL) {
                    lastOffset = state.getOffset();
                }
            }
        } else if (isStaggeredGrid) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            // Only the first span's first and last visible positions are used for the range
            // checks.
            int[] firstVisibles = manager.findFirstVisibleItemPositions(null);
            int[] lastVisibles = manager.findLastVisibleItemPositions(null);

            int lastOffset = 0;
            for (TopInfo top : tops) {
                if (top == null) {
                    continue;
                }
                TopInfoState state = states.get(top);
                updateHoverState(lastOffset, top, state,
                                 firstVisibles[0], lastVisibles[0],
                                 animate);
                if (mode == Mode.QUEUE && state.state != HoverState.NORMAL) {
                    lastOffset = state.getOffset();
                }
            }
        }
    }

    /**
     * 根据当前的可见元素位置，以及该悬浮布局对应的配置确认当前的UI展示状态。更新悬浮状态。
     */
    protected void updateHoverState(int lastOffset, @NonNull TopInfo top,
                                    @NonNull TopInfoState state,
                                    int firstVisiblePos, int lastVisiblePos,
                                    boolean animate) {
        // 该元素和当前显示屏不相交，则直接在指定list中展示
        if (top.startHoverPos > lastVisiblePos || top.endHoverPos < firstVisiblePos) {
            // Also clears both offsets so getOffset returns 0 for this item.
            state.updateState(HoverState.NORMAL, null, null);
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 获取我们内容开始和结束range在当前屏幕的可见坐标
        int startY = Integer.MIN_VALUE;
        int endY = Integer.MAX_VALUE;
        // A boundary item that is off screen keeps its sentinel value. A missing start counts as
        // far above the top, and a missing end as far below, so the end check cannot trigger.
        if (top.startHoverPos >= firstVisiblePos) {
            startY = layoutManager.findViewByPosition(top.startHoverPos).getTop();
        }
        if (top.endHoverPos <= lastVisiblePos) {
            endY = layoutManager.findViewByPosition(top.endHoverPos).getBottom();
        }
        // hoverOffset 是该浮动布局顶部到recyclerView顶部的距离
        int hoverOffset = topOffset + top.offset + lastOffset + getTopTranslation(top);
        // Binding must come before the checks below, because they read the measured height of
        // state.cell.
        bindTopView(top, state, animate);
        // With hoverOffset 0, height 100 and an end item bottom at 80, the check 80 < 100 holds,
        // so the item takes END_HOVER with endOffset 80. layoutTop then shifts the view up by 20.
        if (endY < state.cell.getView().getMeasuredHeight() + hoverOffset) {
            // 停留在结束区域
            state.updateState(HoverState.END_HOVER, null, endY);
            return;
        }
        // With the start item's top at -20 and hoverOffset 0, the check holds and the item is
        // pinned at y = 0. If the top were 10, it would stay NORMAL.
        if (startY < hoverOffset) {
            // 停留在浮动区域
            state.updateState(HoverState.HOVER, hoverOffset, null);
            return;
        }
        // 正常
        state.updateState(HoverState.NORMAL, null, null);
    }

    /**
     * 如果是正常状态的布局或者刚刚创建的该悬浮布局，获取到原本的viewHolder返回的view进行绑定显示。
     * 需要在list中放置的情况，或者是放入到container中，都需要完成这里的绑定。每次布局更新时调用。
     */
    private void bindTopView(@NonNull TopInfo top, @NonNull TopInfoState state, boolean animate) {
        // If the item is currently shown in the list, its own cell is used. Otherwise the cell
        // already stored in state is reused, or a new one is created with container as parent.
        // Rebinding and measuring happen only when animate is true, or when a cell is newly
        // created.
        int pos = adapter.getPositionOf(top.section, top.sectionPosition);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder instanceof CellListViewHolder) {
            CellListViewHolder viewHolder = (CellListViewHolder) holder;
            Section.Holder cell = viewHolder.getCellItem();
            if (cell == null) {
                return;
            }
            state.viewHolder = viewHolder;
            state.cell = cell;
            // Scroll updates pass animate = false and skip rebinding, so they keep whatever height
            // was measured earlier.
            if (!animate) {
                return;
            }
            top.section.bindViewHolder(state.cell, top.sectionPosition);
            // measure view
            measureView(state.cell);
        } else {
            if (state.cell != null) {
                if (!animate) {
                    return;
                }
                top.section.bindViewHolder(state.cell, top.sectionPosition);
                // measure view
                measureView(state.cell);
            } else {
                // A cell created here has no view holder, so in NORMAL state layoutTop has no item
                // container to return it to.
                String viewType = top.section.getItemType(top.sectionPosition);
                Section.Holder cell = top.section.createViewHolder(viewType, container);
                state.viewHolder = null;
                state.cell = cell;
                top.section.bindViewHolder(state.cell, top.sectionPosition);
                // measure view
                measureView(state.cell);
            }
        }
    }

    /**
     * 布局完成后要进行一次measure，拿到布局高度。
     */
    private void measureView(@NonNull Section.Holder cell) {
        // Width is exactly the container's inner width. Height is at most the container's inner
        // height, so a pinned view is no wider than the container and no taller than its inner
        // height.
        cell.getView().measure(
                View.MeasureSpec.makeMeasureSpec(
                        container.getMeasuredWidth() - container.getPaddingLeft() - container.getPaddingRight(),
                        View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                        container.getMeasuredHeight() - container.getPaddingTop() - container.getPaddingBottom(),
                        View.MeasureSpec.AT_MOST
                )
        );
    }

    /**
     * Working buffers reused by every relayout call, created lazily on first use.
     */
    private SparseArray<ArrayList<TopInfo>> sectionTops;
    private ArrayList<TopInfo> normalTops;
    private ArrayList<View> childViews;

    /**
     * 刷新容器中元素。
     */
    private void relayout() {
        if (container == null) {
            return;
        }
        // Every current container child starts out marked for removal. layoutTop takes back each
        // view it pins, and whatever is left is removed at the end.
        collectChildViews();
        clearNormalTops();
        clearSections();

        classifyTops();
        layoutSections();
        layoutNormalTops();

        // 每次删除剩下的view child
        for (int i = 0; i < childViews.size(); i++) {
            View child = childViews.get(i);
            container.removeView(child);
        }
    }

    private void clearSections() {
        if (sectionTops == null) {
            sectionTops = new SparseArray<>();
        }
        // Only the lists are cleared and the priority keys stay. An empty list makes
        // layoutSections do nothing for that key.
        for (int i = 0; i < sectionTops.size(); i++) {
            sectionTops.valueAt(i).clear();
        }
    }

    private void clearNormalTops() {
        if (normalTops == null) {
            normalTops = new ArrayList<>();
        } else {
            normalTops.clear();
        }
    }

    private void collectChildViews() {
        if (childViews == null) {
            childViews = new ArrayList<>();
        } else {
            childViews.clear();
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            childViews.add(container.getChildAt(i));
        }
    }

    /**
     * 先将正常态的布局和需要展示了的放置到容器中的布局放到对应展示容器准备，重新排布和放置位置。
     */
    private void classifyTops() {
        // NORMAL items go to normalTops. HOVER and END_HOVER items are grouped by priority,
        // keeping their order from the tops list.
        for (TopInfo top : tops) {
            if (top == null) {
                continue;
            }
            TopInfoState state = states.get(top);
            if (state == null) {
                continue;
            }
            if (state.state == HoverState.NORMAL) {
                normalTops.add(top);
                continue;
            }
            // The local tops shadows the field and holds only this priority's group.
            ArrayList<TopInfo> tops = sectionTops.get(top.priority);
            if (tops == null) {
                tops = new ArrayList<>();
                sectionTops.put(top.priority, tops);
            }
            tops.add(top);
        }
    }

    private void layoutSections() {
        for (int i = 0; i < sectionTops.size(); i++) {
            ArrayList<TopInfo> tops = sectionTops.valueAt(i);
            // The loop runs backwards within a group. Each pinned view is added or brought to the
            // front, so earlier items in tops end up drawn above later ones.
            for (int j = tops.size() - 1; j >= 0; j--) {
                TopInfo top = tops.get(j);
                if (top == null) {
                    continue;
                }
                TopInfoState state = states.get(top);
                if (state == null) {
                    continue;
                }
                layoutTop(childViews, state);
            }
        }
    }

    private void layoutNormalTops() {
        if (normalTops == null || normalTops.isEmpty()) {
            return;
        }
        // NORMAL items are placed after the hovering ones and only go back to their item
        // containers, so they do not change the container's drawing order.
        for (TopInfo top : normalTops) {
            if (top == null) {
                continue;
            }
            TopInfoState state = states.get(top);
            if (state == null) {
                continue;
            }
            layoutTop(childViews, state);
        }
    }

    private void layoutTop(ArrayList<View> childViews,
                           @NonNull TopInfoState state) {
        if (state.cell == null) {
            return;
        }
        View childView = state.cell.getView();
        if (childView == null) {
            return;
        }
        // 如果是悬浮状态或者是停留状态，则移动view到container
        // 如果是正常状态，则移动view回到原本的item容器
        if (state.state == HoverState.HOVER) {
            // The pinned view is taken out of childViews so the cleanup in relayout keeps it in
            // the container.
            int offset = 0;
            if (state.hoverOffset != null) {
                offset = state.hoverOffset;
            }
            translateView(childView, offset);
            childViews.remove(childView);
        } else if (state.state == HoverState.END_HOVER) {
            int offset = 0;
            if (state.endOffset != null) {
                offset = state.endOffset;
            }
            // Subtracting the view's height lines its bottom up with endOffset, the bottom of the
            // endHoverPos item.
            translateView(childView, offset - childView.getMeasuredHeight());
            childViews.remove(childView);
        } else {
            ItemContainer container = null;
            if (state.viewHolder != null) {
                container = state.viewHolder.getItemContainer();
            }
            if (container != null) {
                attachToContainer(container, childView);
            }
        }
    }

    /**
     * 将原本布局中起始位置相对于recyclerview无偏移的布局，通过平移将其放置到container的对应位置。
     */
    private void translateView(View childView, int yOffset) {
        // yOffset is measured from the RecyclerView's top. Adding recyclerView.getY() and
        // subtracting container.getY() moves it into the container's coordinates.
        childView.setTranslationY(
                yOffset +
                recyclerView.getY() -
                this.container.getY()
        );
        ViewParent parent = childView.getParent();
        // A view already in the container is only moved to the top of the drawing order. Otherwise
        // it is taken from its current parent and added with full-width, wrap-content frame
        // params.
        if (parent == this.container) {
            this.container.bringChildToFront(childView);
        } else {
            if (parent != null) {
                ((ViewGroup) parent).removeView(childView);
            }
            childView.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                 ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container.addView(childView);
        }
    }

    /**
     * 将原本布局中起始位置相对于recyclerview无偏移的布局，通过直接加入新view的方式，将其放置到原本的位置。
     */
    private void attachToContainer(ItemContainer container, View childView) {
        // Leaves a view alone if it is already in its item container. Otherwise it detaches it
        // from the hover container or another parent and clears its translation, so it returns to
        // its natural place in the item.
        ViewParent parent = childView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup && parent != container) {
            ((ViewGroup) parent).removeView(childView);
        }
        childView.setTranslationY(0);
        container.addView(childView);
    }

}
