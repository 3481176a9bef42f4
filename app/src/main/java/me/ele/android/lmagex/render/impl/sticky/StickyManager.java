/*
 * Keeps list items marked stickable pinned in a separate StickyLayout above a RecyclerView as they
 * scroll past the top, stacking them and letting one pull-back holder slide in and out. Every
 * scroll event, refresh or layout change runs doSticky. doSticky snapshots the last pass into
 * StickyState, collects stickable holders above the first visible position, lays them out, scans
 * the visible items, drops those past the last visible position, adjusts the pull-back translation
 * by the scroll delta, and then moves views between list items and the sticky layout. A sticky
 * item's content view lives in either the list item's StickyHost or a separately created sticky
 * view holder's StickyHost, and the attach and detach paths hand it between them. doSticky does
 * nothing until updateHolders supplies the holder list, and attach registers the scroll listener
 * that detach removes.
 */
package me.ele.android.lmagex.render.impl.sticky;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.RecyclerViewHelper;

public class StickyManager {

    /**
     * Static hook: every method here except the constructor first asks
     * AndroidInstantRuntime.support with its own id, and when that returns true it passes its
     * receiver and arguments to ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final Context context;
    /**
     * One StickyState is reused for every pass; snapshotState clears its per-pass parts, and reset
     * clears all of it.
     */
    private final StickyState state = new StickyState();
    private final RecyclerView recyclerView;
    private final StickyLayout stickyLayout;
    /**
     * Indexed by adapter position, since collectStickyHolders and scanStickyHolders call get(pos)
     * with RecyclerView positions; null before updateHolders and after reset, which makes doSticky
     * return at once.
     */
    private List<StickyHolder> stickyHolders;
    public static final String TAG = "EfficientStickyManager";
    /**
     * Optional; each notification path checks it for null before calling it.
     */
    private StickyListener listener;

