/*
 * Keeps chosen list items pinned in a FrameLayout overlay above a RecyclerView, and moves them
 * back into their rows when they no longer need to float. The scroll listener and a one-shot
 * global layout listener both call updateHover, which runs three steps in order: applyScrollOffset
 * updates collapse distances, updateHoverStates sets each item's status from the visible range,
 * and relayout moves views between the overlay and the rows. The topInfos list and the infoStates
 * map, keyed by TopInfo value equality, are shared across these steps. setCell and setContainer
 * must be called before a scroll or layout pass, and setTopInfos creates the per-item states that
 * those passes read.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.g.HoverCallback;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.recyclerview.CellListViewHolder;
import me.ele.android.agent.core.h.HashUtil;
import me.ele.base.log.LogUtil2;

public class StickyHoverHelper {
    private static transient IpChange $ipChange;
    /**
     * Caps how much of a single scroll event counts toward collapsing. For example, dy = 40 is
     * treated as 25, and dy = -40 as -25.
     */
    private static final int MAX_OFFSET = 25;
    protected CellContainer cell;
    protected FrameLayout container;
    /**
     * Snapshot of the overlay's children taken at the start of each relayout. Views are struck
     * from it as they are placed, and whatever remains afterwards is removed from the container.
     */
    private ArrayList<View> childViews;
    /**
     * 布局模式
     */
    protected HoverMode mode = HoverMode.QUEUE;
    protected RecyclerView recyclerView;
    /**
     * Items whose status is NORMAL, rebuilt on every relayout by sortInfos.
     */
    private ArrayList<TopInfo> normalInfos;
    /**
     * Floating items grouped by their priority value. SparseArray iterates keys in ascending
     * order, and placeSectionItems relies on that order for stacking.
     */
    private SparseArray<ArrayList<TopInfo>> sectionMap;
    @Px
    protected int topOffset = 0;
    /**
     * 顶部悬浮
     */
    protected ArrayList<TopInfo> topInfos = new ArrayList<>();
    /**
     * 每个悬浮项的状态
     */
    protected HashMap<TopInfo, HoverState> infoStates = new HashMap<>();
    /**
     * 滚动时更新悬浮项状态
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        // Passes the vertical delta with justUpdateView false, so existing hover views are only
        // repositioned and not rebound or remeasured on each scroll frame.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168940")) {
                ipChange.ipc$dispatch("168940", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            updateHover(dy, false);
        }
    };
    /**
     * Runs once after the next layout with zero delta and justUpdateView true. Collapse distances
     * stay unchanged, while hover views are rebound and remeasured against the laid-out container.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onGlobalLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168969")) {
                ipChange.ipc$dispatch("168969", new Object[]{this});
                return;
            }
            updateHover(0, true);
            if (recyclerView != null) {
                //解除监听 只需要第一次回调
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * 绑定悬浮
     *
     * @param recycler 悬浮的recyclerView
     */
    public void attachRecyclerView(@NonNull RecyclerView recycler) {
        // Most methods here start with this guard: when the runtime reports support for the id,
        // the whole call goes to ipc$dispatch and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169176")) {
            ipChange.ipc$dispatch("169176", new Object[]{this, recycler});
            return;
        }
        // Removing the listener before adding it means calling this twice on the same RecyclerView
        // leaves only one listener registered.
        recyclerView = recycler;
        recycler.removeOnScrollListener(scrollListener);
        recycler.addOnScrollListener(scrollListener);
    }

    /**
     * 监听界面布局变化
     */
    public void observeLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169150")) {
            ipChange.ipc$dispatch("169150", new Object[]{this});
            return;
        }
        // Does nothing until attachRecyclerView has stored a RecyclerView.
        if (recyclerView == null) {
            return;
        }
        //先移除再注册，避免重复注册
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 必须调用，告知监听哪个 Cell
     *
     * @param newCell 悬浮的cell
     */
    public void setCell(@NonNull CellContainer newCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169167")) {
            ipChange.ipc$dispatch("169167", new Object[]{this, newCell});
            return;
        }
        // The cell maps an item's section and section position to its adapter position in
        // bindHoverView.
        this.cell = newCell;
    }

    /**
     * 必须调用，Hover 的内容要放在这个 Container
     *
     * @param newContainer 悬浮的布局容器
     */
    public void setContainer(@NonNull FrameLayout newContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169192")) {
            ipChange.ipc$dispatch("169192", new Object[]{this, newContainer});
            return;
        }
        // Without a container, updateHoverStates and relayout return early. measureView reads the
        // container's measured size, so a container that has not been measured gives zero-width
        // hover views.
        this.container = newContainer;
    }

    /**
     * 获取顶部固定的偏移
     *
     * @return 获取设置的偏移量
     */
    public int getTopOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169036")) {
            return ((Integer) ipChange.ipc$dispatch("169036", new Object[]{this})).intValue();
        }
        return this.topOffset;
    }

    /**
     * 设置顶部固定的偏移
     *
     * @param offset 偏移量
     */
    public void setTopOffset(@Px int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169158")) {
            ipChange.ipc$dispatch("169158", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        this.topOffset = offset;
    }

    /**
     * 设置悬浮的模式
     *
     * @param newMode 悬浮模式
     */
    public void setMode(HoverMode newMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169172")) {
            ipChange.ipc$dispatch("169172", new Object[]{this, newMode});
            return;
        }
        this.mode = newMode;
    }

    /**
     * 设置悬浮项信息
     *
     * @param infos 悬浮项，为 null 时按空列表处理
     */
    public void setTopInfos(ArrayList<TopInfo> infos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169196")) {
            ipChange.ipc$dispatch("169196", new Object[]{this, infos});
            return;
        }
        // The previous states stay in infoStates, so an info that is equal by value to an old one
        // keeps its status, collapse distance and view.
        this.topInfos = infos;
        if (this.topInfos == null) {
            this.topInfos = new ArrayList<>();
        }
        initStates();
    }

    /**
     * 为还没有状态的悬浮项创建状态
     */
    private void initStates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169101")) {
            ipChange.ipc$dispatch("169101", new Object[]{this});
            return;
        }
        // States are looked up by value equality, so two equal TopInfo objects share a single
        // HoverState.
        for (TopInfo info : topInfos) {
            if (infoStates.get(info) != null) {
                continue;
            }
            //用info初始化状态
            HoverState state = new HoverState(info);
            infoStates.put(info, state);
        }
    }

    /**
     * 处理 Hover
     * 根据偏移量和滚动的方向
     *
     * @param scrollOffset   本次纵向滚动距离
     * @param justUpdateView 是否只更新view
     */
    private void updateHover(int scrollOffset, boolean justUpdateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169139")) {
            ipChange.ipc$dispatch("169139", new Object[]{this, Integer.valueOf(scrollOffset), Boolean.valueOf(justUpdateView)});
            return;
        }
        // Order matters here. updateHoverState reads the collapse distance through getStateOffset
        // when it computes the visual top, and relayout then acts on the statuses just set.
        applyScrollOffset(scrollOffset);
        updateHoverStates(justUpdateView);
        relayout();
    }

    /**
     * 根据本次滚动距离更新每个可收起悬浮项的收起距离
     *
     * @param scrollOffset 本次纵向滚动距离
     */
    private void applyScrollOffset(int scrollOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169242")) {
            ipChange.ipc$dispatch("169242", new Object[]{this, Integer.valueOf(scrollOffset)});
            return;
        }
        //这里先做一个范围限制，offset的值只在 MAX_OFFSET 内生效
        int clamp = 0;
        // A zero delta leaves clamp at 0, so the layout pass keeps every collapse distance
        // unchanged (it is only clamped again).
        if (scrollOffset > 0) {
            clamp = MathUtils.clamp(scrollOffset, 0, MAX_OFFSET);
        } else if (scrollOffset < 0) {
            clamp = MathUtils.clamp(scrollOffset, -MAX_OFFSET, 0);
        }
        //更新translateY
        for (Map.Entry<TopInfo, HoverState> entry : infoStates.entrySet()) {
            View stickyView = entry.getValue().hoverHolder == null ? null : entry.getValue().hoverHolder.getView();
            TopInfo info = entry.getKey();
            // Only items with a hover view, a negative offset and sticky set can collapse; every
            // other entry is reset to 0. Example: offset -40 and a previous collapse of 10. With
            // dy = -30, clamp is -25 and the target is 35, kept as 35. With dy = +30, clamp is 25
            // and the target is -15, clamped to 0.
            if (stickyView != null && info.offset < 0 && entry.getKey().sticky) {
                //上次的收起距离减去这次的滚动偏移量，再限制在 0 到 -offset 之间
                int targetTY = getStateOffset(info) - clamp;
                entry.getValue().collapseOffset = MathUtils.clamp(targetTY, 0, -info.offset);
                LogUtil2.verbose("TM", stickyView.getTranslationY() + ", " + entry.getValue().collapseOffset);
            } else {
                entry.getValue().collapseOffset = 0;
            }
        }
    }

    /**
     * 获取当前info的收起距离
     *
     * @param info 悬浮项
     * @return 没有状态时为 0
     */
    private int getStateOffset(TopInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169042")) {
            return ((Integer) ipChange.ipc$dispatch("169042", new Object[]{this, info})).intValue();
        }
        HoverState state = infoStates.get(info);
        // Returns 0 for an info that has no state yet.
        return state == null ? 0 : state.collapseOffset;
    }

    /**
     * 跟 RecyclerView 的滚动偏移一起，更新 HoverStates 中每个 HoverState 的 hoverTop
     *
     * @param justUpdateView 是否只变更位置
     */
    private void updateHoverStates(boolean justUpdateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169020")) {
            ipChange.ipc$dispatch("169020", new Object[]{this, Boolean.valueOf(justUpdateView)});
        } else if (topInfos == null || topInfos.isEmpty() || container == null) {
        } else {
            // Only LinearLayoutManager (including its subclasses) and StaggeredGridLayoutManager
            // are handled. With any other layout manager, statuses are left as they were.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if ((manager instanceof LinearLayoutManager) || (manager instanceof StaggeredGridLayoutManager)) {
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    int stackOffset = 0;
                    // Order in topInfos matters: in QUEUE mode each item that is not NORMAL pushes
                    // the items after it down.
                    for (TopInfo info : topInfos) {
                        if (info == null) {
                            continue;
                        }
                        HoverState state = infoStates.get(info);
                        updateHoverState(stackOffset, info, state, firstVisible, lastVisible, justUpdateView);
                        if (this.mode == HoverMode.QUEUE && state.status != HoverStatus.NORMAL) {
                            // The stack offset is replaced, not added to, because the target top
                            // already includes the earlier stack. Example: topOffset 0 and a first
                            // item hovering at 0 with height 50 give stackOffset 50, so the next
                            // item's visual top is 50 plus its own offset. In the other mode,
                            // stackOffset stays 0 and the items overlap.
                            stackOffset = state.getTargetTop();
                        }
                    }
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                    // Passing null lets the layout manager allocate the arrays. Only the first
                    // span's first and last positions are used below.
                    int[] firstVisibles = layoutManager.findFirstVisibleItemPositions(null);
                    int[] lastVisibles = layoutManager.findLastVisibleItemPositions(null);
                    int stackOffset = 0;
                    for (TopInfo info : topInfos) {
                        if (info == null) {
                            continue;
                        }
                        HoverState state = infoStates.get(info);
                        updateHoverState(stackOffset, info, state, firstVisibles[0], lastVisibles[0], justUpdateView);
                        if (mode == HoverMode.QUEUE && state.status != HoverStatus.NORMAL) {
                            stackOffset = state.getTargetTop();
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理某一项 TopInfo 的 HoverState
     */
    protected void updateHoverState(int stackOffset, @NonNull TopInfo info, @NonNull HoverState state, int firstVisible, int lastVisible, boolean justUpdateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169003")) {
            ipChange.ipc$dispatch("169003", new Object[]{this, Integer.valueOf(stackOffset), info, state, Integer.valueOf(firstVisible), Integer.valueOf(lastVisible), Boolean.valueOf(justUpdateView)});
        } else if (info.startHoverPos > lastVisible || info.endHoverPos < firstVisible) {
            state.update(HoverStatus.NORMAL, null, null);
        } else {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // When the start item has scrolled above the first visible position, its top is taken
            // as Integer.MIN_VALUE, which always counts as passed. When the end item lies beyond
            // the last visible position, its bottom is taken as Integer.MAX_VALUE, so the end is
            // never reached.
            int startHoverTop = info.startHoverPos < firstVisible ? Integer.MIN_VALUE : lm.findViewByPosition(info.startHoverPos).getTop();
            int endHoverTop = info.endHoverPos > lastVisible ? Integer.MAX_VALUE : lm.findViewByPosition(info.endHoverPos).getBottom();
            int visualTop = topOffset + info.offset + stackOffset + getStateOffset(info);
            // Binding comes before the comparison because the end check needs the hover view's
            // measured height.
            bindHoverView(info, state, justUpdateView);
            // Example: visual top 100, height 60 and end bottom 140. Since 140 < 160, the item
            // becomes END_HOVER at 140. If the end is not reached but the start top is 90, then 90
            // < 100 gives HOVER at 100. Otherwise the item is NORMAL.
            if (endHoverTop < visualTop + state.hoverHolder.getView().getMeasuredHeight()) {
                // 已到达结束位置，悬浮 view 跟随结束位置的底部
                state.update(HoverStatus.END_HOVER, null, endHoverTop);
            } else if (startHoverTop < visualTop) {
                state.update(HoverStatus.HOVER, visualTop, null);
            } else {
                state.update(HoverStatus.NORMAL, null, null);
            }
        }
    }

    private void bindHoverView(@NonNull TopInfo info, @NonNull HoverState state, boolean justUpdateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169224")) {
            ipChange.ipc$dispatch("169224", new Object[]{this, info, state, Boolean.valueOf(justUpdateView)});
            return;
        }
        // Chooses the hover view in three ways. If the row is on screen, its own cell item view is
        // used, so floating it pulls the content out of the row. Otherwise an earlier hover holder
        // is reused. Otherwise a new holder is created with the container as parent.
        int adapterPosition = cell.getPositionOf(info.section, info.sectionPosition);
        //find the viewHolder by adapterPosition
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (viewHolder instanceof CellListViewHolder) {
            CellListViewHolder itemViewHolder = (CellListViewHolder) viewHolder;
            Section.Holder holder = itemViewHolder.getCellItem();
            //update holder和viewHolder的引用
            if (holder != null) {
                state.viewHolder = itemViewHolder;
                state.hoverHolder = holder;
                //bind, 并测量view大小
                if (justUpdateView) {
                    // Rebinding and measuring only happen on the layout pass, so scroll frames
                    // reuse the last bound content and size.
                    info.section.bindViewHolder(holder, info.sectionPosition);
                    measureView(state.hoverHolder);//以container为约束测量
                }
            }
        } else if (state.hoverHolder != null) {
            if (justUpdateView) {
                info.section.bindViewHolder(state.hoverHolder, info.sectionPosition);
                measureView(state.hoverHolder);
            }
        } else {
            //列表中找不到，按类型新建
            String type = info.section.getItemType(info.sectionPosition);
            //create view and holder
            Section.Holder holder = info.section.createViewHolder(type, container);
            // With no row holder, placeHoverView cannot return this view to a row when the item is
            // NORMAL. The view then stays in childViews and is removed from the overlay.
            state.viewHolder = null;
            state.hoverHolder = holder;
            // A newly created holder is always bound and measured, whatever justUpdateView says,
            // since it has no content or size yet.
            info.section.bindViewHolder(holder, info.sectionPosition);
            measureView(state.hoverHolder);
        }
    }

    /**
     * 以「容器」去除 padding 后的尺寸测量悬浮 view：宽度精确，高度最多为容器可用高度
     */
    private void measureView(@NonNull Section.Holder cellHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169098")) {
            ipChange.ipc$dispatch("169098", new Object[]{this, cellHolder});
            return;
        }
        View view = cellHolder.getView();
        // Example: a container 400 px wide with 16 px padding on each side gives an exact width of
        // 368.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                //获取「容器」去除padding后的实际内容的可用区域
                container.getMeasuredWidth() - container.getPaddingLeft() - container.getPaddingRight(),
                View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                //获取「容器」去除padding后的实际内容的可用区域
                container.getMeasuredHeight() - container.getPaddingTop() - container.getPaddingBottom(),
                View.MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    //重新摆放所有悬浮 view
    private void relayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169094")) {
            ipChange.ipc$dispatch("169094", new Object[]{this});
            return;
        }
        if (container == null) {
            return;
        }
        //save children for reuse
        collectChildViews();
        clearNormalInfos();
        clearSections();
        //collect
        sortInfos();
        //1. hover item
        placeSectionItems();
        //2. normal item
        placeNormalItems();
        //3. remove the unused children
        for (int i = 0; i < childViews.size(); i++) {
            container.removeView(childViews.get(i));
        }
    }

    private void clearSections() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169128")) {
            ipChange.ipc$dispatch("169128", new Object[]{this});
            return;
        }
        if (sectionMap == null) {
            sectionMap = new SparseArray<>();
        }
        // The lists are emptied but their priority keys stay, so sectionMap can hold empty lists
        // for priorities no longer in use.
        for (int i = 0; i < sectionMap.size(); i++) {
            sectionMap.valueAt(i).clear();
        }
    }

    private void clearNormalInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169119")) {
            ipChange.ipc$dispatch("169119", new Object[]{this});
            return;
        }
        if (normalInfos == null) {
            this.normalInfos = new ArrayList<>();
        } else {
            // Reused across passes instead of reallocated.
            normalInfos.clear();
        }
    }

    private void collectChildViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169112")) {
            ipChange.ipc$dispatch("169112", new Object[]{this});
            return;
        }
        if (childViews == null) {
            childViews = new ArrayList<>();
        } else {
            childViews.clear();
        }
        // Copies the current children, so views can be removed later without disturbing this
        // iteration.
        for (int i = 0; i < container.getChildCount(); i++) {
            childViews.add(container.getChildAt(i));
        }
    }

    private void sortInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169205")) {
            ipChange.ipc$dispatch("169205", new Object[]{this});
            return;
        }
        //按状态分组：归位的放入 normalInfos，悬浮的按优先级放入 sectionMap
        for (TopInfo info : topInfos) {
            if (info == null) {
                continue;
            }
            HoverState state = infoStates.get(info);
            if (state == null) {
                // Infos with no state are skipped, so they are neither floated nor returned to a
                // row.
                continue;
            }
            if (state.status == HoverStatus.NORMAL) {
                //正常状态，归位
                normalInfos.add(info);
            } else {
                //hover or end_hover
                ArrayList<TopInfo> infos = sectionMap.get(info.priority);
                if (infos == null) {
                    infos = new ArrayList<>();
                    sectionMap.put(info.priority, infos);
                }
                infos.add(info);
            }
        }
    }

    private void placeSectionItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169060")) {
            ipChange.ipc$dispatch("169060", new Object[]{this});
            return;
        }
        // Each placement appends the view or brings it to the front, so later placements draw on
        // top. With keys ascending and each list walked backwards, higher priority values end up
        // above lower ones. Within one priority, earlier topInfos entries end up on top.
        for (int i = 0; i < sectionMap.size(); i++) {
            ArrayList<TopInfo> infos = sectionMap.valueAt(i);
            for (int j = infos.size() - 1; j >= 0; j--) {
                TopInfo info = infos.get(j);
                if (info == null) {
                    continue;
                }
                HoverState state = infoStates.get(info);
                if (state == null) {
                    continue;
                }
                placeHoverView(childViews, state);
            }
        }
    }

    private void placeNormalItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169052")) {
            ipChange.ipc$dispatch("169052", new Object[]{this});
        } else if (normalInfos != null && !normalInfos.isEmpty()) {
            for (TopInfo info : normalInfos) {
                if (info == null) {
                    continue;
                }
                HoverState state = infoStates.get(info);
                if (state == null) {
                    continue;
                }
                placeHoverView(childViews, state);
            }
        }
    }

    /**
     * 按状态摆放悬浮 view：悬浮的放进 container 并从待移除列表中去掉，归位的放回列表项容器
     *
     * @param reusableCandidates 之后要从 container 移除的 view
     * @param state              悬浮项状态
     */
    private void placeHoverView(ArrayList<View> reusableCandidates, @NonNull HoverState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169088")) {
            ipChange.ipc$dispatch("169088", new Object[]{this, reusableCandidates, state});
            return;
        }
        if (state.hoverHolder == null) {
            return;
        }
        View stickyView = state.hoverHolder.getView();
        if (stickyView == null) {
            return;
        }
        if (state.status == HoverStatus.HOVER) {
            // A null top is treated as 0.
            int offset = state.hoverTop == null ? 0 : state.hoverTop;
            //移动位置，并remove掉
            translateHoverView(stickyView, offset);
            reusableCandidates.remove(stickyView);
        } else if (state.status == HoverStatus.END_HOVER) {
            int offset = state.endHoverTop == null ? 0 : state.endHoverTop;
            // Aligns the view's bottom with the end item's bottom. For example, end bottom 140 and
            // height 60 give a top of 80.
            offset -= stickyView.getMeasuredHeight();
            //移动位置，并remove掉
            translateHoverView(stickyView, offset);
            reusableCandidates.remove(stickyView);
        } else {
            //还在原位
            ItemContainer callback = null;
            // Only a view taken from an on-screen row holder can go back into that row's
            // container.
            if (state.viewHolder != null) {
                callback = state.viewHolder.getItemContainer();
            }
            if (callback != null) {
                attachToContainer(callback, stickyView);
            }
        }
    }

    /**
     * 把 view 放进 container，并平移到相对 recyclerView 的位置
     *
     * @param stickyView 悬浮的view
     * @param offset     偏移量
     */
    private void translateHoverView(View stickyView, int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169078")) {
            ipChange.ipc$dispatch("169078", new Object[]{this, stickyView, Integer.valueOf(offset)});
            return;
        }
        // The offset is in RecyclerView coordinates. Adding recyclerView.getY() and subtracting
        // container.getY() converts it to the container, which holds when both share a parent.
        // Example: RecyclerView at y 200, container at 0 and offset 100 give a translation of 300.
        stickyView.setTranslationY(offset + recyclerView.getY() - this.container.getY());
        ViewParent currentParent = stickyView.getParent();
        FrameLayout parent = this.container;
        if (currentParent == parent) {
            // A view already in the overlay is only moved to the front, which sets the drawing
            // order used by placeSectionItems.
            parent.bringChildToFront(stickyView);
        } else {
            if (currentParent != null) {
                ((ViewGroup) currentParent).removeView(stickyView);
            }
            // New params are needed because the view's previous ones came from its row's parent.
            // Full width and wrapped height match how measureView sized it.
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stickyView.setLayoutParams(lp);
            parent.addView(stickyView);
        }
    }

    /**
     * attachView到containerItem中
     */
    private void attachToContainer(ItemContainer container, View stickyView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169069")) {
            ipChange.ipc$dispatch("169069", new Object[]{this, container, stickyView});
            return;
        }
        ViewParent currentParent = stickyView.getParent();
        // A view already in its row is left alone, so repeated NORMAL passes cost nothing.
        if (currentParent == container) {
            return;
        }
        if (currentParent instanceof ViewGroup && currentParent != container) {
            ((ViewGroup) currentParent).removeView(stickyView);
        }
        // Clears the overlay translation so the view sits at its natural spot in the row.
        stickyView.setTranslationY(0);
        //放回列表项的容器
        container.addView(stickyView);
    }

    /**
     * 悬浮 item 在原始位置的信息
     */
    public static class TopInfo {
        /**
         * Describes one floating item. equals and hashCode cover every field except callback, and
         * instances are keys in infoStates, so changing a compared field after insertion makes
         * later lookups miss its state.
         */
        private static transient IpChange $ipChange;
        /**
         * 悬浮状态变化的回调
         */
        public HoverCallback callback;
        /**
         * view的悬浮优先级
         */
        public int priority;
        /**
         * view的悬浮偏移量
         * 为负数且 sticky 时，悬浮 view 可随滚动收起
         */
        public int offset;
        /**
         * Adapter positions of the span in which the item may float. Floating starts once the
         * start item's top passes the visual top and ends when the end item's bottom rises above
         * the hover view's bottom.
         */
        public int startHoverPos;
        public int endHoverPos;
        /**
         * Has an effect only together with a negative offset: then applyScrollOffset lets the view
         * collapse by up to -offset pixels.
         */
        public boolean sticky;
        /**
         * Together with sectionPosition, used to find the adapter position through the cell and to
         * create and bind the hover holder.
         */
        public Section<Section.Holder> section;
        public int sectionPosition;

        public void setCallback(HoverCallback newCallback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169337")) {
                ipChange.ipc$dispatch("169337", new Object[]{this, newCallback});
                return;
            }
            this.callback = newCallback;
        }

        /**
         * 通知回调状态变化
         *
         * @param status 新状态
         */
        public void notifyStatus(HoverStatus status) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169327")) {
                ipChange.ipc$dispatch("169327", new Object[]{this, status});
                return;
            }
            // Without a callback, status changes are silent.
            if (callback != null) {
                callback.onHoverStatus(status);
            }
        }

        public TopInfo(int priority, int offset, boolean sticky, int startHoverPos, int endHoverPos, Section<Section.Holder> section, int sectionPosition) {
            this.priority = priority;
            this.offset = offset;
            this.startHoverPos = startHoverPos;
            this.endHoverPos = endHoverPos;
            this.sticky = sticky;
            this.section = section;
            this.sectionPosition = sectionPosition;
        }

        @Override
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169295")) {
                return ((Boolean) ipChange.ipc$dispatch("169295", new Object[]{this, o})).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (o != null && getClass() == o.getClass()) {
                    TopInfo topInfo = (TopInfo) o;
                    // Dereferences section, so equality of a TopInfo with a null section cannot be
                    // computed.
                    return this.priority == topInfo.priority && this.offset == topInfo.offset && this.startHoverPos == topInfo.startHoverPos && this.endHoverPos == topInfo.endHoverPos && this.sticky == topInfo.sticky && this.sectionPosition == topInfo.sectionPosition && this.section.equals(topInfo.section);
                }
                return false;
            }
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169316")) {
                return ((Integer) ipChange.ipc$dispatch("169316", new Object[]{this})).intValue();
            }
            // Uses the same fields as equals, keeping equal infos in the same hash bucket.
            return HashUtil.hash(this.priority, this.offset, this.startHoverPos, this.endHoverPos, this.sticky, this.section, this.sectionPosition);
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169341")) {
                return (String) ipChange.ipc$dispatch("169341", new Object[]{this});
            }
            // Leaves out sticky and callback.
            return "TopInfo{priority=" + this.priority + ", offset=" + this.offset + ", startHoverPos=" + this.startHoverPos + ", endHoverPos=" + this.endHoverPos + ", section=" + this.section + ", sectionPosition=" + this.sectionPosition + '}';
        }
    }

    /**
     * Mutable floating state for one TopInfo, read by each step of updateHover and by relayout.
     */
    public static class HoverState {
        private static transient IpChange $ipChange;
        /**
         * HOVER 状态下的顶部位置
         */
        public Integer hoverTop = 0;
        /**
         * END_HOVER 状态下悬浮 view 的底部位置
         */
        public Integer endHoverTop = 0;
        /**
         * 自身的Info
         */
        public TopInfo info;
        /**
         * 当前状态，悬浮 or 归位
         */
        public HoverStatus status = HoverStatus.NORMAL;
        /**
         * 对应的悬浮 view Holder
         */
        public CellListViewHolder viewHolder;
        /**
         * 悬浮绘制的view
         */
        public Section.Holder hoverHolder;
        /**
         * 随滚动收起的距离
         */
        public int collapseOffset = 0;

        /**
         * Starts as NORMAL with no view. bindHoverView fills in the holders later.
         */
        public HoverState(TopInfo info) {
            this.info = info;
        }

        /**
         * 更新悬浮位置与状态
         *
         * @param newStatus 新状态
         * @param top       HOVER 时的顶部位置
         * @param endtop    END_HOVER 时的底部位置
         */
        public void update(HoverStatus newStatus, Integer top, Integer endtop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169361")) {
                ipChange.ipc$dispatch("169361", new Object[]{this, newStatus, top, endtop});
                return;
            }
            // Both positions are overwritten, so the value that does not apply to the new status
            // becomes null. For example, HOVER sets endHoverTop to null.
            this.hoverTop = top;
            this.endHoverTop = endtop;
            setStatus(newStatus);
        }

        private void setStatus(HoverStatus newStatus) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169369")) {
                ipChange.ipc$dispatch("169369", new Object[]{this, newStatus});
                return;
            }
            // Notifies only on a real change. An item that stays HOVER across scroll frames fires
            // the callback once, not on every frame.
            if (this.status != newStatus && this.info != null) {
                this.info.notifyStatus(newStatus);
            }
            this.status = newStatus;
        }

        /**
         * 悬浮 view 的测量高度
         */
        public int getHeight() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169346")) {
                return ((Integer) ipChange.ipc$dispatch("169346", new Object[]{this})).intValue();
            } else if (this.hoverHolder == null || this.hoverHolder.getView() == null) {
                return 0;
            } else {
                return this.hoverHolder.getView().getMeasuredHeight();
            }
        }

        public int getTargetTop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169353")) {
                return ((Integer) ipChange.ipc$dispatch("169353", new Object[]{this})).intValue();
            } else if (this.status == HoverStatus.HOVER) {
                // Returns the bottom edge the next queued item stacks under. For example, HOVER at
                // 100 with height 60 gives 160, END_HOVER gives its bottom position, and NORMAL
                // gives 0.
                return (this.hoverTop != null ? this.hoverTop.intValue() : 0) + getHeight();
            } else if (this.status != HoverStatus.END_HOVER) {
                return 0;
            } else {
                return this.endHoverTop != null ? this.endHoverTop.intValue() : 0;
            }
        }
    }

    public enum HoverMode {
        /**
         * In QUEUE mode, floating items stack below one another. The other value keeps the stack
         * offset at 0, so items float at the same base top.
         */
        OVERALAP, QUEUE
    }

    public enum HoverStatus {
        /**
         * NORMAL means the view sits in its row. HOVER pins its top. END_HOVER pins its bottom to
         * the end item's bottom.
         */
        NORMAL, HOVER, END_HOVER
    }
}
