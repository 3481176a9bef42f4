/*
 * Receives a page request's outcome: the loaded page, or the exception that stopped it.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.PageItem;

public interface RequestCallback2 {

    void onSuccess(PageRequestItem requestItem, PageItem page);

    void onFailure(PageRequestItem requestItem, Exception exception);
}
