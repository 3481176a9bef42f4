/*
 * Decides whether a child search page shows its error widget and how tall that widget is. On each
 * bind-data event it skips the base error handling in two cases: the overall result is a
 * prohibited query, or a result page exists and its data is already loaded. In every other case it
 * calls handleResult(true). When a header mask covers the widget, the height is set to fill the
 * free screen area.
 */
package me.ele.search.xsearch.widgets.error;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.MutableSearchResult;

public class ChildErrorPresenter extends BaseSrpErrorPresenter {

  /**
   * Factory the framework calls to build the presenter; it takes no input.
   */
  public static final Creator<Void, ChildErrorPresenter> CREATOR = new Creator<Void, ChildErrorPresenter>() {
    @NonNull
    @Override
    public ChildErrorPresenter create(Void aVoid) {
      return new ChildErrorPresenter();
    }
  };

  @Override
  public void onEventMainThread(CommonChildPageEvent.BindData event) {
    // Reads the whole-search result from the widget's scope datasource; the cast assumes the model
    // is a WidgetModelAdapter.
    BaseSearchResult baseSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
    // A prohibited query stops here, so the error widget keeps its current state.
    if (baseSearchResult instanceof MutableSearchResult
        && ((MutableSearchResult) baseSearchResult).getMeta().prohibitedQuery) {
      return;
    }
    // Skipping needs both an existing result page and a loaded MutableSearchResult; if either is
    // missing, the code falls through to the error handling.
    if (SearchViewUtils.getResultPage((XSearchActivity) getWidget().getActivity()) != null
        && baseSearchResult instanceof MutableSearchResult
        && ((MutableSearchResult) baseSearchResult).isLoaded()) {// 有搜索数据&已加载过
      return;
    }
    handleResult(true);
  }

  @Override
  public void updateHeight() {
    if (getIView() instanceof ChildErrorView
        && getWidget().getRoot() instanceof IWidgetHolder) {
      View span = ((IWidgetHolder) getWidget().getRoot()).findView(R.id.libsf_srp_header_scene_mask);
      // The mask counts only when its layout height is positive; a missing or zero-height mask
      // leads to the base height.
      if (span != null && span.getLayoutParams().height > 0) {// 自己被mask
        if (SearchViewUtils.isPopupActivity(getWidget().getActivity())) {
          getIView().setHeight(SearchViewUtils.getStatusBarHeight(getWidget().getActivity()));
        } else {
          // Fills the space below the header and above the bottom inset. For example, screen 2000,
          // header 300 and inset 100 give 1600 pixels.
          int i = ScreenUtil2.getScreenHeight() - ((XSearchActivity) getWidget().getActivity()).getHeaderHeight()
              - SearchViewUtils.getBottomInset(getWidget().getActivity());
          getIView().setHeight(i);
        }
        return;
      }
    }
    // Reached when the view is not a ChildErrorView, the root is not a widget holder, or no mask
    // covers the widget.
    super.updateHeight();
  }
}
