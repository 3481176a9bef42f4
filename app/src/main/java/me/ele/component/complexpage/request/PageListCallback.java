/*
 * Receives per-item and whole-list results while a list of page requests loads. For each request,
 * the caller gets either onItemComplete or onItemError with its index. onListComplete comes once
 * every slot has a PageItem.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.complexpage.model.PageItem;

public interface PageListCallback {

    /**
     * index is the position of item in items, so callers can place results that arrive out of
     * order.
     */
    void onItemComplete(List<PageRequestItem> items, int index, PageRequestItem item, PageItem page);

    void onItemError(List<PageRequestItem> items, int index, PageRequestItem item, Exception error);

    /**
     * pages lines up with items by position, and a failed request appears as a PageItem built from
     * its error.
     */
    void onListComplete(List<PageRequestItem> items, List<PageItem> pages);

    /**
     * Each method does nothing unless a runtime replacement is registered, so subclasses override
     * only the events they care about, as PageModelLoader does with onListComplete and
     * onItemError.
     */
    public class PageListCallbackAdapter implements PageListCallback {
        private static transient IpChange $ipChange;

        @Override // me.ele.component.complexpage.request.PageListCallback
        public void onItemError(List<PageRequestItem> items, int index, PageRequestItem item, Exception error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35975")) {
                ipChange.ipc$dispatch("35975", new Object[]{this, items, Integer.valueOf(index), item, error});
            }
        }

        @Override // me.ele.component.complexpage.request.PageListCallback
        public void onItemComplete(List<PageRequestItem> items, int index, PageRequestItem item, PageItem page) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36000")) {
                ipChange.ipc$dispatch("36000", new Object[]{this, items, Integer.valueOf(index), item, page});
            }
        }

        @Override // me.ele.component.complexpage.request.PageListCallback
        public void onListComplete(List<PageRequestItem> items, List<PageItem> pages) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35989")) {
                ipChange.ipc$dispatch("35989", new Object[]{this, items, pages});
            }
        }
    }
}
