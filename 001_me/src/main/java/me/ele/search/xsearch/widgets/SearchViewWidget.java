/*
 * Base class for search-page widgets that need the page around them. The constructor subscribes
 * the widget to events, and onComponentDestroy unsubscribes it, so subclasses can declare event
 * handlers without registering them. getSearchPage looks up the page controller from the host
 * activity once and caches it. getPageContext and getSearchLayout both go through that controller:
 * the first returns its header state, and the second picks the result layout that matches this
 * widget's scope datasource.
 */
package me.ele.search.xsearch.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.XSearchActivity;
import me.ele.search.page.SearchPageImpl;
import me.ele.search.page.SearchRequestParams;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.xsearch.XSearchDatasource;

public abstract class SearchViewWidget<BEEN, ROOT_VIEW extends View, MODEL extends WidgetModelAdapter<XSearchDatasource>> extends ViewWidget<BEEN, ROOT_VIEW, MODEL> {
    /**
     * When the instant-patch runtime reports support for a method key, each method hands its call
     * and arguments to this object and returns at once, skipping its own body.
     */
    private transient static IpChange $ipChange;
    /**
     * Page controller, filled on the first call to getSearchPage and reused after that.
     */
    private SearchPageImpl searchPage;
    /**
     * Flag for a one-time report; it starts false on every instance, and subclasses set it.
     */
    protected boolean reported = false;
    static {
        ReportUtil.addClassCallTime(-978065217);
    }

    public SearchViewWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHost, MODEL widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHost, widgetModel, container, viewSetter);
        // A failure to subscribe is printed and swallowed, so the widget is still built, but it
        // then gets no events.
        try {
            subscribeEvent(this);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public SearchPageImpl getSearchPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29254")) {
            return (SearchPageImpl) ipChange.ipc$dispatch("29254", new Object[]{this});
        }
        // The lookup casts the activity to XSearchActivity, so a widget hosted in any other
        // activity throws ClassCastException here.
        if (searchPage == null) {
            searchPage = SearchPageUtils.getPageController((XSearchActivity) getActivity());
        }
        return searchPage;
    }

    public SearchRequestParams getPageContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29270")) {
            return (SearchRequestParams) ipChange.ipc$dispatch("29270", new Object[]{this});
        }
        return getSearchPage().getHeaderState();
    }

    public XSearchResultView getSearchLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29227")) {
            return (XSearchResultView) ipChange.ipc$dispatch("29227", new Object[]{this});
        }
        // Asks the page's result view for the layout tied to this model's scope datasource, not
        // for the page's current layout.
        return getSearchPage().getResultView().getSearchLayoutByDataSource(getModel().getScopeDatasource());
    }

    @Override
    protected void onComponentDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29285")) {
            ipChange.ipc$dispatch("29285", new Object[]{this});
            return;
        }
        super.onComponentDestroy();
        // Runs after the parent's teardown and undoes the constructor's subscribe; errors are
        // printed and ignored, as they are on subscribe.
        try {
            unsubscribeEvent(this);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
