/*
 * Picks which page-level error state to show after a search finishes. On each new search it reads
 * the combined result from the scope datasource and checks, in order, for a missing result, a
 * prohibited query, a failed request and an empty result. Each of these states attaches the widget
 * and tells the view what to display. A result with cells hides the view and unsubscribes the
 * presenter from the init datasource.
 */
package me.ele.search.xsearch.widgets.error;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.ViewWidget;

import me.ele.search.XSearchActivity;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.xsearch.XSearchResult;

public class SrpPageErrorPresenter extends BaseSrpPageErrorPresenter {

    /**
     * Factory the search frame calls to build a fresh presenter; the Void input is ignored.
     */
    public static final Creator<Void, SrpPageErrorPresenter> CREATOR = new Creator<Void, SrpPageErrorPresenter>() {
        @NonNull
        @Override
        public SrpPageErrorPresenter create(Void unused) {
            return new SrpPageErrorPresenter();
        }
    };

    @Override
    public void onEventMainThread(SearchEvent.After event) {
        // Events are skipped while the root widget is a ViewWidget that is not attached.
        if (getWidget().getRoot() instanceof ViewWidget && !((ViewWidget) getWidget()
                .getRoot()).isAttached()) {
            return;
        }

        // Only new searches are handled; other After events are ignored.
        if (event.isNew()) {
            BaseSearchResult totalResult =
                    (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                            .getScopeDatasource().getTotalSearchResult();
            // 服务端无返回结果，防止异常
            if (totalResult == null) {
                // Each error branch attaches the widget, sets its height and makes it visible
                // before setting its content; a null result is shown as a program error.
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
                return;
            }

            // Prohibited queries get the generic program-error panel with a fixed message.
            if (totalResult instanceof XSearchResult && ((XSearchResult) totalResult).getResponseMeta().prohibitedQuery) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showProgramError("暂无符合条件的内容");
                return;
            }

            // Net errors go to showNetError and other errors go to showProgramError. The numeric
            // error code then goes to showErrorCode, which chooses the final panel.
            if (totalResult.isFailed()) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                ResultError resultError = totalResult.getError();
                assert resultError != null;
                if (resultError.isNetError()) {
                    getIView().showNetError(resultError.toString());
                } else {
                    getIView().showProgramError(resultError.toString());
                }
                getIView().showErrorCode(String.valueOf(resultError.getErrorCode()));

                return;
            }

            // A cell count of zero or below counts as empty.
            if (totalResult.getCellsCount() <= 0) {
                XSearchResultView xSearchResultView = SearchPageUtils.getResultPage((XSearchActivity) getWidget().getActivity());
                // Without a result page, the empty view is shown directly and no height update is
                // made.
                if (xSearchResultView == null) {
                    getWidget().attachToContainer();
                    // 并不是因为prohibit query
                    getIView().showNoProduct();
                    getIView().setVisibility(true);
                    return;
                }
                else {
                    // 已有结果页且结果为空时不展示缺省页
                    if (totalResult instanceof XSearchResult) {
                        // With a result page, an XSearchResult that reports itself empty leaves
                        // the view untouched; any other result shows the empty view.
                        if (((XSearchResult) totalResult).isEmpty()) {
                            return;
                        }
                    }
                    getWidget().attachToContainer();
                    getIView().showNoProduct();
                    getIView().setVisibility(true);
                    return;
                }
            }

            // Reached only when cells are present, so the error view is hidden.
            getIView().setVisibility(false);
            // 取消订阅
            ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
        }
    }
}
