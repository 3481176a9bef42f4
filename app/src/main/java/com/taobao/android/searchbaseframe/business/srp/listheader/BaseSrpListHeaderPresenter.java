/*
 * Rebuilds the list header widgets when a search finishes with a new result, or when a child page
 * binds data. init attaches the widget and subscribes this presenter to the scope datasource and
 * to "childPageWidget" scope events, which is how both onEventMainThread handlers get called. Each
 * rebuild first clears the existing headers, then walks the theme's listHeaders names in order and
 * adds one header for each mod found in the total search result.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseSrpListHeaderPresenter
    extends AbsPresenter<IBaseSrpListHeaderView, BaseSrpListHeaderWidget>
    implements IBaseSrpListHeaderPresenter {

  private static final String TAG = "BaseSrpListHeaderPresenter";

  @Override
  public void init() {
    getWidget().attachToContainer();
    getWidget().getModel().getScopeDatasource().subscribe(this);
    getWidget().subscribeScopeEvent(this, "childPageWidget");
  }

  @SuppressWarnings("unchecked")
  private void handleSearchResult(boolean isNew) {
    // An After event whose isNew is false keeps the current headers as they are; nothing is
    // cleared.
    if (!isNew) {
      return;
    }
    // Headers are removed before the null and failed checks, so a missing or failed result leaves
    // the header area empty.
    getWidget().removeAllHeaders();
    BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
    if (result == null) {
      c().log().e(TAG, "result is null when search finished");
      return;
    }
    if (result.isFailed()) {
      return;
    }

    List<String> mods = result.getThemeBean().listHeaders;
    // The listHeaders order sets the header order, and empty or unknown names are skipped with a
    // log. For ["a", "", "b"] with only "b" in the result, one header is added.
    for (String mod : mods) {
      if (TextUtils.isEmpty(mod)) {
        c().log().e(TAG, "empty mod field in theme");
        continue;
      }
      BaseTypedBean bean = result.getMod(mod);
      if (bean == null) {
        c().log().e(TAG, "no mod for : " + mod, false);
        continue;
      }
      getWidget().addListHeader(bean);
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(SearchEvent.After event) {
    handleSearchResult(event.isNew());
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(CommonChildPageEvent.BindData event) {
    // A child page binding is always treated as a new result.
    handleSearchResult(true);
  }
}
