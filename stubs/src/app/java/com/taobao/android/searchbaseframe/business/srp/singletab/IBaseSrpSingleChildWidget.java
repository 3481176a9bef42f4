// Stand-in for the search frame's single-page widget type (com.taobao.android.searchbaseframe.business.srp.singletab.IBaseSrpSingleChildWidget), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Holds the one child page of a result page that has no tabs.
 */
public interface IBaseSrpSingleChildWidget extends IViewWidget<Void, FrameLayout> {
    /** Makes the child page anew. */
    void createChildPageWidget();

    void bindChildWithData();
}
