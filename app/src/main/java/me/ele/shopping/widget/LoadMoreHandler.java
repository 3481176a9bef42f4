/*
 * Turns the list's request for more items into a page load. onMoreAsked divides the item count by
 * the page size to get the next page index. It then either calls the subclass's loadPage or hides
 * the recycler view's load-more progress.
 */
package me.ele.shopping.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;

public abstract class LoadMoreHandler implements OnLoadMoreListener2 {
    private static transient IpChange $ipChange;
    private int pageSize;
    private EMRecyclerView recyclerView;

    static {
        ReportUtil.addClassCallTime(747146619);
        ReportUtil.addClassCallTime(-1365655358);
    }

    protected LoadMoreHandler(EMRecyclerView recyclerView, int pageSize) {
        this.pageSize = pageSize;
        this.recyclerView = recyclerView;
    }

    public abstract void loadPage(int offset);

    @Override
    public final void onMoreAsked(int numberOfItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8186")) {
            ipChange.ipc$dispatch("8186", new Object[]{this, numberOfItems});
            return;
        }
        // Example with pageSize 20: 0 items load page 0 and 40 items load page 2. 45 items leave a
        // remainder of 5, so the progress is hidden instead. A pageSize of 0 throws
        // ArithmeticException here.
        int nextPage = numberOfItems / pageSize;

        // A partial last page means there is nothing more to load
        if (numberOfItems % pageSize == 0) {
            loadPage(nextPage);
        } else {
            hideLoadMore();
        }
    }

    protected void hideLoadMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8178")) {
            ipChange.ipc$dispatch("8178", new Object[]{this});
            return;
        }
        recyclerView.hideMoreProgress();
    }
}
