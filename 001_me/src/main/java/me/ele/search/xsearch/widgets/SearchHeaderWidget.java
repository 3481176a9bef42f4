/*
 * Abstract base for search header widgets that subscribes itself to events while alive and can
 * time and report how long the header was visible. The constructor subscribes when
 * shouldSubscribeEvents returns true, and onComponentDestroy unsubscribes. The search page
 * controller is looked up from the hosting activity the first time it is needed and then cached.
 * Exposure timing runs as markVisibleStart, then optionally recordElapsed and markResumeTime, then
 * reportExposure, which adds the stored span to the time since the last start mark.
 */
package me.ele.search.xsearch.widgets;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewWidget;

import me.ele.search.XSearchActivity;
import me.ele.search.page.SearchPage2;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.xsearch.XSearchDatasource;

public abstract class SearchHeaderWidget<BEEN, ROOT_VIEW extends View, MODEL extends WidgetModelAdapter<XSearchDatasource>> extends ViewWidget<BEEN, ROOT_VIEW, MODEL> {

    public SearchHeaderWidget(@NonNull Activity activity,
                              @NonNull IWidgetHolder parent,
                              MODEL modelAdapter,
                              @Nullable ViewGroup container,
                              @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
        try{
            // This runs inside the constructor, so an override executes before the subclass's own
            // field initializers, and those fields still hold default values.
            if(this.shouldSubscribeEvents()){
                this.subscribeEvent(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private SearchPage2 searchPage;

    public SearchPage2 getSearchPage() {
        if (this.searchPage == null) {
            // The activity must be an XSearchActivity or the cast throws; a null result is not
            // cached and is looked up again on the next call.
            this.searchPage = SrpViewUtils.getSearchPageController((XSearchActivity) this.getActivity());
        }
        return this.searchPage;
    }

    public SearchResultPage getResultLayout() {
        // Picks the result page that belongs to this widget's scope data source.
        return this.getSearchPage().getResult().getSearchLayoutByDataSource(this.getModel().getScopeDatasource());
    }

    //////////// 曝光监控 start
    private long visibleStartTime;
    private long elapsedTime;

    protected void markVisibleStart() {
        visibleStartTime = SystemClock.elapsedRealtime();
    }

    protected void recordElapsed() {
        // This overwrites rather than adds: with a start at 1000 ms and a call at 1500 ms,
        // elapsedTime becomes 500.
        elapsedTime = SystemClock.elapsedRealtime() - visibleStartTime;
    }

    protected void markResumeTime() {
        visibleStartTime = SystemClock.elapsedRealtime();
    }

    protected void reportExposure() {
        // With 500 ms stored, a resume at 2000 ms and a report at 2300 ms, the reported total is
        // 800 ms.
        long exposeCost = SystemClock.elapsedRealtime() - visibleStartTime;
        WeexMonitor.reportRender(getActivity(), getTrackName(), "11.3", elapsedTime + exposeCost, 1);
    }
    //////////// 曝光监控 end

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        try{
            // This runs even when shouldSubscribeEvents returned false, so the widget is
            // unsubscribed without having subscribed.
            this.unsubscribeEvent(this);
        }catch (Exception e){

            e.printStackTrace();
        }
    }
    //事件的注册与销毁
    public boolean shouldSubscribeEvents() {
        return true;
    }

    protected String getTrackName() {
        return "nt_default-header";
    }
}
