/*
 * Declares the events reported while a list of PageRequestItem entries loads: success for one item
 * with its PageData, failure for one item with its exception, and completion of the whole list
 * with the pages. EmptyListLoadCallback implements all three with bodies that do nothing unless
 * $ipChange forwards the call.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.complexpage.model.PageData;

public interface ListLoadCallback {
    void onListComplete(List<PageRequestItem> items, List<PageData> pages);

    void onItemComplete(List<PageRequestItem> items, int index, PageRequestItem item, PageData page);

    void onItemError(List<PageRequestItem> items, int index, PageRequestItem item, Exception error);

    /**
     * Subclasses can extend this class and override only the events they need, keeping the empty
     * behaviour for the rest.
     */
    public static class EmptyListLoadCallback implements ListLoadCallback {
        private static transient IpChange $ipChange;

        public EmptyListLoadCallback() {
        }

        public void onListComplete(List<PageRequestItem> items, List<PageData> pages) {
            IpChange change = $ipChange;
            // Each method here forwards to ipc$dispatch only when a replacement is registered for
            // its own id; otherwise the event is ignored.
            if (AndroidInstantRuntime.support(change, "31525")) {
                change.ipc$dispatch("31525", new Object[]{this, items, pages});
            }

        }

        public void onItemComplete(List<PageRequestItem> items, int index, PageRequestItem item, PageData page) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31531")) {
                change.ipc$dispatch("31531", new Object[]{this, items, index, item, page});
            }

        }

        public void onItemError(List<PageRequestItem> items, int index, PageRequestItem item, Exception error) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31517")) {
                change.ipc$dispatch("31517", new Object[]{this, items, index, item, error});
            }

        }
    }
}
