/*
 * Presenter for the search result page: on bind it fills in first-screen timing for the page
 * model, and on init it has the widget build its child widgets in a fixed order and then
 * subscribes itself for events.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPagePresenter
        extends AbsPresenter<IBaseSrpPageView, BaseSrpPageWidget>
        implements IBaseSrpPagePresenter {

    private static final String LOG_TAG = "BaseSrpPagePresenter";

    @Override
    public void bind(IBaseSrpPageView view, BaseSrpPageWidget widget, SCore core) {
        /**
         * 页面渲染时来补齐首屏打点
         *
         */
        try {
            // A page start time of 0 means none was recorded yet, so it is taken from the
            // activity's stored start time if there is one. Failures here are only printed, so
            // binding still continues.
            if (widget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().getPageStartTime() == 0) {
                Long activityStartTime = SearchFrameSDK.getActivityStartTime().get(widget.getActivity());
                if (activityStartTime != null) {
                    widget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().setPageStartTime(activityStartTime);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        widget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());

        super.bind(view, widget, core);
    }

    @Override
    public void init() {
        getWidget().attachToContainer();

        if (getWidget().getModel().isShowHeader()) {
            getWidget().createHeaderWidget();
        }
        // Exactly one content widget is built: either the single child or the view pager.
        if (getWidget().getModel().isSingleChildMode()) {
            getWidget().createSingleChildWidget();
        } else {
            getWidget().createViewPagerWidget();
        }

        getWidget().createChituWidget();
        getWidget().createErrorWidget();

        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(Stub stub) {
    }

    public class Stub {

    }
}
