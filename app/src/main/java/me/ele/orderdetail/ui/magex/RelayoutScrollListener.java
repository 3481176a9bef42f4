/*
 * Re-balances a StaggeredGridLayoutManager after a scroll comes to rest. When the list goes idle,
 * shouldRelayout takes the lowest and highest positions among the per-span first and last visible
 * items. It reports true when the last one is an ordinary span cell while the first is full-span,
 * has no span assigned yet, or lacks staggered-grid params. In that case a posted task calls
 * invalidateSpanAssignments so the columns are laid out again.
 */
package me.ele.orderdetail.ui.magex;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

public class RelayoutScrollListener extends RecyclerView.OnScrollListener {
    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(44863);
        ReportUtil.addClassCallTime(-419176342);
        AppMethodBeat.o(44863);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AppMethodBeat.i(44861);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34122")) {
            change.ipc$dispatch("34122", new Object[]{this, recyclerView, newState});
            AppMethodBeat.o(44861);
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // With no adapter or no items there is nothing to check.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
            AppMethodBeat.o(44861);
            return;
        }
        // Only the moment the list settles to idle is checked, not every drag or fling step.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            AppMethodBeat.o(44861);
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) manager;
            if (shouldRelayout(recyclerView, staggeredLayoutManager)) {
                // Posting with zero delay runs invalidateSpanAssignments on a later pass of the
                // main loop, after this scroll callback has returned.
                recyclerView.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(44860);
                        ReportUtil.addClassCallTime(898462327);
                        ReportUtil.addClassCallTime(-1390502639);
                        AppMethodBeat.o(44860);
                    }

                    @Override
                    public void run() {
                        AppMethodBeat.i(44859);
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "34045")) {
                            change1.ipc$dispatch("34045", new Object[]{this});
                            AppMethodBeat.o(44859);
                            return;
                        }
                        staggeredLayoutManager.invalidateSpanAssignments();
                        AppMethodBeat.o(44859);
                    }
                }, 0L);
            }
        }
        AppMethodBeat.o(44861);
    }

    private static boolean shouldRelayout(RecyclerView recyclerView, StaggeredGridLayoutManager layoutManager) {
        AppMethodBeat.i(44862);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34114")) {
            boolean result = (Boolean) change.ipc$dispatch("34114", new Object[]{recyclerView, layoutManager});
            AppMethodBeat.o(44862);
            return result;
        }
        // Start values for a min/max search. If no positions are found, first stays
        // Integer.MAX_VALUE, which matches no attached view, so the method returns false.
        int first = Integer.MAX_VALUE;
        int last = 0;
        // Each array holds one position per span. Example: first-visible [3, 4] and last-visible
        // [9, 10] give first 3 and last 10.
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
            for (int p : firstVisibleItemPositions) {
                if (p < first) {
                    first = p;
                }
                if (p > last) {
                    last = p;
                }
            }
        }
        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
        if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0) {
            for (int p : lastVisibleItemPositions) {
                // A span with no visible item reports -1. That can drop first to -1, and
                // findViewByPosition then finds nothing, so the method returns false.
                if (p < first) {
                    first = p;
                }
                if (p > last) {
                    last = p;
                }
            }
        }
        View lastView = layoutManager.findViewByPosition(last);
        View firstView = layoutManager.findViewByPosition(first);
        if (lastView == null || firstView == null) {
            AppMethodBeat.o(44862);
            return false;
        }
        // A single visible item means there is nothing to rebalance.
        if (firstView == lastView) {
            AppMethodBeat.o(44862);
            return false;
        }
        {
            ViewGroup.LayoutParams lp = lastView.getLayoutParams();
            if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                AppMethodBeat.o(44862);
                return false;
            } else {
                StaggeredGridLayoutManager.LayoutParams glp = (StaggeredGridLayoutManager.LayoutParams) lp;
                // The last visible item must be an ordinary span cell; otherwise no relayout is
                // requested.
                if (glp.getSpanIndex() < 0 || glp.isFullSpan()) {
                    AppMethodBeat.o(44862);
                    return false;
                }
            }
        }
        {
            ViewGroup.LayoutParams lp = firstView.getLayoutParams();
            // The first item qualifies if it lacks staggered-grid params, is full-span, or has no
            // span assigned; any of these requests a relayout.
            if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                AppMethodBeat.o(44862);
                return true;
            } else {
                StaggeredGridLayoutManager.LayoutParams glp = (StaggeredGridLayoutManager.LayoutParams) lp;
                AppMethodBeat.o(44862);
                return glp.getSpanIndex() < 0 || glp.isFullSpan();
            }
        }
    }
}
