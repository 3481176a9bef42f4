/*
 * Declares the contract for a search-results page widget whose view is a FrameLayout and which
 * takes no model (Void), with factory methods for its header, view-pager or single-child body,
 * ChiTu and error child widgets.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.IBaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

public interface IBaseSrpPageWidget extends IViewWidget<Void, FrameLayout> {

    IBaseSrpHeaderWidget createHeaderWidget();

    /**
     * Implementations must return a non-null header here, unlike the unannotated factory above.
     */
    @NonNull
    IBaseSrpHeaderWidget getHeaderWidget();

    IBaseSrpViewPagerWidget createViewPagerWidget();

    IBaseSrpSingleChildWidget createSingleChildWidget();

    @NonNull
    ChiTuWidget createChituWidget();

    IWidget createErrorWidget();
}
