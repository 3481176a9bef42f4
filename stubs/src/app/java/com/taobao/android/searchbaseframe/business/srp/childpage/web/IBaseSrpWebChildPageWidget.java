// Stand-in for the search frame's web tab page widget type (com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.childpage.web;

import android.view.View;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

import java.util.Map;

/**
 * A tab page that shows a web page.
 */
public interface IBaseSrpWebChildPageWidget extends IBaseSrpChildPageWidget<View> {
    void setTargetUrl(String url);

    void setExtraParams(Map<String, String> params);
}
