/*
 * Defines callbacks for a batch of page requests: one that receives the whole request list with
 * the loaded pages, and per-item success and error hooks that also get the item's index in that
 * list.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.PageItem;

import java.util.List;

public interface BatchCallback {

    void onAllLoaded(List<PageRequestItem> requests, List<PageItem> pageList);

    void onItemLoaded(List<PageRequestItem> reuqests, int index, PageRequestItem item, PageItem page);

    void onItemError(List<PageRequestItem> requests, int index, PageRequestItem item, Exception exception);

    /**
     * Empty bodies throughout, so a subclass overrides only the hooks it needs.
     */
    class Adapter implements BatchCallback {

        @Override
        public void onAllLoaded(List<PageRequestItem> requests, List<PageItem> pageList) {

        }

        @Override
        public void onItemLoaded(List<PageRequestItem> reuqests, int index, PageRequestItem item, PageItem page) {

        }

        @Override
        public void onItemError(List<PageRequestItem> requests, int index, PageRequestItem item, Exception exception) {

        }
    }
}
