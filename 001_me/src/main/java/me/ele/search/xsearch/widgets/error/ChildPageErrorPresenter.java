/*
 * Decides whether a child page's error widget should render when its page data is bound, and sets
 * that widget's height. On each bind event it reads the combined search result from the widget
 * model's scope datasource. It returns early for a prohibited query, or for an empty result when a
 * result page already exists, and otherwise hands off to the base presenter's result handling.
 * updateHeight gives the view only the screen space left below the activity content when the
 * header scene mask is showing.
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
import me.ele.base.utils.ScreenUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.xsearch.XSearchResult;

public class ChildPageErrorPresenter extends BaseSrpErrorPresenter {

    /**
     * Factory the search frame calls to build a fresh presenter; the Void input is ignored.
     */
    public static final Creator<Void, ChildPageErrorPresenter> CREATOR = new Creator<Void, ChildPageErrorPresenter>() {
        @NonNull
        @Override
        public ChildPageErrorPresenter create(Void data) {
            return new ChildPageErrorPresenter();
        }
    };

    @Override
    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        BaseSearchResult totalResult =
                (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                        .getScopeDatasource().getTotalSearchResult();

        // A prohibited query ends handling here, so this presenter never renders it.
        if (totalResult instanceof XSearchResult && ((XSearchResult) totalResult).getResponseMeta().prohibitedQuery) {
            return;
        }

        XSearchResultView xSearchResultView = SearchPageUtils.getResultPage((XSearchActivity) getWidget().getActivity());
        // The empty check below applies only when the activity already has a result page.
        if (xSearchResultView != null) {
            // 已有结果页且结果为空时不展示缺省页
            if (totalResult instanceof XSearchResult) {
                if (((XSearchResult) totalResult).isEmpty()) {
                    return;
                }
            }
        }

        // Reached when no result page exists, the result is not an XSearchResult, or it is not
        // empty.
        handleResult(true);
    }

    @Override
    public void updateHeight() {
        if (getIView() instanceof SrpErrorView2
                && getWidget().getRoot() instanceof IWidgetHolder) {
            View maskView = ((IWidgetHolder) getWidget()
                    .getRoot()).findView(R.id.libsf_srp_header_scene_mask);

            // Only a mask with a positive layout height triggers the custom size; a missing or
            // zero-height mask falls back to the base sizing. For example, screen 2000, content
            // 1700 and status bar 80 give a height of 220.
            if (maskView != null && maskView.getLayoutParams().height > 0) {
                int height =
                        ScreenUtils2.getScreenHeight() - ((XSearchActivity) getWidget().getActivity())
                                .getContentHeight() - ScreenUtils2
                                .getStatusBarHeight();
                getIView().setHeight(height);
                return;
            }
        }
        super.updateHeight();
    }

}
