package com.taobao.themis.kernel.adapter;

import com.taobao.themis.kernel.basic.TMSAdapter;

/**
 * Adapter through which the kernel reports page views to the host's user tracking. The page object
 * is the tracker's own handle for one page.
 */
public interface IUserTrackerAdapter extends TMSAdapter {

    void pageAppear(Object pageObject);

    /** Reports the page as shown, with the number of pages alive in its instance. */
    void pageAppearWithRouter(Object pageObject, int alivePageCount);

    void pageDisappear(Object pageObject);

    /** Reports a page view with the page's index among the routed pages. */
    void pvWithRouterIndex(Object pageObject);

    /** Leaves the page out of the page-view report. */
    void skipPage(Object pageObject);
}
