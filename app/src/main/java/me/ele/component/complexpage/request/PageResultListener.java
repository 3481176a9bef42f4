/*
 * Receives page data along with the request group and item it came from.
 */
package me.ele.component.complexpage.request;

import me.ele.component.complexpage.model.PageData;

public interface PageResultListener {
    void onResult(PageRequestGroup group, PageRequestItem item, PageData page);
}
