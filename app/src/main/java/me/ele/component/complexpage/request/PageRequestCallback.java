/*
 * Reports a single-page load's result or error together with the originating request.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.PageItem;

public interface PageRequestCallback {

    void onPageLoaded(PageRequestItem request, PageItem item);

    void onPageError(PageRequestItem request, Exception e);
}
