/*
 * Presenter for the full-page search error view. After each new search it decides whether to show
 * an error, an empty state or nothing. The event is ignored while the root widget is a ViewWidget
 * that is not attached. The total search result from the scope datasource is checked in this
 * order: missing, prohibited query, failed, zero cells, and otherwise the view is hidden. Each
 * error branch attaches the widget, sizes it and makes it visible before setting the message. The
 * success branch hides the view and unsubscribes this presenter from the init datasource.
 */
package me.ele.search.xsearch.widgets.emptypage;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.ViewWidget;

import me.ele.search.XSearchActivity;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.xsearch.XSearchResult;

public class PageErrorPresenter extends BaseSrpPageErrorPresenter {
    public static final Creator<Void, PageErrorPresenter> CREATOR = new Creator<Void, PageErrorPresenter>() {
        @Override
        @NonNull
        public PageErrorPresenter create(Void v) {
            return new PageErrorPresenter();
        }
    };

    @Override
    public void onEventMainThread(SearchEvent.After after) {
        if (getWidget().getRoot() instanceof ViewWidget) {
            ViewWidget viewWidget = (ViewWidget) getWidget().getRoot();
            if (!viewWidget.isAttached()) {
                return;
            }
        }
        // Events for searches that are not new pass through without any change to the view.
        if (after.isNew()) {
            BaseSearchResult lastSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
            if (lastSearchResult == null) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
            } else if ((lastSearchResult instanceof XSearchResult) && ((XSearchResult) lastSearchResult).getMeta().prohibitedQuery) {
                    getWidget().attachToContainer();
                    updateHeight();
                    getIView().setVisibility(true);
                    getIView().showProgramError("暂无符合条件的内容");
            } else if (lastSearchResult.isFailed()) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                ResultError error = lastSearchResult.getError();
                assert error != null;
                // Network failures and other failures use different messages, and both then show
                // the numeric error code.
                if (error.isNetError()) {
                    getIView().showNetError(error.toString());
                } else {
                    getIView().showProgramError(error.toString());
                }
                getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            } else if (lastSearchResult.getCellsCount() <= 0) {
                // Zero cells, but a result page exists and the XSearchResult reports items, so no
                // empty state is shown here.
                if (SrpViewUtils.getResultPage((XSearchActivity) getWidget().getActivity()) != null && (lastSearchResult instanceof XSearchResult) && ((XSearchResult) lastSearchResult).getHasItems()) {
                    return;
                }
                // Unlike the error branches, this one shows the no-product state without calling
                // updateHeight first.
                getWidget().attachToContainer();
                getIView().showNoProduct();
                getIView().setVisibility(true);
            } else {
                // Only a result with cells reaches here; unsubscribing means this presenter gets
                // no further events from the init datasource.
                getIView().setVisibility(false);
                ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
            }
        }
    }
}
