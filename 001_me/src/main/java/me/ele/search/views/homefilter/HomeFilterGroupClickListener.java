/*
 * Adapts the menu view's GroupClickListener callback to HomeFilterUtils.handleMenuItemClick. The
 * nine collaborators are captured once at construction. On each group click they are passed
 * unchanged along with the clicked index, so every click on one listener works on the same page,
 * menu, popup, widget, rapid-filter data and filter manager.
 */
package me.ele.search.views.homefilter;

import android.content.Context;

import com.taobao.android.searchbaseframe.widget.IWidget;

import me.ele.search.page.result.SearchResultPage;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchFilterManager;

public final class HomeFilterGroupClickListener implements HomeFilterMenuView.GroupClickListener {
    private final Context context;
    private final HomeFilterData2 data;
    private final SearchResultPage resultPage;
    private final HomeFilterMenuView menuView;
    private final FilterPopupWindow2 popupWindow;
    private final IWidget widget;
    private final RapidFilterData rapidFilterData;
    private final FilterItem rapidFilterItem;
    private final SearchFilterManager filterManager;

    /**
     * Stores the references as given, with no null checks or copies, so changes other code makes
     * to these objects are seen by the next click.
     */
    public HomeFilterGroupClickListener(final Context context, final HomeFilterData2 data,
                                        final SearchResultPage resultPage, final HomeFilterMenuView menuView,
                                        final FilterPopupWindow2 popupWindow, final IWidget widget,
                                        final RapidFilterData rapidFilterData, final FilterItem rapidFilterItem,
                                        final SearchFilterManager filterManager) {
        this.context = context;
        this.data = data;
        this.resultPage = resultPage;
        this.menuView = menuView;
        this.popupWindow = popupWindow;
        this.widget = widget;
        this.rapidFilterData = rapidFilterData;
        this.rapidFilterItem = rapidFilterItem;
        this.filterManager = filterManager;
    }

    @Override
    public final void onGroupClick(int groupIndex) {
        // All click handling lives in HomeFilterUtils. This method only supplies the stored values
        // in the order that method takes them, with groupIndex last.
        HomeFilterUtils.handleMenuItemClick(this.context, this.data, this.resultPage, this.menuView, this.popupWindow, this.widget, this.rapidFilterData, this.rapidFilterItem, this.filterManager, groupIndex);
    }


}
