/*
 * Turns a load-more request into a page index for subclasses. onMoreAsked divides the current item
 * count by the page size. A count that fills whole pages calls onPageLoaded with the next page's
 * index. A partial last page means nothing more is left to load, so only the list's progress
 * indicator is hidden.
 */
package me.ele.shopping.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;

/**
 * Desc: loadmore封装
 */
public abstract class RecyclerLoadMoreListener implements OnLoadMoreListener2 {
    private static transient IpChange $ipChange;
    private int pageSize;
    private EMRecyclerView recyclerView;

    /**
     * pageSize must be non-zero, because onMoreAsked divides by it.
     */
    protected RecyclerLoadMoreListener(EMRecyclerView recyclerView, int pageSize) {
        this.pageSize = pageSize;
        this.recyclerView = recyclerView;
    }

    @Override
    final public void onMoreAsked(int itemCount) {
        if (AndroidInstantRuntime.support($ipChange, "41296")) {
            $ipChange.ipc$dispatch("41296", new Object[]{this, itemCount});
            return;
        }
        // With pageSize 20, itemCount 40 gives index 2 and calls onPageLoaded(2). itemCount 45
        // leaves remainder 5 and stops loading. itemCount 0 calls onPageLoaded(0).
        int pageIndex = (itemCount / pageSize);
        // only a full page means there may be more to load
        if (itemCount % pageSize == 0) {
            onPageLoaded(pageIndex);
        } else {
            hideLoadingProgress();
        }
    }

    protected void hideLoadingProgress() {
        if (AndroidInstantRuntime.support($ipChange, "41292")) {
            $ipChange.ipc$dispatch("41292", new Object[]{this});
            return;
        }
        this.recyclerView.hideMoreProgress();
    }

    /**
     * Receives the zero-based index of the page to fetch next.
     */
    public abstract void onPageLoaded(int pageIndex);

}
