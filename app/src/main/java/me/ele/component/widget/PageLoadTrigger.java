/*
 * Receives the list's load-more callback and decides whether to ask the subclass for another page
 * or to stop the spinner on the EMRecyclerView. The subclass implements onLoadMore and receives
 * the page index computed from the item count. hideLoadMore is the only place that touches the
 * view.
 */
package me.ele.component.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;

/**
 * Turns a loaded item count into a page request; a partly filled last page
 * means there is nothing more to load, so the progress is hidden instead.
 */

public abstract class PageLoadTrigger implements OnLoadMoreListener2 {
    private static transient IpChange $ipChange;

    private int pageSize;
    private EMRecyclerView recyclerView;

    protected PageLoadTrigger(EMRecyclerView recyclerView, int pageSize) {
        this.pageSize = pageSize;
        this.recyclerView = recyclerView;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onMoreAsked(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49264")) {
            change.ipc$dispatch("49264", new Object[]{this, position});
            return;
        }

        // Example with pageSize 20: position 40 gives 40 % 20 == 0, so onLoadMore(2) is called.
        // Position 45 leaves a remainder of 5 and only hides the progress. Position 0 requests
        // page 0.
        int awayLeft = position / pageSize;
        if (position % pageSize > 0) {
            hideLoadMore();
        } else {
            onLoadMore(awayLeft);
        }
    }

    protected void hideLoadMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49258")) {
            change.ipc$dispatch("49258", new Object[]{this});
            return;
        }

        recyclerView.hideMoreProgress();
    }

}
