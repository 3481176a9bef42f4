/*
 * Pins sticky list items over a RecyclerView by moving each item's content view out of its list
 * row wrapper and into a separately created copy of that row shown in a StickyLayout. Once attach
 * registers the scroll listener, every scroll (or refresh/relayout) runs one pass through
 * doSticky. A pass reads the visible range, stacks the sticky rows above the first visible one,
 * lays out the visible rows, and adjusts the last unfixed hidden row by the scroll delta. It then
 * adds or removes views in the StickyLayout and notifies the listener. All passes share one
 * StickyState, and setStickyHolders must be called before a pass does anything.
 */
package me.ele.android.lmagex.render.impl.sticky;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.RecyclerViewUtil;

public class EfficientStickyManager {

    public static final String TAG = "EfficientStickyManager";

    /**
     * List whose visible positions are read each pass; its adapter supplies the extra pinned view
     * holders.
     */
    private final RecyclerView recyclerView;
    /**
     * Container that holds the pinned copies; children are added at index 0 and positioned by
     * translationY.
     */
    private final StickyLayout stickyLayout;
    /**
     * Indexed by adapter position: layoutHolderAt and collectHolders read entry N for adapter
     * position N.
     */
    private List<StickyHolder> stickyHolders;
    private final Context context;
    private StickyListener listener;
    /**
     * Reused across passes; updateVisibleRange rolls the previous pass's candidates into
     * visibleHolders before clearing it.
     */
    private final StickyState state = new StickyState();

