/*
 * Reports the outcome of one whole-page request, either the parsed ComplexPageData or the
 * exception.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.ComplexPageData;

public interface PageModelCallback {

    void onSuccess(PageRequestItem pageRequestItem, ComplexPageData model);

    void onFailure(PageRequestItem pageRequestItem, Exception error);

}
