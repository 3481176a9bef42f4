/*
 * Loads page data and reports it to a PageModelListener, either as one request for pageKey or as
 * separate header, body and footer requests built from pageConfig. Each request is an
 * MtopPageRequester kept in pendingTasks until it answers, so cancel can stop the ones still open.
 * In the multi-part path, every callback writes its section into one shared ComplexPageData and
 * then calls notifyIfComplete, which calls the listener once every configured section has a
 * result. Failures are stored as PageData wrapping the exception, so a failed request still counts
 * as an answer.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageData;

public class ComplexPageLoader {
    /**
     * Hot-patch hook: when AndroidInstantRuntime.support reports a patch for a method id, that
     * method forwards its arguments to ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private ComplexPageConfig pageConfig;
    /**
     * Requests started and not yet answered; each requester's callback removes it, and cancel
     * empties the list.
     */
    private ArrayList<Cancelable> pendingTasks = new ArrayList();
    /**
     * When non-null, load takes the single-request path, and pageConfig is only passed through to
     * the listener.
     */
    private PageRequestItem pageKey;

    /**
     * A null pageKey selects the header, body and footer path driven by pageConfig.
     */
    public ComplexPageLoader(ComplexPageConfig pageConfig, PageRequestItem pageKey) {
        this.pageConfig = pageConfig;
        this.pageKey = pageKey;
    }

    public void load(final PageModelListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31592")) {
            change.ipc$dispatch("31592", new Object[]{this, listener});
        } else {
            if (this.pageKey != null) {
                this.loadSinglePage(listener);
            } else {
                this.loadComplexPage(listener);
            }

        }
    }

    /**
     * Sends one request for pageKey. The listener is called once per response, with the
     * ComplexPageData from the requester or with one built from the error, and always receives
     * this.pageKey rather than the item the callback reports.
     */
    private void loadSinglePage(final PageModelListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31600")) {
            change.ipc$dispatch("31600", new Object[]{this, listener});
        } else if (this.pageKey != null) {
            final MtopPageRequester requester = new MtopPageRequester(this.pageKey);
            this.pendingTasks.add(requester);
            requester.loadComplexPage(new ComplexPageResultListener() {
                private static transient IpChange $ipChange;

                public void onComplexPageSuccess(PageRequestItem item, ComplexPageData pageData) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "31505")) {
                        innerChange.ipc$dispatch("31505", new Object[]{this, item, pageData});
                    } else {
                        // The requester is removed before the listener runs, so a cancel called
                        // from inside the listener does not reach a request that has already
                        // finished.
                        ComplexPageLoader.this.pendingTasks.remove(requester);
                        if (listener != null) {
                            listener.onPageModelComplete(ComplexPageLoader.this.pageConfig, ComplexPageLoader.this.pageKey, pageData);
                        }

                    }
                }

                public void onComplexPageError(PageRequestItem item, Exception error) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "31495")) {
                        innerChange.ipc$dispatch("31495", new Object[]{this, item, error});
                    } else {
                        ComplexPageLoader.this.pendingTasks.remove(requester);
                        if (listener != null) {
                            ComplexPageData errorData = new ComplexPageData();
                            // The error is carried only in the header slot; the body and footer
                            // fields stay as the new ComplexPageData created them.
                            errorData.mHeaderPage = new PageData(error);
                            listener.onPageModelComplete(ComplexPageLoader.this.pageConfig, ComplexPageLoader.this.pageKey, errorData);
                        }

                    }
                }
            });
        }
    }

    /**
     * If pageConfig has no header item and no body items, no request is sent and the listener is
     * never called.
     */
    private void loadComplexPage(final PageModelListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31596")) {
            change.ipc$dispatch("31596", new Object[]{this, listener});
        } else if (this.pageConfig != null) {
            // Shared by every section callback below; each writes only its own field and then
            // re-checks completeness.
            final ComplexPageData result = new ComplexPageData();
            if (this.pageConfig.headerItem != null) {
                this.loadPage(this.pageConfig.headerItem, new PageCallback() {
                    private static transient IpChange $ipChange;

                    public void onPageComplete(PageRequestItem item, PageData page) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "31626")) {
                            innerChange.ipc$dispatch("31626", new Object[]{this, item, page});
                        } else {
                            result.mHeaderPage = page;
                            // Sections can answer in any order; only the callback whose result
                            // fills the last missing section passes the check in notifyIfComplete.
                            ComplexPageLoader.this.notifyIfComplete(result, listener);
                        }
                    }

                    public void onPageError(PageRequestItem item, Exception error) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "31622")) {
                            innerChange.ipc$dispatch("31622", new Object[]{this, item, error});
                        } else {
                            result.mHeaderPage = new PageData(error);
                            ComplexPageLoader.this.notifyIfComplete(result, listener);
                        }
                    }
                });
            }

            if (this.pageConfig.bodyItems != null && !this.pageConfig.bodyItems.isEmpty()) {
                this.loadPageList(this.pageConfig.bodyItems, new ListLoadCallback.EmptyListLoadCallback() {
                    private static transient IpChange $ipChange;

                    public void onListComplete(List<PageRequestItem> items, List<PageData> pages) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "31538")) {
                            innerChange.ipc$dispatch("31538", new Object[]{this, items, pages});
                        } else {
                            result.mBodyPageList = pages;
                            ComplexPageLoader.this.notifyIfComplete(result, listener);
                        }
                    }

                    public void onItemError(List<PageRequestItem> items, int index, PageRequestItem item, Exception error) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "31535")) {
                            innerChange.ipc$dispatch("31535", new Object[]{this, items, index, item, error});
                        } else {
                            super.onItemError(items, index, item, error);
                            result.mHeaderPage = new PageData(error);
                        }
                    }
                });
                // Footer items are only requested inside the body branch, so they are fetched only
                // when body items exist.
                if (this.pageConfig.footerItems != null && !this.pageConfig.footerItems.isEmpty()) {
                    this.loadPageList(this.pageConfig.footerItems, new ListLoadCallback.EmptyListLoadCallback() {
                        private static transient IpChange $ipChange;

                        public void onListComplete(List<PageRequestItem> items, List<PageData> pages) {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "31618")) {
                                innerChange.ipc$dispatch("31618", new Object[]{this, items, pages});
                            } else {
                                result.mFooterPageList = pages;
                                ComplexPageLoader.this.notifyIfComplete(result, listener);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Requests every item at once and keeps results in an array indexed like items, so the list
     * keeps request order whatever order the responses come in. A null entry is never requested,
     * so its slot stays null and the list never reports complete.
     */
    private void loadPageList(final List<PageRequestItem> items, final ListLoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31604")) {
            change.ipc$dispatch("31604", new Object[]{this, items, callback});
        } else {
            final PageData[] pages = new PageData[items.size()];

            for(int i = 0; i < items.size(); ++i) {
                final PageRequestItem item = (PageRequestItem)items.get(i);
                if (item != null) {
                    // Copied into a final local so each callback writes to its own slot.
                    final int index = i;
                    this.loadPage(item, new PageCallback() {
                        private static transient IpChange $ipChange;

                        public void onPageComplete(PageRequestItem loadedItem, PageData page) {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "31555")) {
                                innerChange.ipc$dispatch("31555", new Object[]{this, loadedItem, page});
                            } else {
                                pages[index] = page;
                                if (callback != null) {
                                    callback.onItemComplete(items, index, loadedItem, page);
                                    // A fresh copy of the array is checked after every answer.
                                    // Example with three items: answers for 0 and 2 give [p0,
                                    // null, p2] and nothing happens; the answer for 1 fills the
                                    // last slot and onListComplete fires. If callback is null,
                                    // slots still fill but nothing is reported.
                                    ComplexPageLoader.this.notifyListResult(items, new ArrayList(Arrays.asList(pages)), callback);
                                }

                            }
                        }

                        public void onPageError(PageRequestItem loadedItem, Exception error) {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "31551")) {
                                innerChange.ipc$dispatch("31551", new Object[]{this, loadedItem, error});
                            } else {
                                // A failed item fills its slot with an error PageData, so it still
                                // counts toward completing the list.
                                pages[index] = new PageData(error);
                                if (callback != null) {
                                    callback.onItemError(items, index, loadedItem, error);
                                    ComplexPageLoader.this.notifyListResult(items, new ArrayList(Arrays.asList(pages)), callback);
                                }

                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Wraps one MtopPageRequester: it is tracked in pendingTasks while in flight and removed on
     * either outcome before the result is forwarded.
     */
    private void loadPage(PageRequestItem item, final PageCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31609")) {
            change.ipc$dispatch("31609", new Object[]{this, item, callback});
        } else {
            final MtopPageRequester requester = new MtopPageRequester(item);
            this.pendingTasks.add(requester);
            requester.loadPage(new PageCallback() {
                private static transient IpChange $ipChange;

                public void onPageComplete(PageRequestItem loadedItem, PageData page) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "31522")) {
                        innerChange.ipc$dispatch("31522", new Object[]{this, loadedItem, page});
                    } else {
                        ComplexPageLoader.this.pendingTasks.remove(requester);
                        if (callback != null) {
                            callback.onPageComplete(loadedItem, page);
                        }

                    }
                }

                public void onPageError(PageRequestItem loadedItem, Exception error) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "31515")) {
                        innerChange.ipc$dispatch("31515", new Object[]{this, loadedItem, error});
                    } else {
                        ComplexPageLoader.this.pendingTasks.remove(requester);
                        if (callback != null) {
                            callback.onPageError(loadedItem, error);
                        }

                    }
                }
            });
        }
    }

    /**
     * Cancels every request still tracked. Requests whose callbacks already ran were removed from
     * the list and are not touched.
     */
    public void cancel(Object tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31568")) {
            change.ipc$dispatch("31568", new Object[]{this, tag});
        } else if (this.pendingTasks != null && !this.pendingTasks.isEmpty()) {
            Iterator iterator = this.pendingTasks.iterator();

            while(iterator.hasNext()) {
                Cancelable task = (Cancelable)iterator.next();
                task.cancel();
            }

            // Emptied after the loop so the next load starts with no stale requesters.
            this.pendingTasks.clear();
        }
    }

    /**
     * Calls the listener only when all three sections are ready. The header is ready when none is
     * configured or its page is set; body and footer use sizesMatch. Example: one header, two body
     * items, no footer: once the header is set and the body list has two entries, sizesMatch(null,
     * null) is true for the footer and the listener fires.
     */
    private void notifyIfComplete(ComplexPageData pageData, PageModelListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31582")) {
            change.ipc$dispatch("31582", new Object[]{this, pageData, listener});
        } else {
            if (this.pageConfig != null) {
                if (pageData != null) {
                    if (listener != null) {
                        boolean headerReady = this.pageConfig.headerItem == null || this.pageConfig.headerItem != null && pageData.mHeaderPage != null;
                        boolean bodyReady = this.sizesMatch(this.pageConfig.bodyItems, pageData.mBodyPageList);
                        boolean footerReady = this.sizesMatch(this.pageConfig.footerItems, pageData.mFooterPageList);
                        if (headerReady && bodyReady && footerReady) {
                            listener.onPageModelComplete(this.pageConfig, this.pageKey, pageData);
                        }

                    }
                }
            }
        }
    }

    /**
     * Reports the list only when there is one result per item and none is null. The callback is
     * used without a null check, so callers must pass one, as loadPageList does.
     */
    public void notifyListResult(List<PageRequestItem> items, ArrayList<PageData> pages, ListLoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31578")) {
            change.ipc$dispatch("31578", new Object[]{this, items, pages, callback});
        } else {
            if (this.sizesMatch(items, pages)) {
                if (this.allNonNull(pages)) {
                    callback.onListComplete(items, pages);
                    return;
                }
            }

        }
    }

    /**
     * True when at least one page passes isValidPage; null or empty input gives false.
     */
    private boolean hasValidItem(List<PageData> pages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31574")) {
            return (Boolean)change.ipc$dispatch("31574", new Object[]{this, pages});
        } else {
            if (pages != null && !pages.isEmpty()) {
                Iterator iterator = pages.iterator();

                while(iterator.hasNext()) {
                    PageData page = (PageData)iterator.next();
                    if (this.isValidPage(page)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * A page counts as valid only if it has data and no error.
     */
    private boolean isValidPage(PageData page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31576")) {
            return (Boolean)change.ipc$dispatch("31576", new Object[]{this, page});
        } else {
            return page != null && page.error == null && page.data != null;
        }
    }

    /**
     * An empty or null request list matches only an empty or null result list; a non-empty one
     * needs a non-empty result list of the same size. Example: requests [a, b] with results null
     * gives false, and requests null with results [] gives true.
     */
    private boolean sizesMatch(List requests, List results) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31614")) {
            return (Boolean)change.ipc$dispatch("31614", new Object[]{this, requests, results});
        } else {
            if (requests != null && !requests.isEmpty()) {
                return results != null && !results.isEmpty() ? requests.size() == results.size() : false;
            } else {
                return results == null || results.isEmpty();
            }
        }
    }

    /**
     * A null list gives false and an empty list gives true; otherwise it walks the elements and
     * returns false at the first null.
     */
    private boolean allNonNull(List pageTemplateList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31564")) {
            return (Boolean)change.ipc$dispatch("31564", new Object[]{this, pageTemplateList});
        } else if (pageTemplateList == null) {
            return false;
        } else {
            Iterator iterator = pageTemplateList.iterator();

            Object element;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                element = iterator.next();
            } while(element != null);

            return false;
        }
    }
}
