/*
 * Reports the outcome of one page request: either the parsed page data or the exception.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.PageData;

public interface ComplexPageCallback {

    void onSuccess(PageRequestItem item, PageData page);

    void onFailure(PageRequestItem item, Exception e);
}
