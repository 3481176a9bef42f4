/*
 * Decides, after each new search, whether the page-level error view is shown and what it says. It
 * reads the total search result from the widget's scope datasource and checks the cases in a fixed
 * order, and the first match wins: no result, a MutableSearchResult flagged as a prohibited query,
 * a failed result, a result with cells, and finally an empty result. Every branch that shows the
 * view first attaches the widget to its container. The branch for a result with cells hides the
 * view and stops listening to the init datasource.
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

import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.MutableSearchResult;

public class ErrorPagePresenter extends BaseSrpPageErrorPresenter {

    /**
     * Runs only when the root widget is not a ViewWidget, or is one that is attached, or when the
     * global isEnabledFalse check returns true. Even then, it acts only on events flagged as new.
     */
    @Override
    public void onEventMainThread(SearchEvent.After after) {
        boolean isFirstSearch = SearchGlobal.getInstance(getWidget().getActivity()).isEnabledFalse();
        if ((!(getWidget().getRoot() instanceof ViewWidget) || ((ViewWidget) getWidget().getRoot()).isAttached()) || isFirstSearch) {
            if (after.isNew()) {
                // The cast to BaseSearchResult happens before the null check, which is harmless
                // because casting null is allowed, so a missing result still reaches the first
                // branch.
                BaseSearchResult searchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
                boolean isMutableResult = searchResult instanceof MutableSearchResult;
                if (searchResult == null) {
                    getWidget().attachToContainer();
                    updateHeight();
                    getIView().setVisibility(true);
                    getIView().showProgramError("no result returned");
                } else if (isMutableResult && ((MutableSearchResult) searchResult).getMeta().prohibitedQuery) {
                    // Reached only when the result is a MutableSearchResult whose meta has
                    // prohibitedQuery set; other result types skip straight to the failure check.
                    getWidget().attachToContainer();
                    updateHeight();
                    getIView().setVisibility(true);
                    getIView().showProgramError("\u6682\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u5185\u5bb9");
                } else if (searchResult.isFailed()) {
                    getWidget().attachToContainer();
                    updateHeight();
                    getIView().setVisibility(true);
                    ResultError error = searchResult.getError();
                    assert error != null;
                    // Network errors and other errors go to different view methods, and both then
                    // show the numeric error code as text.
                    if (error.isNetError()) {
                        getIView().showNetError(error.toString());
                    } else {
                        getIView().showProgramError(error.toString());
                    }
                    getIView().showErrorCode(String.valueOf(error.getErrorCode()));
                } else if (searchResult.getCellsCount() > 0) {
                    // After a result with cells arrives, unsubscribing keeps later events from the
                    // init datasource from reaching this presenter.
                    getIView().setVisibility(false);
                    ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
                } else if (SearchViewUtils.getResultPage((XSearchActivity) getWidget().getActivity()) == null
                        || !isMutableResult || !((MutableSearchResult) searchResult).isLoaded()) {
                    // The empty-result view shows when there is no result page, when the result is
                    // not mutable, or when a mutable result is not yet loaded; an empty, loaded
                    // mutable result with a result page changes nothing here.
                    getWidget().attachToContainer();
                    getIView().showNoProduct();
                    getIView().setVisibility(true);
                }
            }
        }
    }

    /**
     * Factory that returns a new presenter on each call; its Void input is unused.
     */
    public static final Creator<Void, ErrorPagePresenter> CREATOR = new Creator<Void, ErrorPagePresenter>() {
        @androidx.annotation.NonNull
        @Override
        public ErrorPagePresenter create(Void aVoid) {
            return new ErrorPagePresenter();
        }
    };
}
