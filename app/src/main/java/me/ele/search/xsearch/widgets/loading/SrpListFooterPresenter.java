/*
 * Drives the footer at the end of the search result list. When a refresh-list event arrives, it
 * reads the last search result from the widget's scope datasource and sets the footer view to
 * hidden, no-more or waiting. When the footer item is already on screen after the first page, it
 * also requests the next page early. Both paths reach the datasource by casting the widget model
 * to WidgetModelAdapter, so the model must be of that type. Each method first checks the instant
 * runtime for a replacement under its own id and, if one is supported, dispatches there instead of
 * running its body.
 */
package me.ele.search.xsearch.widgets.loading;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class SrpListFooterPresenter extends BaseSrpLoadingPresenter {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1537803523);
    }

    /**
     * Factory that the search framework can use to build this presenter; it takes no argument and
     * returns a fresh instance each time.
     */
    public static Creator<Void, SrpListFooterPresenter> CREATOR = new Creator<Void, SrpListFooterPresenter>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-360434614);
            ReportUtil.addClassCallTime(-833023877);
        }

        @NonNull
        @Override
        public SrpListFooterPresenter create(Void arg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29342")) {
                return (SrpListFooterPresenter) change.ipc$dispatch("29342", new Object[]{this, arg});
            }
            return new SrpListFooterPresenter();
        }
    };

    public void onEventMainThread(SearchEvent.RefreshList event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29538")) {
            change.ipc$dispatch("29538", new Object[]{this, event});
            return;
        }
        // State is read from the datasource's last result rather than from the event, so the
        // footer always reflects the most recent search.
        BaseSearchDatasource datasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getLastSearchResult();
        // The footer is made visible first so that only the failure and empty branches below hide
        // it, while the no-more and waiting branches leave it shown.
        getIView().setVisibility(true);
        // A missing or failed result, or one without list results, hides the footer entirely.
        if (result == null || result.isFailed() || !result.hasListResult()) {
            getIView().setVisibility(false);
        } else if (result.getCellsCount() == 0) {
            getIView().setVisibility(false);
        } else if (!datasource.hasNextPage() || result.getCells() == null || result.getCells().isEmpty()) {
            getIView().toNoMore();
        } else {
            getIView().toWaiting();
        }
        // These returns keep the theme lookup below from running on a null result or a null theme
        // bean.
        if (result == null) {
            return;
        }
        ResultLayoutInfoBean layoutInfoBean = result.getThemeBean();
        if (layoutInfoBean == null) {
            return;
        }
        // Theme-supplied list footers take precedence: they hide this footer even after a no-more
        // or waiting state was chosen above.
        if (layoutInfoBean.listFooters != null && layoutInfoBean.listFooters.size() != 0) {
            getIView().setVisibility(false);
        }
    }

    // 首页且还有下一页时，若列表尾已出现在屏幕内，则提前加载下一页
    public void preloadNextPage(final View itemView, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29516")) {
            change.ipc$dispatch("29516", new Object[]{this, itemView, position});
            return;
        }
        final BaseSearchDatasource datasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (datasource.getCurrentPage() == 1 && datasource.hasNextPage()) {
            // Posting to the item view defers the position check to a later main-thread message,
            // after the item has been laid out, so its on-screen coordinates can be read.
            itemView.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-360434613);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29326")) {
                        change.ipc$dispatch("29326", new Object[]{this});
                        return;
                    }
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    int screenHeight = ScreenUtils2.getScreenHeight(itemView.getContext());
                    // Loads the next page when the item's top is strictly inside the screen, for
                    // example y=1500 on a 2000-pixel screen. A top at exactly 0 only counts when
                    // the adapter position is 4 or less, so y=0 at position 5 does not load.
                    if ((location[1] > 0 && location[1] < screenHeight) || location[1] == 0 && position <= 4) {
                        datasource.doNextPageSearch();
                    }
                }
            });
        }
    }
}
