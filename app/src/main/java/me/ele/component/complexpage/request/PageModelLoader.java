/*
 * Fetches the data for a page layout through network tasks and hands one assembled ComplexPageData
 * to a PageModelCompleteListener. With a request key, load runs a single MtopPageLoader task and
 * passes its model on. Without a key, it requests the layout's header, body and footer items
 * separately and fills one shared result as each answer arrives. Each started task stays in
 * pendingTasks until its callback runs, so cancel can stop whatever is still in flight.
 * notifyIfComplete runs after each part lands and reports only when every part the layout declares
 * is present.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageItem;

public class PageModelLoader {
    private static transient IpChange $ipChange;

    /**
     * The layout listing the header, body and footer requests; notifyIfComplete measures the
     * result against it.
     */
    private PageLayout pageModel;
    /**
     * When non-null, this selects the single-request path, and it is passed back to the listener
     * on both paths.
     */
    private PageRequestItem pageKey;
    /**
     * Tasks started and not yet answered; each callback removes its own task, and cancel cancels
     * and clears the rest.
     */
    private ArrayList<PageTask> pendingTasks = new ArrayList<>();


    public PageModelLoader(PageLayout pageModelItem, PageRequestItem pageKey) {
        this.pageModel = pageModelItem;
        this.pageKey = pageKey;
    }

    public void load(final PageModelCompleteListener listener) {
        IpChange ipChange = $ipChange;
        // As in every method here, a registered runtime replacement takes the call through
        // ipc$dispatch and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "36008")) {
            ipChange.ipc$dispatch("36008", new Object[]{this, listener});
        } else if (this.pageKey != null) {
            loadSinglePage(listener);
        } else {
            loadAllPages(listener);
        }
    }

    private void loadSinglePage(PageModelCompleteListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36022")) {
            ipChange.ipc$dispatch("36022", new Object[]{this, listener});
        } else if (this.pageKey != null) {
            final MtopPageLoader loader = new MtopPageLoader(this.pageKey);
            // The task is recorded before it starts, so cancel can reach it while the request is
            // in flight.
            this.pendingTasks.add(loader);
            final PageModelCompleteListener pageModelCompleteListener = listener;
            loader.execute(new PageModelCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(PageRequestItem requestModel, ComplexPageData pageModel) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36142")) {
                        ipChange.ipc$dispatch("36142", new Object[]{this, requestModel, pageModel});
                        return;
                    }
                    // The task is removed before the listener runs, so pendingTasks holds only
                    // unanswered work.
                    PageModelLoader.this.pendingTasks.remove(loader);
                    if (pageModelCompleteListener != null) {
                        pageModelCompleteListener.onPageModelComplete(PageModelLoader.this.pageModel, PageModelLoader.this.pageKey, pageModel);
                    }
                }

                @Override
                public void onFailure(PageRequestItem requestModel, Exception e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36137")) {
                        ipChange.ipc$dispatch("36137", new Object[]{this, requestModel, e});
                        return;
                    }
                    PageModelLoader.this.pendingTasks.remove(loader);
                    // On failure the error is wrapped as the header PageItem, so the listener
                    // still receives a model through its single entry point; the body and footer
                    // lists stay unset.
                    if (listener != null) {
                        ComplexPageData model = new ComplexPageData();
                        model.mHeaderPage = new PageItem(e);
                        listener.onPageModelComplete(PageModelLoader.this.pageModel, PageModelLoader.this.pageKey, model);
                    }
                }
            });
        }
    }

    private void loadAllPages(PageModelCompleteListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36016")) {
            ipChange.ipc$dispatch("36016", new Object[]{this, listener});
        } else if (this.pageModel != null) {
            // All three part callbacks write into this one object, and each sets only its own
            // field.
            final ComplexPageData result = new ComplexPageData();
            if (this.pageModel.header != null) {
                final PageModelCompleteListener pageModelCompleteListener = listener;
                loadItem(this.pageModel.header, new PageRequestCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPageLoaded(PageRequestItem requestItem, PageItem pageItem) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36153")) {
                            ipChange.ipc$dispatch("36153", new Object[]{this, requestItem, pageItem});
                            return;
                        }
                        result.mHeaderPage = pageItem;
                        PageModelLoader.this.notifyIfComplete(result, pageModelCompleteListener);
                    }

                    @Override
                    public void onPageError(PageRequestItem requestItem, Exception e) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36148")) {
                            ipChange.ipc$dispatch("36148", new Object[]{this, requestItem, e});
                            return;
                        }
                        // An error still fills mHeaderPage, so a failed header counts as present
                        // and does not hold back completion.
                        result.mHeaderPage = new PageItem(e);
                        PageModelLoader.this.notifyIfComplete(result, pageModelCompleteListener);
                    }
                });
            }
            // The body is requested only when it has entries; isSameSize treats a null body and an
            // empty one alike, so skipping it does not block notifyIfComplete.
            if (!(this.pageModel.body == null || this.pageModel.body.isEmpty())) {
                final PageModelCompleteListener pageModelCompleteListener2 = listener;
                loadItems(this.pageModel.body, new PageListCallback.PageListCallbackAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onListComplete(List<PageRequestItem> requestItem, List<PageItem> pageItems) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36119")) {
                            ipChange.ipc$dispatch("36119", new Object[]{this, requestItem, pageItems});
                            return;
                        }
                        // pageItems is a fresh copy made in loadItems, so later slot writes cannot
                        // change the stored list.
                        result.mBodyPageList = pageItems;
                        PageModelLoader.this.notifyIfComplete(result, pageModelCompleteListener2);
                    }

                    @Override
                    public void onItemError(List<PageRequestItem> requestItem, int index, PageRequestItem item, Exception e) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36110")) {
                            ipChange.ipc$dispatch("36110", new Object[]{this, requestItem, Integer.valueOf(index), item, e});
                            return;
                        }
                        // super runs the adapter's version, which does nothing unless a runtime
                        // replacement exists.
                        super.onItemError(requestItem, index, item, e);
                        result.mHeaderPage = new PageItem(e);
                    }
                });
                // The footer check sits inside the body branch, so footer requests start only when
                // the body list has entries.
                if (!(this.pageModel.footer == null || this.pageModel.footer.isEmpty())) {
                    final PageModelCompleteListener pageModelCompleteListener3 = listener;
                    loadItems(this.pageModel.footer, new PageListCallback.PageListCallbackAdapter() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onListComplete(List<PageRequestItem> requestItem, List<PageItem> pageItems) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36099")) {
                                ipChange.ipc$dispatch("36099", new Object[]{this, requestItem, pageItems});
                                return;
                            }
                            result.mFooterPageList = pageItems;
                            PageModelLoader.this.notifyIfComplete(result, pageModelCompleteListener3);
                        }
                    });
                }
            }
        }
    }

    /**
     * This is called after every item answer, so the call that fills the last empty slot is the
     * one that fires. For example, with three requests the data [p0, null, p2] fails allNonNull,
     * and the answer for index 1 then triggers onListComplete.
     */
    public void dispatchResult(List<PageRequestItem> item, ArrayList<PageItem> data, PageListCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35981")) {
            ipChange.ipc$dispatch("35981", new Object[]{this, item, data, callback});
        } else if (isSameSize(item, data) && allNonNull(data)) {
            callback.onListComplete(item, data);
        }
    }

    // Results are stored by index; the list callback fires once every slot is filled.
    private void loadItems(final List<PageRequestItem> items, final PageListCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36032")) {
            ipChange.ipc$dispatch("36032", new Object[]{this, items, callback});
            return;
        }
        // There is one slot per entry, null entries included. A null request is never started, so
        // its slot stays null and that list's onListComplete does not fire. An empty list starts
        // nothing.
        final PageItem[] pages = new PageItem[items.size()];
        for (int i = 0; i < items.size(); i++) {
            PageRequestItem item = items.get(i);
            if (item != null) {
                // The loop index is captured per request, so answers arriving in any order land in
                // their own slot.
                final int index = i;
                loadItem(item, new PageRequestCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPageLoaded(PageRequestItem requestItem, PageItem pageItem) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36087")) {
                            ipChange.ipc$dispatch("36087", new Object[]{this, requestItem, pageItem});
                            return;
                        }
                        pages[index] = pageItem;
                        if (callback != null) {
                            callback.onItemComplete(items, index, requestItem, pageItem);
                            // A copy of the array is passed, so writes to other slots after this
                            // call do not change the list the callback received.
                            PageModelLoader.this.dispatchResult(items, new ArrayList<PageItem>(Arrays.asList(pages)), callback);
                        }
                    }

                    @Override
                    public void onPageError(PageRequestItem requestItem, Exception error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36083")) {
                            ipChange.ipc$dispatch("36083", new Object[]{this, requestItem, error});
                            return;
                        }
                        // A failure fills the slot with an error PageItem, so one failing request
                        // does not stop the list from completing.
                        pages[index] = new PageItem(error);
                        if (callback != null) {
                            callback.onItemError(items, index, requestItem, error);
                            PageModelLoader.this.dispatchResult(items, new ArrayList<PageItem>(Arrays.asList(pages)), callback);
                        }
                    }
                });
            }
        }
    }

    /**
     * Wraps the caller's callback so the task leaves pendingTasks before the caller sees the
     * result or the error.
     */
    private void loadItem(PageRequestItem item, PageRequestCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36044")) {
            ipChange.ipc$dispatch("36044", new Object[]{this, item, callback});
        } else {
            final MtopPageLoader loader = new MtopPageLoader(item);
            this.pendingTasks.add(loader);
            final PageRequestCallback pageRequestCallback = callback;
            loader.executeItem(new PageRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onPageLoaded(PageRequestItem requestItem, PageItem pageItem) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36072")) {
                        ipChange.ipc$dispatch("36072", new Object[]{this, requestItem, pageItem});
                        return;
                    }
                    PageModelLoader.this.pendingTasks.remove(loader);
                    if (pageRequestCallback != null) {
                        pageRequestCallback.onPageLoaded(requestItem, pageItem);
                    }
                }

                @Override
                public void onPageError(PageRequestItem requestItem, Exception error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36066")) {
                        ipChange.ipc$dispatch("36066", new Object[]{this, requestItem, error});
                        return;
                    }
                    PageModelLoader.this.pendingTasks.remove(loader);
                    if (pageRequestCallback != null) {
                        pageRequestCallback.onPageError(requestItem, error);
                    }
                }
            });
        }
    }

    /**
     * Cancels every recorded task and empties the list; a callback that still runs afterwards
     * finds nothing to remove, because ArrayList.remove just returns false.
     */
    public void cancel(Object key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35952")) {
            ipChange.ipc$dispatch("35952", new Object[]{this, key});
        } else if (this.pendingTasks != null && !this.pendingTasks.isEmpty()) {
            Iterator<PageTask> it = this.pendingTasks.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            this.pendingTasks.clear();
        }
    }

    /**
     * Checks whether the shared result has every part the layout asks for, and calls the listener
     * only when it does. For example, with a header, three body requests and no footer, it fires
     * once mHeaderPage is set and mBodyPageList holds 3 items.
     */
    private void notifyIfComplete(ComplexPageData result, PageModelCompleteListener listener) {
        boolean isHeaderValid;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35994")) {
            ipChange.ipc$dispatch("35994", new Object[]{this, result, listener});
        } else if (this.pageModel != null && result != null && listener != null) {
            // A header is required only when the layout declares one, and both success and error
            // set mHeaderPage.
            if (this.pageModel.header != null) {
                isHeaderValid = false;
                if (!(this.pageModel.header == null || result.mHeaderPage == null)) {
                    isHeaderValid = true;
                }
            } else {
                isHeaderValid = true;
            }
            // Missing lists count as equal to null or empty layout lists, so an absent body or
            // footer is treated as already done.
            boolean isBodyValid = isSameSize(this.pageModel.body, result.mBodyPageList);
            boolean isFooterVaild = isSameSize(this.pageModel.footer, result.mFooterPageList);
            if (isHeaderValid && isBodyValid && isFooterVaild) {
                listener.onPageModelComplete(this.pageModel, this.pageKey, result);
            }
        }
    }

    /**
     * Returns true when at least one page is valid; a null or empty list gives false.
     */
    private boolean hasValidPage(List<PageItem> pages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35963")) {
            return ((Boolean) ipChange.ipc$dispatch("35963", new Object[]{this, pages})).booleanValue();
        } else if (pages == null || pages.isEmpty()) {
            return false;
        } else {
            for (PageItem pageItem : pages) {
                if (isValidPage(pageItem)) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean isValidPage(PageItem page) {
        boolean z = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35970")) {
            return ((Boolean) ipChange.ipc$dispatch("35970", new Object[]{this, page})).booleanValue();
        }
        // A page is valid only when it exists, carries no error and holds a page object.
        if (!(page == null || page.error != null || page.page == null)) {
            z = true;
        }
        return z;
    }

    /**
     * Treats null and empty as the same. For example, null against an empty list is true, two
     * items against null is false, and two against two is true.
     */
    private boolean isSameSize(List requester, List target) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "36052")) {
            return ((Boolean) ipChange.ipc$dispatch("36052", new Object[]{this, requester, target})).booleanValue();
        } else if (requester == null || requester.isEmpty()) {
            if (target == null || target.isEmpty()) {
                z = true;
            }
            return z;
        } else if (target == null || target.isEmpty()) {
            return false;
        } else {
            if (requester.size() == target.size()) {
                z = true;
            }
            return z;
        }
    }

    /**
     * A null list gives false, while an empty list gives true because there is no entry to reject.
     */
    private boolean allNonNull(List list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35947")) {
            return ((Boolean) ipChange.ipc$dispatch("35947", new Object[]{this, list})).booleanValue();
        } else if (list == null) {
            return false;
        } else {
            for (Object item : list) {
                if (item == null) {
                    return false;
                }
            }
            return true;
        }
    }
}
