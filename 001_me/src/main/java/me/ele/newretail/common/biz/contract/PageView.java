/*
 * Contract for a page view: exposure tracking, page-selection notice, sort-filter view access and
 * hiding feedback.
 */
package me.ele.newretail.common.biz.contract;

import me.ele.newretail.widget.filter.NRSortFilterView;

public interface PageView {
    void trackExpose();

    void onPageSelected(PageView pageView);

    NRSortFilterView getSortFilterView();

    void hideFeedbackView();
}
