/*
 * Ties the generic list view contract to a RelativeLayout root and the search list presenter,
 * adding blank-header height and visibility control and programmatic scrolling.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

public interface IBaseSrpListView
    extends IBaseListView<RelativeLayout, IBaseSrpListPresenter> {

    /**
     * Declared non-null, so callers need no null check.
     */
    @NonNull
    SearchAppBarLayout.AppBarPartner getAppBarPartner();

    int getBlankHeight();

    void setBlankHeight(int height);

    void setBlankHeaderHeightVisibility(int visibility);

    void setBlankHeaderHeight(int height);

    void smoothScrollBy(int dy);
}
