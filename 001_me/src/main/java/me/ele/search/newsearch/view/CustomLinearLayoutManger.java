/*
 * Keeps sticky group headers of a vertical list pinned at the top while the list scrolls, by
 * taking each header's content view out of its StickyWrapView row and adding it straight to the
 * RecyclerView at a computed top. On every scrollVerticallyBy, the views floated on the last pass
 * are removed, LinearLayoutManager scrolls, and then layoutStickyViews rebuilds the sticky state
 * and hands the last floated view to the StickyManager. Group positions and modes come from a
 * StickyDataSource, content views are cached per adapter position in stickyViews, and the current
 * pass works on stickyPairs. A FastFloatState lets dropped headers slide back in while the user
 * scrolls toward the top. Separate helpers snap the list with smoothScrollBy, and a bounded debug
 * log is sent to ApfMonitor the first time sticky layout throws.
 */
package me.ele.search.newsearch.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManagerExt;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ApfMonitor;

import org.json.JSONArray;

/**
 * Sticky handling runs only when a data source is set and reports sticky groups, and only after
 * the first scrollVerticallyBy has set scrolling; before that, recycling and laying out stickies
 * do nothing.
 */
public class CustomLinearLayoutManger extends LinearLayoutManagerExt {

    /**
     * Each method first asks AndroidInstantRuntime.support whether its string id is supported; if
     * so, the call is forwarded to ipc$dispatch with this and the arguments, and the body below it
     * is skipped.
     */
    private static transient IpChange $ipChange;

    public static final int BASE_OFFSET = 100000;
    /**
     * 20 × 100000 = 2,000,000, the same value as AlignState.MAX_HEAD.
     */
    public static final int MAX_OFFSET = BASE_OFFSET * 20;
    /**
     * These three values are used as alignment kinds in AlignState.thresholds, but also as plain
     * indices 0, 1 and 2 into offset arrays and as StickyEntry.state values, so read them as
     * numbers where they appear.
     */
    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_BOTTOM = 1;
    public static final int ALIGN_CENTER = 2;
    /**
     * As a state, 3 marks a sticky whose list row has scrolled above the first attached child
     * ("totalSticky" in toString); it is also the first stage number of the layout loop.
     */
    public static final int STICKY_LIMIT = 3;
    public static final int STICKY_NONE = 0;
    /**
     * As a state, 1 means the content view is back inside its wrapper row in the list ("inList").
     */
    public static final int STICKY_ALIGN = 1;
    public static final int FLOAT_NONE = 0;
    public static final int GAP_NONE = 0;
    public static final int GAP_ACTIVE = 1;
    private static final String TAG = "CustomLManger";
    /**
     * Keyed by the sticky item's adapter position. An entry is created the first time its wrapper
     * row is seen and is removed only by removeStickyViewsFor.
     */
    private SparseArray<Pair<View, StickyEntry>> stickyViews;
    /**
     * Cleared and refilled in group order on every layoutStickyViews pass. The selection stage
     * then drops the pairs that will not be shown.
     */
    private LinkedList<Pair<View,StickyEntry>> stickyPairs;
    private StickyManager stickyListener;
    private StickyDataSource stickyDataSource;
    /**
     * Non-null only while a fast float is running. It outlives a single scroll pass and is cleared
     * by the float stage or by scrollToAlignState(null).
     */
    private FastFloatState gapState;
    /**
     * When set, it moves the head-align target down one position and makes notifyStickyLayout pass
     * 1 instead of 0.
     */
    private View pinnedView;
    /**
     * Holds at most MAX_LOG_SIZE entries. reportError sets it to null, so only the first error
     * carries a log and later messages are no longer kept.
     */
    private LinkedList<String> debugLogs;
    private final int MAX_LOG_SIZE = 200;

    CustomRecyclerView recyclerView;
    /**
     * Set to true on the first vertical scroll, and no code in this class sets it back.
     */
    private boolean scrolling = false;
    /**
     * At most one head-align listener is attached at a time; detachScrollListener removes it and
     * clears this field.
     */
    private RecyclerView.OnScrollListener scrollListener = null;
    private final int defaultMode = 0;
    private final int defaultOrder = 1;

    /**
     * getItemCount counts sticky groups, getStickyPosition maps a group index to an adapter
     * position, and getStickyOffset returns the group's mode (0 auto-dismiss, 1 fixed).
     * layoutStickyViews stops at the first group past the last visible position, so positions must
     * rise with the group index.
     */
    public interface StickyDataSource {
        boolean hasStickyGroups();

        int getItemCount();

        int getStickyPosition(int index);

        int getStickyOffset(int index);
    }

    /**
     * Optional extra contract, detected with instanceof on the data source. Element 0 of each
     * array from getGroupRanges is used as a stickyViews key.
     */
    public interface StickyGroupSource {
        void onGroupChanged(int groupViewIndex, int positionInGroup);

        ArrayList<int[]> getGroupRanges(int position);
    }

    /**
     * Per-sticky layout state. state is 0 notShow, 1 inList, 2 inFloat or 3 totalSticky, and mode
     * is 0 autoDismiss or 1 fixed; toString indexes arrays with these, so values outside those
     * ranges make it throw.
     */
    public static
    class StickyEntry {
        private static transient IpChange $ipChange;

