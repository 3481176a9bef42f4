/*
 * Receives the assembled page data together with the layout and the request key that produced it.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.ComplexPageData;

public interface PageModelCompleteListener {

    void onPageModelComplete(PageLayout pageModel, PageRequestItem pageKey, ComplexPageData model);

}
