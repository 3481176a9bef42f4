package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

/**
 * A native child page of the result pager: its headers and its list.
 */
public interface IBaseSrpNormalChildPageWidget extends IBaseSrpChildPageWidget<FrameLayout> {
    void bindHeaderPartner();

    void showHeaderWidgets();

    void onTabChanged();

    void setTabArguments(Bundle arguments);

    void updateSharedComponent();

    void onDestroyChildPage();
}
