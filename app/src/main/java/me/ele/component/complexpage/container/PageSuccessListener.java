/*
 * Callback that receives a PageData when a page succeeds.
 */
package me.ele.component.complexpage.container;

import me.ele.component.complexpage.model.PageData;

public interface PageSuccessListener {
    void handlePageSuccess(PageData pageData);
}
