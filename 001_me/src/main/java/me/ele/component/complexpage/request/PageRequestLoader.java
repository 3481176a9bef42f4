/*
 * Loads page data either as one request or as a group of header, body and footer requests, and
 * hands the assembled PageData to a PageResultListener. Every request is made by a
 * MtopPageRequester that sits in tasks until its callback fires, so cancel can stop whatever is
 * still in flight. Group results go into one shared PageData, and deliverIfComplete checks after
 * each arrival whether every configured part is filled. Failures are stored as PageItem values
 * holding the exception, so they count as arrived.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.PageData;
import me.ele.component.complexpage.model.PageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageRequestLoader {

    /**
     * Group of header, dataList and footer requests, used only when request is null.
     */
    private PageRequestGroup config;
    /**
     * When non-null, load runs just this request and ignores the group.
     */
    private PageRequestItem request;
    /**
     * Requesters still waiting for a callback; each removes itself on success or on failure.
     */
    private ArrayList<RequestHandle> tasks = new ArrayList<>();

    public PageRequestLoader(PageRequestGroup config, PageRequestItem request) {
        this.config = config;
        this.request = request;
    }

    public void load(final PageResultListener listener) {
        if (request != null) {
            loadSingle(listener);
        } else {
            loadFromConfig(listener);
        }
    }

    private void loadSingle(final PageResultListener listener) {
        if (request == null) {
            return;
        }

        final MtopPageRequester requester = new MtopPageRequester(request);
        tasks.add(requester);

        requester.setPageSetCallback(new ComplexPageCallback() {
            @Override
            public void onSuccess(PageRequestItem request, PageData data) {
                tasks.remove(requester);

                if (listener != null) {
                    // Passes the loader's own request field, not the one the callback received.
                    listener.onResult(config, PageRequestLoader.this.request, data);
                }
            }

            @Override
            public void onFailure(PageRequestItem request, Exception exception) {
                tasks.remove(requester);

                if (listener != null) {
                    // A failed single request still yields a PageData, with the exception wrapped
                    // as its header page.
                    PageData data = new PageData();
                    data.mHeaderPage = new PageItem(exception);

                    listener.onResult(config, PageRequestLoader.this.request, data);
                }
            }
        });
    }

    /**
     * 分别请求头部与数据列表（有数据列表时再请求底部），全部返回后统一回调
     */
    private void loadFromConfig(final PageResultListener listener) {
        if (config == null) {
            return;
        }

        // Shared by every callback below; each one fills only its own field.
        final PageData data = new PageData();

        if (config.header != null) {
            loadRequest(config.header, new RequestCallback2() {
                @Override
                public void onSuccess(PageRequestItem request, PageItem item) {
                    data.mHeaderPage = item;

                    deliverIfComplete(data, listener);
                }

                @Override
                public void onFailure(PageRequestItem request, Exception exception) {
                    data.mHeaderPage = new PageItem(exception);

                    deliverIfComplete(data, listener);
                }
            });
        }

        // Footer requests are issued only when the body list is non-empty.
        if (config.dataList != null && !config.dataList.isEmpty()) {
            loadRequests(config.dataList, new BatchCallback.Adapter() {
                @Override
                public void onAllLoaded(List<PageRequestItem> requests, List<PageItem> pageList) {
                    data.mBodyPageList = pageList;

                    deliverIfComplete(data, listener);
                }
            });

            if (config.footer != null && !config.footer.isEmpty()) {
                loadRequests(config.footer, new BatchCallback.Adapter() {
                    @Override
                    public void onAllLoaded(List<PageRequestItem> requests, List<PageItem> pageList) {
                        data.mFooterPageList = pageList;

                        deliverIfComplete(data, listener);
                    }
                });
            }
        }
    }

    private void loadRequests(final List<PageRequestItem> items, final BatchCallback callback) {
        // One slot per request, matched by position, so results can arrive in any order.
        final PageItem[] pages = new PageItem[items.size()];
        for (int i = 0; i < items.size(); i++) {
            PageRequestItem item = items.get(i);
            // A null entry issues no request and leaves its slot null.
            if (item == null) {
                continue;
            }

            final int itemIndex = i;

            loadRequest(item, new RequestCallback2() {
                @Override
                public void onSuccess(PageRequestItem request, PageItem item) {
                    pages[itemIndex] = item;

                    if (callback != null){
                        callback.onItemLoaded(items, itemIndex, request, item);
                        // A fresh copy of the slots is checked after every arrival. With two
                        // items, only the second arrival finds both slots filled and triggers
                        // onAllLoaded.
                        notifyIfComplete(items, new ArrayList<>(Arrays.asList(pages)), callback);
                    }
                }

                @Override
                public void onFailure(PageRequestItem request, Exception exception) {
                    // Storing the error as a page fills the slot, so a failed item still lets the
                    // batch complete.
                    pages[itemIndex] = new PageItem(exception);

                    if (callback != null){
                        callback.onItemError(items, itemIndex, request, exception);
                        notifyIfComplete(items, new ArrayList<>(Arrays.asList(pages)), callback);
                    }
                }
            });
        }
    }

    private void loadRequest(PageRequestItem item, final RequestCallback2 callback) {
        final MtopPageRequester requester = new MtopPageRequester(item);
        tasks.add(requester);

        requester.setItemCallback(new RequestCallback2() {
            @Override
            public void onSuccess(PageRequestItem request, PageItem item) {
                tasks.remove(requester);

                if (callback != null) {
                    callback.onSuccess(request, item);
                }
            }

            @Override
            public void onFailure(PageRequestItem request, Exception exception) {
                tasks.remove(requester);

                if (callback != null) {
                    callback.onFailure(request, exception);
                }
            }
        });
    }

    /**
     * Cancels every pending requester and then empties tasks.
     */
    public void cancel(Object tag) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        for (RequestHandle task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }

    private void deliverIfComplete(PageData data, PageResultListener listener) {
        if (config == null || data == null || listener == null) {
            return;
        }

        // The header counts as done when none is configured or its result has been set.
        boolean header = config.header == null || (config.header != null && data.mHeaderPage != null);
        // Example: two dataList requests and no footer. Body passes once mBodyPageList has 2
        // entries, and footer passes because both sides are null.
        boolean body = isSameSize(config.dataList, data.mBodyPageList);
        boolean footer = isSameSize(config.footer, data.mFooterPageList);

        if (!header || !body || !footer) {
            return;
        }

        // Reports the loader's request field, which is null whenever the group path was taken.
        listener.onResult(config, this.request, data);
    }

    public void notifyIfComplete(List<PageRequestItem> requests, ArrayList<PageItem> pages, BatchCallback callback) {

        // Lists built by loadRequests always match in size, so allNonNull is what decides.
        if (!isSameSize(requests, pages) || !allNonNull(pages)) {
            return;
        }

        callback.onAllLoaded(requests, pages);
    }

    /**
     * True when at least one entry passes isValidPage; a null or empty list gives false.
     */
    private boolean hasValidPage(List<PageItem> pageList) {
        if (pageList != null && !pageList.isEmpty()) {
            for (PageItem item : pageList) {
                if (isValidPage(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Valid only when the item exists, carries no error and holds a page.
     */
    private boolean isValidPage(PageItem item){
        if (item == null || item.error != null || item.page == null) {
            return false;
        }

        return true;
    }

    /**
     * Null and empty count as equal; otherwise the sizes must match. For example, sizes 3 and 3
     * match, but 3 and empty do not.
     */
    private boolean isSameSize(List a, List b){
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        if (b == null || b.isEmpty()) {
            return false;
        }

        return a.size() == b.size();
    }

    /**
     * A null list counts as incomplete.
     */
    private boolean allNonNull(List pages) {
        if (pages == null) {
            return false;
        }

        for (Object item : pages) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }
}
