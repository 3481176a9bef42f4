// Stand-in for the search frame's child page widget type (com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.childpage.base;

import android.os.Bundle;
import android.view.View;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * The widget of one tab page of a search result: the page fragment hands it its tab arguments
 * and tells it when the tab changes and when the shared header is its.
 */
public interface IBaseSrpChildPageWidget<VIEW extends View> extends IViewWidget<Void, VIEW> {
    void bindHeaderPartner();

    void showHeaderWidgets();

    void onTabChanged();

    void setTabArguments(Bundle arguments);

    void updateSharedComponent();

    /** The page's fragment is destroyed. */
    void onDestroyChildPage();
}