        /**
         * Top given to the floated view in the last layout stage, or -1 for a mode other than 0 or
         * 1. Read as the real top during a fast float.
         */
        int layoutTop;
        StickyWrapView wrapper;
        /**
         * The wrapper row's top in list coordinates, taken when the row was last attached. The
         * layout stage uses it to see how far the next sticky pushes an auto-dismiss one up.
         */
        int top;
        int state = STICKY_NONE;
        public int mode = STICKY_NONE;
        /**
         * originalParams lets the content view get its own params back when it returns to its
         * wrapper. stickyParams carry the sticky's adapter position while it floats.
         */
        public ViewGroup.LayoutParams originalParams;
        public RecyclerView.LayoutParams stickyParams;

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5125")) {
                return (String) ipChange.ipc$dispatch("5125", new Object[]{this});
            }
            String[] states = {"notShow", "inList", "inFloat", "totalSticky"};
            String[] modes = {"autoDismiss", "fixed"};
            return String.format("%s, %s, %d", states[state], modes[mode], top);
        }

    }

    /**
     * Inner class so it can reach recyclerView and indexOfStickyView of the owning manager.
     */
    public class FastFloatState {

        private static transient IpChange $ipChange;

        /**
         * Each array holds a sticky pair at element 0; element 1 is null in the arrays built by
         * the selection stage.
         */
        private ArrayList<Object[]> dropItems;
        /**
         * extraGap sums dy while the float runs and is clamped from below by extraGapRelease. For
         * example, a dropped height of 120 gives extraGapRelease = -120.
         */
        private int extraGap;
        private int extraGapRelease;
        private Pair<View, StickyEntry> floatEntry;
        /**
         * Despite its type, this holds a y coordinate: the fixed-band top reached just before the
         * last pair in the layout stage.
         */
        private int floatIndex;

        public FastFloatState(int top, int preDy, List<Object[]> dropping, Pair<View, StickyEntry> stickyViewStickyEntryPair, int fIndex) {
            this.extraGapRelease = -top;
            this.extraGap = 0;
            // The list is copied, so the later gapItems.clear() calls in other passes do not empty
            // the float's drop list.
            dropItems = new ArrayList<>(dropping);
            floatEntry = stickyViewStickyEntryPair;
            floatIndex = fIndex;
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5149")) {
                return (String) ipChange.ipc$dispatch("5149", new Object[]{this});
            }
            StringBuilder sb = new StringBuilder();
            for (Object[] drop : dropItems) {
                // indexOfStickyView gives the sticky's adapter position, or -1 when it is not
                // cached.
                sb.append(indexOfStickyView(((Pair<View, StickyEntry>) drop[0]).first)).append(",");
            }
            return "FastFloat{" +
                   "mExtraGap=" + extraGap +
                   ", mExtraGrpRelease=" + extraGapRelease +
                   ", dropIndexs=" + sb.toString() +
                   ", floatIndex=" + indexOfStickyView(floatEntry.first) +
                   '}';
        }

        /**
         * Detaches v from its current parent, adds it directly to the RecyclerView at child index
         * mostEndViewIndex, and lays it out full width with its measured height starting at top.
         */
        public void layoutFloatView(View v, int top, int mostEndViewIndex) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5143")) {
                ipChange.ipc$dispatch("5143", new Object[]{this, v, top, Integer.valueOf(mostEndViewIndex)});
                return;
            }
            if (v.getParent() != null) {
                recyclerView.removeViewExt((ViewGroup) v.getParent(), v);
            }
            recyclerView.addViewExt(recyclerView, v, mostEndViewIndex);
            v.layout(0, top, recyclerView.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    public CustomLinearLayoutManger(Context context, CustomRecyclerView recyclerView) {
        super(context);
        // The collections start empty; sticky work begins only once a data source with groups is
        // set and a scroll has happened.
        this.recyclerView = recyclerView;
        stickyViews = new SparseArray<>();
        stickyPairs = new LinkedList<>();
        debugLogs = new LinkedList<>();
        setItemPrefetchEnabled(false);
    }

    /**
     * Attach a scroll listener to initiate auto-align event when scrolling(physical touch) has to be stopped.
     *
     * @param headTargetIndex the event is fired once the specified item arrives a certain position
     * @param headTargetTop   the y-axis position of the alignment
     */
    public void attachHeadAlignListener(int headTargetIndex, int headTargetTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5212")) {
            ipChange.ipc$dispatch("5212", new Object[]{this, Integer.valueOf(headTargetIndex), Integer.valueOf(headTargetTop)});
            return;
        }
        // Removing the previous listener first keeps at most one head-align listener active.
        detachScrollListener();
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {

            // Set by onScrolled on real movement, so a move to idle with no scroll in between is
            // ignored.
            boolean scrolled = false;

            private static transient IpChange $ipChange;

            // Computed once at attach time. For example, headTargetIndex 3 becomes position 4 if a
            // pinned view is already set; setting a pinned view later does not change it.
            int index = headTargetIndex + (pinnedView != null ? 1 : 0);

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5174")) {
                    ipChange.ipc$dispatch("5174", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // The smooth scroll started below sets scrolled again, so this check runs once
                // more when it settles, and extra is then normally 0.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrolled) {
                    return;
                }
                scrolled = false;

                int startMost = findFirstVisibleItemPosition();
                int endMost = findLastVisibleItemPosition();
                logDebug(String.format("headAlign startMost:%d, endMost:%d, %d", startMost, endMost, index));
                // The target row must lie between the first and last visible positions, or no snap
                // happens.
                if (index < startMost || index > endMost) {
                    return;
                }
                RecyclerView.ViewHolder target = CustomLinearLayoutManger.this.recyclerView.findViewHolderForAdapterPosition(index);
                if (target == null) {
                    return;
                }
                View targetView = target.itemView;
                int top = targetView.getTop();
                int vHeight = targetView.getMeasuredHeight();
                int alignTo = headTargetTop;
                int mid = alignTo - vHeight / 2;
                // Snaps only when the row's top is within one row height of the target. For
                // example, alignTo 200 and height 80 accept tops from 120 to 280.
                if (top < alignTo - vHeight || top > alignTo + vHeight) {
                    return;
                }

                int extra;
                // With alignTo 200 and height 80, mid is 160. A top of 190 gives extra -10, so the
                // row's top moves to 200. A top of 150 gives extra 150 - 200 + 80 = 30, so the top
                // moves to 120 and the row sits just above the target.
                if (top >= mid) { //则将闲置吸顶滚出界面
                    extra = top - headTargetTop;
                } else {
                    extra = top - headTargetTop + vHeight;
                    alignTo = alignTo + vHeight;
                }
                logDebug("headAlign need auto-align: " + extra + " now:" + top + " alignTo:" + alignTo);
                if (extra != 0) {
                    CustomLinearLayoutManger.this.recyclerView.smoothScrollBy(0, extra);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5184")) {
                    ipChange.ipc$dispatch("5184", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                if (dx != 0 || dy != 0) {
                    scrolled = true;
                }
            }
        });
    }

    public boolean isStickyItem(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5315")) {
            return ((Boolean) ipChange.ipc$dispatch("5315", new Object[]{this, view})).booleanValue();
        }
        // With no StickyManager set, no view counts as sticky.
        if (stickyListener != null) {
            return stickyListener.isSticky(view);
        }
        return false;
    }

    public void detachScrollListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5255")) {
            ipChange.ipc$dispatch("5255", new Object[]{this});
        } else if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    public void clearSticky() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5337")) {
            ipChange.ipc$dispatch("5337", new Object[]{this});
            return;
        }
        // A null recycler is fine because recycleStickyViews only detaches views whose parent is
        // the RecyclerView; this still depends on sticky being enabled and a scroll having
        // happened.
        recycleStickyViews(null);
        notifyListenerLayout();
    }

    public void onStickyRangeChanged(int viewIndex, int positionInGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5221")) {
            ipChange.ipc$dispatch("5221", new Object[]{this, Integer.valueOf(viewIndex), Integer.valueOf(positionInGroup)});
        } else if (stickyDataSource != null && stickyDataSource instanceof StickyGroupSource) {
            ((StickyGroupSource) stickyDataSource).onGroupChanged(viewIndex, positionInGroup);
        }
    }

    public void setStickyDataSource(StickyDataSource stickyDataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5380")) {
            ipChange.ipc$dispatch("5380", new Object[]{this, stickyDataSource});
            return;
        }
        this.stickyDataSource = stickyDataSource;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5368")) {
            return ((Integer) ipChange.ipc$dispatch("5368", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        // Views floated on the last pass are detached before super scrolls. This keeps the
        // attached children as plain list rows in adapter order, which layoutStickyViews relies on
        // when it reads getChildAt positions.
        scrolling = true;
        recycleStickyViews(recycler);
        notifyListenerLayout();
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        try {
            // Java evaluates arguments left to right, so the listener's child views are collected
            // before the sticky views are laid out again. Any exception is reported, and the
            // scrolled amount is still returned.
            notifyStickyLayout(getStickyViewsList(), layoutStickyViews(recycler, dy));
        } catch (Exception e) {
            reportError(e);
        }
        return scrolled;
    }

    private void reportError(Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5341")) {
            ipChange.ipc$dispatch("5341", new Object[]{this, e});
            return;
        }
        // On the first call the buffered log, the stack trace and the message are sent to
        // ApfMonitor. debugLogs is then nulled, so later errors are only printed.
        e.printStackTrace();
        if (debugLogs != null) {
            HashMap<String, Object> data = new HashMap<>();
            String[] logs = new String[debugLogs.size()];
            debugLogs.toArray(logs);
            debugLogs.clear();
            debugLogs = null;
            data.put("log", logs);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            data.put("trace", sw.getBuffer().toString());
            data.put("message", e.toString());
            ApfMonitor.getInstance().recordError("search_srp_esch_lee", data, (HashMap) null, recyclerView.getContext());
            // Posting runs the search-state refresh after the current scroll or layout pass, not
            // inside it, and only when the context is an XSearchActivity.
            recyclerView.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5164")) {
                        ipChange.ipc$dispatch("5164", new Object[]{this});
                    } else if (CustomLinearLayoutManger.this.recyclerView.getContext() instanceof XSearchActivity) {
                        ((XSearchActivity) CustomLinearLayoutManger.this.recyclerView.getContext()).getSearchController().refreshSearchState();
                    }

                }
            });
        }
    }

    public void updateStickyLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5332")) {
            ipChange.ipc$dispatch("5332", new Object[]{this});
            return;
        }
        try {
            // Runs the sticky layout with dy 0 and no recycler. No new fast float can start, since
            // that needs dy < 0, and a running one keeps its extraGap.
            notifyStickyLayout(getStickyViewsList(), layoutStickyViews((RecyclerView.Recycler) null, 0));
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * Needs a pinned view that is a direct child of the list and non-null thresholds. Each
     * threshold row is [bound, kind], and the first row in array order whose bound is at least the
     * pinned view's bottom decides the snap.
     */
    public void alignPinnedToHead(boolean needAlign, AlignState alignState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5448")) {
            ipChange.ipc$dispatch("5448", new Object[]{this, Boolean.valueOf(needAlign), alignState});
        } else if (needAlign && pinnedView != null && pinnedView.getParent() == recyclerView && alignState.thresholds != null) {
            int top = pinnedView.getBottom();
            int i = -1;
            int j = 0;
            while (true) {
                if (j >= alignState.thresholds.length) {
                    break;
                } else if (top <= alignState.thresholds[j][0]) {
                    i = j;
                    break;
                } else {
                    j++;
                }
            }
            // If the pinned bottom is past every bound, no scroll happens. With rows
            // {{100,1},{300,2}} and a bottom of 250, row 1 is chosen; kind 2 gives extra 250 - 300
            // = -50, and kind 1 would give 250 - 100 = 150. Kind 0 leaves extra at 0.
            if (i >= 0) {
                int extra = 0;
                switch (alignState.thresholds[i][1]) {
                    case ALIGN_TOP /*0*/:
                        break;
                    case ALIGN_BOTTOM /*1*/:
                        // For the first row, the bound below it is taken as 0.
                        int dBottom = ALIGN_TOP;
                        if (i != 0) {
                            dBottom = alignState.thresholds[i - 1][0];
                        }
                        extra = top - dBottom;
                        break;
                    case 2:
                        extra = top - alignState.thresholds[i][0];
                        break;
                    default:
                        break;
                }
                if (extra != 0) {
                    recyclerView.smoothScrollBy(0, extra);
                }
            }
        }
    }

    public void alignPinnedToBottom(AlignState alignState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5308")) {
            ipChange.ipc$dispatch("5308", new Object[]{this, alignState});
        } else if (pinnedView != null && pinnedView.getParent() == recyclerView && alignState.thresholds != null) {
            // Scrolls so the pinned view's bottom lands on headOffset. For example, a bottom of
            // 500 and headOffset 320 scroll by 180.
            int extra = pinnedView.getBottom() - alignState.headOffset;
            if (extra != 0) {
                recyclerView.smoothScrollBy(0, extra);
            }
        }
    }

    public void scrollByAlignState(AlignState alignState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5358")) {
            ipChange.ipc$dispatch("5358", new Object[]{this, alignState});
        } else {
            // Places item 0 so its top is headOffset - firstOffset above the list top. For
            // example, 300 and 100 give offset -200; if both are still Integer.MIN_VALUE, the
            // difference is 0.
            scrollToPositionWithOffset(ALIGN_TOP, -(alignState.headOffset - alignState.firstOffset));
        }
    }

    public void scrollToAlignState(AlignState alignState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5363")) {
            ipChange.ipc$dispatch("5363", new Object[]{this, alignState});
        } else if (alignState != null) {
            scrollToPositionWithOffset(ALIGN_TOP, -(alignState.headOffset - alignState.firstOffset));
        } else {
            // Without a state, the list returns to the first item, and any running fast float is
            // dropped because its drop list no longer matches the layout.
            scrollToPosition(ALIGN_TOP);
            gapState = null;
        }
    }

    public void setPinnedView(View pinnedView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5378")) {
            ipChange.ipc$dispatch("5378", new Object[]{this, pinnedView});
            return;
        }
        this.pinnedView = pinnedView;
    }

    private void recycleStickyViews(RecyclerView.Recycler recycler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5401")) {
            ipChange.ipc$dispatch("5401", new Object[]{this, recycler});
        } else if (isStickyEnabled() && scrolling) {
            for (int i = ALIGN_TOP; i < stickyViews.size(); i++) {
                Pair<View, StickyEntry> entry = stickyViews.valueAt(i);
                if (entry.first.getParent() != null && entry.first.getParent() == recyclerView) {
                    recyclerView.removeViewExt(recyclerView, entry.first);
                }
            }
        }
    }

    public void removeStickyViewsFor(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5396")) {
            ipChange.ipc$dispatch("5396", new Object[]{this, Integer.valueOf(index)});
        } else if (stickyDataSource != null && (stickyDataSource instanceof StickyGroupSource)) {
            // For each range, the content view goes back into its wrapper if it is elsewhere, and
            // then the cache entry is dropped. The next pass builds a fresh entry from the wrapper
            // row. Keys with no entry are still removed.
            ArrayList<int[]> indexes = ((StickyGroupSource) stickyDataSource).getGroupRanges(index);
            if (indexes != null) {
                for (int[] pIndex : indexes) {
                    int key = pIndex[0];
                    Pair<View, StickyEntry> entry = stickyViews.get(key);
                    if (!(entry == null || entry.second == null || entry.second.wrapper == null)) {
                        if (entry.first.getParent() != entry.second.wrapper) {
                            recyclerView.removeViewExt((ViewGroup) entry.first.getParent(), entry.first);
                            entry.second.wrapper.addViewInLayoutExt(entry.first, -1);
                        }
                    }
                    stickyViews.remove(key);
                }
            }
        }
    }

    private boolean isStickyEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5302")) {
            return ((Boolean) ipChange.ipc$dispatch("5302", new Object[]{this})).booleanValue();
        }
        // Both a data source and at least one sticky group are needed.
        return stickyDataSource != null && stickyDataSource.hasStickyGroups();
    }

    /**
     * stickyOffset[0] is the top where the next fixed sticky goes, and stickyOffset[1] is the
     * bottom of the band the auto-dismiss sticky uses. A fixed sticky of 50 gives [50,50]; an
     * auto-dismiss of 40 then gives [50,90], and a later one of 30 gives [50,80], replacing rather
     * than adding.
     */
    private void accumulateStickyOffset(int stickyMode, Pair<View, StickyEntry> entry, int[] stickyOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5249")) {
            ipChange.ipc$dispatch("5249", new Object[]{this, Integer.valueOf(stickyMode), entry, stickyOffset});
        } else if (stickyMode == 0) {
            // auto-dismiss stickies keep the top, only the dismiss bound grows
            stickyOffset[ALIGN_BOTTOM] = stickyOffset[ALIGN_TOP] + ((View) entry.first).getMeasuredHeight();
        } else if (stickyMode == ALIGN_BOTTOM) {
            stickyOffset[ALIGN_TOP] = stickyOffset[ALIGN_TOP] + ((View) entry.first).getMeasuredHeight();
            stickyOffset[ALIGN_BOTTOM] = stickyOffset[ALIGN_TOP];
        }
    }

    private RecyclerView.LayoutParams createStickyLayoutParams(final int vHeight, final int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5240")) {
            return (RecyclerView.LayoutParams) ipChange.ipc$dispatch("5240", new Object[]{this, Integer.valueOf(vHeight), Integer.valueOf(index)});
        }
        // Width -1 is MATCH_PARENT. The overridden getViewLayoutPosition returns the sticky item's
        // adapter position, so code that asks a floated view for its layout position gets that
        // item.
        return new RecyclerView.LayoutParams(-1, vHeight) {

            private static transient IpChange $ipChange;

            @Override // androidx.recyclerview.widget.RecyclerView.LayoutParams
            public int getViewLayoutPosition() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5495")) {
                    return ((Integer) ipChange.ipc$dispatch("5495", new Object[]{this})).intValue();
                }
                return index;
            }
        };
    }

    private void logDebug(String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5324")) {
            ipChange.ipc$dispatch("5324", new Object[]{this, log});
            return;
        }
        LogUtil2.info(TAG, log);
        // Keeps the most recent 200 entries: adding the 201st drops the oldest. After reportError
        // has nulled the buffer, messages go only to LogUtil2.
        if (debugLogs != null) {
            debugLogs.add(log);
            if (debugLogs.size() > MAX_LOG_SIZE) {
                debugLogs.removeFirst();
            }
        }
    }

    /**
     * Returns the last sticky view not shown inside its list row, for notifyStickyLayout, or null
     * when there are no children, sticky is off, no pairs are left, or a needed cache entry is
     * missing.
     */
    private View layoutStickyViews(RecyclerView.Recycler recycler, int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5406")) {
            return (View) ipChange.ipc$dispatch("5406", new Object[]{this, recycler, Integer.valueOf(dy)});
        }
        int flexTop = ALIGN_TOP;
        int childNum = getChildCount();
        if (childNum <= 0) {
            return null;
        }
        if (isStickyEnabled() && scrolling) {
            // Adapter positions of the first and last attached children. These are only right
            // because floated views were removed before super scrolled.
            int startMost = ((RecyclerView.LayoutParams) getChildAt(ALIGN_TOP).getLayoutParams()).getViewAdapterPosition();
            int endMost = ((RecyclerView.LayoutParams) getChildAt(childNum - 1).getLayoutParams()).getViewAdapterPosition();
            int i = 0;
            int end = -1;
            // end is the last group whose position is at most endMost, or -1 if there is none. For
            // example, positions {2,10,40} with endMost 25 give end = 1.
            while (i < stickyDataSource.getItemCount() && stickyDataSource.getStickyPosition(i) <= endMost) {
                end = i;
                i++;
            }
            logDebug("stickViewV2Stage2 >>>>>>>>>>>>>>>>>>>>>>>>>>>>: " + startMost + ", " + end + ", dy:" + dy);
            int[] stickyOffset = {ALIGN_TOP, ALIGN_TOP};
            stickyPairs.clear();
            int groupIndex = ALIGN_TOP;
            while (groupIndex <= end) {
                int index = stickyDataSource.getStickyPosition(groupIndex);
                int stickyMode = stickyDataSource.getStickyOffset(groupIndex);
                Pair<View, StickyEntry> entry = stickyViews.get(index);
                // A group above the first visible row can only be used if it was cached while its
                // row was attached; otherwise the whole pass returns null.
                if (index < startMost) {
                    if (entry == null) {
                        LogUtil2.error("CLLM", "error" + String.format("i:%d, stickyCheckEnd:%d, index:%d, stickyArraySize:%d", groupIndex, end, index, stickyViews.size()));
                        logDebug("return, may scrolled before sticky");
                        return null;
                    }
                    entry.second.state = STICKY_LIMIT;
                    if (entry.first.getParent() != null) {
                        recyclerView.removeViewExt((ViewGroup) entry.first.getParent(), entry.first);
                    }
                    if (entry.second.stickyParams == null) {
                        // Created lazily once per entry, with the height at that moment.
                        entry.second.stickyParams = createStickyLayoutParams(entry.first.getMeasuredHeight(), index);
                    }
                    accumulateStickyOffset(stickyMode, entry, stickyOffset);
                    stickyPairs.add(entry);
                } else {
                    // Assumes the attached children hold consecutive adapter positions from
                    // startMost, and confirms that with the position check before using the child.
                    int childIndex = index - startMost;
                    if (((RecyclerView.LayoutParams) getChildAt(childIndex).getLayoutParams()).getViewAdapterPosition() == index) {
                        View child = getChildAt(childIndex);
                        // First sighting of this sticky row: an entry is built around the
                        // wrapper's first child and cached.
                        if (child != null && entry == null && child instanceof StickyWrapView) {
                            StickyWrapView stickyWrap = (StickyWrapView) child;
                            StickyEntry stickyEntry = new StickyEntry();
                            stickyEntry.mode = stickyMode;
                            stickyEntry.wrapper = stickyWrap;
                            View content = stickyWrap.getChildAt(ALIGN_TOP);
                            if (content != null) {
                                entry = new Pair<>(content, stickyEntry);
                            } else {
                                // a sticky wrapper without content is not expected: fail fast
                                int fail = 1 / 0;
                            }
                            stickyViews.put(index, entry);
                        }
                        // Reached only when an entry exists for this position, and the code then
                        // treats the child as its wrapper.
                        StickyWrapView wrapper2 = (StickyWrapView) child;
                        if (entry.first.getParent() != null) {
                            recyclerView.removeViewExt((ViewGroup) entry.first.getParent(), entry.first);
                        }
                        entry.second.top = wrapper2.getTop();
                        // The wrapper row is still at or below the fixed band, so the content goes
                        // back inside the wrapper with its own params and the sticky counts as
                        // in-list.
                        if (wrapper2.getTop() >= stickyOffset[ALIGN_TOP]) {
                            entry.second.state = STICKY_ALIGN;
                            if (entry.second.originalParams == null) {
                                entry.second.originalParams = entry.first.getLayoutParams();
                            } else if (entry.second.originalParams != entry.first.getLayoutParams()) {
                                entry.first.setLayoutParams(entry.second.originalParams);
                            }
                            recyclerView.addViewExt(wrapper2, entry.first);
                            entry.first.layout(ALIGN_TOP, ALIGN_TOP, wrapper2.getMeasuredWidth(), wrapper2.getMeasuredHeight());
                            stickyPairs.add(entry);
                        } else {
                            // The wrapper row has moved above the band, so the content will float
                            // with sticky params (state 2) and adds to the offsets.
                            entry.second.state = ALIGN_CENTER;
                            entry.second.originalParams = entry.first.getLayoutParams();
                            entry.second.stickyParams = createStickyLayoutParams(entry.first.getMeasuredHeight(), index);
                            entry.first.setLayoutParams(entry.second.stickyParams);
                            stickyPairs.add(entry);
                            accumulateStickyOffset(stickyMode, entry, stickyOffset);
                        }
                    }
                }
                groupIndex++;
            }
            logDebug(String.format("pre-end. top:%d, autdismisH:%d,  %s", stickyOffset[ALIGN_TOP], stickyOffset[ALIGN_BOTTOM], stickyStateJson()));
            // Captured before any view is floated in this pass, so floated views are inserted
            // after every list row.
            int mostEndViewIndex = getChildCount();
            List<Object[]> gapItems = new ArrayList<>();
            int lastStickyTop = 0;
            // three passes: pick the stickies to show, lay them out, then handle the fast-float gap
            int stage = STICKY_LIMIT;
            do {
                // Selection stage. Among auto-dismiss stickies it keeps only the newest one in
                // state 3 and the newest one in state 2; a state-2 candidate or a state-3 fixed
                // sticky cancels the earlier state-3 candidate.
                if (stage == STICKY_LIMIT) {
                    LinkedList<Pair<View, StickyEntry>> maxAutoDismiss = new LinkedList<>();
                    LinkedList<Pair<View, StickyEntry>> maxCliff = new LinkedList<>();
                    Iterator<Pair<View, StickyEntry>> it = stickyPairs.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Pair<View, StickyEntry> stickyEntryPair = it.next();
                        if (stickyEntryPair.second.mode == 0) {
                            if (stickyEntryPair.second.state == STICKY_LIMIT) { //头部吸顶
                                maxAutoDismiss.add(stickyEntryPair);
                                while (maxAutoDismiss.size() > ALIGN_BOTTOM) {
                                    maxAutoDismiss.removeFirst();
                                }
                            } else if (stickyEntryPair.second.state == ALIGN_CENTER) { //悬崖吸顶
                                maxCliff.add(stickyEntryPair);
                                while (maxCliff.size() > ALIGN_BOTTOM) { //每一悬崖最多只显示一个崖边吸顶（主动、被动推吸）
                                    maxCliff.removeFirst();
                                }
                                maxAutoDismiss.clear();
                            }
                        } else if (stickyEntryPair.second.mode == ALIGN_BOTTOM) { //尾部吸顶
                            if (stickyEntryPair.second.state == STICKY_LIMIT) {
                                maxAutoDismiss.clear(); //有尾部吸顶则去掉头部吸顶，把尾部的抬到越界位置
                            } else if (stickyEntryPair.second.state == ALIGN_CENTER) {
                                while (maxCliff.size() > ALIGN_BOTTOM) {
                                    maxCliff.removeFirst();
                                }
                            }
                        }
                    }
                    // Auto-dismiss pairs that are not kept are removed and told Integer.MIN_VALUE.
                    // The removed floating ones add their heights to flexTop and join gapItems.
                    // The first in-list one is skipped and kept, and each later one resets the
                    // gap.
                    Iterator<Pair<View, StickyEntry>> it2 = stickyPairs.iterator();
                    boolean begin = true;
                    while (it2.hasNext()) {
                        Pair<View, StickyEntry> stickyEntryPair2 = it2.next();
                        if (stickyEntryPair2.second.mode == 0) {
                            if (!maxAutoDismiss.contains(stickyEntryPair2) && !maxCliff.contains(stickyEntryPair2)) {
                                if (stickyEntryPair2.second.state == ALIGN_BOTTOM) {
                                    if (begin) { //第一个
                                        begin = false;
                                        continue;
                                    } else { //不是第一个owner
                                        gapItems.clear(); //中间的gap都清理了
                                        flexTop = ALIGN_TOP;
                                    }
                                }
                                if (stickyEntryPair2.second.state != ALIGN_BOTTOM) {
                                    flexTop += ((View) stickyEntryPair2.first).getMeasuredHeight();
                                    gapItems.add(new Object[]{stickyEntryPair2, null});
                                }
                                if (stickyEntryPair2.first instanceof PositionListener) {
                                    ((PositionListener) stickyEntryPair2.first).onPosition(Integer.MIN_VALUE);
                                }
                                it2.remove();
                            } else if (it2.hasNext()) { //前面还有在岗吸顶，那gap都废弃了；只有最尾的在岗吸顶才能获取gap闲置
                                gapItems.clear();
                                flexTop = ALIGN_TOP;
                            }
                        } else if (stickyEntryPair2.second.mode == ALIGN_BOTTOM && gapItems.size() > 0) {
                            gapItems.add(new Object[]{stickyEntryPair2, null});
                        }
                    }
                    logDebug(String.format("cloc-end: %s", stickyStateJson()));
                } else if (stage == ALIGN_CENTER) {
                    int[] stickyOffset2 = {ALIGN_TOP, ALIGN_TOP};
                    int end2 = mostEndViewIndex;
                    int controlled = end2;
                    int autoDismissOffset = ALIGN_TOP;
                    int firstRefreshOffset = ALIGN_TOP;
                    boolean refreshed = false;
                    for (int idx = 0; idx < stickyPairs.size(); idx++) {
                        Pair<View, StickyEntry> stickyEntryPair3 = stickyPairs.get(idx);
                        // After the loop this holds the band top reached before the last pair,
                        // which becomes the fast float's base top.
                        lastStickyTop = stickyOffset2[ALIGN_TOP];
                        if (stickyEntryPair3.second.state == ALIGN_BOTTOM) { //回到自动吸顶位置
                            if (stickyEntryPair3.first instanceof PositionListener) {
                                ((PositionListener) stickyEntryPair3.first).onPosition(Integer.MAX_VALUE);
                            }
                        } else {
                            int h = stickyEntryPair3.first.getMeasuredHeight();
                            int dismissOffset = stickyOffset2[ALIGN_TOP];
                            int mode = stickyEntryPair3.second.mode;
                            accumulateStickyOffset(mode, stickyEntryPair3, stickyOffset2);
                            // Only the first auto-dismiss sticky that has a successor sets the
                            // push-up. For example, if the band bottom is 90 and the next sticky's
                            // row top is 70, autoDismissOffset is -20.
                            if (!refreshed && stickyEntryPair3.second.mode == 0 && idx + 1 <= stickyPairs.size() - 1) {
                                Pair<View, StickyEntry> nextStickyPair = stickyPairs.get(idx + 1);
                                if (nextStickyPair.second.top < stickyOffset2[ALIGN_BOTTOM]) {
                                    autoDismissOffset = nextStickyPair.second.top - stickyOffset2[ALIGN_BOTTOM];
                                }
                                refreshed = true;
                            }
                            if (stickyEntryPair3.second.mode == ALIGN_BOTTOM) {
                                stickyEntryPair3.first.setLayoutParams(stickyEntryPair3.second.stickyParams);
                                recyclerView.addViewExt(recyclerView, stickyEntryPair3.first, end2);
                                stickyEntryPair3.first.layout(ALIGN_TOP, dismissOffset, recyclerView.getMeasuredWidth(), dismissOffset + h);
                                end2++;
                            } else if (stickyEntryPair3.second.mode == 0) {
                                stickyEntryPair3.first.setLayoutParams(stickyEntryPair3.second.stickyParams);
                                recyclerView.addViewExt(recyclerView, stickyEntryPair3.first, controlled);
                                controlled++;
                                end2++;
                                // Top = band top before this sticky + heights of the auto-dismiss
                                // stickies already placed in this pass + push-up. For example, 50
                                // + 0 - 20 = 30.
                                dismissOffset = dismissOffset + firstRefreshOffset + autoDismissOffset;
                                stickyEntryPair3.first.layout(ALIGN_TOP, dismissOffset, recyclerView.getMeasuredWidth(), dismissOffset + h);
                                firstRefreshOffset += h;
                            } else {
                                dismissOffset = -1;
                            }
                            stickyEntryPair3.second.layoutTop = dismissOffset;
                            if (stickyEntryPair3.first instanceof PositionListener) {
                                ((PositionListener) stickyEntryPair3.first).onPosition(dismissOffset);
                            }
                        }
                    }
                    Object[] layoutArgs = new Object[5];
                    layoutArgs[ALIGN_TOP] = Integer.valueOf(stickyOffset2[ALIGN_TOP]);
                    layoutArgs[ALIGN_BOTTOM] = Integer.valueOf(stickyOffset2[ALIGN_BOTTOM]);
                    layoutArgs[ALIGN_CENTER] = Integer.valueOf(autoDismissOffset);
                    layoutArgs[3] = stickyStateJson();
                    Object[] gapArgs = new Object[2];
                    gapArgs[ALIGN_TOP] = Integer.valueOf(flexTop);
                    gapArgs[ALIGN_BOTTOM] = gapState != null ? gapState.toString() : "nil";
                    layoutArgs[4] = String.format("extraGapLimit:%d, %s", gapArgs);
                    logDebug(String.format("layout-end. top:%d, autdismisH:%d, lOffset:%d, %s, gap: %s", layoutArgs));
                } else if (stage == ALIGN_BOTTOM) {
                    // Cancelled once the adapter position the data source returns for the float
                    // entry is past the last visible position.
                    if (!(gapState == null || stickyDataSource.getStickyPosition(stickyViews.indexOfValue(gapState.floatEntry)) <= endMost)) {
                        logDebug(String.format("gapEvent, Cancel outOfRange, state:%s", gapState.toString()));
                        gapState = null;
                    }
                    if (dy < 0 && gapState == null && flexTop > 0) {
                        gapState = new FastFloatState(flexTop, dy, gapItems, stickyPairs.getLast(), lastStickyTop);
                        logDebug(String.format("gapEvent, Start: " + gapState.toString(), new Object[ALIGN_TOP]));
                    }
                    // Example: flexTop 120 makes extraGapRelease -120. A dy of -50 makes extraGap
                    // -50, so the float sticky is drawn 50 px below its base top. A further dy of
                    // -100 is clamped to -120.
                    if (gapState != null && gapState.extraGapRelease < 0) {
                        gapState.extraGap = gapState.extraGap + dy;
                        int destGap = gapState.extraGap;
                        gapState.extraGap = Math.max(gapState.extraGap, gapState.extraGapRelease);
                        int realT = ALIGN_TOP;
                        // The real top is the wrapper row's top if the sticky is back in the list,
                        // and otherwise its laid-out floating top.
                        if (gapState.floatEntry.second.state == ALIGN_BOTTOM) {
                            realT = ((ViewGroup) gapState.floatEntry.first.getParent()).getTop();
                        } else {
                            realT = gapState.floatEntry.second.layoutTop;
                        }
                        int top2 = gapState.floatIndex - gapState.extraGap;
                        logDebug(String.format("gapEvent, Rolling: gap:%d/%d, realT:%d, showingT:%d, state:%s", Integer.valueOf(destGap), Integer.valueOf(gapState.extraGap), Integer.valueOf(realT), Integer.valueOf(top2), gapState.toString()));
                        boolean reachedTop = realT >= top2;
                        if (gapState.extraGap <= gapState.extraGapRelease && reachedTop) {
                            logDebug(String.format("gapEvent, End, state:%s", gapState.toString()));
                            gapState = null;
                        }
                        // A non-negative gap means the user has scrolled back the other way by the
                        // whole amount, so the float ends.
                        if (!(gapState == null || gapState.extraGap < 0)) {
                            logDebug(String.format("gapEvent, Reset, state:%s", gapState.toString()));
                            gapState = null;
                        }
                        if (gapState != null) {//专注更新悬崖吸顶，复位过程
                            int top3 = top2;
                            // The float sticky is drawn at the shown top, and the dropped stickies
                            // are stacked upward from it, newest first. For example, with heights
                            // 40 then 30 and a top of 170, the later one goes at 140 and the
                            // earlier one at 100.
                            gapState.layoutFloatView(gapState.floatEntry.first, top3, mostEndViewIndex);
                            for (int dropIndex = gapState.dropItems.size() - ALIGN_BOTTOM; dropIndex >= 0; dropIndex--) { //后面的悬崖吸顶置于其上
                                Pair<View, StickyEntry> pair = (Pair<View, StickyEntry>) gapState.dropItems.get(dropIndex)[ALIGN_TOP];
                                top3 -= pair.first.getMeasuredHeight();
                                gapState.layoutFloatView(pair.first, top3, mostEndViewIndex);
                            }
                        }
                    }
                }
            } while (--stage > 0);
            logDebug("stickViewV2Stage2 <<<<<<<<<<<<<<<<<<<<<<<<<<<");
            if (!stickyPairs.isEmpty()) {
                return findLastNonFloatingView();
            }
        }
        return null;
    }

    /**
     * Walks stickyPairs from the end and returns the first pair not in state 1, meaning one that
     * is floated or above the list; returns null if all are inside their rows.
     */
    private View findLastNonFloatingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5277")) {
            return (View) ipChange.ipc$dispatch("5277", new Object[]{this});
        }
        View view = null;
        for (int i = stickyPairs.size() - 1; i >= 0; i--) {
            if (stickyPairs.get(i).second.state != STICKY_ALIGN) {
                return stickyPairs.get(i).first;
            }
        }
        return view;
    }

    private String stickyStateJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5293")) {
            return (String) ipChange.ipc$dispatch("5293", new Object[]{this});
        }
        // Builds a JSON array of one-key objects, mapping adapter position (or -1) to the entry's
        // toString, for the debug log only.
        List<Map<String, String>> map = new ArrayList<>();
        for (int i = ALIGN_TOP; i < stickyPairs.size(); i++) {
            Pair<View, StickyEntry> pair = stickyPairs.get(i);
            int index = indexOfStickyView(pair.first);
            String state = pair.second.toString();
            ArrayMap<String, String> item = new ArrayMap<>();
            item.put(Integer.toString(index), state);
            map.add(item);
        }
        return new JSONArray(map).toString();
    }

    private int indexOfStickyView(View stickyView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5268")) {
            return ((Integer) ipChange.ipc$dispatch("5268", new Object[]{this, stickyView})).intValue();
        }
        // Scans group indices 0 to stickyViews.size() - 1, maps each through the data source, and
        // returns the first key whose cached content is this exact view, or -1.
        for (int i = ALIGN_TOP; i < stickyViews.size(); i++) {
            int key = stickyDataSource.getStickyPosition(i);
            if (stickyViews.get(key) != null && stickyViews.get(key).first == stickyView) {
                return key;
            }
        }
        return -1;
    }

    @Override
    protected void afterLayoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LinearLayoutManager.LayoutChunkResult layoutChunkResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5228")) {
            ipChange.ipc$dispatch("5228", new Object[]{this, recycler, state, layoutChunkResult});
            return;
        }
        // In pre-layout, when the RecyclerView asks to skip stretching, this chunk's size is
        // counted against the space to fill, even for items LinearLayoutManager would otherwise
        // ignore.
        if (state.isPreLayout() && recyclerView.mIgnorePrelayoutStretchNextLayout) {
            layoutChunkResult.mIgnoreConsumed = false;
        }
        super.afterLayoutChunk(recycler, state, layoutChunkResult);
    }

    @Override
    protected View shouldIncepterFindOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5385")) {
            return (View) ipChange.ipc$dispatch("5385", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex), Boolean.valueOf(completelyVisible), Boolean.valueOf(acceptPartiallyVisible), view});
        }
        // With no listener and an empty cache, the usual visible-child search is used unchanged.
        if (stickyListener == null && stickyViews.size() <= 0) {
            return super.shouldIncepterFindOneVisibleChild(fromIndex, toIndex, completelyVisible, acceptPartiallyVisible, view);
        }
        // If the found view is sticky, by the listener or by the cache, the search resumes one
        // step past fromIndex in the search direction, so visible-position queries skip over
        // sticky views.
        int prev = (toIndex > fromIndex ? 1 : -1) + fromIndex;
        boolean is01Sticky = false;
        if (stickyListener != null) {
            is01Sticky = stickyListener.isSticky(view);
        }
        boolean isSticky = view != null && stickyViews.size() > 0 && isInStickyGroup(view);
        if (!isSticky && !is01Sticky) {
            return view;
        }
        return findOneVisibleChildExt(prev, toIndex, completelyVisible, acceptPartiallyVisible);
    }

    public boolean isInStickyGroup(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5320")) {
            return ((Boolean) ipChange.ipc$dispatch("5320", new Object[]{this, view})).booleanValue();
        }
        int size = stickyViews.size();
        for (int i = ALIGN_TOP; i < size; i++) {
            // Compares cached content views by identity, not by position.
            if (stickyViews.valueAt(i).first == view) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5347")) {
            return ((Boolean) ipChange.ipc$dispatch("5347", new Object[]{this, recyclerView, child, rect, Boolean.valueOf(immediate), Boolean.valueOf(focusedChildVisible)})).booleanValue();
        } else if (immediate || focusedChildVisible) {
            return super.requestChildRectangleOnScreen(recyclerView, child, rect, immediate, focusedChildVisible);
        } else {
            return true;
        }
    }

    public void setStickyListener(StickyManager mStickyListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5372")) {
            ipChange.ipc$dispatch("5372", new Object[]{this, mStickyListener});
            return;
        }
        // The current listener removes its sticky views before it is replaced.
        notifyListenerLayout();
        stickyListener = mStickyListener;
    }

    private void notifyListenerLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5259")) {
            ipChange.ipc$dispatch("5259", new Object[]{this});
        } else if (stickyListener != null) {
            stickyListener.removeStickyViews(recyclerView);
        }
    }

    private ArrayList<View> getStickyViewsList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5246")) {
            return (ArrayList) ipChange.ipc$dispatch("5246", new Object[]{this});
        } else if (stickyListener != null) {
            return stickyListener.collectChildViews(recyclerView);
        } else {
            return null;
        }
    }

    private void notifyStickyLayout(ArrayList<View> children, View lastNormalView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5264")) {
            ipChange.ipc$dispatch("5264", new Object[]{this, children, lastNormalView});
        } else if (stickyListener != null) {
            // The third argument is 1 when a pinned view exists, else 0.
            stickyListener.layoutStickyItems(recyclerView, children, pinnedView == null ? 0 : ALIGN_BOTTOM, lastNormalView);
        }
    }

    public View findLastStickyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5283")) {
            return (View) ipChange.ipc$dispatch("5283", new Object[]{this});
        } else if (!isStickyEnabled()) {
            return null;
        } else {
            // Walks groups from last to first and returns the first cached content view found, or
            // null if none is cached.
            int i = stickyDataSource.getItemCount() - 1;
            View view = null;
            do {
                Pair<View, StickyEntry> pair = stickyViews.get(stickyDataSource.getStickyPosition(i));
                if (pair == null || pair.first == null) {
                    i--;
                } else {
                    view = pair.first;
                }
                if (view != null) {
                    break;
                }
            } while (i >= 0);
            return view;
        }
    }

    public CustomRecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5300")) {
            return (CustomRecyclerView) ipChange.ipc$dispatch("5300", new Object[]{this});
        }
        return recyclerView;
    }

    /**
     * headOffset and firstOffset default to Integer.MIN_VALUE, meaning not set. Each thresholds
     * row is [bound, alignment kind], read by alignPinnedToHead.
     */
    public static class AlignState {

        private static transient IpChange $ipChange;

        public static final int MAX_HEAD = 2000000;
        public static final int MIN_HEAD = Integer.MIN_VALUE;
        public static final int MODE_NONE = 0;
        public static final int MODE_HEAD = 1;
        public static final int MODE_TAIL = 2;
        public int headOffset = Integer.MIN_VALUE;
        public int firstOffset = Integer.MIN_VALUE;
        public int[][] thresholds;

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5156")) {
                return (String) ipChange.ipc$dispatch("5156", new Object[]{this});
            }
            // The secAlign field always prints 0.
            return String.format("tH: %d, firAlign: %d, secAlign: %d", Integer.valueOf(headOffset), Integer.valueOf(firstOffset), 0);
        }
    }
}