    /**
     * Registered only by attach and removed by detach, so scrolling drives passes only in between.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // The vertical delta is passed on so calculatePullBack can slide a pinned hidden row by
        // the same amount.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            doSticky(dy);
        }
    };

    public void setListener(StickyListener listener) {
        this.listener = listener;
    }

    public interface StickyListener {
        void onStickyOffsetChanged(int offset);

        void onStickyTranslationChanged(StickyHolder stickyHolder, int offset);

        void onStickyStateChanged(StickyHolder stickyHolder, boolean active);
    }

    /**
     * Nothing runs until attach is called and setStickyHolders supplies a list.
     */
    public EfficientStickyManager(Context context, RecyclerView recyclerView, StickyLayout stickyLayout) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.stickyLayout = stickyLayout;
    }

    public void attach() {
        addScrollListener();
    }

    public void refresh() {
        doSticky(0);
    }

    /**
     * reset clears the old list and any pinned views first, so every holder starts unpinned with
     * bottom 0.
     */
    public void setStickyHolders(List<StickyHolder> stickyHolders) {
        reset();
        this.stickyHolders = stickyHolders;
        for (StickyHolder stickyHolder : stickyHolders) {
            stickyHolder.setPinned(false);
            stickyHolder.setBottom(0);
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void removeScrollListener() {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * After this no scroll drives a pass, and reset empties the layout and all state lists.
     */
    public void detach() {
        removeScrollListener();
        reset();
    }

    public void relayout() {
        doSticky(0);
    }

    /**
     * Runs the steps in a fixed order: collection and layout fill stickyCandidates and state.top,
     * pull-back then edits the last candidate, and only after that are views moved and offsets
     * reported.
     */
    private void doSticky(int dy) {
        if (stickyHolders == null || stickyHolders.size() == 0 || stickyLayout == null || recyclerView == null) {
            return;
        }

        // Must come first: it saves the previous pass's candidates and top before the state is
        // cleared for this pass.
        updateVisibleRange();

        log("doSticky, firstPos = " + state.firstPos + ", lastPos = " + state.lastPos);

        // Recursion starts at adapter position 0, so every row above the first visible one is
        // considered.
        collectHolders(0, state);
        // Candidates from the previous pass whose position now lies past the last visible one are
        // queued for detach; only stickyCandidates and removedHolders change, so iterating
        // visibleHolders is not disturbed.
        removeOutOfRange(state);
        calculatePullBack(dy, state);
        applyChanges();
        // Reports the new total only when it differs from the previous pass.
        notifyPosition();
    }

    /**
     * Only the topmost-stacked (last) candidate can be pulled back, and only if it is hidden and
     * not fixed.
     */
    private StickyHolder findPullbackHolder(StickyState state) {
        if (state.stickyCandidates.size() == 0) {
            return null;
        }
        StickyHolder stickyHolder = state.stickyCandidates.get(state.stickyCandidates.size() - 1);
        if (stickyHolder.isHidden() && !stickyHolder.isFixed()) {
            return stickyHolder;
        }
        return null;
    }

    /**
     * Rewrites the height and bottom of the pull-back row, then swaps its old height for the new
     * one in state.top.
     */
    private void calculatePullBack(int dy, StickyState state) {
        // 来自顶部的推动
        // 或许会使得最后一个hidden(linger)的StickyHolder发生移动

        StickyHolder stickyHolder = findPullbackHolder(state);

        if (stickyHolder == null) {
            log("caculatePullBack Not found pullback StickyHolder");
            return;
        }

        // Captured before any change so the finally block can replace exactly this amount in
        // state.top.
        int heightBeforeUpdate = stickyHolder.getHeight();
        try {
            // A row whose list copy was seen this pass starts at its list top (group), e.g. group
            // -30 gives height and bottom -30.
            if (stickyHolder.getFooter() != null && !stickyHolder.isPinned()) {
                // 推到顶部
                stickyHolder.setHeight(stickyHolder.getGroup());
                stickyHolder.setBottom(stickyHolder.getGroup());
                stickyHolder.setPinned(true);
                log("caculatePullBack match listViewHolder, pullbackTranslateY : " + stickyHolder.getBottom());
                return;
            }
            if (!stickyHolder.isPinned()) {
                // 在顶部但不需要推动就完全显示pullback
                stickyHolder.setBottom(stickyHolder.getHeight());
                stickyHolder.setPinned(true);
                log("caculatePullBack not in pullback, pullbackTranslateY : " + stickyHolder.getBottom());
                return;
            }
            // 在顶部并且正在推动
            int lastBottom = stickyHolder.getBottom();
            // Pinned case: bottom moves by the scroll delta. Example with dy 20, lastBottom 0,
            // state.bottom 0, top 60: max(-60, -20) gives -20. With dy -15 from -20: min(0, -5)
            // gives -5.
            int currBottom = 0;
            if (dy > 0) {
                int dx = lastBottom - Math.abs(dy);
                currBottom = Math.max(state.bottom - stickyHolder.getTop(), dx);
            } else {
                // Scrolling back down reveals the row, but never past state.bottom.
                int dx = lastBottom + Math.abs(dy);
                currBottom = Math.min(state.bottom, dx);
                // While the list row is still on screen, the pinned copy never sits above it.
                if (stickyHolder.getFooter() != null) {
                    currBottom = Math.max(currBottom, stickyHolder.getGroup());
                }
            }
            // Height doubles as the translationY later applied in attachStickyViews.
            stickyHolder.setBottom(currBottom);
            stickyHolder.setHeight(currBottom);
            log("caculatePullBack dy:" + dy + ", pullbackTranslateY : " + stickyHolder.getHeight());
        } finally {
            // NOTE：记得减去将要替换的高度
            state.decreaseTop(heightBeforeUpdate);
            state.increaseTop(stickyHolder.getHeight());
        }
    }

    /**
     * Uses the previous pass's candidates, because only those currently have views in the
     * StickyLayout.
     */
    private void removeOutOfRange(StickyState state) {

        for (StickyHolder stickyHolder : state.visibleHolders) {
            if (stickyHolder.getIndex2() > state.lastPos) {
                removeSticky(state, stickyHolder, null);
            }
        }
    }

    /**
     * Recurses over positions above the first visible one, keeping only the latest sticky row plus
     * any fixed ones. On reaching firstPos it stacks those and hands off to layoutHolderAt; it
     * stops at lastPos or at the end of the list.
     */
    private void collectHolders(int position, StickyState state) {
        if (position >= state.lastPos) {
            return;
        }

        if (position >= state.firstPos) {
            layoutStickyHolders(state);
            layoutHolderAt(position, state);
            return;
        }

        // Guards stickyHolders.get when the list is shorter than the visible range.
        if (position >= stickyHolders.size()) {
            return;
        }
        StickyHolder stickyHolder = stickyHolders.get(position);
        if (!stickyHolder.isSticky()) {
            collectHolders(position + 1, state);
            return;
        }

        // A row already measured and scrolled but with top 0 has no height to stack, so it is
        // skipped.
        if (stickyHolder.getTop() == 0 && stickyHolder.isScrolled()) {
            collectHolders(position + 1, state);
            return;
        }

        // A newer sticky row replaces the previous unfixed one; fixed rows stay and stack.
        if (state.stickyCandidates.size() > 0) {
            int last = state.stickyCandidates.size() - 1;
            StickyHolder lastCandidate = state.stickyCandidates.get(last);
            if (!lastCandidate.isFixed()) {
                removeSticky(state, lastCandidate, null);
            }
        }
        state.stickyCandidates.add(stickyHolder);
        collectHolders(position + 1, state);
    }

    /**
     * Stacks the off-screen candidates in order. Each gets height equal to the stack so far, and
     * state.top grows by its top minus offset. Example with tops 100 and 80 and offset 0: heights
     * 0 and 100, and state.top ends at 180.
     */
    private void layoutStickyHolders(StickyState state) {
        // The dirty flag makes this run only once per pass.
        if (state.isDirty()) {
            return;
        }
        for (StickyHolder stickyHolder : state.stickyCandidates) {
            // The off-screen row has no pinned copy yet, so one is created and bound to the row's
            // position.
            if (stickyHolder.getHeader() == null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                RecyclerView.ViewHolder holder = getStickyViewHolder(stickyHolder);
                adapter.bindViewHolder(holder, stickyHolder.getIndex2());
                // Height is measured only once, the first time, and marked scrolled so later
                // passes reuse it.
                if (stickyHolder.getTop() <= 0 && !stickyHolder.isScrolled()) {
                    measureHolder(holder.itemView, stickyHolder);
                    stickyHolder.setTop(holder.itemView.getMeasuredHeight());
                    stickyHolder.setScrolled(true);
                }
            }
            stickyHolder.setHeight(state.top - stickyHolder.getOffset());
            stickyHolder.setSpan(state.bottom);
            int dealt = stickyHolder.getTop() - stickyHolder.getOffset();
            state.increaseTop(dealt);
            // Only fixed rows raise bottom, the floor below which later rows and pull-back rows
            // cannot go.
            if (stickyHolder.isFixed()) {
                state.increaseBottom(dealt);
            }
        }

        state.setDirty(true);
    }

    /**
     * Width is exact: the layout's measured width, minus horizontal padding unless the holder is
     * ready. Height is at most the layout's inner height.
     */
    private void measureHolder(View view, StickyHolder holder) {
        int sw = !holder.isReady() ? stickyLayout.getPaddingLeft() + stickyLayout.getPaddingRight() : 0;
        view.measure(View.MeasureSpec.makeMeasureSpec((stickyLayout.getMeasuredWidth() - sw), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        stickyLayout.getMeasuredHeight() - stickyLayout.getPaddingTop() - stickyLayout.getPaddingBottom(),
                        View.MeasureSpec.AT_MOST));
    }

    /**
     * Unpins and drops the holder from this pass's candidates. It is queued for detach only if it
     * was pinned last pass; the footer passed in receives its content back.
     */
    private void removeSticky(StickyState state, StickyHolder stickyHolder, RecyclerView.ViewHolder footer) {
        log("caculatePullBack tryRemoveSticky position: " + stickyHolder.getIndex2());
        stickyHolder.setBottom(0);
        stickyHolder.setPinned(false);
        state.stickyCandidates.remove(stickyHolder);
        if (state.visibleHolders.contains(stickyHolder)) {
            stickyHolder.setFooter(footer);
            state.removedHolders.add(stickyHolder);
        }
    }

    /**
     * Walks visible positions from firstPos, recursing one position at a time until lastPos. Each
     * sticky row whose top has reached the stacked area becomes a candidate; others are queued for
     * removal.
     */
    private void layoutHolderAt(int position, StickyState state) {
        StickyHolder stickyHolder = stickyHolders.get(position);

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        log("pos = " + position + ", viewholder = " + viewHolder + ", firstPos = " + state.firstPos + ", lastPos = " + state.lastPos);

        // An unlaid-out hidden row keeps its previously recorded height instead of being dropped.
        int holderHeight = viewHolder.itemView.getHeight();
        if (holderHeight <= 0 && stickyHolder.isHidden()) {
            holderHeight = stickyHolder.getTop();
        }
        if (!stickyHolder.isSticky() || holderHeight <= 0) {
            removeSticky(state, stickyHolder, viewHolder);
            if (position < state.lastPos) {
                layoutHolderAt(position + 1, state);
            }
            return;
        }
        stickyHolder.setTop(holderHeight);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int top = layoutManager.getDecoratedTop(viewHolder.itemView);
        int bottom = layoutManager.getDecoratedBottom(viewHolder.itemView);

        int topDeco = layoutManager.getTopDecorationHeight(viewHolder.itemView);
        int bottomDeco = layoutManager.getBottomDecorationHeight(viewHolder.itemView);


        // Decorated top includes the decoration, so it is added back to compare the row's content
        // edge with the stack.
        top = top + topDeco;
        // The row is still below the stacked area, so it cannot be pinned yet.
        if (top > state.top) {
            removeSticky(state, stickyHolder, viewHolder);
            if (position < state.lastPos) {
                layoutHolderAt(position + 1, state);
            }
            return;
        }

        // A row rising into the stack pushes the last unfixed candidate up or out before this row
        // is judged.
        adjustPullBack(top, state);

        // The row reached the fixed floor (bottom minus offset), so it is pinned like an
        // off-screen row. It records its list view holder as footer and its top as group for
        // calculatePullBack.
        if (top <= state.bottom - stickyHolder.getOffset()) {
            stickyHolder.setSpan(state.bottom);
            stickyHolder.setHeight(state.top - stickyHolder.getOffset());
            int dealt = stickyHolder.getTop() - stickyHolder.getOffset();
            state.increaseTop(dealt);
            if (stickyHolder.isFixed()) {
                state.increaseBottom(dealt);
            }
            stickyHolder.setTop(holderHeight);
            stickyHolder.setScrolled(true);
            stickyHolder.setFooter((viewHolder));
            stickyHolder.setGroup(top);
            state.stickyCandidates.add(stickyHolder);
        } else if (stickyHolder.isHidden() && stickyHolder.isPinned()) {
            stickyHolder.setSpan(state.bottom);
            stickyHolder.setHeight(state.top - stickyHolder.getOffset());
            stickyHolder.setTop(holderHeight);
            stickyHolder.setScrolled(true);
            stickyHolder.setFooter(viewHolder);
            stickyHolder.setGroup(top);
            state.stickyCandidates.add(stickyHolder);
        } else {
            removeSticky(state, stickyHolder, viewHolder);
        }

        if (position < state.lastPos) {
            layoutHolderAt(position + 1, state);
        }
    }

    /**
     * Shrinks the stack when a visible row's top (newTop) moves inside it. Example with state.top
     * 100 and the last candidate spanning 100: newTop 40 slides it up by 60, while newTop -10
     * removes it and drops top to 0.
     */
    private void adjustPullBack(int newTop, StickyState state) {
        if (state.stickyCandidates.size() == 0) {
            return;
        }
        int index = state.stickyCandidates.size() - 1;
        StickyHolder stickyHolder = state.stickyCandidates.get(index);
        if (stickyHolder.isFixed()) {
            return;
        }
        if (newTop >= state.top) {
            return;
        }
        int delta = state.top - newTop;
        int span = stickyHolder.getTop() - stickyHolder.getOffset();
        // The last candidate is removed by index first, so the remove inside removeSticky finds
        // nothing more to drop.
        if (delta >= span) {
            state.stickyCandidates.remove(index);
            state.decreaseTop(span);
            removeSticky(state, stickyHolder, stickyHolder.getFooter());
        } else {
            // move pullback view
            state.decreaseTop(delta);
            stickyHolder.setHeight(stickyHolder.getHeight() - delta);
        }
    }

    /**
     * Clears the holder list, removes every pinned view and marks all holders unattached.
     */
    public void reset() {
        stickyHolders = null;
        removeAllStickyViews();
        state.lastOffset = -1;
        state.visibleHolders.clear();
        state.stickyCandidates.clear();
        state.removedHolders.clear();
        state.top = 0;
        state.bottom = 0;
        state.setDirty(false);
    }

    /**
     * Marks only the previous pass's candidates unattached, while every child view leaves the
     * layout.
     */
    private void removeAllStickyViews() {
        stickyLayout.removeAllViews();

        for (StickyHolder holder : state.visibleHolders) {
            holder.setAttached(false);
        }
    }

    /**
     * Starts a new pass: the range comes from RecyclerViewUtil as [first, last], and top and
     * bottom restart from 0.
     */
    private void updateVisibleRange() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int[] range = RecyclerViewUtil.getVisiblePositionRange(recyclerView);
        int first = range[0];
        int last = range[1];
        state.firstPos = first;
        state.lastPos = last;
        state.visibleHolders.clear();
        state.visibleHolders.addAll(state.stickyCandidates);
        // lastOffset lets notifyPosition skip reporting an unchanged total; reset sets it to -1,
        // so the next report always fires.
        state.lastOffset = state.top;
        state.stickyCandidates.clear();
        state.removedHolders.clear();
        state.top = 0;
        state.bottom = 0;
        state.setDirty(false);
    }

    /**
     * Creates at most one extra view holder per row, of the row's own view type, and caches it as
     * the header. Its itemView must be a StickyView.
     */
    private RecyclerView.ViewHolder getStickyViewHolder(StickyHolder stickyHolder) {
        RecyclerView.ViewHolder header = stickyHolder.getHeader();
        if (header != null) {
            return header;
        }

        int type = recyclerView.getAdapter().getItemViewType(stickyHolder.getIndex2());
        RecyclerView.ViewHolder viewHolder = recyclerView.getAdapter().createViewHolder(recyclerView, type);
        StickyView wrapperView = (StickyView) viewHolder.itemView;
        stickyHolder.setHeader(viewHolder);
        return viewHolder;
    }

    /**
     * Needs a footer, the list row whose wrapper currently owns the content view.
     */
    private void moveToSticky(StickyHolder stickyHolder) {
        // The content view is detached from the list wrapper before being added to the pinned
        // wrapper, since a view has one parent.
        View view = ((StickyView) stickyHolder.getFooter().itemView).removeStickyView();
        View stickyView = stickyHolder.getHeader().itemView;
        StickyView wrapperView = (StickyView) stickyView;
        wrapperView.setStickyHolder(stickyHolder);
        wrapperView.addStickyView(view);
        if (stickyView.getMeasuredHeight() == 0) {
            measureHolder(stickyView, stickyHolder);
        }
        if (stickyView.getParent() != null) {
            log("moveFromListToSticky itemView has parent, parent = " + stickyView.getParent() + ", itemView = " + stickyView);
        }
        addStickyView(stickyView, stickyHolder);
    }

    /**
     * During a layout pass the view is added without requesting layout, so it is measured and
     * placed here by hand at the top padding.
     */
    private void addStickyView(View view, StickyHolder stickyHolder) {
        if (stickyLayout.isInLayout()) {
            stickyLayout.addViewInLayout(view, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT), true);
            if (view.getMeasuredHeight() == 0) {
                measureHolder(view, stickyHolder);
            }
            int sl = 0;
            if (!stickyHolder.isReady()) {
                sl = stickyLayout.getPaddingLeft();
            }
            view.layout(sl, stickyLayout.getPaddingTop(), sl + view.getMeasuredWidth(), stickyLayout.getPaddingTop() + view.getMeasuredHeight());
        } else {
            // Outside layout, a normal add lets the layout measure and place it.
            stickyLayout.addView(view, 0);
        }
    }

    /**
     * Brings every candidate's pinned copy on screen and sets its translationY to the holder's
     * height. A pinned wrapper with no content takes it from the list row; one with content but no
     * parent is re-added; one already shown only moves.
     */
    private void attachStickyViews() {
        for (StickyHolder stickyHolder : state.stickyCandidates) {
            RecyclerView.ViewHolder viewHolder = getStickyViewHolder(stickyHolder);
            View wrapperView = viewHolder.itemView;
            StickyView stickyWrapperView = (StickyView) wrapperView;
            if (stickyWrapperView.getStickyView() == null) {
                moveToSticky(stickyHolder);
                wrapperView = viewHolder.itemView;
                stickyWrapperView = (StickyView) wrapperView;
                if (listener != null) {
                    listener.onStickyStateChanged(stickyHolder, true);
                }
                log("add1, pos = " + stickyHolder.getIndex2());
            } else {
                if (wrapperView.getParent() == null) {
                    addStickyView(wrapperView, stickyHolder);
                    if (listener != null) {
                        listener.onStickyStateChanged(stickyHolder, true);
                    }
                    log("add2, pos = " + stickyHolder.getIndex2() + ", wrapperView = " + stickyWrapperView + ", view = " + stickyWrapperView.getStickyView());
                } else {
                    log("add3, pos = " + stickyHolder.getIndex2());
                }
            }
            wrapperView.setTranslationY(stickyHolder.getHeight());
            // Cleared once the content lives in the pinned copy; removeSticky sets it again when
            // the row must take the content back.
            stickyHolder.setFooter(null);
            stickyHolder.setAttached(true);
            notifyOffset(stickyHolder);
        }
    }

    /**
     * Takes each queued holder's pinned copy out of the layout and, if a footer row was recorded,
     * returns the content view to that row's wrapper.
     */
    private void detachStickyViews() {
        for (StickyHolder stickyHolder : state.removedHolders) {
            View viewTemp = stickyHolder.getHeader().itemView;
            StickyView stickyWrapperView = (StickyView) viewTemp;
            boolean removed = false;
            if (viewTemp.getParent() != null) {
                stickyLayout.removeView(viewTemp);
                removed = true;
            }
            RecyclerView.ViewHolder footer = stickyHolder.getFooter();
            if (footer != null) {
                View view = stickyWrapperView.removeStickyView();
                StickyView wrapperView = (StickyView) footer.itemView;
                wrapperView.setStickyHolder(stickyHolder);
                wrapperView.addStickyView(view);
                log("remove1, pos = " + stickyHolder.getIndex2());
            } else {
                log("remove2, pos = " + stickyHolder.getIndex2());
            }
            stickyHolder.setFooter(null);
            stickyHolder.setAttached(false);
            // The listener hears of deactivation only when a view actually left the layout.
            if (listener == null || !removed) {
                continue;
            }
            listener.onStickyStateChanged(stickyHolder, false);
        }
    }

    /**
     * Offset is the distance between the holder's height and span, or 0 if height is 0; e.g.
     * height 100 and span 40 give 60.
     */
    private void notifyOffset(StickyHolder stickyHolder) {
        if (listener == null) {
            return;
        }
        int offset = stickyHolder.getHeight() == 0 ? 0 : Math.abs(stickyHolder.getHeight() - stickyHolder.getSpan());
        listener.onStickyTranslationChanged(stickyHolder, offset);
    }

    private void notifyPosition() {
        if (listener == null) {
            return;
        }
        if (state.top != state.lastOffset) {
            listener.onStickyOffsetChanged(state.top);
        }
    }

    /**
     * Called when a list row reattaches: if its holder is not pinned and its wrapper is empty, the
     * content moves back from the pinned copy. The wrapper must carry a non-null StickyHolder.
     */
    public void onViewAttached(@NonNull RecyclerView.ViewHolder viewHolder) {
        StickyView wrapperView = (StickyView) viewHolder.itemView;
        StickyHolder stickyHolder = wrapperView.getStickyHolder();
        if (!stickyHolder.isSticky()) {
            return;
        }
        if (stickyHolder.isAttached()) {
            return;
        }

        if (wrapperView.getStickyView() != null) {
            log("onViewAttachedToWindow, pos = " + stickyHolder.getIndex2() + ", viewholder view not null");
            return;
        }

        RecyclerView.ViewHolder stickyViewHolder = stickyHolder.getHeader();
        if (stickyViewHolder == null) {
            log("onViewAttachedToWindow, pos = " + stickyHolder.getIndex2() + ", sticky viewholder is null");
            return;
        }

        StickyView stickyWrapperView = (StickyView) stickyViewHolder.itemView;
        View stickyView = stickyWrapperView.getStickyView();
        if (stickyView == null) {
            log("onViewAttachedToWindow, pos = " + stickyHolder.getIndex2() + ", sticky viewholder view is null");
            return;
        }

        stickyWrapperView.removeStickyView();
        wrapperView = (StickyView) viewHolder.itemView;
        wrapperView.addStickyView(stickyView);
        log("onViewAttachedToWindow, pos = " + stickyHolder.getIndex2() + ", wrapperView = " + wrapperView + ", view = " + wrapperView.getStickyView());
    }

    /**
     * Called when a list row leaves: its content moves into the pinned copy, which is created if
     * missing, so the view survives for pinning.
     */
    public void onViewDetached(@NonNull RecyclerView.ViewHolder viewHolder) {
        StickyView wrapperView = (StickyView) viewHolder.itemView;
        StickyHolder stickyHolder = wrapperView.getStickyHolder();
        if (!stickyHolder.isSticky()) {
            return;
        }

        View view = wrapperView.getStickyView();
        if (view == null) {
            log("onViewDetachedFromWindow, pos = " + stickyHolder.getIndex2() + ", view is null");
            return;
        }

        RecyclerView.ViewHolder stickyViewHolder = stickyHolder.getHeader();
        if (stickyViewHolder == null) {
            log("onViewDetachedFromWindow, pos = " + stickyHolder.getIndex2() + ", stickyViewHolder is null");
            stickyViewHolder = getStickyViewHolder(stickyHolder);
        }
        wrapperView.removeStickyView();

        StickyView stickyWrapperView = (StickyView) stickyViewHolder.itemView;
        stickyWrapperView.addStickyView(view);
        log("onViewDetachedFromWindow, pos = " + stickyHolder.getIndex2() + ", wrapperView = " + stickyWrapperView + ", view = " + stickyWrapperView.getStickyView());
    }

    /**
     * Shows newly pinned copies before taking released ones down.
     */
    private void applyChanges() {
        attachStickyViews();
        detachStickyViews();
    }

    public static void log(String text) {
        MistLogger.logWarn(TAG, text);
    }


    /**
     * Total stacked height from the latest pass.
     */
    public int getStickyOffset() {
        return state.top;
    }

    /**
     * Per-pass bookkeeping shared by every step of doSticky.
     */
    public static class StickyState {

        /**
         * firstPos and lastPos hold the visible adapter range from updateVisibleRange.
         */
        public int firstPos;

        public int lastPos;

        /**
         * Running height of all stacked rows; pull-back may lower it.
         */
        private int top;

        /**
         * Running height of fixed rows only, the floor for later rows.
         */
        private int bottom;

        /**
         * Previous pass's top, or -1 after reset.
         */
        private int lastOffset = -1;

        /**
         * Candidates from the previous pass, i.e. rows that may currently be pinned.
         */
        private final List<StickyHolder> visibleHolders = new ArrayList<>();

        /**
         * Rows to be pinned this pass, in stacking order; the last one is the pull-back target.
         */
        private final List<StickyHolder> stickyCandidates = new ArrayList<>();

        /**
         * Rows to unpin when applyChanges runs.
         */
        private final List<StickyHolder> removedHolders = new ArrayList<>();

        /**
         * Set once the off-screen candidates are stacked, so they are not stacked twice in one
         * pass.
         */
        private boolean dirty = false;

        public void increaseTop(int span) {
            top += span;
        }

        public void decreaseTop(int span) {
            top -= span;
        }

        public void increaseBottom(int span) {
            bottom += span;
        }

        public void decreaseBottom(int span) {
            bottom -= span;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public boolean isDirty() {
            return dirty;
        }
    }
}
