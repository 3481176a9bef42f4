/*
 * Turns the list's load-more request into a page request for subclasses. onMoreAsked derives the
 * next page number from the count of items already loaded. It requests that page only when the
 * count is an exact multiple of the page size. Otherwise the last page was short, so it hides the
 * load-more progress on the EMRecyclerView. Subclasses implement onLoadMoreAsked to fetch the
 * given page.
 */
package me.ele.component.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;

/**
 * 分页加载更多的监听器
 */

public abstract class PagedLoadMoreListener implements OnLoadMoreListener2 {
    private static transient IpChange $ipChange;

    private int pageSize;
    private EMRecyclerView emRecyclerView;

    static {
        ReportUtil.addClassCallTime(-258917842);
        ReportUtil.addClassCallTime(-1365655358);
    }

    /**
     * 创建一个上拉加载更多监听
     * @param pageSize 每页加载的数据数量
     */
    protected PagedLoadMoreListener(EMRecyclerView emRecyclerView, int pageSize) {
        // pageSize must be non-zero because onMoreAsked divides by it.
        this.pageSize = pageSize;
        this.emRecyclerView = emRecyclerView;
    }

    @Override
    public void onMoreAsked(int overallItemsCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51411")) {
            change.ipc$dispatch("51411", new Object[]{this, overallItemsCount});
            return;
        }
        // Pages are counted from zero. With pageSize 20 and 40 items loaded, page is 2, which is
        // the third page.
        int page = overallItemsCount / pageSize;
        // 判断是否还有更多的数据
        boolean hasMore = overallItemsCount % pageSize <= 0;
        if (hasMore) {
            onLoadMoreAsked(page);
        } else {
            onLoadMoreStoped();
        }
    }

    /**
     * Subclasses can override this to react to the end of paging. The default only hides the
     * progress indicator.
     */
    protected void onLoadMoreStoped() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51402")) {
            change.ipc$dispatch("51402", new Object[]{this});
            return;
        }
        // 停止上拉加载
        emRecyclerView.hideMoreProgress();
    }

    /**
     * 分页自动加载，直到所有的项都加载完成
     */
    public abstract void onLoadMoreAsked(int page);
}