    public void setListener(StickyListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75095")) {
            ipChange.ipc$dispatch("75095", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public StickyManager(
            Context context,
            RecyclerView recyclerView,
            StickyLayout stickyLayout
    ) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.stickyLayout = stickyLayout;
    }

    public void attach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75012")) {
            ipChange.ipc$dispatch("75012", new Object[]{this});
        } else {
            // Only registers the scroll listener; detach removes the same listener instance, so
            // calls should be paired.
            addScrollListener();
        }
    }

    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75083")) {
            ipChange.ipc$dispatch("75083", new Object[]{this});
            return;
        }
        // A zero delta recomputes the pinned stack from the current layout without moving the
        // pull-back holder, apart from clamping its translation.
        this.doSticky(0);
    }

    public void updateHolders(List<StickyHolder> holders) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75099")) {
            ipChange.ipc$dispatch("75099", new Object[]{this, holders});
            return;
        }
        // reset must run before the assignment, because reset sets stickyHolders to null and would
        // discard the new list if it ran afterwards.
        reset();
        stickyHolders = holders;

        // Starts every holder unpinned and untranslated, so earlier pinned state cannot leak into
        // the first pass.
        for (StickyHolder holder : holders) {
            holder.setPinned(false);
            holder.setTranslateY(0);
        }
    }

    private void addScrollListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75096")) {
            ipChange.ipc$dispatch("75096", new Object[]{this});
            return;
        }

        // From here on, every onScrolled call runs doSticky with the vertical scroll delta.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void removeScrollListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75098")) {
            ipChange.ipc$dispatch("75098", new Object[]{this});
            return;
        }

        recyclerView.removeOnScrollListener(scrollListener);
    }

    public void detach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75058")) {
            ipChange.ipc$dispatch("75058", new Object[]{this});
            return;
        }
        // The listener goes first, so no scroll pass runs between the two steps; reset then leaves
        // stickyHolders null, so refresh or onLayoutChanged do nothing until updateHolders.
        removeScrollListener();
        reset();
    }


    public void onLayoutChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75090")) {
            ipChange.ipc$dispatch("75090", new Object[]{this});
            return;
        }

        // Same pass as refresh: dy of 0 re-derives offsets after a layout without sliding the
        // pull-back holder.
        doSticky(0);
    }

    private void doSticky(int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75064")) {
            ipChange.ipc$dispatch("75064", new Object[]{this, dy});
            return;
        }

        // A pass needs a non-empty holder list plus both views; otherwise state stays as the last
        // pass left it.
        if (stickyHolders == null) {
            return;
        }

        if (stickyHolders.size() == 0) {
            return;
        }

        if (stickyLayout == null || recyclerView == null) {
            return;
        }

        // Must come first: it moves the last pass's sticky list into visibleHolders, and later
        // steps consult that list to decide which views to detach.
        snapshotState();

        log("doSticky, firstPos = " + state.firstPos + ", lastPos = " + state.lastPos);

        // Walks holders from position 0 to collect those above the visible range; on reaching
        // firstPos it switches to laying out and scanning the visible items.
        collectStickyHolders(0, state);

        // Only previously shown holders can fall below lastPos here; they are queued for detach
        // with no list view holder.
        removeOutOfRange(state);

        // Runs after the scan because it clamps against totalHeight, which the layout and scan
        // steps have just accumulated.
        caculatePullBack(dy, state);

        // Applies the collected and removed lists to real views.
        updateStickyViews();

        // Compares the new offset with the one saved by snapshotState.
        notifyPosition();
    }

    private StickyHolder findPullBackHolder(StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75067")) {
            return (StickyHolder) ipChange.ipc$dispatch("75067", new Object[]{this, state});
        }

        // Only the last collected holder can be the pull-back one; collectStickyHolders and
        // pushPreviousHolder both act only on the tail of the list.
        if (state.stickyHolders.size() == 0) {
            return null;
        }

        StickyHolder lastHolder = state.stickyHolders.get(state.stickyHolders.size() - 1);
        if (lastHolder.isPullBack() && !lastHolder.isPinned()) {
            return lastHolder;
        }

        return null;
    }

    private void caculatePullBack(int dy, StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75033")) {
            ipChange.ipc$dispatch("75033", new Object[]{this, dy, state});
            return;
        }

        StickyHolder pullBackHolder = findPullBackHolder(state);

        if (pullBackHolder == null) {
            log("caculatePullBack Not found pullback StickyHolder");
            return;
        }

        // Saved so the finally block can swap the old translation for the new one in state.offset,
        // whichever branch returns.
        int translateY = pullBackHolder.getTranslateY();
        try {
            //  first layout
            if (pullBackHolder.getListViewHolder() != null && !pullBackHolder.isInPullBackRange()) {
                // Pins the holder where its list item currently sits, so it appears without a jump
                // on first layout.
                pullBackHolder.setOffset(pullBackHolder.getListTop());
                pullBackHolder.setTranslateY(pullBackHolder.getListTop());
                pullBackHolder.setPinned(true);

                log("caculatePullBack match listViewHolder, pullbackTranslateY : " + pullBackHolder.getPullBackOffset());
                return;
            }

            //  not in pulling back state
            if (!pullBackHolder.isInPullBackRange()) {
                // Keeps the current translation and only marks the holder pinned.
                pullBackHolder.setTranslateY(pullBackHolder.getTranslateY());
                pullBackHolder.setPinned(true);

                log("caculatePullBack not in pullback, pullbackTranslateY : " + pullBackHolder.getPullBackOffset());
                return;
            }

            // Translation the holder had in its slide range, which the scroll delta moves.
            int currentTranslateY = pullBackHolder.getPullBackOffset();

            //  scroll down
            if (dy > 0) {
                int diff = currentTranslateY - Math.abs(dy);
                // Scrolling toward the end hides it upward, at most to fully behind the pinned
                // area; with totalHeight 100, height 40 and offset 90, dy 30 gives max(60, 60) =
                // 60 and dy 50 gives max(60, 40) = 60.
                currentTranslateY = Math.max(state.totalHeight - pullBackHolder.getHeight(), diff);

            } else {
                //  scroll up
                int diff = currentTranslateY + Math.abs(dy);
                // Scrolling back reveals it, never below the pinned area's bottom; from 60 with dy
                // -20, min(100, 80) = 80. dy 0 lands here too and leaves the value unchanged
                // within the bounds.
                diff = Math.min(state.totalHeight, diff);
                if (pullBackHolder.getListViewHolder() != null) {
                    // While its list item is on screen, the sticky copy is not placed above that
                    // item's top.
                    currentTranslateY = Math.max(diff, pullBackHolder.getListTop());
                } else {
                    currentTranslateY = diff;
                }
            }

            pullBackHolder.setTranslateY(currentTranslateY);
            pullBackHolder.setOffset(currentTranslateY);

            log("caculatePullBack dy:" + dy + ", pullbackTranslateY : " + pullBackHolder.getTranslateY());
        } finally {
            // Removes the old translation from the running offset and adds the new one; going from
            // 90 to 60 lowers state.offset by 30.
            state.subtractOffset(translateY);
            state.addOffset(pullBackHolder.getTranslateY());
        }
    }

    private void removeOutOfRange(StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75052")) {
            ipChange.ipc$dispatch("75052", new Object[]{this, state});
            return;
        }

        // Iterates last pass's list, which removeStickyHolder does not modify, so removal during
        // the loop is allowed.
        for (StickyHolder holder : state.visibleHolders) {
            if (holder.getPosition() > state.lastPos) {
                // A null list view holder means detachStickyViews leaves the content view in the
                // sticky host.
                removeStickyHolder(state, holder, null);
            }
        }
    }

    private void collectStickyHolders(int pos, StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75043")) {
            ipChange.ipc$dispatch("75043", new Object[]{this, pos, state});
            return;
        }

        //  position beyond range, quit
        if (pos >= state.lastPos) {
            return;
        }

        //  layout items in range
        if (pos >= state.firstPos) {
            layoutStickyHolders(state);
            scanStickyHolders(pos, state);
            return;
        }

        //  index out of stickyHolders, quit
        if (pos >= stickyHolders.size()) {
            return;
        }

        StickyHolder holder = stickyHolders.get(pos);

        //  not sticky item, skip it
        if (!holder.isStickable()) {
            collectStickyHolders(pos + 1, state);
            return;
        }

        // An item already measured at zero height takes no sticky space; an unmeasured one is kept
        // so layoutStickyHolders can measure it.
        if (holder.getHeight() == 0 && holder.isMeasured()) {
            collectStickyHolders(pos + 1, state);
            return;
        }

        // Replacing an unpinned tail keeps at most one unpinned holder, the last one, in the
        // collected list, which is the one findPullBackHolder checks.
        if (state.stickyHolders.size() > 0) {
            int pos_last_sticky_holder = state.stickyHolders.size() - 1;
            StickyHolder lastHolder = state.stickyHolders.get(pos_last_sticky_holder);

            //  remove the pulled sticky holder
            if (!lastHolder.isPinned()) {
                removeStickyHolder(state, lastHolder, null);
            }
        }

        state.stickyHolders.add(holder);

        collectStickyHolders(pos + 1, state);
    }


    private void layoutStickyHolders(StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75016")) {
            ipChange.ipc$dispatch("75016", new Object[]{this, state});
            return;
        }

        // Runs once per pass; snapshotState clears the flag.
        if (state.isCalculated()) {
            return;
        }

        for (StickyHolder child : state.stickyHolders) {
            // Holders above the visible range have no list item on screen, so a separate view
            // holder is created and bound for them, and measured against the sticky layout if no
            // height is known yet.
            if (child.getViewHolder() == null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                RecyclerView.ViewHolder viewHolder = obtainViewHolder(child);

                adapter.bindViewHolder(viewHolder, child.getPosition());

                if (child.getHeight() <= 0 && !child.isMeasured()) {
                    measureHolderView(viewHolder.itemView, child);
                    child.setHeight(viewHolder.itemView.getMeasuredHeight());
                    child.setLaidOut(true);
                }
            }

            // Each holder's offset is set from the running stack bottom, then its height minus
            // that offset is added to state.offset; only pinned holders also add to totalHeight.
            child.setOffset(state.offset - child.getOffset());
            child.setMaxOffset(state.totalHeight);

            int childHeight = child.getHeight() - child.getOffset();

            state.addOffset(childHeight);
            if (child.isPinned()) {
                state.addHeight(childHeight);
            }
        }

        state.setCalculated(true);
    }

    private void measureHolderView(View view, StickyHolder child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75079")) {
            ipChange.ipc$dispatch("75079", new Object[]{this, view, child});
            return;
        }

        // Width is exact and height is bounded by the layout's inner height; for a 1080 px layout
        // with 24 px padding each side, a non-full-width item gets 1032 px and a full-width one
        // 1080 px.
        int padding = 0;
        if (!child.isFullWidth()) {
            padding = stickyLayout.getPaddingLeft() + stickyLayout.getPaddingRight();
        }

        int width = stickyLayout.getMeasuredWidth() - padding;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);

        int height = stickyLayout.getMeasuredHeight() - stickyLayout.getPaddingTop() - stickyLayout.getPaddingBottom();
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        view.measure(widthSpec, heightSpec);
    }

    private void removeStickyHolder(StickyState state, StickyHolder holder, RecyclerView.ViewHolder listViewHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75097")) {
            ipChange.ipc$dispatch("75097", new Object[]{this, state, holder, listViewHolder});
            return;
        }


        log("caculatePullBack tryRemoveSticky position: " + holder.getPosition());

        // Clears pin and translation so a later pass starts the holder fresh.
        holder.setTranslateY(0);
        holder.setPinned(false);
        state.stickyHolders.remove(holder);

        // Only holders shown in the last pass are queued for detach, with the list view holder
        // that should get their content back; others are just dropped from the list.
        if (state.visibleHolders.contains(holder)) {
            holder.setListViewHolder(listViewHolder);
            state.removedHolders.add(holder);
        }
    }

    private void scanStickyHolders(int pos, StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75023")) {
            ipChange.ipc$dispatch("75023", new Object[]{this, pos, state});
            return;
        }

        StickyHolder holder = stickyHolders.get(pos);

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);

        log("pos = " + pos + ", viewholder = " + viewHolder + ", firstPos = " + state.firstPos + ", lastPos = " + state.lastPos);

        // Reads the live item height each pass, so a resized item changes the sticky stack.
        int holderHeight = viewHolder.itemView.getHeight();

        // A pull-back item whose list view reports no height falls back to the height stored on
        // its holder.
        if (holderHeight <= 0 && holder.isPullBack()) {
            holderHeight = holder.getHeight();
        }
        // Non-stickable or empty items are dropped, and the scan continues.
        if (!holder.isStickable() || holderHeight <= 0) {
            removeStickyHolder(state, holder, viewHolder);

            if (pos < state.lastPos) {
                scanStickyHolders(pos + 1, state);
            }
            return;
        }

        holder.setHeight(holderHeight);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Content top relative to the RecyclerView: decorated top plus the top decoration height.
        int top = layoutManager.getDecoratedTop(viewHolder.itemView);
        layoutManager.getDecoratedBottom(viewHolder.itemView);
        int topDectoration = layoutManager.getTopDecorationHeight(viewHolder.itemView);
        layoutManager.getBottomDecorationHeight(viewHolder.itemView);
        top += topDectoration;

        //  below the current sticky area, remove it and go on
        if (top > state.offset) {
            removeStickyHolder(state, holder, viewHolder);

            if (pos < state.lastPos) {
                scanStickyHolders(pos + 1, state);
            }
            return;
        }

        // check if the pull back holder is covered by current holder
        pushPreviousHolder(top, state);
        // The item has reached the pinned area, so it joins the stack and adds its height to the
        // running offset, and also to totalHeight when pinned.
        if (top <= state.totalHeight - holder.getOffset()) {
            holder.setMaxOffset(state.totalHeight);
            holder.setOffset(state.offset - holder.getOffset());

            int childHeight = holder.getHeight() - holder.getOffset();

            state.addOffset(childHeight);
            if (holder.isPinned()) {
                state.addHeight(childHeight);
            }

            holder.setHeight(holderHeight);
            holder.setLaidOut(true);
            holder.setListViewHolder(viewHolder);
            holder.setStickyTop(top);

            state.stickyHolders.add(holder);
        } else {
            // A pull-back item in its slide range stays but adds no offset here; caculatePullBack
            // adds its translation afterwards.
            if (holder.isPullBack() && holder.isInPullBackRange()) {
                holder.setMaxOffset(state.totalHeight);
                holder.setOffset(state.offset - holder.getOffset());

                holder.setHeight(holderHeight);
                holder.setLaidOut(true);

                holder.setListViewHolder(viewHolder);
                holder.setStickyTop(top);

                state.stickyHolders.add(holder);
            } else {
                removeStickyHolder(state, holder, viewHolder);
            }
        }

        // Recursion continues up to and including lastPos.
        if (pos < state.lastPos) {
            scanStickyHolders(pos + 1, state);
        }
    }

    private void pushPreviousHolder(int top, StickyState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75047")) {
            ipChange.ipc$dispatch("75047", new Object[]{this, top, state});
            return;
        }


        // An incoming item whose top is above the stack bottom pushes an unpinned tail holder;
        // pinned tails are left alone.
        if (state.stickyHolders.size() == 0) {
            return;
        }

        int pos_last_sticky_holder = state.stickyHolders.size() - 1;
        StickyHolder lastHolder = state.stickyHolders.get(pos_last_sticky_holder);

        if (lastHolder.isPinned()) {
            return;
        }

        if (top < state.offset) {
            // With offset 120, a tail of height 40 and offset 0: top 100 gives top_diff 20, so
            // offset drops to 100 and the tail shrinks; top 70 gives 50, at least 40, so the tail
            // is removed and offset drops to 80.
            int top_diff = state.offset - top;
            int lastHolderHeight = lastHolder.getHeight() - lastHolder.getOffset();
            if (top_diff >= lastHolderHeight) { // pull item out of range, remove it from stickygoup
                state.stickyHolders.remove(pos_last_sticky_holder);
                state.subtractOffset(lastHolderHeight);

                removeStickyHolder(state, lastHolder, lastHolder.getListViewHolder());
            } else {    //  reduce the pull back holder's height
                state.subtractOffset(top_diff);

                lastHolder.setOffset(lastHolder.getTranslateY() - top_diff);
            }
        }
    }


    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75094")) {
            ipChange.ipc$dispatch("75094", new Object[]{this});
            return;
        }


        // Nulling the list stops all passes until updateHolders.
        stickyHolders = null;
        // Must run before visibleHolders is cleared, since it hides every holder in that list.
        removeAllStickyViews();
        state.pendingPos = -1;
        state.visibleHolders.clear();
        state.stickyHolders.clear();
        state.removedHolders.clear();
        state.offset = 0;
        state.totalHeight = 0;
        state.setCalculated(false);
    }

    private void removeAllStickyViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75091")) {
            ipChange.ipc$dispatch("75091", new Object[]{this});
            return;
        }
        stickyLayout.removeAllViews();
        for (StickyHolder stickyHolder : state.visibleHolders) {
            stickyHolder.setVisible(false);
        }
    }

    /**
     * One field instance, so addScrollListener and removeScrollListener act on the same listener.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74921")) {
                ipChange.ipc$dispatch("74921", new Object[]{this, recyclerView, newState});
                return;
            }

            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74932")) {
                ipChange.ipc$dispatch("74932", new Object[]{this, recyclerView, dx, dy});
                return;
            }

            super.onScrolled(recyclerView, dx, dy);

            // The vertical delta drives how far the pull-back holder slides.
            doSticky(dy);
        }
    };

    private void snapshotState() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "75093")) {
            ipChange.ipc$dispatch("75093", new Object[]{this});
            return;
        }

        recyclerView.getLayoutManager();
        // Index 0 is the first and index 1 the last visible adapter position.
        int[] range = RecyclerViewHelper.getVisiblePositionRange(recyclerView);
        int firstPos = range[0];
        int lastPos = range[1];

        state.firstPos = firstPos;
        state.lastPos = lastPos;

        state.visibleHolders.clear();
        // Last pass's sticky list becomes the reference for which views are on screen.
        state.visibleHolders.addAll(state.stickyHolders);

        // pendingPos holds the previous offset for notifyPosition to compare against.
        state.pendingPos = state.offset;

        state.stickyHolders.clear();
        state.removedHolders.clear();
        state.offset = 0;
        state.totalHeight = 0;
        state.setCalculated(false);
    }

    private RecyclerView.ViewHolder obtainViewHolder(StickyHolder stickyHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75055")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("75055", new Object[]{this, stickyHolder});
        }


        // A sticky view holder is created once per holder and cached on it.
        RecyclerView.ViewHolder viewHolder = stickyHolder.getViewHolder();

        if (viewHolder != null) {
            return viewHolder;
        }

        int type = recyclerView.getAdapter().getItemViewType(stickyHolder.getPosition());
        viewHolder = recyclerView.getAdapter().createViewHolder(recyclerView, type);

        // The item view must be a StickyHost, or this cast throws ClassCastException.
        StickyHost host = (StickyHost) viewHolder.itemView;
        stickyHolder.setViewHolder(viewHolder);

        return viewHolder;
    }

    private void moveToSticky(StickyHolder stickyHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75080")) {
            ipChange.ipc$dispatch("75080", new Object[]{this, stickyHolder});
            return;
        }

        // Without a list item on screen there is no content to take, so nothing moves.
        RecyclerView.ViewHolder listViewHolder = stickyHolder.getListViewHolder();
        if (listViewHolder == null) {
            return;
        }
        StickyHost wrapperView = (StickyHost) listViewHolder.itemView;
        // The content view leaves the list item's host and goes into the sticky host.
        View view = wrapperView.removeStickyView();

        RecyclerView.ViewHolder viewHolder = stickyHolder.getViewHolder();
        View itemView = viewHolder.itemView;

        StickyHost targetHostView = (StickyHost) itemView;
        targetHostView.setStickyHolder(stickyHolder);
        targetHostView.addStickyView(view);

        int measuredHeight = itemView.getMeasuredHeight();
        // An unmeasured host is measured against the sticky layout before being added.
        if (measuredHeight == 0) {
            measureHolderView(itemView, stickyHolder);
        }

        if (itemView.getParent() != null) {
            log("moveFromListToSticky itemView has parent, parent = " + itemView.getParent() + ", itemView = " + itemView);
        }

        addStickyView(itemView, stickyHolder);
    }

    private void addStickyView(View view, StickyHolder stickyHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75006")) {
            ipChange.ipc$dispatch("75006", new Object[]{this, view, stickyHolder});
            return;
        }

        // During a layout pass, addViewInLayout skips requesting another layout, so the view is
        // measured and placed by hand.
        if (stickyLayout.isInLayout()) {
            stickyLayout.addViewInLayout(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), true);
            if (view.getMeasuredHeight() == 0) {
                measureHolderView(view, stickyHolder);
            }
            int paddingLeft = 0;
            if (!stickyHolder.isFullWidth()) {
                paddingLeft = stickyLayout.getPaddingLeft();
            }
            // paddingRight and paddingBottom hold the right and bottom edges: left inset plus
            // measured width, top padding plus measured height.
            int paddingRight = paddingLeft + view.getMeasuredWidth();
            int paddingBottom = stickyLayout.getPaddingTop() + view.getMeasuredHeight();
            view.layout(paddingLeft, stickyLayout.getPaddingTop(), paddingRight, paddingBottom);
        } else {
            // Index 0 makes the view the first child, drawn beneath views already there in default
            // drawing order.
            stickyLayout.addView(view, 0);
        }
    }

    private void attachStickyViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75074")) {
            ipChange.ipc$dispatch("75074", new Object[]{this});
            return;
        }


        // Three cases: content still in the list item (move it), content already here but host
        // detached (re-add it), or host already attached (only update its translation).
        for (StickyHolder stickyHolder : state.stickyHolders) {
            RecyclerView.ViewHolder viewHolder = obtainViewHolder(stickyHolder);
            View itemView = viewHolder.itemView;
            StickyHost host = (StickyHost) itemView;

            //  first move view from listview to stickyholder
            if (host.getStickyView() == null) {
                moveToSticky(stickyHolder);

                // Re-read after moveToSticky so the translation below applies to the sticky host.
                itemView = viewHolder.itemView;
                host = (StickyHost) itemView;
                if (listener != null) {
                    listener.onStickyStateChanged(stickyHolder, true);
                }
                log("add1, pos = " + stickyHolder.getPosition());

                //  use stickyholder as host and attach view to it
            } else if (itemView.getParent() == null) {
                addStickyView(itemView, stickyHolder);
                if (listener != null) {
                    listener.onStickyStateChanged(stickyHolder, true);
                }
                log("add2, pos = " + stickyHolder.getPosition() + ", wrapperView = " + host + ", view = " + host.getStickyView());
            } else {
                log("add3, pos = " + stickyHolder.getPosition());
            }

            // The holder's translation positions the host inside the sticky layout.
            itemView.setTranslationY(stickyHolder.getTranslateY());

            // Clearing the link means a later removal only gives content back to a list item when
            // the scan supplies one.
            stickyHolder.setListViewHolder(null);
            stickyHolder.setVisible(true);

            notifyStickyOffset(stickyHolder);
        }
    }

    private void detachStickyViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75072")) {
            ipChange.ipc$dispatch("75072", new Object[]{this});
            return;
        }

        // Holders queued by removeStickyHolder during this pass.
        for (StickyHolder stickyHolder : state.removedHolders) {

            RecyclerView.ViewHolder viewHolder = stickyHolder.getViewHolder();
            View itemView = viewHolder.itemView;
            StickyHost host = (StickyHost) itemView;

            boolean hasRemoved = false;
            //  take the view out of the sticky layout first
            if (itemView.getParent() != null) {
                stickyLayout.removeView(itemView);
                hasRemoved = true;
            }

            // Content goes back into the on-screen list item when one was recorded; otherwise it
            // stays in the sticky host.
            RecyclerView.ViewHolder listViewHolder = stickyHolder.getListViewHolder();
            if (listViewHolder != null) {
                View view = host.removeStickyView();
                StickyHost targetHostView = (StickyHost) listViewHolder.itemView;
                targetHostView.setStickyHolder(stickyHolder);
                targetHostView.addStickyView(view);

                log("remove1, pos = " + stickyHolder.getPosition());
            } else {
                log("remove2, pos = " + stickyHolder.getPosition());
            }

            stickyHolder.setListViewHolder(null);
            stickyHolder.setVisible(false);

            // Reports unsticking only when the host was actually in the sticky layout.
            if (listener != null && hasRemoved) {
                listener.onStickyStateChanged(stickyHolder, false);
            }
        }
    }

    private void notifyStickyOffset(StickyHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75062")) {
            ipChange.ipc$dispatch("75062", new Object[]{this, holder});
            return;
        }
        if (listener == null) return;

        // Distance from the base translation, or 0 when untranslated; translateY 60 with base 100
        // reports 40.
        int offset = 0;
        if (holder.getTranslateY() != 0) {
            offset = Math.abs(holder.getTranslateY() - holder.getBaseTranslateY());
        }

        listener.onStickyHeightChanged(holder, offset);
    }

    private void notifyPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75060")) {
            ipChange.ipc$dispatch("75060", new Object[]{this});
            return;
        }
        if (listener == null) return;

        int prevOffset = state.pendingPos;
        int newOffset = state.offset;

        // Fires only on change; moving from 90 to 60 reports 60, while an equal value is not
        // reported.
        if (newOffset != prevOffset) {
            listener.onOffsetChanged(newOffset);
        }
    }

    public void onStickyViewAttached(@NonNull RecyclerView.ViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75085")) {
            ipChange.ipc$dispatch("75085", new Object[]{this, holder});
            return;
        }

        // Called when a list item is attached: its content is taken back from the sticky host,
        // unless the item is not stickable, is hidden, already holds content, or no sticky host
        // holds it.
        StickyHost host = (StickyHost) holder.itemView;
        StickyHolder stickyHolder = host.getStickyHolder();
        if (!stickyHolder.isStickable()) {
            return;
        }

        if (stickyHolder.isHidden()) {
            return;
        }

        if (host.getStickyView() != null) {
            log("onViewAttachedToWindow, pos = " + stickyHolder.getPosition() + ", viewholder view not null");
            return;
        }

        RecyclerView.ViewHolder viewHolder = stickyHolder.getViewHolder();
        if (viewHolder == null) {
            log("onViewAttachedToWindow, pos = " + stickyHolder.getPosition() + ", sticky viewholder is null");
            return;
        }

        StickyHost stickyHost = (StickyHost) viewHolder.itemView;
        View view = stickyHost.getStickyView();

        if (view == null) {
            log("onViewAttachedToWindow, pos = " + stickyHolder.getPosition() + ", sticky viewholder view is null");
            return;
        }

        stickyHost.removeStickyView();

        StickyHost hostView = (StickyHost) holder.itemView;
        hostView.addStickyView(view);

        log("onViewAttachedToWindow, pos = " + stickyHolder.getPosition() + ", wrapperView = " + hostView + ", view = " + hostView.getStickyView());

    }

    public void onStickyViewDetached(@NonNull RecyclerView.ViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75087")) {
            ipChange.ipc$dispatch("75087", new Object[]{this, holder});
            return;
        }

        // Called when a list item is detached: its content moves into the sticky view holder, so
        // it survives the list item being recycled.
        StickyHost host = (StickyHost) holder.itemView;
        StickyHolder stickyHolder = host.getStickyHolder();
        if (!stickyHolder.isStickable()) {
            return;
        }

        View view = host.getStickyView();

        if (view == null) {
            log("onViewDetachedFromWindow, pos = " + stickyHolder.getPosition() + ", view is null");
            return;
        }

        RecyclerView.ViewHolder stickyViewHolder = stickyHolder.getViewHolder();
        if (stickyViewHolder == null) {
            log("onViewDetachedFromWindow, pos = " + stickyHolder.getPosition() + ", stickyViewHolder is null");
            // Creates and caches a sticky view holder if none exists yet.
            stickyViewHolder = obtainViewHolder(stickyHolder);
        }

        host.removeStickyView();

        StickyHost stickyHost = (StickyHost) stickyViewHolder.itemView;
        stickyHost.addStickyView(view);

        log("onViewDetachedFromWindow, pos = " + stickyHolder.getPosition() + ", wrapperView = " + stickyHost + ", view = " + stickyHost.getStickyView());
    }

    private void updateStickyViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75077")) {
            ipChange.ipc$dispatch("75077", new Object[]{this});
            return;
        }
        // Attach runs before detach, so a holder moved in one pass is placed before views leaving
        // the stack are handed back.
        attachStickyViews();
        detachStickyViews();
    }

    public static void log(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75078")) {
            ipChange.ipc$dispatch("75078", new Object[]{message});
            return;
        }
        // All diagnostics go out at warning level under TAG.
        MagexLogger.logWarn(TAG, message);
    }

    public int getStickyOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75070")) {
            return ((Integer) ipChange.ipc$dispatch("75070", new Object[]{this})).intValue();
        }
        // Bottom of the stacked sticky area from the last pass, pull-back translation included.
        return state.offset;
    }

    /**
     * onOffsetChanged gets the new stack bottom, onStickyHeightChanged the distance from base
     * translation, and onStickyStateChanged true when a view enters the sticky layout and false
     * when it leaves.
     */
    public interface StickyListener {
        void onOffsetChanged(int offset);

        void onStickyHeightChanged(StickyHolder stickyHolder, int offset);

        void onStickyStateChanged(StickyHolder stickyHolder, boolean isSticky);
    }

    /**
     * Per-pass working state; snapshotState and reset clear it, and the passes rebuild it.
     */
    public static class StickyState {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Visible adapter range from snapshotState; the scan runs up to and including lastPos.
         */
        public int firstPos;
        public int lastPos;
        /**
         * Sum of the heights of pinned holders in this pass.
         */
        private int totalHeight;
        /**
         * Running bottom of the sticky stack, including the pull-back holder's translation.
         */
        private int offset;
        private int pendingPos = -1;
        /**
         * visibleHolders is the last pass's list, stickyHolders the current one, and
         * removedHolders those to hand back in detachStickyViews.
         */
        private final List<StickyHolder> visibleHolders = new ArrayList<>();
        private final List<StickyHolder> stickyHolders = new ArrayList<>();
        private final List<StickyHolder> removedHolders = new ArrayList<>();
        /**
         * Guards layoutStickyHolders against running twice in one pass.
         */
        private boolean calculated = false;

        public void addOffset(int olderHeight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74974")) {
                ipChange.ipc$dispatch("74974", new Object[]{this, Integer.valueOf(olderHeight)});
                return;
            }
            this.offset += olderHeight;
        }

        public void subtractOffset(int subOffset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74984")) {
                ipChange.ipc$dispatch("74984", new Object[]{this, Integer.valueOf(subOffset)});
                return;
            }
            this.offset -= subOffset;
        }

        public void addHeight(int olderHeight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74965")) {
                ipChange.ipc$dispatch("74965", new Object[]{this, Integer.valueOf(olderHeight)});
                return;
            }
            this.totalHeight += olderHeight;
        }

        public void subtractHeight(int subHeight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74977")) {
                ipChange.ipc$dispatch("74977", new Object[]{this, Integer.valueOf(subHeight)});
                return;
            }
            this.totalHeight -= subHeight;
        }

        public void setCalculated(boolean calculated) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74993")) {
                ipChange.ipc$dispatch("74993", new Object[]{this, Boolean.valueOf(calculated)});
                return;
            }
            this.calculated = calculated;
        }

        public boolean isCalculated() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "74989")) {
                return ((Boolean) ipChange.ipc$dispatch("74989", new Object[]{this})).booleanValue();
            }
            return this.calculated;
        }
    }
}
