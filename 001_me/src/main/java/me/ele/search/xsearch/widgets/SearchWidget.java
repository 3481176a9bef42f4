/*
 * Base for search-result widgets that subscribes each widget to events for its lifetime, finds the
 * search page and result layout it belongs to, and times rendering. The constructor subscribes the
 * widget when isEventEnabled() is true, and onComponentDestroy unsubscribes it. Called in the
 * order startTimer, stopTimer, restartTimer, reportDuration, the timer methods add two separate
 * timed stretches and report the total under getTrackName().
 */
package me.ele.search.xsearch.widgets;

import android.app.Activity;
import android.os.SystemClock;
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

import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.SearchPage;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.xsearch.XSearchDatasource;

public abstract class SearchWidget<BEEN, ROOT_VIEW extends View, MODEL extends WidgetModelAdapter<XSearchDatasource>> extends ViewWidget<BEEN, ROOT_VIEW, MODEL> {
    private static transient IpChange $ipChange;
    /**
     * Cached after the first non-null lookup; while the helper returns null it is looked up again
     * on each call.
     */
    private SearchPage searchPage;
    private long startTime;
    /**
     * Length of the last stopped stretch, not a timestamp; 0 until stopTimer runs.
     */
    private long stopTime;

    public SearchWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, MODEL model, @Nullable ViewGroup root, @Nullable ViewSetter parentViewSetter) {
        super(activity, widgetHolder, model, root, parentViewSetter);
        try {
            // isEventEnabled runs during the superclass constructor chain, before subclass fields
            // are set, so overrides must not rely on them. Any exception is printed and the widget
            // is still built.
            if (isEventEnabled()) {
                subscribeEvent(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchPage getSearchPage() {
        if (AndroidInstantRuntime.support($ipChange, "4101")) {
            return (SearchPage) $ipChange.ipc$dispatch("4101", new Object[]{this});
        }
        if (this.searchPage == null) {
            // Requires the activity to be an XSearchActivity; any other activity throws
            // ClassCastException.
            this.searchPage = SearchViewUtils.getSrpPage((XSearchActivity) getActivity());
        }
        return this.searchPage;
    }

    public SearchResultPage getSearchLayout() {
        if (AndroidInstantRuntime.support($ipChange, "4089")) {
            return (SearchResultPage) $ipChange.ipc$dispatch("4089", new Object[]{this});
        }
        // Picks the result layout that matches this widget's model scope datasource.
        return getSearchPage().getResultLayout().getSearchLayoutByDataSource((XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource());
    }

    protected void startTimer() {
        if (AndroidInstantRuntime.support($ipChange, "4175")) {
            $ipChange.ipc$dispatch("4175", new Object[]{this});
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
    }

    protected void stopTimer() {
        if (AndroidInstantRuntime.support($ipChange, "4168")) {
            $ipChange.ipc$dispatch("4168", new Object[]{this});
            return;
        }
        // Overwrites rather than adds, so calling it twice keeps only the latest stretch. Example:
        // startTimer at 1000 ms and stopTimer at 1300 ms store 300.
        this.stopTime = SystemClock.elapsedRealtime() - this.startTime;
    }

    protected void restartTimer() {
        if (AndroidInstantRuntime.support($ipChange, "4159")) {
            $ipChange.ipc$dispatch("4159", new Object[]{this});
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
    }

    protected void reportDuration() {
        if (AndroidInstantRuntime.support($ipChange, "4154")) {
            $ipChange.ipc$dispatch("4154", new Object[]{this});
            return;
        }
        // Reports the current stretch plus the stored one: restartTimer at 5000 ms and
        // reportDuration at 5200 ms give 200 + 300 = 500 ms. Without startTimer the start is 0, so
        // the whole uptime is counted.
        WeexMonitor.reportRender(getActivity(), getTrackName(), "15.0", (SystemClock.elapsedRealtime() - this.startTime) + this.stopTime, 1);
    }

    @Override
    protected void onComponentDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "4131")) {
            $ipChange.ipc$dispatch("4131", new Object[]{this});
            return;
        }
        super.onComponentDestroy();
        try {
            unsubscribeEvent(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ROOT_VIEW getRootView() {
        // Calls onCreateView() on every call instead of returning a stored view.
        return AndroidInstantRuntime.support($ipChange, "4080") ? (ROOT_VIEW) $ipChange.ipc$dispatch("4080", new Object[]{this}) : onCreateView();
    }

    public <T> T findSearchWidget(@NonNull Class<T> clazz) {
        // The SearchGlobal flag decides whether to search the activity's result tree or to use the
        // inherited searchWidget lookup.
        return AndroidInstantRuntime.support($ipChange, "4140") ? (T) $ipChange.ipc$dispatch("4140", new Object[]{this, clazz}) : SearchGlobal.getInstance(getActivity()).isEnabledFalse() ? SearchViewUtils.findInResultTree((XSearchActivity) getActivity(), clazz) : searchWidget(clazz);
    }

    public boolean isEventEnabled() {
        // On by default; returning false only skips subscribing in the constructor, because
        // onComponentDestroy still calls unsubscribeEvent.
        return AndroidInstantRuntime.support($ipChange, "4118") ? ((Boolean) $ipChange.ipc$dispatch("4118", new Object[]{this})).booleanValue() : true;
    }

    protected String getTrackName() {
        // Name under which reportDuration reports; subclasses override it to tell their widgets
        // apart.
        return AndroidInstantRuntime.support($ipChange, "4113") ? (String) $ipChange.ipc$dispatch("4113", new Object[]{this}) : "nt_default-header";
    }
}
